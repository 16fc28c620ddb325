/*
 * Shows a starline screen that loads game rates and a list of games from the server and lets the
 * user open each game, its chart or its bid and win histories. onCreate binds the views, reads the
 * stored user id and starts two requests that share one progress dialog. apigamerates fills four
 * rate labels. apigetgames builds Resultstarline rows for the RecyclerView and stores the chart
 * URL that the chart icon later passes to webviewstarline. apicheckgamesactiveinactive asks the
 * server about one game id and opens starlinegames only for a status of "1". Every request checks
 * connectivity first and reports problems by Toast, or by Snackbar anchored on mainrelay.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.starlineAdapter
import com.valmetra.aazadmatkagame.Models.Resultstarline
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class starline : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var winbtn: Button
    lateinit var bidbutton: Button
    /**
     * Anchor view for every Snackbar in this class, both for the no-connection case and for the
     * server's msg in apigamerates.
     */
    lateinit var mainrelay: RelativeLayout
    lateinit var tvsinglevalue: TextView
    lateinit var tvsinglepana: TextView
    lateinit var tvdoublepana: TextView
    lateinit var tvtriplepana: TextView
    /**
     * Shared by all three requests: each shows it before enqueueing and dismisses it on every
     * outcome, so while two requests are in flight the first one to finish hides it.
     */
    lateinit var pDialog: ProgressDialog
    lateinit var chartimgwhite: ImageView
    var userid:String? = ""
    lateinit var recyclerView: RecyclerView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    var rvstatus:String? = ""
    /**
     * Filled by apigetgames and handed to starlineAdapter. Nothing here clears it, so each
     * successful response appends its rows after any rows already held.
     */
    val starlineModel = ArrayList<Resultstarline>()
    /**
     * Empty until apigetgames succeeds; the chart icon sends whatever value it holds at the moment
     * of the tap.
     */
    var  charturl:String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starline)
        chartimgwhite = findViewById(R.id.chartimgwhite)
        winbtn = findViewById(R.id.winhistorybutton)
        bidbutton = findViewById(R.id.bidhistorybutton)
        imgback = findViewById(R.id.imgback)
        mainrelay = findViewById(R.id.mainrelaystarline)
        tvsinglevalue = findViewById(R.id.tvsinglevalue)
        tvsinglepana = findViewById(R.id.tvsinglepana)
        tvdoublepana = findViewById(R.id.tvdoublepana)
        tvtriplepana = findViewById(R.id.tvtriplepana)
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        mSwipeRefreshLayout.setColorSchemeResources( R.color.black )
        mSwipeRefreshLayout.setRefreshing(false)

        recyclerView = findViewById(R.id.rcvtransaction)

        chartimgwhite.setOnClickListener {
            val intent= Intent(this, webviewstarline::class.java)
            intent.putExtra("starlinechart",charturl)
            startActivity(intent)
        }


        // userid stays null when no "user_id" entry has been stored under the "MyPrf" preferences.
        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        // Must be assigned before apigamerates and apigetgames run, since both call show on it.
        // Dismissing it right away means it starts hidden, whatever state the helper returns it
        // in.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        apigamerates()
        // The refresh gesture only stops the spinner and starts no request, so the rates and list
        // change only through the calls made in onCreate.
        mSwipeRefreshLayout.setOnRefreshListener {
            mSwipeRefreshLayout.setRefreshing(false)
        }

        apigetgames()


        imgback.setOnClickListener {
            onBackPressed()
        }
        bidbutton.setOnClickListener {
            val intent= Intent(this, starlinebidhistory::class.java)
            startActivity(intent)
        }

        winbtn.setOnClickListener {
            val intent= Intent(this, starlinewinhistory::class.java)
            startActivity(intent)
        }




        // Set after the request is enqueued, but the adapter is attached in a Retrofit callback
        // that runs on the main thread after onCreate returns, so the manager is already in place
        // by then.
        recyclerView.layoutManager = LinearLayoutManager(this)

    }

    //FOR GET RATES
    fun apigamerates(){
        // Without a connection no request is made; the dialog is dismissed and a Snackbar is shown
        // instead.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            val call = AppUtils.service.apigetrates(params)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        // The Gson body is turned into text and parsed again with org.json so that
                        // the getString and getJSONArray lookups below can be used.
                        val stringrsponse = response.body()!!.toString()
                        val result = JSONObject(stringrsponse)
                        pDialog.dismiss()
                        // status is compared as the string "true". Any other value shows the
                        // server's msg text instead of the rates.
                        if (result.getString("status") == "true") {
                            val jsonArray = result.getJSONArray("game_rates")
                            var i = 0
                            // Each entry overwrites all four labels, so with several entries only
                            // the last one stays visible. For example, single_digit_val_1 "10" and
                            // single_digit_val_2 "95" give the text "10 - 95".
                            while (i < jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                tvsinglevalue.text = jsonObject.getString("single_digit_val_1")+" - "+jsonObject.getString("single_digit_val_2")
                                tvsinglepana.text = jsonObject.getString("single_pana_val_1")+" - "+jsonObject.getString("single_pana_val_2")
                                tvdoublepana.text= jsonObject.getString("double_pana_val_1")+" - "+jsonObject.getString("double_pana_val_2")
                                tvtriplepana.text = jsonObject.getString("tripple_pana_val_1")+" - "+jsonObject.getString("tripple_pana_val_2")
                                i++
                            }
                        } else {
                            Snackbar.make(
                                mainrelay,
                                result.getString("msg"),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // The request reached the server but got a non-2xx code: code 500 gets its
                        // own message, and every other code gets the generic one.
                        if (response.code() == 500) {
                            Toast.makeText(
                                this@starline,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@starline,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Called for transport failures such as timeouts or parse errors in the converter;
                // the throwable's message is shown as it is.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(
                        this@starline,
                        t.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(
                mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Loads the game list and the chart URL. Unlike apigamerates, it does not look at a status
     * field before reading the result.
     */
    private fun apigetgames(){
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            val call = AppUtils.service.apigetgames(params)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful()) {
                        val stringresponse = response.body()!!.toString()
                        val result = JSONObject(stringresponse)
                        pDialog.dismiss()
                        // Read before the list is parsed, so the chart icon has a URL even if
                        // parsing an entry later throws.
                        charturl=result.getString("web_starline_chart_url")

                        val jsonarraygamesname=result.getJSONArray("result")
                        var j =0
                        // Each entry's ten fields are read by name and passed to Resultstarline in
                        // constructor order. msg_status is read as an Int and the rest as strings,
                        // so a missing key or a non-numeric msg_status throws a JSONException.
                        while(j < jsonarraygamesname.length()) {
                            val jsonObject = jsonarraygamesname.getJSONObject(j)
                            val close_result = jsonObject.getString("close_result")
                            val close_time = jsonObject.getString("close_time")
                            val game_id = jsonObject.getString("game_id")
                            val game_name = jsonObject.getString("game_name")
                            val game_name_hindi = jsonObject.getString("game_name_hindi")
                            val msg = jsonObject.getString("msg")
                            val msg_status = jsonObject.getInt("msg_status")
                            val open_result = jsonObject.getString("open_result")
                            val open_time = jsonObject.getString("open_time")
                            val open_time_sort = jsonObject.getString("open_time_sort")
                            starlineModel.add(
                                Resultstarline( close_result,
                                    close_time,
                                    game_id,
                                    game_name,
                                    game_name_hindi,
                                    msg,
                                    msg_status,
                                    open_result,
                                    open_time,
                                    open_time_sort)
                            );
                            j++
                        }

                        // A new adapter is built over the whole list after the loop finishes,
                        // replacing any adapter that was set before.
                        val myadapteropengame = starlineAdapter(this@starline, starlineModel);
                        recyclerView.setAdapter(myadapteropengame)

                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Toast.makeText(this@starline, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@starline, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@starline, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends iconid as game_id, and forwards title and iconid to starlinegames as the extras
     * "title" and "id".
     */
    fun apicheckgamesactiveinactive(iconid: String,title: String){
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("game_id", iconid)
            val call = AppUtils.service.apicheckgamesactiveinactive(params)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful()) {
                        val stringresponse = response.body()!!.toString()
                        val result = JSONObject(stringresponse)
                        pDialog.dismiss()
                        val jsonarraygamesname=result.getJSONArray("result")
                        var j =0
                        // Every entry whose game_status is "1" starts one starlinegames activity.
                        // Entries with any other status do nothing, and no message is shown for
                        // them.
                        while(j < jsonarraygamesname.length()) {
                            val jsonObject = jsonarraygamesname.getJSONObject(j)
                            val game_status = jsonObject.getString("game_status")
                            if (game_status == "1"){
                                val intent = Intent(this@starline, starlinegames::class.java)
                                intent.putExtra("title",title)
                                intent.putExtra("id", iconid)
                                startActivity(intent)
                                // Called right after startActivity, so the fade-in and fade-out
                                // animations apply to that transition.
                                overridePendingTransition(
                                    R.anim.fadein,
                                    R.anim.fadeout
                                )
                            }
                            j++
                        }

                    } else {
                        // Same error handling as the other requests: code 500 gets its own message
                        // and other codes get the generic one.
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Toast.makeText(this@starline, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@starline, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@starline, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

}
