/*
 * An Android screen that sets a new password after a reset, using the mobile number passed in by
 * the screen that launched it. onCreate binds the views, reads the "mobile" extra and installs a
 * submit listener. The listener checks the two password fields in a fixed order and calls
 * apiforgotpassword only when every check passes. apiforgotpassword posts the number and the
 * trimmed password through Retrofit and shows pDialog; every callback branch dismisses it and
 * shows a toast. On success the whole task is cleared and login opens, and back presses are
 * ignored.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class changepassword : AppCompatActivity() {
    /**
     * Shared between onCreate and the asynchronous callbacks: it is shown just before the request
     * is enqueued and dismissed in every result branch.
     */
    lateinit var pDialog: ProgressDialog
    private lateinit var edtpassword: ShowHidePasswordEditText
    private lateinit var edtconfirmpassword: ShowHidePasswordEditText
    private lateinit var btnsubmit: Button

    private var userid: String? = ""
    private var mobilenumber: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changepassword)
        pDialog =
            Progressbar.progressDialog(this)
        // Leaves the dialog hidden until apiforgotpassword shows it.
        pDialog.dismiss()
        edtconfirmpassword=findViewById(R.id.edtconfirmpassword)
        edtpassword=findViewById(R.id.edtpassword)
        btnsubmit = findViewById(R.id.gobtn)
        val sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = sharedPreferences.getString("user_id", null)
        // Can be null if the launching Intent has no "mobile" extra; the submit handler asserts it
        // non-null, so the caller must supply it.
        mobilenumber = intent.getStringExtra("mobile")
        // Focusing the field first lets showSoftInput target it, so the keyboard can open ready
        // for typing.
        edtpassword.requestFocus()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edtpassword, InputMethodManager.SHOW_IMPLICIT)


        btnsubmit.setOnClickListener {
            hideKeyboard()
            // Checks run in order and stop at the first failure. The empty check uses the raw text
            // but the length check trims, so "  abc  " (7 characters) passes the first check and
            // fails the second as 3. The match check compares untrimmed text, so "abcde " and
            // "abcde" are rejected as different.
            if (edtpassword.getText().toString().length == 0) {
                Toast.makeText(this, "Please enter your new password ", Toast.LENGTH_SHORT).show()
            }   else if(edtpassword.getText().toString().trim().length < 5) {
                Toast.makeText(this, "New password must be of atleast 5 characters length", Toast.LENGTH_SHORT).show()
            }
            else if (edtconfirmpassword.getText().toString().length == 0) {
                Toast.makeText(this, "Please enter your confirm password", Toast.LENGTH_SHORT).show()
            } else if (edtpassword.getText().toString() != edtconfirmpassword.getText().toString()) {
                Toast.makeText(this, "Password Not matching", Toast.LENGTH_SHORT).show()

            }else{
                // Only the trimmed new password is sent.
                apiforgotpassword(
                    mobilenumber!!,
                    edtpassword.getText().toString().trim()
                )
            }
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Needs a focused view; that view's window token tells the input manager which window's
        // keyboard to hide.
        val view = currentFocus!!
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Skips the request and only toasts when there is no network. Otherwise it sends a JSON body
     * with app_key, mobile and new_pass. The result arrives later through the callback, which
     * Retrofit delivers on the main thread on Android.
     */
    fun apiforgotpassword(mobilenumber: String, password: String){
        if(AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val callObj = JsonObject()
            callObj.addProperty("app_key", AppUtils.getApiKey())
            callObj.addProperty("mobile", mobilenumber)
            callObj.addProperty("new_pass", password)

            AppUtils.getService().apiforgotpassword(callObj)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {
                            // The Gson body is converted to an org.json object through its text
                            // form, and "status" is compared with the string "true".
                            val jsonObject = JSONObject(response.body()!!.toString())
                            pDialog.dismiss()
                            if (jsonObject.getString("status") == "true") {
                                startActivity(Intent(this@changepassword,login::class.java
                                ))
                                // finishAffinity closes this activity and the ones beneath it in
                                // the task, so back from login cannot return to the reset flow.
                                finishAffinity()
                                overridePendingTransition(
                                    R.anim.fadein,
                                    R.anim.fadeout
                                )
                                Toast.makeText( this@changepassword,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show()
                            }else{
                                pDialog.dismiss()
                                Toast.makeText(this@changepassword, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            // Non-2xx replies: 500 gets its own message and every other code gets
                            // a generic one.
                            if (response.code() == 500) {
                                pDialog.dismiss()
                                Toast.makeText(
                                    this@changepassword,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                pDialog.dismiss()
                                Toast.makeText(
                                    this@changepassword,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Called for transport-level errors such as no connection or a timeout; the
                    // throwable's message is shown as it is.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        pDialog.dismiss()
                        Toast.makeText(this@changepassword, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        }else{
            // Nothing was shown in this branch; the request is never sent.
            pDialog.dismiss()
            Toast.makeText(this@changepassword, "No Internet Connection", Toast.LENGTH_SHORT)
                .show()
        }
    }
    /**
     * With back ignored, the only exit inside the app is the success path.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
