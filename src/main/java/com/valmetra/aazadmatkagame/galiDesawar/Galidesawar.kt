/*
 * Shows a screen that fetches game rates and a game list from a remote service and displays them.
 * onCreate binds the views, reads user_id from shared preferences, builds a shared progress
 * dialog, then starts two asynchronous Retrofit calls. The rates call fills the rate text views;
 * the games call fills disawarModell, stores the chart URL and attaches a DisawarAdapter.
 * Swipe-to-refresh empties the list and runs the games call again. The chart button forwards
 * whatever chart URL the last successful games call stored.
 */
package com.valmetra.aazadmatkagame.galiDesawar

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.adapters.DisawarAdapter
import com.valmetra.aazadmatkagame.galiDesawar.models.ResultGalidesawar
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Galidesawar : AppCompatActivity() {
    lateinit var tvsinglevalue: TextView
    lateinit var tvsinglepana: TextView
    lateinit var tvdoublepana: TextView
    lateinit var tvtriplepana: TextView
    lateinit var bidbutton: AppCompatButton
    lateinit var winbtn: AppCompatButton
    lateinit var mainrelay: RelativeLayout
    lateinit var imgback: ImageView
    private lateinit var charbtn:ImageView
    lateinit var mSwipeRefreshLayout:SwipeRefreshLayout
    /**
     * Shared backing list for the game rows: apigetgames appends to it, the refresh listener
     * clears it, and each DisawarAdapter is built on this same instance.
     */
    val disawarModell=ArrayList<ResultGalidesawar>()
    lateinit var recyclerView: RecyclerView
    lateinit var pDialog: ProgressDialog
    var userid: String? = ""

    var rvstatus: String? = ""
    /**
     * Stays empty until a games response with status "true" sets it, so a chart tap before that
     * passes an empty string.
     */
    var web_galidessar_chart_url: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_galidesawar)
            charbtn=findViewById(R.id.chartimgwhite)
            winbtn=findViewById(R.id.winhistorybtn)
            bidbutton=findViewById(R.id.bidhistoryrelay)
            imgback=findViewById(R.id.imgback)
            mainrelay=findViewById(R.id.mainrelaystarline)
            tvsinglevalue=findViewById(R.id.tvsinglevalue)
            tvsinglepana=findViewById(R.id.tvsinglepana)
            tvdoublepana=findViewById(R.id.tvdoublepana)
            mSwipeRefreshLayout=findViewById(R.id.swipeToRefresh)
            mSwipeRefreshLayout.setColorSchemeResources(R.color.blue)
            mSwipeRefreshLayout.setRefreshing(false)
            recyclerView=findViewById(R.id.rcvtransaction)
            val sharedPreferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
            userid = sharedPreferences.getString("user_id", null)
            pDialog=Progressbar.progressDialog(this@Galidesawar)
            // The dialog starts hidden; each API method shows it before its request and hides it
            // on every response or failure path.
            pDialog.dismiss()

            apigamerates()


            // Reload the game list; the old entries are dropped before the response arrives
            mSwipeRefreshLayout.setOnRefreshListener {
                apigetgames()
                // This runs right after the request is queued, and the callback is delivered
                // later, so new rows are added to an already empty list rather than after the old
                // ones.
                disawarModell.clear()
                recyclerView.adapter?.notifyDataSetChanged()
                // The pull spinner is hidden at once rather than when the response arrives;
                // pDialog shows progress instead.
                mSwipeRefreshLayout.setRefreshing(false)

            }

            apigetgames()
            charbtn.setOnClickListener {

                var intent=Intent(this,webviewdesawar::class.java)
                // The receiving activity must read the URL under this same extra key.
                intent.putExtra("desawarcharturl",web_galidessar_chart_url)


                startActivity(intent)
            }
            imgback.setOnClickListener {
                onBackPressed()
            }

            bidbutton.setOnClickListener {
                startActivity(Intent(this, disawarbidhistory::class.java))
            }
            winbtn.setOnClickListener {
                startActivity(Intent(this, disawarwinhistory::class.java))
            }


        // This can come after apigetgames because the Retrofit callback runs on the main thread
        // only after onCreate returns.
        recyclerView.layoutManager=LinearLayoutManager(this@Galidesawar)


    }

    /**
     * Posts a JSON body holding app_key. On HTTP success with status "true", each element of
     * game_rates writes its value pairs into the three rate views. With several elements, each
     * overwrites the last, so only the final one shows. For example, single_digit_val_1 "10" and
     * single_digit_val_2 "95" display as "10 - 95".
     */
    private fun apigamerates() {
        if (AppUtils.isNetworkAvalilable(this@Galidesawar)) {
            pDialog?.show()

            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", AppUtils.getApiKey())


            AppUtils.getService().apidiswargetrates(jsonObject)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {

                            // The Gson body is turned back into text and parsed with org.json; the
                            // !! throws if the body is null.
                            val jsonObject1 = JSONObject(response.body()!!.toString())
                            pDialog.dismiss()
                            // Status is compared as the string "true"; any other value shows the
                            // server's msg in a Snackbar and leaves the rate views unchanged.
                            if (jsonObject1.getString("status") == "true") {

                                val jsonArray = jsonObject1.getJSONArray("game_rates")
                                for (i in 0 until jsonArray.length()) {

                                   var jsonObject2=jsonArray.getJSONObject(i)
                                    tvsinglevalue.setText(jsonObject2.getString("single_digit_val_1")+" - "+jsonObject2.getString("single_digit_val_2"))
                                    tvsinglepana.setText(jsonObject2.getString("single_pana_val_1")+" - "
                                    +jsonObject2.getString("single_pana_val_2"))
                                    tvdoublepana.setText(jsonObject2.getString("double_pana_val_1")+" - "+jsonObject2.getString("double_pana_val_2"))


                            }}else{
                                Snackbar.make(mainrelay, jsonObject1.getString("msg"), Snackbar.LENGTH_SHORT).show()
                            }
                        } else {
                            pDialog?.dismiss()
                            // Only HTTP 500 gets its own message; every other non-success code
                            // shows the generic text.
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@Galidesawar,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@Galidesawar,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Reached on transport errors such as timeouts or no route to host; the
                    // throwable's message is shown as is.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        pDialog.dismiss()
                        Toast.makeText(this@Galidesawar, t.message, Toast.LENGTH_SHORT).show()
                    }

                })
        } else {
            // The dialog was never shown on this path, so dismiss only keeps the state consistent
            // before the offline notice.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }


    }
    /**
     * Same request shape as apigamerates, sent to the games endpoint. On status "true" it stores
     * the chart URL and appends one ResultGalidesawar per element of result. It then attaches a
     * fresh adapter. Items are appended, not replaced, so old rows stay unless the list was
     * cleared first.
     */
    private fun apigetgames() {
        if (AppUtils.isNetworkAvalilable(this@Galidesawar)) {
            pDialog?.show()

            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", AppUtils.getApiKey())


            AppUtils.getService().apidiswargetgames(jsonObject)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {

                            val jsonObject1 = JSONObject(response.body()!!.toString())
                            pDialog.dismiss()
                            if (jsonObject1.getString("status") == "true") {
                            // Read before the result array is parsed, so the chart button has a
                            // URL even if the list is empty.
                            web_galidessar_chart_url=jsonObject1.getString("web_galidessar_chart_url")

                                val jsonArray = jsonObject1.getJSONArray("result")
                                for (i in 0 until jsonArray.length()) {

                                    var jsonObject2=jsonArray.getJSONObject(i)

                                    // Arguments follow the constructor order: close_result,
                                    // close_time, game_id, game_name, game_name_hindi, msg, then
                                    // msg_status as an Int, then open_result, open_time and
                                    // open_time_sort.
                                    disawarModell.add(ResultGalidesawar(jsonObject2.getString("close_result")
                                        ,jsonObject2.getString("close_time"),jsonObject2.getString("game_id")
                                        ,jsonObject2.getString("game_name"),jsonObject2.getString("game_name_hindi"),
                                        jsonObject2.getString("msg"),jsonObject2.getInt("msg_status")
                                        ,jsonObject2.getString("open_result"),jsonObject2.getString("open_time")
                                        ,jsonObject2.getString("open_time_sort")))


                            }
                            // A new adapter is created on every successful load but wraps the same
                            // list, so the view shows the list's current contents.
                            var adapter=DisawarAdapter(this@Galidesawar,disawarModell)
                            recyclerView.adapter=adapter
                            }else{
                                // On a non-"true" status the list is left as it was, which after a
                                // refresh means empty.
                                Snackbar.make(mainrelay, jsonObject1.getString("msg"), Snackbar.LENGTH_SHORT).show()
                            }






                        } else {
                            // Error handling matches apigamerates: a specific message for 500 and
                            // generic text for any other failed status.
                            pDialog?.dismiss()
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@Galidesawar,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@Galidesawar,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Failure leaves disawarModell untouched, so a refresh that fails shows an
                    // empty list.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        pDialog.dismiss()
                        Toast.makeText(this@Galidesawar, t.message, Toast.LENGTH_SHORT).show()
                    }

                })
        } else {
            // Offline path: no request is sent and the list is not reloaded.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }


    }

}
