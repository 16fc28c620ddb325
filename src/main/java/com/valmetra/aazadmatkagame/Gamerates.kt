/*
 * Shows the payout rates for each bid type by asking the server once when the screen opens.
 * onCreate binds seven text views and then calls apigamerates, which posts only app_key. On a
 * "status" of "true", each view gets its _val_1 and _val_2 strings from the game_rates array,
 * joined by " - ". A false status shows the server's msg in a snackbar over mainrelay, and HTTP
 * errors and call failures show toasts.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The main market's rates, one line a bid type, shown as "val_1 - val_2".
 */
class Gamerates : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var mainrelay: RelativeLayout
    lateinit var tvsinglevalue: TextView
    lateinit var tvjodivalue: TextView
    lateinit var tvsinglepana: TextView
    lateinit var tvdoublepana: TextView
    lateinit var tvtriplepana: TextView
    lateinit var tvhalfsangam: TextView
    lateinit var tvfullsangam: TextView
    lateinit var pDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gamerates)
        imgback = findViewById(R.id.imgback)
        mainrelay = findViewById(R.id.mainrelaygamerates)
        tvsinglevalue = findViewById(R.id.tvsinglevalue)
        tvjodivalue = findViewById(R.id.tvjodivalue)
        tvsinglepana = findViewById(R.id.tvsinglepana)
        tvdoublepana = findViewById(R.id.tvdoublepana)
        tvtriplepana = findViewById(R.id.tvtriplepana)
        tvhalfsangam = findViewById(R.id.tvhalfsangam)
        tvfullsangam = findViewById(R.id.tvfullsangam)
        imgback.setOnClickListener {
            onBackPressed()
        }
        // The dialog is created and dismissed at once, so the screen opens without it showing.
        // apigamerates shows it only while the request is running.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        // This call comes after every view is bound, because the callback writes straight into the
        // lateinit views.
        apigamerates()
    }

    fun apigamerates() {
        // Without a network no request is made and the rate views keep the texts from the layout.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            val call = AppUtils.service.apigamerates(params)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        // The Gson body is read again as an org.json object so fields can be
                        // looked up by name. The dialog is closed after parsing, but before the
                        // status is checked.
                        val result = JSONObject(response.body()!!.toString())
                        pDialog.dismiss()
                        if (result.getString("status") == "true") {
                            // Every entry of game_rates overwrites the same seven views. With
                            // several entries, the last one is what stays on screen, and an empty
                            // array leaves the layout's own texts.
                            val jsonArray = result.getJSONArray("game_rates")
                            var i = 0
                            while (i < jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                // For example, single_digit_val_1 "10" and single_digit_val_2 "95"
                                // show as "10 - 95". Any missing key throws JSONException, and the
                                // views after it in this entry are left unset.
                                tvsinglevalue.text = jsonObject.getString("single_digit_val_1") + " - " + jsonObject.getString("single_digit_val_2")
                                tvjodivalue.text = jsonObject.getString("jodi_digit_val_1") + " - " + jsonObject.getString("jodi_digit_val_2")
                                tvsinglepana.text = jsonObject.getString("single_pana_val_1") + " - " + jsonObject.getString("single_pana_val_2")
                                tvdoublepana.text = jsonObject.getString("double_pana_val_1") + " - " + jsonObject.getString("double_pana_val_2")
                                // The lookup must use the server's spelling of these keys, with
                                // "tripple", or getString throws.
                                tvtriplepana.text = jsonObject.getString("tripple_pana_val_1") + " - " + jsonObject.getString("tripple_pana_val_2")
                                tvhalfsangam.text = jsonObject.getString("half_sangam_val_1") + " - " + jsonObject.getString("half_sangam_val_2")
                                tvfullsangam.text = jsonObject.getString("full_sangam_val_1") + " - " + jsonObject.getString("full_sangam_val_2")
                                i++
                            }
                        } else {
                            Snackbar.make(mainrelay, result.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // HTTP 500 gets its own message. Every other non-success code shares the
                        // generic server-problem text.
                        if (response.code() == 500) {
                            Toast.makeText(this@Gamerates, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@Gamerates, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Failures to reach the server or to convert its answer end up here. The dialog is
                // closed and the throwable's message, which can be null, is shown.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@Gamerates, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // Nothing has been shown yet on this path; the dismiss only makes sure the dialog is
            // hidden.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
