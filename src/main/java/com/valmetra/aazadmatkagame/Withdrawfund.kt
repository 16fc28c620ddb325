/*
 * Withdraw screen that combines a request form with the list of past requests. onCreate reads
 * user_id from MyPrf, wires the button and loads the history straight away. A press with a
 * non-blank amount turns the checked radio button into a method code and calls
 * apiuserwithdrawfundrequest. When that answer's status is "true", the amount field is cleared and
 * apiwithdrawtransactionhistory runs again, so the new request appears in the list. Both calls
 * share pDialog and withdrawModel; the history call clears and refills the list, then attaches a
 * new adapter.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.WithdrawTransactionAdapter
import com.valmetra.aazadmatkagame.Models.WithdrawTransactionModel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends a withdraw request (points and payment method) and lists the user's withdraw requests.
 */
class Withdrawfund : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var edtamount: EditText
    lateinit var rgmethod: RadioGroup
    lateinit var btnwithdraw: Button
    lateinit var rvwithdraw: RecyclerView
    lateinit var mainrelay: RelativeLayout
    lateinit var pDialog: ProgressDialog
    /**
     * Null when no user_id is stored; it is sent as the "user_id" of both requests either way.
     */
    var userid: String? = ""
    /**
     * One list reused for every history load. It is cleared before each refill so rows are never
     * duplicated.
     */
    val withdrawModel = ArrayList<WithdrawTransactionModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawfund)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        mainrelay = findViewById(R.id.mainrelaywithdraw)
        edtamount = findViewById(R.id.edtamount)
        rgmethod = findViewById(R.id.rgmethod)
        btnwithdraw = findViewById(R.id.btnwithdraw)
        rvwithdraw = findViewById(R.id.rvwithdraw)
        // The layout manager is set before any adapter arrives, so the first history answer can
        // show its rows at once.
        rvwithdraw.layoutManager = LinearLayoutManager(this)

        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = preferences.getString("user_id", null)
        pDialog = Progressbar.progressDialog(this)
        // The dialog is dismissed at once, so the screen opens without it. Each request shows it
        // only while running.
        pDialog.dismiss()

        btnwithdraw.setOnClickListener {
            // Only an empty or whitespace-only entry is refused here. The text is trimmed, so "
            // 500 " is sent as "500", and any other check is left to the server.
            if (edtamount.text.toString().trim().isEmpty()) {
                Snackbar.make(mainrelay, "Enter Points", Snackbar.LENGTH_SHORT).show()
            } else {
                // "1" bank account, "2" Paytm, "3" Google Pay, as WithdrawTransactionAdapter reads them
                val method = when (rgmethod.checkedRadioButtonId) {
                    R.id.rbpaytm -> "2"
                    R.id.rbgpay -> "3"
                    else -> "1"
                }
                apiuserwithdrawfundrequest(edtamount.text.toString().trim(), method)
            }
        }

        // This runs on every creation, so the list loads before any request can be sent.
        apiwithdrawtransactionhistory()
    }

    /**
     * amount is the trimmed text exactly as typed, not parsed as a number. method is the code
     * chosen in the button listener.
     */
    fun apiuserwithdrawfundrequest(amount: String, method: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            params.addProperty("request_amount", amount)
            params.addProperty("payment_method", method)
            AppUtils.service.apiuserwithdrawfundrequest(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // The dialog is dismissed before parsing, so it never stays up whatever branch
                    // follows.
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        // Only a "true" status resets the field and reloads the list. The server's
                        // msg is shown for both outcomes.
                        if (jsonobj.getString("status") == "true") {
                            edtamount.setText("")
                            // This starts a second request, which shows pDialog again while the
                            // snackbar below is on screen.
                            apiwithdrawtransactionhistory()
                        }
                        Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                    } else if (response.code() == 500) {
                        Toast.makeText(this@Withdrawfund, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@Withdrawfund,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Failures to reach the server or to convert its answer end up here. The
                // throwable's message, which can be null, is shown as it is.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@Withdrawfund, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The dialog was never shown on this path, so there is nothing to dismiss.
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    fun apiwithdrawtransactionhistory() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            // Posts only app_key and user_id, so the answer covers every request of the stored
            // user.
            AppUtils.service.apiwithdrawtransactionhistory(params).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    pDialog.dismiss()
                    if (response.isSuccessful) {
                        val jsonobj = JSONObject(response.body()!!.toString())
                        if (jsonobj.getString("status") == "true") {
                            // A false status leaves the previous list and adapter in place and
                            // shows msg.
                            val jsonArray = jsonobj.getJSONArray("withdrawdata")
                            // Clearing before adding makes a reload replace the list rather than
                            // grow it. For example, 3 old rows and 4 returned entries give 4 rows,
                            // not 7.
                            withdrawModel.clear()
                            // Every key must exist in each entry. getString throws on a missing
                            // one, and the loop stops there with the list only partly filled.
                            for (i in 0 until jsonArray.length()) {
                                val jobj = jsonArray.getJSONObject(i)
                                withdrawModel.add(
                                    WithdrawTransactionModel(
                                        jobj.getString("request_amount"),
                                        jobj.getString("request_number"),
                                        jobj.getString("request_status"),
                                        jobj.getString("remark"),
                                        jobj.getString("payment_method"),
                                        jobj.getString("ac_number"),
                                        jobj.getString("paytm_number"),
                                        jobj.getString("google_pay_number"),
                                        jobj.getString("phone_pay_number"),
                                        jobj.getString("payment_receipt"),
                                        jobj.getString("insert_date")
                                    )
                                )
                            }
                            // A new adapter is attached on every load, each built on the same
                            // withdrawModel list.
                            rvwithdraw.adapter = WithdrawTransactionAdapter(this@Withdrawfund, withdrawModel)
                        } else {
                            Snackbar.make(mainrelay, jsonobj.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else if (response.code() == 500) {
                        Toast.makeText(this@Withdrawfund, "Internal server error", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@Withdrawfund,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // The dialog is closed, and the list keeps whatever rows the last successful load
                // left.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@Withdrawfund, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // The dialog was never shown on this path, and the list keeps its previous rows.
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
