/*
 * Wallet screen that shows the user's balance and routes to the add-funds, withdraw, transfer,
 * history and payment-method screens. onCreate binds the views and wires the fixed navigation
 * clicks. It then reads the user id and withdraw flag from the "MyPrf" preferences and calls
 * apiuserwalletbalance. That call posts the app key and user id, and on success fills the balance
 * and decides what the transfer button does. Until that response arrives, no code here sets a
 * listener on transferbtn.
 */
package com.valmetra.aazadmatkagame

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Wallet : AppCompatActivity() {
    var userid: String? = ""
    /**
     * Filled from the balance response's transfer_point_status, not from preferences, so it
     * reflects the server's value at load time.
     */
    var tferstatus: String = ""

    lateinit var imgback: ImageView
    lateinit var withdrawfundsbtn: RelativeLayout


    var wallet_amt: String? = ""
    var min_withdrawal: String? = ""

    lateinit var mainrelay: RelativeLayout
    lateinit var addfundsbtn: RelativeLayout
    var amountstatus: String? = ""
    lateinit var textmin: TextView


    var transactionid1: String? = ""
    var mobile_no: String? = ""
    lateinit var tvamount: TextView
    lateinit var back: ImageView
    lateinit var withdrawpoints: RelativeLayout
    lateinit var transferbtn: LinearLayout
    /**
     * Read from preferences in onCreate; the transfer button's behaviour is decided by tferstatus
     * instead.
     */
    var transferstatus: String = ""
    var withdrawstat: String = ""

    lateinit var tvbalance: TextView
    lateinit var tvdate: TextView
    lateinit var tvtitle: TextView
    lateinit var img: ImageView
    private lateinit var wallethistory: CardView
    lateinit var addicon: RelativeLayout
    private lateinit var bankcard: CardView
    private lateinit var paytmcard : CardView
    private lateinit var phonepecard : CardView
    private lateinit var gpaycard : CardView

    var amount: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wallet)
        mainrelay = findViewById(R.id.mainrelaywallet)
        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()

        }

/*for open history*/
        wallethistory= findViewById(R.id.wallethistory)
        bankcard = findViewById(R.id.bankcard)


        /*for paytm card*/
        paytmcard = findViewById(R.id.paytmcard)

        /*for gpay card*/
        gpaycard = findViewById(R.id.gpaycard)


        phonepecard = findViewById(R.id.Phonepecard)

        wallethistory.setOnClickListener {
            startActivity(
                Intent(
                    this, Wallethistory::class.java
                )
            )
        }
        bankcard.setOnClickListener {
            startActivity(
                Intent(this, bankdetails::class.java)
            )
        }
        // The Paytm, PhonePe and GPay cards all open the same gpay screen; only bankcard opens a
        // different one.
        paytmcard.setOnClickListener {
            startActivity(
                Intent(this, gpay::class.java)
            )
        }

        phonepecard.setOnClickListener {
            startActivity(
                Intent(this, gpay::class.java)
            )
        }
        gpaycard.setOnClickListener {
            startActivity(
                Intent(this, gpay::class.java)
            )
        }

        /*for open second screen*/

        addfundsbtn = findViewById(R.id.addfundsbtn)
        withdrawfundsbtn = findViewById(R.id.withdrawbuttons)
        transferbtn = findViewById(R.id.transferbtn)

        addfundsbtn.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    AddFunds::class.java

                )

            )
        }

        tvbalance = findViewById(R.id.tvbalance)
        // Same view id as withdrawfundsbtn, so both fields point at one view and the listener set
        // later on withdrawfundsbtn is the one it uses.
        withdrawpoints = findViewById(R.id.withdrawbuttons)
        // Also bound to the addfundsbtn view id, so it refers to the same view as addfundsbtn.
        addicon = findViewById(R.id.addfundsbtn)

        /*    stored user id and status flags */

        val sharedPreferences: SharedPreferences =
            getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        // Null when the key was never stored; the value is still placed into the balance request
        // unchanged.
        userid = sharedPreferences.getString("user_id", null)
        // The string template turns a missing value into the text "null" rather than a Kotlin
        // null.
        transferstatus = "${sharedPreferences.getString("transfer_point_status", null)}"

        // A missing key becomes "null", which is not "0", so withdrawal opens Withdrawfund. For
        // example, a stored "0" shows the time-window toast and "1" opens the screen.
        withdrawstat = "${sharedPreferences.getString("withdrawstatus", null)}"
        // Only the exact text "0" blocks withdrawal; any other stored value, including none,
        // allows it.
        if (withdrawstat.equals("0", ignoreCase = false)) {
            withdrawfundsbtn.setOnClickListener(View.OnClickListener {
                Toast.makeText(
                    this@Wallet,
                    "You can only Withdraw in Given Time",
                    Toast.LENGTH_SHORT
                ).show()
            })
        } else {
            withdrawfundsbtn.setOnClickListener(View.OnClickListener {
                startActivity(Intent(this, Withdrawfund::class.java))
            })
        }
        // Runs once per onCreate; onResume is not overridden, so the balance stays as loaded until
        // the activity is recreated.
        apiuserwalletbalance()
    }

