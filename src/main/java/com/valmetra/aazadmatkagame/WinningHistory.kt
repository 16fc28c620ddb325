package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.WinningHistoryAdapter
import com.valmetra.aazadmatkagame.Models.WinningHistoryModel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WinningHistory : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var rvhistory: RecyclerView
    lateinit var mainrelay: RelativeLayout
    lateinit var pDialog: ProgressDialog
    var userid: String? = ""
    val historyModel = ArrayList<WinningHistoryModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_winninghistory)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        mainrelay = findViewById(R.id.mainrelayhistory)
        rvhistory = findViewById(R.id.rvhistory)
        rvhistory.layoutManager = LinearLayoutManager(this)

        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        apiwinninghistory()
    }

    fun apiwinninghistory() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            AppUtils.service.apiwinninghistory(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        if (jsonobj.getString("status") == "true") {
                            val jsonArray = jsonobj.getJSONArray("win_data")
                            historyModel.clear()
                            for (i in 0 until jsonArray.length()) {
                                val jobj = jsonArray.getJSONObject(i)
                                historyModel.add(
                                    WinningHistoryModel(
                                        jobj.getString("game_name"),
                                        jobj.getString("pana"),
                                        jobj.getString("digits"),
                                        jobj.getString("amount"),
                                        jobj.getString("tx_request_number"),
                                        jobj.getString("wining_date")
                                    )
                                )
                            }
                            rvhistory.adapter = WinningHistoryAdapter(this@WinningHistory, historyModel)
                        } else {
                            Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else if (response.code() == 500) {
                        Toast.makeText(this@WinningHistory, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@WinningHistory,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@WinningHistory, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
