/*
 * Lets the user start a password reset by entering a mobile number. The number is checked only for
 * being present and at least ten characters long, then posted with the app key through
 * AppUtils.service.apiforgetmobile. If the reply's status is "true", the screen opens otpforgot
 * with the returned otp and the number and then closes itself; any other reply shows the server's
 * msg. The back link returns to login. One ProgressDialog is shown before the request and
 * dismissed on every outcome.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class forgotpassword : AppCompatActivity() {
    private lateinit var gobtn: Button
    private lateinit var backlog: TextView

    private lateinit var et_forgot: EditText
    private lateinit var pDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgotpassword)

        // The dialog is dismissed right after it is created, so no spinner shows until
        // apiforgetcheckmobile calls show().
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        et_forgot = findViewById(R.id.et_forgot)

        backlog = findViewById(R.id.backlognbtn)
        // Login is started and this activity finished, so pressing Back from login does not bring
        // this screen back.
        backlog.setOnClickListener {
            startActivity(Intent(this@forgotpassword, login::class.java))
            finish()
        }
        gobtn = findViewById(R.id.gobtn)
        gobtn.setOnClickListener {

            // Length is measured before trimming. For example, nine digits plus a trailing space
            // passes the 10-character check, but only the nine digits are sent after trim().
            if (et_forgot.getText().isEmpty()) {
                Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show()
            } else if (et_forgot.getText().length < 10) {
                Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show()
            } else {
                apiforgetcheckmobile(et_forgot.getText().toString().trim())
            }

        }


    }

    /**
     * mobilenumber is typed as nullable, but the only caller passes a trimmed non-null string. The
     * request runs asynchronously, and each callback branch dismisses pDialog itself.
     */
    private fun apiforgetcheckmobile(mobilenumber: String?) {
        val context: Context = this
        var net_connected = AppUtils.isNetworkAvalilable(context)
        if (net_connected) {
            pDialog.show()
            var params: JsonObject = JsonObject()

            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("mobile", mobilenumber)

            var call: Call<JsonObject> = AppUtils.service.apiforgetmobile(params)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {

                        // The Gson body is turned back into text and parsed with org.json.
                        // getString coerces values, so a boolean true and the string "true" both
                        // pass the check below.
                        var jsonobj = JSONObject(response.body()!!.toString())




                        if (jsonobj.getString("status").equals("true")) {
                            pDialog.dismiss()

                            var intent = Intent(this@forgotpassword, otpforgot::class.java)
                            // otpforgot receives the server-issued otp and the number under the
                            // keys "otp" and "mobile".
                            intent.putExtra("otp", jsonobj.getString("otp"))
                            intent.putExtra("mobile", mobilenumber.toString())
                            startActivity(intent)
                            finish()
                            // Called after startActivity and finish so the switch to otpforgot
                            // uses the fade animations.
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                        } else {
                            pDialog.dismiss()
                                Toast.makeText(
                                    this@forgotpassword, jsonobj.getString(
                                        "msg"
                                    ), Toast.LENGTH_SHORT
                                ).show()
                        }

                    } else {
                        pDialog.dismiss()
                        // A non-2xx reply never reaches the status check: code 500 gets its own
                        // message and every other code gets the generic one.
                        when (response.code()) {
                            500 -> {
                                Toast.makeText(
                                    this@forgotpassword,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                            else -> {
                                Toast.makeText(
                                    this@forgotpassword,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                        }

                    }
                }


                // Runs when no HTTP response arrives at all. The dialog is dismissed here too, so
                // the spinner never stays on screen.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@forgotpassword, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The dialog was never shown on this path, so this dismiss has no visible effect.
            pDialog.dismiss()

            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }



}
