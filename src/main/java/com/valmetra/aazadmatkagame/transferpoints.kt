/*
 * Moves points from the signed-in user's wallet to another account named by its mobile number. The
 * form is checked on the device first. The user id from "MyPrf", the mobile and the points then go
 * to the server in one request. The reply's msg is always shown, and both fields are cleared only
 * when the status is "true". A non-cancellable progress dialog covers the call, and every reply
 * and failure path closes it.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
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

/**
 * Sends points from the signed-in user's wallet to another user's mobile number.
 */
class transferpoints : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var edtmobile: EditText
    lateinit var edtpoints: EditText
    lateinit var btntransfer: Button
    lateinit var mainrelay: RelativeLayout
    lateinit var pDialog: ProgressDialog
    /**
     * Null if no user id was stored; Gson then sends it as a JSON null.
     */
    var userid: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transferpoints)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        mainrelay = findViewById(R.id.mainrelaytransfer)
        edtmobile = findViewById(R.id.edtmobile)
        edtpoints = findViewById(R.id.edtpoints)
        btntransfer = findViewById(R.id.btntransfer)

        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        // Built once; dismissing it before it is shown does nothing, so it appears only while a
        // request runs.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        btntransfer.setOnClickListener {
            // Only the trimmed length is checked: "98765" (5 characters) is refused, while any 10
            // or more characters, digits or not, are sent.
            if (edtmobile.text.toString().trim().length < 10) {
                Snackbar.make(mainrelay, "Enter Valid Number", Snackbar.LENGTH_SHORT).show()
            } else if (edtpoints.text.toString().trim().isEmpty()) {
                Snackbar.make(mainrelay, "Enter Points", Snackbar.LENGTH_SHORT).show()
            } else {
                // The values are trimmed here, so surrounding spaces never reach the request.
                apiusertransferwalletbalance(edtmobile.text.toString().trim(), edtpoints.text.toString().trim())
            }
        }
    }

    fun apiusertransferwalletbalance(mobile: String, amount: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            params.addProperty("mobile", mobile)
            // The amount goes out as a JSON string, not a number.
            params.addProperty("amount", amount)
            AppUtils.service.apiusertransferwalletbalance(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        // Clearing only on success leaves a refused transfer in the form, ready to
                        // correct and send again.
                        if (jsonobj.getString("status") == "true") {
                            edtmobile.setText("")
                            edtpoints.setText("")
                        }
                        Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                    } else if (response.code() == 500) {
                        Toast.makeText(this@transferpoints, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@transferpoints,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Reached when no reply arrives; the dialog must be closed here because the
                    // user cannot cancel it.
                    pDialog.dismiss()
                    Toast.makeText(this@transferpoints, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
