package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.BidHistoryAdapter
import com.valmetra.aazadmatkagame.Models.BidHistoryModel
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class Bidhistory : HistoryActivity("Bid History", "bid_data") {

    override fun request(params: JsonObject) = AppUtils.service.apibidhistory(params)

    override fun adapterFor(records: List<JSONObject>) = BidHistoryAdapter(this, ArrayList(records.map {
        BidHistoryModel(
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
