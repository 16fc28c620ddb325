/*
 * Base screen for one game's list of bid types. A subclass supplies the layout, the root view used
 * for snackbars, the activity to open, and pairs of view id and bid type string. onCreate gives
 * each listed view a click listener that calls apicheckgamestatus with the game id and title from
 * the launching intent. That call posts app_key and game_id, and only a "status" of "true"
 * launches bidScreen. The new screen gets the type, title, game id and the server's game_status.
 * Any other status shows the server's msg in a snackbar over mainrelay.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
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
 * The bid types of one game (extras "title" and "id" = the game's id), each on the view of its id.
 * A choice asks the server for the game's status and opens the market's bid screen.
 */
abstract class GameTypesActivity(
    private val layout: Int,
    private val rootId: Int,
    private val bidScreen: Class<out Activity>,
    private val types: List<Pair<Int, String>>
) : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var tvtitle: TextView
    lateinit var pDialog: ProgressDialog
    /**
     * Precondition: the launching intent must carry "title" and "id". If one is missing it is null
     * here, and the !! in the click listener throws on the first tap.
     */
    var gametitle: String? = ""
    var gameid: String? = ""
    lateinit var mainrelay: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener { onBackPressed() }
        // The dialog is dismissed at once, so the screen opens without it showing. It is shown
        // again only while a status check is running.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        tvtitle = findViewById(R.id.tvtitle)
        // rootId comes from the subclass, so each layout can name its own root. Every snackbar in
        // this class is anchored there.
        mainrelay = findViewById(rootId)
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("id")
        tvtitle.text = gametitle
        // Each Pair is split into a view id and its bid type. For example, a pair of a TextView id
        // and "1" makes that view send "1" as id, and the bid screen receives it as the "id"
        // extra.
        for ((view, type) in types) {
            findViewById<TextView>(view).setOnClickListener {
                apicheckgamestatus(gameid!!, gametitle!!, type)
            }
        }
    }

    /**
     * iconid is the game's id (sent as "game_id", passed on as "gameid"); id is the bid type.
     */
    fun apicheckgamestatus(iconid: String, title: String, id: String) {
        // Without a network nothing is sent; only the snackbar appears.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val map = JsonObject()
            map.addProperty("app_key", AppUtils.apiKey)
            map.addProperty("game_id", iconid)
            AppUtils.service.apicheckgamestatus(map)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            if (response.isSuccessful) {
                                // The Gson body is turned into text and read again with org.json,
                                // so that fields can be read with getString. A missing "status",
                                // "msg" or "game_status" key throws JSONException.
                                val jobj = JSONObject(response.body()!!.toString())
                                pDialog.dismiss()
                                // status is compared as text, so only the exact string "true"
                                // opens the bid screen.
                                if (jobj.getString("status") == "true") {
                                    val i = Intent(this@GameTypesActivity, bidScreen)
                                    i.putExtra("id", id)
                                    i.putExtra("title", title)
                                    // The bid type travels as "id" and the game's own id as
                                    // "gameid", so the receiving screen must read them under those
                                    // names.
                                    i.putExtra("gameid", iconid)
                                    i.putExtra("game_status", jobj.getString("game_status"))
                                    startActivity(i)
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                } else {
                                    Snackbar.make(mainrelay, jobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                                }
                            } else {
                                pDialog.dismiss()
                                // HTTP 500 gets its own message. Every other non-success code
                                // shares the generic one.
                                if (response.code() == 500) {
                                    Toast.makeText(this@GameTypesActivity, "Internal server error", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@GameTypesActivity, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        // Failures to send the call or to convert its answer end up here. The
                        // throwable's message is shown as it is, and it can be null.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            pDialog.dismiss()
                            Toast.makeText(this@GameTypesActivity, t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