/*for user wallet balance*/

    fun apiuserwalletbalance() {
        // Checks connectivity before building the request; when offline, the else branch shows a
        // snackbar and no call is made.
        if (AppUtils.isNetworkAvalilable(this)) {
            val obj: JsonObject = JsonObject()
            obj.addProperty("app_key", AppUtils.apiKey)
            obj.addProperty(
                "user_id",
                userid
            )
            // enqueue runs the request asynchronously, and Retrofit on Android delivers the
            // callbacks on the main thread, so the UI can be updated directly in them.
            AppUtils.getService().apiuserwalletbalance(obj)
                .enqueue(object : Callback<JsonObject> {
                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        // True for any 2xx code; non-2xx responses fall through to the 500 check
                        // and then to the generic message.
                        if (response.isSuccessful()) {
                            val jsonObject: JsonObject = response.body()!!
                            // Re-parses the Gson object through its JSON text so the org.json
                            // getString lookups below can read the fields.
                            val jsob =
                                JSONObject(jsonObject.toString())
                            // Status is compared as the text "true"; any other value shows the
                            // server's msg instead of updating the balance.
                            if (jsob.getString("status").equals("true")) {
                                wallet_amt = jsob.getString("wallet_amt")
                                // Kept as a field so the branch below can choose the transfer
                                // button's listener from this response.
                                tferstatus = jsob.getString("transfer_point_status")
                                tvbalance.text = wallet_amt
                                // A "0" makes the button show a contact-admin toast; any other
                                // value, for example "1", opens transferpoints.
                                if (tferstatus.equals("0")) {
                                    transferbtn.setOnClickListener {
                                        Toast.makeText(
                                            this@Wallet,
                                            "You are not authorised to transfer points, Please Contact to Admin",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } else {
                                    transferbtn.setOnClickListener {

                                        startActivity(
                                            Intent(
                                                this@Wallet,
                                                transferpoints::class.java
                                            )
                                        )
                                    }
                                }
                            } else {
                                // The snackbar is anchored to mainrelay, which onCreate binds
                                // before this call is made.
                                val snack = Snackbar.make(
                                    this@Wallet.mainrelay,
                                    jsob.getString("msg"),
                                    Snackbar.LENGTH_SHORT
                                )
                                snack.show()
                            }
                        } else if (response.code() == 500) {
                            Toast.makeText(this@Wallet, "Internal server error", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this@Wallet,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Called when no HTTP response was obtained, such as on a connection error;
                    // the throwable's message is shown as it is.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        Toast.makeText(this@Wallet, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            val snack = Snackbar.make(
                this.mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT
            )
            snack.show()
        }
    }
}
