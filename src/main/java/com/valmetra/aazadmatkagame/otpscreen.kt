/*
 * Checks a one-time code typed into a Pinview against codes held in memory and, on a match,
 * registers the user with the server and opens MainActivity. onCreate reads the sign-up details
 * from the "MyPrf" preferences and takes the first valid code from the "otp" intent extra. A
 * 30-second CountDownTimer keeps the resend link disabled until it runs out; apiresendotp fetches
 * a new code, adds it to validOtps and restarts the timer. apiregistration posts the stored
 * details and, when the server answers "true", saves the returned account fields and clears the
 * task. Both network calls share pDialog, mainrelay and the same error handling.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.goodiebag.pinview.Pinview
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class otpscreen : AppCompatActivity() {

    private lateinit var loginbck: TextView
    private lateinit var mainrelay: RelativeLayout
    lateinit var resendcode: TextView
    /**
     * Holds the countdown that is running now, so a resend can cancel it before starting a new one
     * and onDestroy can stop it.
     */
    internal var cTimer: CountDownTimer? = null
    /**
     * Collects every code received on this screen, from the intent and from each successful
     * resend. Because it is a set, a repeated code is stored once, and an older code still matches
     * after a resend.
     */
    internal var validOtps: MutableSet<String> = HashSet()
    private var gobtn: Button? = null
    private var mobilenumber: String = ""
    internal var password: String = ""
    /**
     * Nullable because the preference is read without !!, unlike the other sign-up fields.
     */
    internal var name: String? = ""
    private var email: String = ""
    private var security: String = ""

    private lateinit var pDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otpscreen)
        mainrelay = findViewById(R.id.mainrelayotp)

        loginbck = findViewById(R.id.lognbckbtn)

        loginbck.setOnClickListener {
            startActivity(Intent(this@otpscreen, login::class.java))
            finish()
        }

        resendcode = findViewById(R.id.resendcode)

        // The shared dialog is dismissed right after it is created so it starts hidden; each
        // network call shows it and dismisses it on every outcome.
        pDialog = Progressbar.progressDialog(this@otpscreen)
        pDialog.dismiss()

        // These keys must already be saved before this screen opens; if email, mobile, password or
        // security is missing, !! throws during onCreate.
        val prfs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        name = prfs.getString("name", null)
        email = prfs.getString("email", null)!!
        mobilenumber = prfs.getString("mobile", null)!!
        password = prfs.getString("password", null)!!
        security = prfs.getString("security", null)!!


        // Without this extra, validOtps stays empty and every entry is rejected until a resend
        // succeeds.
        val getotp: String? = intent.getStringExtra("otp")

        if(getotp!=null){
            validOtps.add(getotp)

        }

        // Counts down 30000 ms in 1000 ms ticks. Integer division truncates, so with 12400 ms left
        // the label reads "Resend OTP in 12 seconds". Each tick keeps the link disabled, and
        // onFinish enables it again.
        cTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                resendcode.isEnabled = false
                resendcode.text =
                    "Resend OTP in " + (millisUntilFinished / 1000) + " seconds"
            }

            override fun onFinish() {
                resendcode.isEnabled = true
                resendcode.text = "Resend"

            }
        }.start()

        val pinview= findViewById<Pinview>(R.id.pinview)
        pinview.setTextColor(resources.getColor(R.color.white))
        // Runs when the pin entry is complete and compares the whole value with the stored codes.
        pinview.setPinViewEventListener { view, b ->

            val gotpdetails: String? = view.value

            // A match only needs membership in the set, so any code received while this screen has
            // been open is accepted.
            if (gotpdetails?.let { validOtps.contains(it) }!!) {

                apiregistration()
            } else {


                //vibrate system
                val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrate for 500 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and above need a VibrationEffect; older releases fall back to
                    // vibrate(long) with the same 500 ms.
                    v.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    v.vibrate(500)
                }
                //shake anim
                view.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@otpscreen,
                        R.anim.shake
                    )
                )
                Toast.makeText(
                    this@otpscreen,
                    "Invalid OTP", Toast.LENGTH_SHORT
                ).show()
            }
        }

        // The link can only be clicked once the countdown has finished, because every tick sets it
        // disabled.
        resendcode.setOnClickListener {
            apiresendotp(mobilenumber)
        }
    }

    /**
     * Asks the server to send a fresh code for the given mobile number. On a "true" status it
     * keeps the returned code and restarts the 30-second lockout; otherwise it shows the server's
     * msg.
     */
    fun apiresendotp(mobilenumber:String){
        val networkAvailable = AppUtils.isNetworkAvalilable(this@otpscreen)
        if (networkAvailable) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.getApiKey())
            params.addProperty("mobile", mobilenumber)

            val response = AppUtils.getService()
                .apiresendotp(params)
            // The call is queued asynchronously, and Retrofit on Android delivers onResponse and
            // onFailure on the main thread, so the views can be updated directly.
            response.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        // The Gson body is turned into text and parsed again with org.json to read
                        // its fields. status is compared as the string "true", not as a boolean.
                        val jsob = JSONObject(response.body()!!.toString())
                        val status = jsob.getString("status")

                        if (status.equals("true")) {
                            pDialog.dismiss()
                            // The new code is added alongside earlier ones instead of replacing
                            // them.
                            validOtps.add(jsob.getString("otp"))

                            // The old timer is cancelled first; otherwise two timers would both
                            // write to the label and re-enable the link at different times.
                            cTimer?.cancel()
                            cTimer = object : CountDownTimer(30000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    resendcode.isEnabled = false
                                    resendcode.text =
                                        "Resend OTP in " + (millisUntilFinished / 1000) + " seconds"
                                }

                                override fun onFinish() {
                                    resendcode.isEnabled = true
                                    resendcode.text = "Resend"

                                }
                            }.start()
                        } else {
                            pDialog.dismiss()
                            //dismis progress bar
                            Snackbar.make(
                                mainrelay, jsob.getString("msg"),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // Only HTTP 500 gets its own message; every other unsuccessful code shows
                        // the generic one.
                        if (response.code()==500) {
                            Toast.makeText(
                                this@otpscreen,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else{
                            Toast.makeText(
                                this@otpscreen,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@otpscreen, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The dialog was never shown on this path, so dismissing it here has no visible
            // effect.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()

        }
    }


    /**
     * Stops the countdown so its ticks do not keep changing views after the activity is gone.
     */
    override fun onDestroy() {
        cTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Leaving super uncalled swallows the back press, so lognbckbtn is the only way back to login
     * from here.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }


    /**
     * Registers the account with the details read in onCreate. It is called only after a pin
     * matches.
     */
    fun apiregistration(){
        hideKeyboard()
        val networkAvailable = AppUtils.isNetworkAvalilable(this@otpscreen)
        if (networkAvailable) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.getApiKey())
            params.addProperty("mobile", mobilenumber)
            params.addProperty("password", password)
            // name may be null; Gson's addProperty then writes a JSON null for it.
            params.addProperty("name", name)
            params.addProperty("email", email)
            params.addProperty("security_pin", security)

            val response = AppUtils.getService()
                .apiregistration(params)
            response.enqueue(object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        val jsob = JSONObject(response.body()!!.toString())
                        val status = jsob.getString("status")

                        if (status.equals("true")) {

                            pDialog.dismiss()

                            // Saves the server's copy of the account fields, overwriting mobile
                            // and email. The security pin and the password are kept only as sha256
                            // digests, the password key is overwritten with its digest, and the
                            // raw "security" entry is removed.
                            val prfs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
                            val editor = prfs.edit()
                            editor.putString("user_id", jsob.getString("user_id"))
                            editor.putString("user_name", jsob.getString("user_name"))
                            editor.putString("mobile", jsob.getString("mobile"))
                            editor.putString("email", jsob.getString("email"))
                            editor.putString("security_pin", AppUtils.sha256(jsob.getString("security_pin")))
                            editor.putString("password", AppUtils.sha256(password))
                            editor.remove("security")
                            editor.apply()
                            editor.commit()

                            val intent = Intent(this@otpscreen, MainActivity::class.java)
                            startActivity(intent)
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                            // Clears every activity in the task, so back from MainActivity cannot
                            // return to this screen or to the sign-up screens.
                            finishAffinity()
                        } else {
                            pDialog.dismiss()
                            //dismis progress bar
                            Snackbar.make(
                                mainrelay, jsob.getString("msg"),
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code()==500) {
                            Toast.makeText(
                                this@otpscreen,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else{
                            Toast.makeText(
                                this@otpscreen,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@otpscreen, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()

        }
    }

    /**
     * Hides the soft keyboard through the window token of whichever view currently has focus.
     */
    private fun hideKeyboard() {
        val imm: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = this.currentFocus
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }


}
