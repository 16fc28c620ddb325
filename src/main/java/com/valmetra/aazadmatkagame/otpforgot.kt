/*
 * Checks a one-time recovery code on the device and resends it on request. Codes from the
 * launching intent and from each successful resend are kept in a set, and the completed pin entry
 * is compared against every code in it. A match opens the password-change screen with the mobile
 * number. A miss vibrates, shakes the pin view and shows a toast. A 30-second countdown keeps the
 * resend label disabled; each successful resend restarts it, and onDestroy cancels it.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.goodiebag.pinview.Pinview
import com.google.gson.JsonObject
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class otpforgot : AppCompatActivity() {
    /**
     * Kept as a field so a resend can cancel the running countdown before starting a new one, and
     * so onDestroy can stop it.
     */
    internal var cTimer: CountDownTimer? = null
    lateinit var resendcode: TextView
    private lateinit var pDialog: ProgressDialog
    /**
     * Every code issued so far stays valid, so after a resend both the first and the new code are
     * accepted; a repeated code adds nothing because this is a set.
     */
    internal var validOtps: MutableSet<String> = HashSet()
    private var mobilenumber = ""
    internal var password = ""
    internal var name: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpforgot)
        // One dialog instance is shared with apiresendotp, which shows it before each request and
        // dismisses it on every outcome.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        // Both extras are required: the !! throws if the launching intent lacks "mobile" or "otp",
        // so the activity fails in onCreate.
        mobilenumber = intent.getStringExtra("mobile")!!
        validOtps.add(intent.getStringExtra("otp")!!)

        val gobtn = findViewById<Button>(R.id.gobtn)
        gobtn.setOnClickListener {
            startActivity(Intent(this, login::class.java))
            finish()
        }

        resendcode = findViewById(R.id.resendcode)
        // Runs 30000 ms with 1000 ms ticks; integer division drops the remainder, so 29400 ms left
        // shows as "Resend OTP in 29 seconds".
        cTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendcode.isEnabled = false
                resendcode.setText("Resend OTP in " + millisUntilFinished / 1000 + " seconds")
            }

            override fun onFinish() {
                resendcode.isEnabled = true
                resendcode.text = "Resend"
            }
        }.start()
        val pinView = findViewById<Pinview>(R.id.pinview)
        pinView.setTextColor(resources.getColor(R.color.white))
        // Called when the pin entry is completed; only the entered value is used, the second
        // argument is ignored.
        pinView.setPinViewEventListener { pinview, b ->
            if (validOtps.contains(pinview.value)) {
                val intent = Intent(
                    this,
                    changepassword::class.java
                )
                intent.putExtra("app_key", "YOUR_APP_KEY")
                intent.putExtra("mobile", mobilenumber)
                startActivity(intent)
                // Finishing keeps this screen out of the back stack, and the transition override
                // is applied right after the activity switch.
                finish()
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            } else {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect needs API 26; older devices use the deprecated millisecond
                // overload for the same 500 ms pulse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    v.vibrate(500)
                }
                pinview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
                Toast.makeText(this, "Invalid OTP", Toast.LENGTH_SHORT).show()
            }
        }

        // Taps are only possible once a countdown has finished, since every tick sets the label
        // disabled.
        resendcode.setOnClickListener {
            apiresendotp(mobilenumber)
        }
    }


    override fun onDestroy() {
        // Stops further ticks from writing to resendcode after the activity is gone.
        cTimer?.cancel()
        super.onDestroy()
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }


    /**
     * Posts app_key and mobile as JSON. Only a body whose "status" string equals "true" counts as
     * success, and its "otp" joins validOtps. Every branch dismisses the dialog.
     */
    fun apiresendotp(mobilenumber: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()

            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key", AppUtils.apiKey)
            jsonObject.addProperty("mobile", mobilenumber)
            AppUtils.getService().apiresendotp(jsonObject)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                        if (response.isSuccessful) {
                            // The Gson body is reparsed with org.json; getString throws
                            // JSONException if "status", "otp" or "msg" is absent.
                            val jsob = JSONObject(response.body()!!.toString())
                            val status = jsob.getString("status")
                            if (status == "true") {
                                pDialog.dismiss()
                               validOtps.add(jsob.getString("otp"))

                                // The old timer is cancelled before it is replaced, so two
                                // countdowns never write the label at once.
                                cTimer?.cancel()
                                cTimer = object : CountDownTimer(30000, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        resendcode.isEnabled = false
                                        resendcode.setText("Resend OTP in " + millisUntilFinished / 1000 + " seconds")
                                    }

                                    override fun onFinish() {
                                        resendcode.isEnabled = true
                                        resendcode.text = "Resend"
                                    }
                                }.start()
                            } else {
                                pDialog.dismiss()
                                Toast.makeText(
                                    this@otpforgot,
                                    jsob.getString("msg"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            pDialog.dismiss()
                            // HTTP 500 gets its own message; every other non-success code shares
                            // the generic text.
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@otpforgot,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@otpforgot,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Retrofit calls this for network or conversion errors; the exception message
                    // is shown as it is.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        pDialog.dismiss()
                        Toast.makeText(this@otpforgot, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            // No request was sent, so the dialog is dismissed and the user is told there is no
            // connection.
            pDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }

    }

}
