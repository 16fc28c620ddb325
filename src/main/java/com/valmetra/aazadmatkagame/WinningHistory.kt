/*
 * Winning history screen. The base class posts through apiwinninghistory and passes the "win_data"
 * entries here, and each becomes a WinningHistoryModel for WinningHistoryAdapter.
 */
package com.valmetra.aazadmatkagame

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.WinningHistoryAdapter
import com.valmetra.aazadmatkagame.Models.WinningHistoryModel
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class WinningHistory : HistoryActivity("Winning History", "win_data") {

    override fun request(params: JsonObject) = AppUtils.service.apiwinninghistory(params)

    /**
     * Keys are read in the model's constructor order, and a missing one throws JSONException. The
     * map result is copied into an ArrayList for the adapter.
     */
    override fun adapterFor(records: List<JSONObject>) = WinningHistoryAdapter(this, ArrayList(records.map {
        WinningHistoryModel(
            it.getString("game_name"),
            it.getString("pana"),
            it.getString("digits"),
            it.getString("amount"),
            it.getString("tx_request_number"),
            it.getString("wining_date")
        )
    }))
}
