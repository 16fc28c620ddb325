/*
 * Shared base for history screens. A subclass passes the heading and the key of the answer's
 * array, and supplies two methods: request picks the server call, and adapterFor turns raw JSON
 * records into an adapter. onCreate reads user_id from the MyPrf preferences and calls apihistory.
 * apihistory posts app_key and user_id, takes the array named listKey out of a "true" answer and
 * hands its objects to adapterFor. The top-level bidRecord and winRecord each map one JSON object
 * to a model, for use by any subclass's adapterFor.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Models.BidHistoryModel
import com.valmetra.aazadmatkagame.Models.starlinewinhistoryModel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The shape the bid and win history screens share: the signed-in user's records fetched from
 * the server and shown through the adapter made for them.
 */
abstract class HistoryActivity(private val heading: String, private val listKey: String) : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var rvhistory: RecyclerView
    lateinit var mainrelay: RelativeLayout
    lateinit var pDialog: ProgressDialog
    /**
     * Null when no user_id is stored. Gson's addProperty then sends the key with a JSON null
     * value.
     */
    var userid: String? = ""

    /** The server call for this history. */
    abstract fun request(params: JsonObject): Call<JsonObject>

    /** The adapter showing the records of the answer's list. */
    abstract fun adapterFor(records: List<JSONObject>): RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        // The heading comes from the constructor, so one layout serves every subclass.
        findViewById<TextView>(R.id.tvtitle).text = heading

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        mainrelay = findViewById(R.id.mainrelayhistory)
        rvhistory = findViewById(R.id.rvhistory)
        // A vertical linear layout manager is set before any adapter arrives, so the adapter set
        // in the callback can lay out its rows at once.
        rvhistory.layoutManager = LinearLayoutManager(this)

        // MyPrf is the preferences file that the login and profile screens also read.
        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        apihistory()
    }

    fun apihistory() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            // request is abstract, so each subclass picks the endpoint while this callback stays
            // the same for all of them.
            request(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // The dialog is dismissed first, so every branch below, including the error
                    // toasts, runs with it hidden.
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        if (jsonobj.getString("status") == "true") {
                            // getJSONArray throws if listKey is absent. Bidhistory uses "bid_data"
                            // and WinningHistory uses "win_data".
                            val jsonArray: JSONArray = jsonobj.getJSONArray(listKey)
                            // Builds a list of the array's objects by index; for example, length 3
                            // maps indices 0, 1 and 2. An empty array gives an empty list, so the
                            // screen shows no rows. Each call attaches a new adapter in place of
                            // the old one.
                            rvhistory.adapter = adapterFor((0 until jsonArray.length()).map { jsonArray.getJSONObject(it) })
                        } else {
                            Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else if (response.code() == 500) {
                        Toast.makeText(this@HistoryActivity, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@HistoryActivity,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@HistoryActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // Unlike the other branches, the dialog was never shown here, so there is nothing to
            // dismiss.
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}

/** One bid of a bid history answer, in any market. */
fun bidRecord(json: JSONObject) = BidHistoryModel(
    json.getString("game_name"),
    json.getString("pana"),
    json.getString("session"),
    json.getString("digits"),
    json.getString("closedigits"),
    json.getString("points"),
    json.getString("bid_tx_id"),
    json.getString("bid_date")
)

/** One win of a Starline or Gali Desawar win history answer. */
fun winRecord(json: JSONObject) = starlinewinhistoryModel(
    json.getString("game_name"),
    json.getString("pana"),
    json.getString("amount"),
    json.getString("tx_request_number"),
    json.getString("wining_date")
)
