/*
 * Signs a user in by mobile number and password. onCreate reads stored ids from the "MyPrf"
 * preferences file, wires the signup and forgot-password links, focuses the mobile field and
 * installs a click handler that validates input before calling apiuserlogin. apiuserlogin posts
 * the app key and credentials. On a "true" status it writes the returned profile into "MyPrf" and
 * opens SecurityPin. onCreate reads user_id from that same file, so key names must stay in step
 * between the read and the writes.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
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

class login : AppCompatActivity()  {

    private lateinit var et_password: EditText
    private lateinit var et_username: EditText
    private lateinit var loginbtn: Button
    private lateinit var signup: TextView
    private lateinit var forgotpasswd: TextView

    private lateinit var pDialog: ProgressDialog
    private var userid: String? = ""
    private var mobile_no: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        et_username = findViewById(R.id.et_username)
        et_password = findViewById(R.id.et_password)
        loginbtn = findViewById(R.id.loginbtn)
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        val sharedPreferences = getSharedPreferences("MyPrf",
            MODE_PRIVATE)
        // Both are null when nothing has been stored under these keys yet.
        userid = sharedPreferences.getString("user_id", null)
        mobile_no = sharedPreferences.getString("mobile_no", null)

        signup = findViewById(R.id.signuptxt)
        signup.setOnClickListener { startActivity(Intent(this, Signup::class.java)) }

        forgotpasswd = findViewById(R.id.forgotpassword)
        forgotpasswd.setOnClickListener { startActivity(Intent(this, forgotpassword::class.java)) }

        // The field must have focus before showSoftInput can target it. SHOW_IMPLICIT is only a
        // request, and the system may ignore it.
        et_username.requestFocus()
        val imgr = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(et_username, InputMethodManager.SHOW_IMPLICIT)

        loginbtn.setOnClickListener {
            // The checks run in order, and only the first failing one shows a toast: an empty
            // mobile field, fewer than 10 characters, an empty password, then a password shorter
            // than 5. For example, "98765" fails the second check, so the password is never
            // examined. Lengths are measured on the untrimmed text.
            when {
                et_username.text.isEmpty() -> {
                    Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show()
                }
                et_username.text.length< 10 -> {
                    Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show()
                }
                et_password.text.isEmpty() -> {
                    Toast.makeText(this, "Please enter a valid password", Toast.LENGTH_SHORT)
                        .show()
                }
                et_password.length() < 5 -> {
                    Toast.makeText(this,
                        "New password must be of atleast 5 characters length",
                        Toast.LENGTH_SHORT).show()
                }
                else -> {
                    // Trimming happens only here, after validation has passed.
                    var mobile = et_username.text.toString().trim()
                    var password = et_password.text.toString().trim()
                    apiuserlogin(mobile, password)
                }
            }
        }
    }


    private fun apiuserlogin(mobile:String,password:String) {

        // When offline, no request is made and only a toast appears.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val jsonObject = JsonObject()
            jsonObject.addProperty("app_key",AppUtils.apiKey)
            jsonObject.addProperty("mobile",mobile)
            jsonObject.addProperty("password", password)

            AppUtils.getService().apiuserlogin(jsonObject).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        // The Gson body is re-serialised and parsed with org.json so that fields
                        // can be read with getString, which throws if a key is absent.
                        var result = JSONObject(response.body()!!.toString())

                        if (result.getString("status") == "true") {
                            pDialog.dismiss()
                            var prfs = getSharedPreferences("MyPrf", MODE_PRIVATE)
                            val editor: SharedPreferences.Editor = prfs.edit()

                            // The typed number is stored under mobileno, while the server's
                            // mobile_no is stored under whatappnumber. The password and security
                            // pin are stored only as AppUtils.sha256 output, never as entered.
                            editor.putString("user_id",result.getString("user_id"))
                            editor.putString("user_name", result.getString("user_name"))
                            editor.putString("email", result.getString("email"))
                            editor.putString("password", AppUtils.sha256(password))
                            editor.putString("mobileno", mobile)
                            editor.putString("whatappnumber", result.getString("mobile_no"))
                            editor.putString("mobile", result.getString("mobile"))
                            editor.putString("security_pin", AppUtils.sha256(result.getString("security_pin")))
                            editor.apply()
                            editor.commit()

                            // SecurityPin receives empty paymentmethod, point and note extras and
                            // screen "1". This activity is not finished, so it stays on the back
                            // stack beneath SecurityPin.
                            val intent = Intent(this@login, SecurityPin::class.java)
                            intent.putExtra("paymentmethod", "")
                            intent.putExtra("point", "")
                            intent.putExtra("note", "")
                            intent.putExtra("screen", "1")

                            startActivity(intent)

                        } else {
                            pDialog.dismiss()
                            // Every non-"true" status shows this same message; the server's own
                            // text is never displayed.
                            Toast.makeText(this@login, "Invalid login details", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // HTTP 500 gets its own message; every other error code shares the generic
                        // one.
                        if (response.code() == 500) Toast.makeText(this@login,
                            "Internal server error",
                            Toast.LENGTH_SHORT).show() else Toast.makeText(this@login,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    // onFailure covers transport errors such as timeouts or no route, where no
                    // HTTP response arrived.
                    pDialog.dismiss()

                    Toast.makeText(this@login, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }
}
