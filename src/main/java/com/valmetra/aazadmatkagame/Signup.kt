/*
 * Collects sign-up details, checks them locally in a fixed order, and then asks the server whether
 * the entered mobile number can receive an OTP. When the server answers with a true status, the
 * entered values are written to the "MyPrf" shared preferences and the returned OTP is passed to
 * otpscreen, which replaces this screen. The progress dialog built in onCreate is shown only while
 * that request is outstanding and is dismissed on every outcome. Server messages, HTTP errors and
 * network failures are shown in place, so the user stays on this screen to retry.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Models.signupmodel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Signup : AppCompatActivity() {
    private lateinit var et_name: EditText
    lateinit var et_mail: EditText
    private lateinit var et_number: EditText
    private lateinit var et_password : EditText
    lateinit var et_pin: EditText
    lateinit var buttonsignup : Button
    lateinit var pDialog : ProgressDialog
    lateinit var mainrelaysignup: RelativeLayout
    lateinit var login : TextView
    lateinit var loginbtn : TextView
    var userid: String? = ""
    var mobilenumber : String? = ""
    lateinit var emailv : String
    var player_id: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)


        mainrelaysignup = findViewById(R.id.mainrelaysignup)
        et_name = findViewById(R.id.et_name)
        et_mail = findViewById(R.id.et_mail)
        et_number = findViewById(R.id.et_number)
        et_password = findViewById(R.id.et_password)
        et_pin = findViewById(R.id.et_pin)
        buttonsignup = findViewById(R.id.signup)
        // Read from the launching intent, but the preferences read further down overwrite it.
        mobilenumber = intent.getStringExtra("mobile")
        // The string template turns a missing extra into the text "null" rather than a null value.
        signupmodel.password = "${intent.getStringExtra("password")}"
        pDialog = Progressbar.progressDialog(this)
        // The dialog is created once and hidden at once so it starts invisible; checkmobilenumber
        // shows it while the request runs.
        pDialog.dismiss()


        login = findViewById(R.id.login)

        login.setOnClickListener {
            // Finishing here removes this screen, so Back from the login screen does not return to
            // it.
            startActivity(Intent(this, com.valmetra.aazadmatkagame.login::class.java))
            finish()
        }

        val shared = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = shared.getString("user_id", null)
        // Replaces the intent value, so mobilenumber is null whenever no "mobile_no" is stored.
        mobilenumber = shared.getString("mobile_no",null)


        buttonsignup.setOnClickListener {

            // Checks run top to bottom and only the first failing one shows a message. For
            // example, a two-letter name stops at the length check before the number is examined.
            // The email field is never checked.
            if (et_name.text.isEmpty()) {
                Snackbar.make(mainrelaysignup, "Please enter your name", Snackbar.LENGTH_SHORT).show()
            } else if(et_name.text.length < 3){
                Snackbar.make(mainrelaysignup, "Name must be of atleast 3 characters long", Snackbar.LENGTH_SHORT).show()
            }

            else if (et_number.text.isEmpty()) {
                Snackbar.make(mainrelaysignup, "Please enter mobile number", Snackbar.LENGTH_SHORT).show()
            } else if(et_number.text.length < 10){
                Snackbar.make(mainrelaysignup, "Please enter a valid phone number", Snackbar.LENGTH_SHORT).show()
            }

            else if (et_password.text.isEmpty()) {
                Snackbar.make(mainrelaysignup, "Please enter password", Snackbar.LENGTH_SHORT).show()
            } else if (et_pin.text.isEmpty()) {
                Snackbar.make(mainrelaysignup, "Please Enter Security Pin", Snackbar.LENGTH_SHORT).show()
            } else if(et_pin.text.length < 4){
                Snackbar.make(mainrelaysignup, "Please Enter a valid Security pin", Snackbar.LENGTH_SHORT).show()
            } else {
                // Trimming happens only after the length checks, which ran on the raw text.
                val number: String = et_number.text.toString().trim()
                val password = et_password.text.toString().trim()
                checkmobilenumber(number,password)
            }


        }


    }

    /**
     * Does nothing beyond a snackbar when offline. Otherwise it posts the number and moves on to
     * the OTP screen only when the server reports a true status.
     */
    private fun checkmobilenumber(number: String, password: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val jsonObject = JsonObject()
            // The request body carries just the app key and the mobile number. Password and PIN
            // are kept locally until the OTP step.
            jsonObject.addProperty("app_key", AppUtils.apiKey)
            jsonObject.addProperty("mobile", number)

            AppUtils.service.apiforgetcheckmobile(jsonObject).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        val body: JsonObject = response.body()!!
                        val obj = JSONObject(body.toString())
                        // JSONObject.getString converts a boolean to its text, so both true and
                        // "true" match here.
                        if (obj.getString("status").equals("true")) {
                            pDialog.dismiss()
                            val intent = Intent(this@Signup, otpscreen::class.java)
                            val shared = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
                            val editor = shared.edit()
                            // The server-issued OTP travels to the next screen as an intent extra.
                            intent.putExtra("otp", obj.getString("otp"))
                            editor.putString("name", et_name.text.toString().trim())
                            editor.putString("email", et_mail.text.toString().trim())
                            editor.putString("mobile", number)
                            // The same number is stored under both "mobile" and "mobileno".
                            editor.putString("mobileno", number)
                            editor.putString("password", password)
                            editor.putString("security", et_pin.text.toString().trim())
                            editor.apply()
                            editor.commit()
                            startActivity(intent)
                            // Finishing means Back from the OTP screen does not land here. The
                            // transition override after it applies to this switch.
                            finish()
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                        } else {
                            pDialog.dismiss()
                            Snackbar.make(mainrelaysignup, obj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }

                    } else {
                        pDialog.dismiss()
                        // Status 500 gets its own message. Every other unsuccessful code shares
                        // the generic one.
                        if(response.code() == 500){
                            Toast.makeText(this@Signup, "Internal server error", Toast.LENGTH_SHORT).show()
                        }
                        else{
                            Toast.makeText(this@Signup, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Covers transport failures such as timeouts. The throwable's message is shown
                    // as-is.
                    pDialog.dismiss()
                    Toast.makeText(this@Signup, t.message, Toast.LENGTH_SHORT).show()
                }

            })

        } else {
            // No request was started, so this only keeps the dialog hidden.
            pDialog.dismiss()
            Snackbar.make(mainrelaysignup, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }



}
