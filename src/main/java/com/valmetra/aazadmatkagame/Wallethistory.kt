/*
 * Shows the signed-in user's wallet transaction history and fetches their wallet balance details,
 * reloading both when the user swipes to refresh. onCreate wires up the views, reads the stored
 * user id and then starts two independent asynchronous requests, each sending the app key and that
 * id. The balance request copies the amount, minimum withdrawal and withdrawal window into fields.
 * The history request rebuilds the shared walletModel list and attaches a new WalletAdapter. Both
 * requests share one progress dialog and the swipe spinner, and each callback branch and the
 * offline path hides them again.
 */
package com.valmetra.aazadmatkagame

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.WalletAdapter
import com.valmetra.aazadmatkagame.Models.WalletModel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Wallethistory : AppCompatActivity() {
    lateinit var img: ImageView
    lateinit var tvamount: TextView
    lateinit var topuprelay: RelativeLayout
    lateinit var transferbtn: Button
    lateinit var imgback: ImageView
    lateinit var rvtransaction: RecyclerView
    /**
     * Backing list handed to WalletAdapter; only apiwallettransactionhistory fills it, on the main
     * thread inside its response callback.
     */
    val walletModel = ArrayList<WalletModel>()
    lateinit var tvdate: TextView
    lateinit var tvtitle: TextView
    lateinit var mainrelay: RelativeLayout
    /**
     * Filled from preferences in onCreate; remains null if no "user_id" was ever saved, and is
     * sent as-is in both requests.
     */
    var userid: String? = ""
    var mobile_no: String? = ""
    var tferstatus: String = ""
    var wallet_amt: String? = ""
    var withdraw_open_time: String? = ""
    var withdraw_close_time: String? = ""
    var transactionid1: String? = ""
    var amountstatus: String? = ""
    var amount: String? = ""
    lateinit var withdrawtimimgs2: TextView
    var min_withdrawal: String? = ""
    lateinit var pDialog: ProgressDialog
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallethistory)

        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.apppink)
        mSwipeRefreshLayout.setRefreshing(false);


        imgback = findViewById(R.id.imgback)
        // Routes the toolbar arrow through the same onBackPressed as the system back button, which
        // closes this screen.
        imgback.setOnClickListener {
           onBackPressed()
        }
        rvtransaction = findViewById(R.id.rvtransaction)
        rvtransaction.setHasFixedSize(true)
        rvtransaction.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        mainrelay = findViewById(R.id.mainrelaywallt)

        val preferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

        // Must be created before the two calls below, because both call pDialog.show() before
        // anything else.
        pDialog = Progressbar.progressDialog(this);
        pDialog.dismiss()

        // Read before the first requests fire, since both build their parameters from userid when
        // they are called.
        userid = preferences.getString("user_id", null)
        pDialog.dismiss()


        mSwipeRefreshLayout.setOnRefreshListener {
            // The spinner is shown before both requests start; every outcome turns it off again.
            mSwipeRefreshLayout.setRefreshing(true);
            apiuserwalletbalance()
            apiwallettransactionhistory()
        }

        // Initial load; the two calls run concurrently, so their responses can arrive in either
        // order.
        apiuserwalletbalance()
        apiwallettransactionhistory()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }




    /**
     * Posts the app key and user id and, when the reply's status is true, stores the wallet
     * figures in fields without touching the list.
     */
    fun apiuserwalletbalance() {
        // When offline, no request is sent; the dialog and spinner are cleared and a snackbar
        // explains why.
        if (AppUtils.isNetworkAvalilable(this@Wallethistory)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.getApiKey())
            params.addProperty("user_id", userid)
            // enqueue returns immediately; Retrofit invokes onResponse or onFailure later on the
            // main thread, so views can be updated inside them.
            AppUtils.getService().apiuserwalletbalance(params).enqueue(object :
                Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        // The Gson body is serialised back to text and re-parsed with org.json so
                        // the fields can be read with getString.
                        val json = response.body()!!.toString()
                        val jsonObjectss = JSONObject(json)
                        mSwipeRefreshLayout.setRefreshing(false);
                        // getString coerces the value to text, so either a JSON boolean true or
                        // the string "true" passes this check.
                        if (jsonObjectss.getString("status") == "true") {
                            pDialog.dismiss()

                             // Each key must be present; getString throws JSONException for a
                             // missing one, and then the remaining fields keep their earlier
                             // values.
                             wallet_amt = jsonObjectss.getString("wallet_amt")
                             min_withdrawal = jsonObjectss.getString("min_withdrawal")
                             withdraw_open_time = jsonObjectss.getString("withdraw_open_time")
                             withdraw_close_time = jsonObjectss.getString("withdraw_close_time")



                        } else {
                            pDialog.dismiss()
                            // A false status carries the server's explanation in "msg", which is
                            // shown as a snackbar over the main layout.
                            Snackbar.make(mainrelay, jsonObjectss.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only HTTP 500 gets the short message; any other unsuccessful code, for
                        // example 404 or 401, shows the longer generic text.
                        if (response.code() == 500) {
                            Toast.makeText(this@Wallethistory, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@Wallethistory, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Called when no HTTP response arrived, such as a timeout or a parse failure; the
                // throwable's message is shown directly.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this@Wallethistory, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            mSwipeRefreshLayout.setRefreshing(false);
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
    /**
     * Posts the same parameters as the balance call and, on a true status, turns the
     * "transaction_history" array into WalletModel rows.
     */
    fun apiwallettransactionhistory() {
        if (AppUtils.isNetworkAvalilable(this@Wallethistory)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.getApiKey())
            params.addProperty("user_id", userid)
            AppUtils.getService().apiwallettransactionhistory(params).enqueue(object :
                Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        val json = response.body()!!.toString()
                        val jsonObjectss = JSONObject(json)
                        // Dismissed before the status check, so the dialog is hidden on both the
                        // true and false branches.
                        pDialog.dismiss()
                        if (jsonObjectss.getString("status") == "true") {
                            val jsonArray = jsonObjectss.getJSONArray("transaction_history")
                            // Drop the previous entries so a refresh does not duplicate them
                            walletModel.clear()
                            // An array of three entries runs i = 0, 1, 2 and leaves walletModel
                            // holding exactly three rows in server order.
                            for (i in 0 until jsonArray.length()) {
                                val object1 = jsonArray.getJSONObject(i)

                                // Constructor arguments follow this key order; every entry must
                                // contain all eight keys, or getString throws on the missing one.
                                walletModel.add(
                                    WalletModel(

                                        object1.getString("transaction_id"),
                                        object1.getString("amount"),
                                        object1.getString("transaction_type"),
                                        object1.getString("transaction_note"),
                                        object1.getString("transfer_note"),
                                        object1.getString("amount_status"),
                                        object1.getString("insert_date"),
                                        object1.getString("tx_request_number")

                                    )
                                )

                            }
                            // A new adapter is attached on every successful load, so the list
                            // always reflects the latest walletModel contents.
                            val adapter = WalletAdapter(this@Wallethistory, walletModel)
                            // Assigning a new adapter makes the RecyclerView rebind from scratch
                            // rather than relying on change notifications.
                            rvtransaction.setAdapter(adapter)


                        } else {
                            // On a false status the list and its current adapter are left as they
                            // were; only the server's "msg" is shown.
                            Snackbar.make(mainrelay, jsonObjectss.getString("msg"), Snackbar.LENGTH_SHORT).show()


                        }
                    } else {
                        // The dialog and spinner are cleared here as well, because the
                        // successful-response branch above is skipped.
                        pDialog.dismiss()
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.code() == 500) {
                            Toast.makeText(this@Wallethistory, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@Wallethistory, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Same failure handling as the balance call; the other request is not cancelled
                // and may still complete.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(this@Wallethistory, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            mSwipeRefreshLayout.setRefreshing(false);
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
