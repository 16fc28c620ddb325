/*
 * Shows and saves the user's Google Pay number. onCreate reads user_id from the "MyPrf"
 * preferences and creates the dialog. It then focuses the number field with the keyboard raised
 * and calls apigetuserpaymentdetails, which fills the field from the server and stores the number
 * under "geepaynumber". The Next button hides the keyboard, checks the input and calls
 * apiadduserupidetails, which sends the entered number for all three payment apps. Both requests
 * share pDialog: it is shown before the call is enqueued and dismissed on every path. Server
 * messages and the no-connection notice appear as snackbars on mainrelay, and HTTP error codes
 * appear as toasts.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class gpay : AppCompatActivity() {
    lateinit var imgback: ImageView

    /**
     * These fields hold the last entry read from payment_details. Only google_pay_number is
     * written back into the UI.
     */
    var bank_detail_id : String? = ""
    var bank_name : String? = ""
    var branch_address : String? = ""
    var ac_holder_name : String? = ""
    var ac_number : String? = ""
    var ifsc_code : String? = ""
    var paytm_number : String? = ""

     var google_pay_number : String? = ""
    var phone_pay_number : String? = ""
     lateinit var edtphone1 : EditText
    lateinit var tvtext:TextView
    lateinit var pDialog: ProgressDialog
    lateinit var mainrelay : RelativeLayout

    /**
     * Null when "user_id" is missing from preferences. Gson's addProperty then sends it as a JSON
     * null.
     */
    var userid : String? = ""
    var upi_type : String? = ""
    lateinit var btnnext : AppCompatButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpay)

        // mainrelay is assigned first because every snackbar in both API methods is anchored to
        // it.
        mainrelay = findViewById(R.id.mainrelayform)
        edtphone1 = findViewById(R.id.mobileet)
        btnnext = findViewById(R.id.btnnextt)


        imgback = findViewById(R.id.imgback)

        imgback.setOnClickListener {
            onBackPressed()
        }

        // userid and pDialog must both be set before apigetuserpaymentdetails runs at the end of
        // onCreate, since it sends userid and shows the dialog.
        var mprf = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = mprf.getString("user_id", null)
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        upi_type = mprf.getString("upi_type1", null)
        // Focusing the field and requesting the soft keyboard lets the user type straight away.
        edtphone1.requestFocus()
        val imgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imgr.showSoftInput(edtphone1, InputMethodManager.SHOW_IMPLICIT)
        btnnext.setOnClickListener {
            // The keyboard is hidden first, before any validation snackbar or request.
            hideKeyboard()
            // Both failing checks show the same message. Length is counted before trim, so
            // "123456789 " passes and then sends nine digits.
            if (edtphone1.text.isEmpty()) {
                val snackbar = Snackbar.make(mainrelay, "Enter Valid Number", Snackbar.LENGTH_SHORT)

                // Showing the Snackbar
                snackbar.show()

            } else if (edtphone1.text.length < 10) {
                val snackbar = Snackbar.make(mainrelay, "Enter Valid Number", Snackbar.LENGTH_SHORT)

                // Showing the Snackbar
                snackbar.show()

            } else {
                apiadduserupidetails(edtphone1.text.toString().trim())
            }
        }




        apigetuserpaymentdetails()

    }


    /**
     * Uses the window token of the currently focused view to close the soft keyboard.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }


    /**
     * Saves the number on the server for this userid, then shows the returned msg whatever the
     * status is.
     */
    fun apiadduserupidetails(mobile:String){
        if(AppUtils.isNetworkAvalilable(this)){
            pDialog.show()
            var params : JsonObject = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)

            params.addProperty("user_id",userid)
            // upi_type is always the literal "2", and the same number goes into paytm_no,
            // google_pay_no and phon_pay_no. Saving from this screen therefore sends one value for
            // all three.
            params.addProperty("upi_type","2")
            params.addProperty("paytm_no",mobile)
            params.addProperty("google_pay_no",mobile)
            params.addProperty("phon_pay_no",mobile)

            var call : Call<JsonObject> = AppUtils.service.apiadduserupidetails(params)
            call.enqueue(object: Callback<JsonObject>{
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if(response.isSuccessful){
                        // pDialog is dismissed after parsing, before either status branch runs.
                        var jsonobj = JSONObject(response.body()!!.toString())
                        pDialog.dismiss()
                        if(jsonobj.getString("status").equals("true")){

                            val snackbar = Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT)

                            // Showing the Snackbar
                            snackbar.show()


                        } else{
                            val snackbar = Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT)

                            // Showing the Snackbar
                            snackbar.show()

                        }
                    }else{
                        pDialog.dismiss()
                        // HTTP errors use toasts rather than snackbars: 500 gets its own text and
                        // any other code gets the generic message.
                        when (response.code()) {
                            500 -> {
                                Toast.makeText(
                                    this@gpay,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                            else -> {
                                Toast.makeText(
                                    this@gpay,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }

                }

                // A transport or conversion failure shows the throwable's message after the dialog
                // is dismissed.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@gpay, t.message, Toast.LENGTH_SHORT).show()
                }


            })
        }
        else{
            // No request was made, so the dialog was never shown. Only the snackbar is visible.
            pDialog.dismiss()
            val snackbar = Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT)

            // Showing the Snackbar
            snackbar.show()
        }

    }

    /**
     * Fetches the saved payment details for userid and copies them into the fields and the input
     * box. Because onCreate calls it at startup, the field can be filled while the user is already
     * typing.
     */
    fun apigetuserpaymentdetails(){
        if(AppUtils.isNetworkAvalilable(this)){
            pDialog.show()
            var params : JsonObject = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)

            params.addProperty("user_id",userid)

            var call : Call<JsonObject> = AppUtils.service.apigetuserpaymentdetails(params)
            call.enqueue(object: Callback<JsonObject>{
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if(response.isSuccessful){
                        var jsonobj = JSONObject(response.body()!!.toString())
                        pDialog.dismiss()
                        if(jsonobj.getString("status").equals("true")){
                            // Every entry overwrites the same fields. With two entries, the second
                            // one's google_pay_number ends up in the field. With an empty array,
                            // the loop does nothing and the field keeps what was typed.
                            val jsonarray: JSONArray = jsonobj.getJSONArray("payment_details")

                            var size = jsonarray.length()

                            for (i in 0 until size) {
                                var jobj: JSONObject = jsonarray.getJSONObject(i)

                                bank_detail_id = jobj.getString("bank_detail_id")
                                bank_name = jobj.getString("bank_name")
                                branch_address = jobj.getString("branch_address")
                                ac_holder_name = jobj.getString("ac_holder_name")
                                ac_number = jobj.getString("ac_number")
                                ifsc_code = jobj.getString("ifsc_code")
                                paytm_number = jobj.getString("paytm_number")
                                google_pay_number = jobj.getString("google_pay_number")

                                // The Google Pay number is also cached in "MyPrf" under
                                // "geepaynumber", so it can be read from preferences without
                                // another request.
                                var mprf = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
                                var editor = mprf.edit()
                                editor.putString("geepaynumber", jobj.getString("google_pay_number"))
                                editor.apply()
                                editor.commit()

                                phone_pay_number = jobj.getString("phone_pay_number")


                                // Prefills the input with the server value. The user can edit it
                                // and press Next to save a new one.
                                edtphone1.setText(google_pay_number)

                            }
                        }
                        else{
                            // When status is not "true", the server's msg is shown and no fields
                            // change.
                            val snackbar = Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT)

                            // Showing the Snackbar
                            snackbar.show()
                        }
                    }else{
                        // Non-2xx replies skip parsing entirely, leaving the fields and input
                        // untouched.
                        pDialog.dismiss()
                        when (response.code()) {
                            500 -> {
                                Toast.makeText(
                                    this@gpay,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                            else -> {
                                Toast.makeText(
                                    this@gpay,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }

                }

                // Any transport failure leaves the fields at their empty defaults.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@gpay, t.message, Toast.LENGTH_SHORT).show()
                }


            })
        }
        else{
            // Without a connection nothing is fetched, so the field stays empty or keeps whatever
            // was typed.
            pDialog.dismiss()
            val snackbar = Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT)

            // Showing the Snackbar
            snackbar.show()
        }

    }

}
