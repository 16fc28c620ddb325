/*
 * Shows how-to-play instructions fetched from the server. onCreate binds the views, wires the back
 * and video buttons, then calls apihowtoplay, which posts the app key and, on success, loads the
 * returned HTML into the WebView and stores the video link. The video button reads video_link only
 * when tapped, so it does nothing until a response has filled it. The progress dialog starts
 * hidden and is shown only while a request is in flight, and every outcome branch dismisses it.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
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

class howtoplay : AppCompatActivity() {
    var userid: String? = ""
    var howtoplaycontent: String? = ""
    /**
     * Stays empty until a successful response, and the click handler skips null or empty values,
     * so an early tap does nothing.
     */
    var video_link: String? = ""

    lateinit var pDialog : ProgressDialog
    lateinit var mainrelay: RelativeLayout
    lateinit var tvjobcontent1: WebView
    lateinit var tvlink: Button
    lateinit var imgback: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_howtoplay)

        tvjobcontent1 = findViewById(R.id.tvjobcontent1)
        tvlink = findViewById(R.id.tvlink)
        mainrelay = findViewById(R.id.mainrelay)
        pDialog = Progressbar.progressDialog(this)
        // Dismissed right after creation so the screen opens without a spinner; apihowtoplay shows
        // it.
        pDialog.dismiss()

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener { onBackPressed() }

        // ACTION_VIEW lets the system choose any installed app that can open the URL.
        tvlink.setOnClickListener { if (!video_link.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(video_link))) }

        apihowtoplay()
    }

    fun apihowtoplay() {
        // Without a network no request is sent, and a snackbar is shown instead.
        if (AppUtils.isNetworkAvalilable(this@howtoplay)) {
            pDialog.show()
            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", AppUtils.apiKey)
            AppUtils.getService().apihowtoplay(jsonObject).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        var result = JSONObject(response.body()!!.toString())

                        // The status is compared as the string "true", not as a boolean.
                        if (result.getString("status") == "true") {
                            pDialog.dismiss()
                            val content = result.getJSONArray("content")

                            // Each array item overwrites both the page and video_link, so the last
                            // item wins. With two items, only the second item's HTML and link
                            // remain. An empty array leaves the WebView blank and the button
                            // inert.
                            for (i in 0 until content.length()) {
                                val data = content.getJSONObject(i)

                                val htmlContent = data.getString("how_to_play_content")
                                video_link = data.getString("video_link")

                                tvjobcontent1.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
                                tvlink.text = "Watch it on Youtube"
                            }
                        } else {
                            pDialog.dismiss()
                            Snackbar.make(mainrelay, result.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // Only HTTP 500 gets its own message; every other non-2xx code shows the
                        // generic one.
                        if (response.code() == 500) Toast.makeText(this@howtoplay, "Internal server error", Toast.LENGTH_SHORT).show() else Toast.makeText(this@howtoplay,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()

                    Toast.makeText(this@howtoplay, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

}
