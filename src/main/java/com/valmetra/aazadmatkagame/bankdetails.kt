/*
 * Lets the signed-in user see and edit the bank account the server keeps for them. On creation the
 * screen reads the user id from the "MyPrf" preferences and wires the save button. It then asks
 * the server for the saved account and fills the five fields from the reply. Saving sends the
 * trimmed values back under the same keys the load reads, so a later load shows what was saved.
 * Both requests share one non-cancellable progress dialog, which every reply and failure path
 * closes.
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
 * Shows the bank account the server holds for the user and saves the edited one.
 */
class bankdetails : AppCompatActivity() {
    /**
     * Bound in onCreate before any listener or request can touch them; lateinit throws if one is
     * read before that.
     */
    lateinit var imgback: ImageView
    lateinit var edtbankname: EditText
    lateinit var edtbranch: EditText
    lateinit var edtholder: EditText
    lateinit var edtacnumber: EditText
    lateinit var edtifsc: EditText
    lateinit var btnsave: Button
    lateinit var mainrelay: RelativeLayout
    lateinit var pDialog: ProgressDialog
    /**
     * Null when no user id was stored; Gson's addProperty then sends it as a JSON null.
     */
    var userid: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bankdetails)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        mainrelay = findViewById(R.id.mainrelaybank)
        edtbankname = findViewById(R.id.edtbankname)
        edtbranch = findViewById(R.id.edtbranch)
        edtholder = findViewById(R.id.edtholder)
        edtacnumber = findViewById(R.id.edtacnumber)
        edtifsc = findViewById(R.id.edtifsc)
        btnsave = findViewById(R.id.btnsave)

        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        // Made once and reused by both requests; dismissing a dialog that is not showing does
        // nothing, so it appears only while a call runs.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()

        btnsave.setOnClickListener {
            // Each field is trimmed before the check, so a field of only spaces counts as empty,
            // and any one empty field of the five blocks the request.
            if (edtbankname.text.toString().trim().isEmpty() || edtbranch.text.toString().trim().isEmpty() ||
                edtholder.text.toString().trim().isEmpty() || edtacnumber.text.toString().trim().isEmpty() ||
                edtifsc.text.toString().trim().isEmpty()
            ) {
                Snackbar.make(mainrelay, "Fill all the details", Snackbar.LENGTH_SHORT).show()
            } else {
                apiaddbankdetails()
            }
        }

        // Called after the listener is wired; when the reply arrives it overwrites anything typed
        // in the meantime.
        apigetuserpaymentdetails()
    }

    /**
     * Loads the stored account; with no network it only shows a snackbar and sends nothing.
     */
    fun apigetuserpaymentdetails() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            AppUtils.service.apigetuserpaymentdetails(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        // Turns Gson's tree into text and parses it again as org.json, so the
                        // reply can be read with getString and getJSONArray.
                        val jsonobj = JSONObject(response.body()!!.toString())
                        // Android's org.json getString also turns a boolean true into "true", so
                        // the flag passes in either form.
                        if (jsonobj.getString("status") == "true") {
                            val jsonarray = jsonobj.getJSONArray("payment_details")
                            // Every entry writes the same five fields, so with several entries the
                            // last one stays shown; an empty array leaves the fields as they were.
                            for (i in 0 until jsonarray.length()) {
                                val jobj = jsonarray.getJSONObject(i)
                                edtbankname.setText(jobj.getString("bank_name"))
                                edtbranch.setText(jobj.getString("branch_address"))
                                edtholder.setText(jobj.getString("ac_holder_name"))
                                edtacnumber.setText(jobj.getString("ac_number"))
                                edtifsc.setText(jobj.getString("ifsc_code"))
                            }
                        } else {
                            // On a status other than "true", the server's own msg text is shown.
                            Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else if (response.code() == 500) {
                        Toast.makeText(this@bankdetails, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@bankdetails,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    // Reached when no reply arrives at all; the dialog must still be closed here
                    // because the user cannot cancel it.
                    pDialog.dismiss()
                    Toast.makeText(this@bankdetails, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The click handler has already checked that no field is empty.
     */
    fun apiaddbankdetails() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            // Values go out trimmed, so " Main Road " is sent as "Main Road".
            params.addProperty("bank_name", edtbankname.text.toString().trim())
            params.addProperty("branch_address", edtbranch.text.toString().trim())
            params.addProperty("ac_holder_name", edtholder.text.toString().trim())
            params.addProperty("ac_number", edtacnumber.text.toString().trim())
            params.addProperty("ifsc_code", edtifsc.text.toString().trim())
            AppUtils.service.apiaddbankdetails(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        // The msg is shown whatever the status, and the fields keep their text, so
                        // a refused save can be corrected and sent again.
                        Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                    } else if (response.code() == 500) {
                        Toast.makeText(this@bankdetails, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@bankdetails,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@bankdetails, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
