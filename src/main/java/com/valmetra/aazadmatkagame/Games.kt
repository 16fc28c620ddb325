/*
 * Shows the seven bid-type tiles for one game. Each tap asks the server whether that game is open,
 * then either opens Game_bid or shows why it can't. The game id and title come from the launching
 * Intent. Each tap sends the game id and a fixed type code from "1" to "7" into
 * apicheckgamestatus. All requests share one progress dialog and one root layout that anchors the
 * Snackbars. apicheckgamesactiveinactive sends the same kind of request to another endpoint and
 * opens Game_bid for each active entry in the reply.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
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

class Games : AppCompatActivity() {
    lateinit var tvsingle: ImageView
    lateinit var tvjodidigit: ImageView
    lateinit var tvsinglepana: ImageView
    lateinit var tvdoublepana: ImageView
    lateinit var tvtriplepana: ImageView
    lateinit var tvhalfsangam: ImageView
    lateinit var tvfullsangam: ImageView
    /**
     * Shared by both requests: shown when a request starts and dismissed on every callback path.
     */
    lateinit var pDialog: ProgressDialog
    /**
     * Set from the "title" extra in onCreate. It is null if the extra is missing, and then the !!
     * in every tile handler throws on tap.
     */
    var gametitle: String? = ""
    /**
     * Set from the "id" extra in onCreate and sent to the server as game_id. The same !! rule
     * applies when it is missing.
     */
    var gameid: String? = ""
    /**
     * Anchor view for every Snackbar on this screen.
     */
    lateinit var mainrelay: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_games)
        findViewById<ImageView>(R.id.imgback).setOnClickListener { onBackPressed() }
        // The dialog is made once and dismissed right away, so it stays hidden until a request
        // calls show().
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        tvsingle = findViewById(R.id.tvsingle)
        tvjodidigit = findViewById(R.id.tvjodidigit)
        tvsinglepana = findViewById(R.id.tvsinglepana)
        tvdoublepana = findViewById(R.id.tvdoublepana)
        tvtriplepana = findViewById(R.id.tvtriplepana)
        tvhalfsangam = findViewById(R.id.halfsangam)
        tvfullsangam = findViewById(R.id.tvfullsangam)
        mainrelay = findViewById(R.id.mainrelaygames)
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("id")
        // Each tile passes the game id first and its own type code third. For example,
        // tvdoublepana sends game_id=gameid and later opens Game_bid with id "4".
        tvsingle.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "1")
        }
        tvjodidigit.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "2")
        }
        tvsinglepana.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "3")
        }
        tvdoublepana.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "4")
        }
        tvtriplepana.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "5")
        }
        tvhalfsangam.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "6")
        }
        tvfullsangam.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "7")
        }
    }

    /**
     * iconid is the game id sent to the server. id is the bid type code, which stays on the device
     * and only picks the branch below.
     */
    fun apicheckgamestatus(iconid: String, title: String, id: String) {
        // When offline, nothing is sent; the dialog is dismissed and a Snackbar is shown instead.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val map = JsonObject()
            // The request body holds only app_key and game_id.
            map.addProperty("app_key", AppUtils.apiKey)
            map.addProperty("game_id", iconid)
            AppUtils.service.apicheckgamestatus(map)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            // Only 2xx replies reach this branch. Anything else falls to the else
                            // below, where 500 gets its own toast and every other code gets a
                            // generic one.
                            if (response.isSuccessful) {
                                // The Gson body is turned back into text and parsed with org.json.
                                // A status other than "true" shows the server's msg.
                                val jobj = JSONObject(response.body()!!.toString())
                                pDialog.dismiss()
                                // org.json getString throws JSONException if "status" or "msg" is
                                // absent.
                                if (jobj.getString("status") != "true") {
                                    Snackbar.make(mainrelay, jobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                                    return
                                }
                                // Jodi digit, half sangam and full sangam are only open while the open session runs
                                if (id == "6" || id == "7" || id == "2") {
                                    // Only a game_status of "1" counts as open. For example, "0"
                                    // with id "6" shows the Half Sangam message and opens nothing.
                                    if (jobj.getString("game_status") == "1") {
                                        pDialog.dismiss()
                                        val i = Intent(this@Games, Game_bid::class.java)
                                        i.putExtra("id", id)
                                        i.putExtra("title", title)
                                        i.putExtra("gameid", iconid)
                                        // On this path the extra is always "1".
                                        i.putExtra("game_status", jobj.getString("game_status"))
                                        startActivity(i)
                                        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                    } else {
                                        if (id == "2") {
                                            Snackbar.make(mainrelay, "Open session is completed. You can't place bid on Jodi Digit", Snackbar.LENGTH_SHORT).show()
                                        } else if (id == "6") {
                                            Snackbar.make(mainrelay, "Open session is completed. You can't place bid on Half Sangam", Snackbar.LENGTH_SHORT).show()
                                        } else {
                                            Snackbar.make(mainrelay, "Open session is completed. You can't place bid on Full Sangam", Snackbar.LENGTH_SHORT).show()
                                        }
                                        pDialog.dismiss()
                                    }
                                } else {
                                    // Codes "1", "3", "4" and "5" open Game_bid whatever
                                    // game_status is, and pass that status along to the next
                                    // screen.
                                    pDialog.dismiss()
                                    val i = Intent(this@Games, Game_bid::class.java)
                                    i.putExtra("id", id)
                                    i.putExtra("title", title)
                                    i.putExtra("gameid", iconid)
                                    i.putExtra("game_status", jobj.getString("game_status"))
                                    startActivity(i)
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                }
                            } else {
                                pDialog.dismiss()
                                if (response.code() == 500) {
                                    Toast.makeText(this@Games, "Internal server error", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@Games, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        // Reached when the call could not complete or its reply could not be read.
                        // t.message may be null.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            pDialog.dismiss()
                            Toast.makeText(this@Games, t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the same app_key and game_id body to a different endpoint and expects a "result" array
     * in the reply.
     */
    fun apicheckgamesactiveinactive(iconid: String, title: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val map = JsonObject()
            map.addProperty("app_key", AppUtils.apiKey)
            map.addProperty("game_id", iconid)
            AppUtils.service.apicheckgamesactiveinactive(map)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            if (response.isSuccessful) {
                                val jobj = JSONObject(response.body()!!.toString())
                                pDialog.dismiss()
                                val joaaray = jobj.getJSONArray("result")
                                // Each entry with game_status "1" starts its own Game_bid, so two
                                // active entries open two screens. If no entry is active, nothing
                                // opens and no message is shown.
                                for (i in 0 until joaaray.length()) {
                                    if (joaaray.getJSONObject(i).getString("game_status") == "1") {
                                        val intent = Intent(this@Games, Game_bid::class.java)
                                        intent.putExtra("title", title)
                                        // Here "id" carries the game id and no game_status extra
                                        // is set. In apicheckgamestatus, "id" holds the bid type
                                        // code and the game id goes under "gameid".
                                        intent.putExtra("id", iconid)
                                        startActivity(intent)
                                        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                    }
                                }
                            } else {
                                pDialog.dismiss()
                                if (response.code() == 500) {
                                    Toast.makeText(this@Games, "Internal server error", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@Games, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            pDialog.dismiss()
                            Toast.makeText(this@Games, t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            // Same offline handling as apicheckgamestatus.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
