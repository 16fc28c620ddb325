package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.starlinebidhistoryadapter
import com.valmetra.aazadmatkagame.Models.starlinebidhistorymodel
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class starlinebidhistory : HistoryActivity("Starline Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apistarlinebidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = starlinebidhistoryadapter(this, ArrayList(records.map {
        starlinebidhistorymodel(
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
