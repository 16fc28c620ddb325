/*
 * Gali Desawar bid history built on HistoryActivity, which is given the title and the "bid_data"
 * key; this class supplies the request and turns each record into a row through bidRecord.
 */
package com.valmetra.aazadmatkagame.galiDesawar

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.HistoryActivity
import com.valmetra.aazadmatkagame.bidRecord
import com.valmetra.aazadmatkagame.galiDesawar.adapters.disawarbidhistoryAdapter
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class disawarbidhistory : HistoryActivity("Gali Desawar Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apidisawarbidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = disawarbidhistoryAdapter(this, ArrayList(records.map(::bidRecord)))
}
