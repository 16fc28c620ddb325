/*
 * Starline winning history built on HistoryActivity with the "win_data" key; it sends the starline
 * win request and maps each record to a row through winRecord.
 */
package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.starlinewinhistoryAdapter
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class starlinewinhistory : HistoryActivity("Starline Winning History", "win_data") {

    override fun request(params: JsonObject) = AppUtils.service.apistarlinewinhistory(params)

    override fun adapterFor(records: List<JSONObject>) = starlinewinhistoryAdapter(this, ArrayList(records.map(::winRecord)))
}
