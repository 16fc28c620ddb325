package com.valmetra.aazadmatkagame.galiDesawar

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.HistoryActivity
import com.valmetra.aazadmatkagame.galiDesawar.adapters.disawarbidhistoryAdapter
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarbidhistoryModel
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class disawarbidhistory : HistoryActivity("Gali Desawar Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apidisawarbidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = disawarbidhistoryAdapter(this, ArrayList(records.map {
        disawarbidhistoryModel(
            it.getString("game_name"),
            it.getString("pana"),
            it.getString("session"),
            it.getString("digits"),
            it.getString("closedigits"),
            it.getString("points"),
            it.getString("bid_tx_id"),
            it.getString("bid_date")
        )
    }))
}
