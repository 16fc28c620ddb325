/*
 * Starline bid history built on HistoryActivity with the "bid_data" key; it sends the starline bid
 * request and maps each record to a row through bidRecord.
 */
package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.starlinebidhistoryadapter
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class starlinebidhistory : HistoryActivity("Starline Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apistarlinebidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = starlinebidhistoryadapter(this, ArrayList(records.map(::bidRecord)))
}
