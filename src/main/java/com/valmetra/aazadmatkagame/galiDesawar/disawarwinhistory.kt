/*
 * Gali Desawar winning history built on HistoryActivity, which is given the title and the
 * "win_data" key; this class supplies the request and turns each record into a row through
 * winRecord.
 */
package com.valmetra.aazadmatkagame.galiDesawar

import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.HistoryActivity
import com.valmetra.aazadmatkagame.winRecord
import com.valmetra.aazadmatkagame.galiDesawar.adapters.disawarwinhistoryAdapter
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

class disawarwinhistory : HistoryActivity("Gali Desawar Winning History", "win_data") {

    override fun request(params: JsonObject) = AppUtils.service.apidisawarwinhistory(params)

    override fun adapterFor(records: List<JSONObject>) = disawarwinhistoryAdapter(this, ArrayList(records.map(::winRecord)))
}
