package com.valmetra.aazadmatkagame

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
 * The bid types of one starline game (extras "title" and "id" = the game's id). A choice asks the
 * server for the game's status and opens gamebidstarline.
 */
class starlinegames : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var tvtitle: TextView
    lateinit var tvsingle: TextView
    lateinit var tvsinglepana: TextView
    lateinit var tvdoublepana: TextView
    lateinit var tvtriplepana: TextView
    lateinit var pDialog: ProgressDialog
    var gametitle: String? = ""
    var gameid: String? = ""
    lateinit var mainrelay: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starlinegames)
        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener { onBackPressed() }
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        tvtitle = findViewById(R.id.tvtitle)
        tvsingle = findViewById(R.id.tvsingle)
        tvsinglepana = findViewById(R.id.tvsinglepana)
        tvdoublepana = findViewById(R.id.tvdoublepana)
        tvtriplepana = findViewById(R.id.tvtriplepana)
        mainrelay = findViewById(R.id.mainrelaystarlinegames)
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("id")
        tvtitle.text = gametitle
        tvsingle.setOnClickListener {
            apicheckgamestatus(gameid!!, gametitle!!, "1")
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
    }

    /**
     * iconid is the game's id (sent as "game_id", passed on as "gameid"); id is the bid type.
     */
    fun apicheckgamestatus(iconid: String, title: String, id: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val map = JsonObject()
            map.addProperty("app_key", AppUtils.apiKey)
            map.addProperty("game_id", iconid)
            AppUtils.service.apicheckgamestatus(map)
                    .enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            if (response.isSuccessful) {
                                val jobj = JSONObject(response.body()!!.toString())
                                pDialog.dismiss()
                                if (jobj.getString("status") == "true") {
                                    val i = Intent(this@starlinegames, gamebidstarline::class.java)
                                    i.putExtra("id", id)
                                    i.putExtra("title", title)
                                    i.putExtra("gameid", iconid)
                                    i.putExtra("game_status", jobj.getString("game_status"))
                                    startActivity(i)
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                                } else {
                                    Snackbar.make(mainrelay, jobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                                }
                            } else {
                                pDialog.dismiss()
                                if (response.code() == 500) {
                                    Toast.makeText(this@starlinegames, "Internal server error", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@starlinegames, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            pDialog.dismiss()
                            Toast.makeText(this@starlinegames, t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
