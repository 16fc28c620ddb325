/*
 * An Android screen for a logged-in user to change their password. The current password's hash and
 * the mobile number come from the "MyPrf" preferences. Submit runs local checks on the new,
 * confirm and old fields in that order. The typed old password is verified by comparing its
 * SHA-256 against the stored hash, and that check never goes to the server. When every check
 * passes, the same reset endpoint as the forgot-password flow is called with the trimmed new
 * password. On success the stored hash is replaced in memory and in preferences, and the screen
 * stays open.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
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

class changepasswordinapp : AppCompatActivity() {
    lateinit var pDialog: ProgressDialog
    private lateinit var edtpassword: ShowHidePasswordEditText
    private lateinit var edtoldpassword: ShowHidePasswordEditText
    private lateinit var edtconfirmpassword: ShowHidePasswordEditText
    private lateinit var btnsubmit: Button
    /**
     * The back arrow calls onBackPressed; this class does not override it, so it finishes the
     * screen.
     */
    lateinit var imgback:ImageView

    private var userid: String? = ""
    private var mobilenumber: String? = ""
    /**
     * Holds the stored password hash. It is compared against sha256 of the typed old password and
     * replaced after a successful change.
     */
    private var passwordd: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changepasswordinapp)
        pDialog =
            Progressbar.progressDialog(this)
        pDialog.dismiss()
        edtoldpassword=findViewById(R.id.edtoldpassword)
        edtconfirmpassword=findViewById(R.id.edtconfirmpassword)
        edtpassword=findViewById(R.id.edtpassword)
        btnsubmit = findViewById(R.id.gobtn)
        imgback = findViewById(R.id.imgback)
        val sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = sharedPreferences.getString("user_id", null)
        // The mobile number is read from preferences under "mobileno"; the submit handler asserts
        // it non-null.
        mobilenumber = sharedPreferences.getString("mobileno", null)
        passwordd = sharedPreferences.getString("password", null)

        imgback.setOnClickListener {
            onBackPressed()
        }

        edtpassword.requestFocus()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edtpassword, InputMethodManager.SHOW_IMPLICIT)

        btnsubmit.setOnClickListener {
            hideKeyboard()
            // The new and confirm fields are validated before the old one, so an empty old
            // password is reported only once the new pair is valid. For example, new "abcde",
            // confirm "abcde" and an empty old field gives "Please enter your old password".
            if (edtpassword.getText().toString().length == 0) {
                Toast.makeText(this, "Please enter your new password ", Toast.LENGTH_SHORT).show()
            } else if(edtpassword.getText().toString().trim().length < 5) {
                Toast.makeText(this, "New password must be of atleast 5 characters length", Toast.LENGTH_SHORT).show()
            }
            else if (edtconfirmpassword.getText().toString().length == 0) {
                Toast.makeText(this, "Please enter your confirm password", Toast.LENGTH_SHORT).show()
            } else if (edtpassword.getText().toString() != edtconfirmpassword.getText().toString()) {
                Toast.makeText(this, "Password Not matching", Toast.LENGTH_SHORT).show()

            } else if (edtoldpassword.getText().toString().length == 0) {
                Toast.makeText(this, "Please enter your old password ", Toast.LENGTH_SHORT).show()
            } else if (AppUtils.sha256(edtoldpassword.getText().toString()) != passwordd.toString()) {
                Toast.makeText(this, "Old Password Not matching", Toast.LENGTH_SHORT).show()

            }
            else{
                // Only the mobile number and the new password are sent; the old password was
                // checked locally above.
                apiforgotpassword(
                    mobilenumber!!,
                    edtpassword.getText().toString().trim()
                )
            }
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus!!
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Skips the request and only toasts when offline; otherwise it posts app_key, mobile and
     * new_pass and handles the result asynchronously.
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
                            val jsonObject = JSONObject(response.body()!!.toString())
                            pDialog.dismiss()
                            if (jsonObject.getString("status") == "true") {
                                // Hashes the same trimmed value that was sent. Updating both the
                                // field and the preference means a second change on this screen
                                // must give the new password as old. For example, after changing A
                                // to B, entering A as old is rejected.
                                passwordd = AppUtils.sha256(password)
                                getSharedPreferences("MyPrf", MODE_PRIVATE).edit()
                                    .putString("password", passwordd).apply()
                                // Two toasts follow, the fixed confirmation and then the server's
                                // msg, and the input fields keep their text.
                                Toast.makeText(
                                    this@changepasswordinapp, "Password Changed Succesfully",
                                    Toast.LENGTH_SHORT).show()
                                overridePendingTransition(
                                    R.anim.fadein,
                                    R.anim.fadeout
                                )

                                Toast.makeText( this@changepasswordinapp,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show()
                            }else{
                                pDialog.dismiss()
                                Toast.makeText(this@changepasswordinapp, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } else {
                            // Non-2xx replies: 500 gets a specific message and any other code a
                            // generic one.
                            if (response.code() == 500) {
                                pDialog.dismiss()
                                Toast.makeText(
                                    this@changepasswordinapp,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                pDialog.dismiss()
                                Toast.makeText(
                                    this@changepasswordinapp,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Covers transport failures; the stored hash is left unchanged.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        pDialog.dismiss()
                        Toast.makeText(this@changepasswordinapp, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        }else{
            // The dialog was never shown here, and the stored hash is unchanged.
            pDialog.dismiss()
            Toast.makeText(this@changepasswordinapp, "No Internet Connection", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
