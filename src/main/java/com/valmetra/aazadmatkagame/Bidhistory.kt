/*
 * Bid history screen. The base class posts through apibidhistory and passes the "bid_data" entries
 * here, and each entry becomes a row model through bidRecord.
 */
package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.BidHistoryAdapter
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class Bidhistory : HistoryActivity("Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apibidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = BidHistoryAdapter(this, ArrayList(records.map(::bidRecord)))
}
