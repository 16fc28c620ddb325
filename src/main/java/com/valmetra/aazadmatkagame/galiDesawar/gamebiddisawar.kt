/*
 * Stages bids for one game on a single screen and sends them to the server as a batch. onCreate
 * reads the user id from preferences and the game type, title and id from the launching intent,
 * fills the list of allowed digits for that type, and asks the server for the wallet balance, bid
 * limits and dates. Each press of the next button validates the inputs and hands them to bitform
 * or, for types "6" and "7", to bitformsangum; both add or replace an entry in bitformModel and
 * recompute bitbalance and the shown balance. The submit button opens confirmdailog, whose confirm
 * button builds the request body and calls apisubmitbid, which on success moves the staged points
 * out of wallet_amt and empties the list.
 */
package com.valmetra.aazadmatkagame.galiDesawar

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.galiDesawar.adapters.Disawarbid1Adapter
import com.valmetra.aazadmatkagame.galiDesawar.adapters.DisawarbidAdapter
import com.valmetra.aazadmatkagame.galiDesawar.models.disawarbidModel
import com.valmetra.trustmatka.networkcall.AppUtils

import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback

/**
 * The staged bids and balance figures are fields shared by the click handlers and the Retrofit
 * callbacks, which run on the main thread.
 */
class gamebiddisawar : AppCompatActivity() {
    lateinit var edtdigits: EditText
    lateinit var edtdate: TextView
    lateinit var rlbtn: RelativeLayout
    lateinit var edtcode: EditText
    lateinit var tvtite: TextView
    lateinit var btnsubmit: Button
    lateinit var tvwallet: TextView
    lateinit var tvclose: TextView
    lateinit var rlclose: RelativeLayout
    lateinit var tvopen: TextView
    lateinit var autocompleteclose: AutoCompleteTextView
    lateinit var auto_complete_text_view: AutoCompleteTextView
    lateinit var mainrelay: RelativeLayout
    lateinit var imgback: ImageView
    lateinit var btnnext: Button
    lateinit var rvadd: RecyclerView
    lateinit var closebid: ImageView
    lateinit var pDialog: ProgressDialog
    /**
     * Scratch value: during validation it is the balance left for a new bid, and after a removal
     * it is the new shown balance.
     */
    var totalamount = 0
    /**
     * Read from the "user_id" preference and sent with both requests.
     */
    var userid: String? = ""
    /**
     * Allowed open digits for the game type. The dropdown and the validity check both use this
     * list, so the check accepts exactly what the dropdown offers.
     */
    internal var paymentname: MutableList<String> = ArrayList()
    /**
     * Allowed close digits, backing the close dropdown and the close-digit check used for types
     * "6" and "7".
     */
    internal var paymentnameclose: MutableList<String> = ArrayList()
    /**
     * Game type from the "id" extra; onCreate replaces the "0" default, with null when the extra
     * is absent.
     */
    var selectlist: String? = "0"
    var session: String? = "Open"
    var gametitle: String? = ""
    /**
     * Wallet balance as text from the server; it is parsed with toInt wherever it is used, so it
     * must hold a plain integer.
     */
    var wallet_amt: String? = "0"
    /**
     * Sent as bid_date when bids are submitted, while the separate "date" value is only displayed.
     */
    var new_date: String? = ""
    var gameid: String? = ""
    var game_status: String? = ""
    var selectedItem: String? = ""
    var selectedItemclose: String? = ""
    /**
     * Bids staged on this screen. Each adapter receives this same list cast to ArrayList, so the
     * list view reflects changes here once a new adapter is set.
     */
    internal var bitformModel: MutableList<disawarbidModel> = ArrayList()
    lateinit var disawarbidAdapter: DisawarbidAdapter
    /**
     * Sum of the points of all staged bids, kept as text. It is rebuilt from scratch after each
     * add or replace, and lowered when an entry is removed.
     */
    var bitbalance: String? = "0"
    /**
     * Inclusive bid limits from the server; both stay 0 until apigetcurrentdate succeeds.
     */
    var min_bid_amount = 0
    var max_bid_amount = 0
    lateinit var disawarbid1Adapter: Disawarbid1Adapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gamebiddisawar)

        edtdigits = findViewById(R.id.edtdigits)
        edtdate = findViewById(R.id.edtdate)
        rlbtn = findViewById(R.id.rlbtn)
        edtcode = findViewById(R.id.edtcode)
        tvtite = findViewById(R.id.tvtite)
        btnsubmit = findViewById(R.id.text3)
        tvwallet = findViewById(R.id.tvwallet)
        tvclose = findViewById(R.id.tvclose)
        rlclose = findViewById(R.id.rlclose)
        tvopen = findViewById(R.id.tvopen)
        autocompleteclose = findViewById(R.id.autocompleteclose)
        auto_complete_text_view = findViewById(R.id.auto_complete_text_view)
        mainrelay = findViewById(R.id.mainrelaygamesbid)
        imgback = findViewById(R.id.imgback)
        btnnext = findViewById(R.id.btnnext)
        rvadd = findViewById(R.id.rvadd)
        // Tells RecyclerView that its own size does not depend on the adapter contents.
        rvadd.setHasFixedSize(true)
        val inflater = LayoutInflater.from(this)
        val bitform = inflater.inflate(R.layout.bitformlist, null)
        closebid = bitform.findViewById(R.id.closebid)

        rvadd.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )

        imgback.setOnClickListener { onBackPressed() }
        var shp: SharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = shp.getString("user_id", null)
        selectlist = intent.getStringExtra("id")
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("gameid")
        game_status = intent.getStringExtra("game_status")
        // equals on a nullable String is Kotlin's null-safe equality, so a missing extra matches
        // no branch and leaves paymentname empty, which makes every typed digit invalid.
        if (selectlist.equals("1")) {
            // Types "1" and "3" both allow single digits 0 to 9 and differ only in the title,
            // which is also sent as pana.
            tvtite.setText("Left Digit")
            paymentname.add("0")
            paymentname.add("1")
            paymentname.add("2")
            paymentname.add("3")
            paymentname.add("4")
            paymentname.add("5")
            paymentname.add("6")
            paymentname.add("7")
            paymentname.add("8")
            paymentname.add("9")
        } else if (selectlist.equals("3")) {
            tvtite.setText("Right Digit")
            paymentname.add("0")
            paymentname.add("1")
            paymentname.add("2")
            paymentname.add("3")
            paymentname.add("4")
            paymentname.add("5")
            paymentname.add("6")
            paymentname.add("7")
            paymentname.add("8")
            paymentname.add("9")
        } else if (selectlist.equals("4")) {
            tvtite.setText("Jodi Digit")
            // Adds 10 through 99 first, then the ten zero-led pairs below, giving 100
            // two-character entries with 00 to 09 last in the dropdown.
            for (i in 10..99) {
                paymentname.add(i.toString())
            }
            paymentname.add("00")
            paymentname.add("01")
            paymentname.add("02")
            paymentname.add("03")
            paymentname.add("04")
            paymentname.add("05")
            paymentname.add("06")
            paymentname.add("07")
            paymentname.add("08")
            paymentname.add("09")

        }

        // paymentname is already filled at this point, so the dropdown offers the digits for this
        // type.
        val adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_dropdown_item_1line, paymentname
        )


        auto_complete_text_view.setAdapter(adapter)


        // Suggestions appear after one typed character: for a jodi, typing 5 offers 50 to 59.
        auto_complete_text_view.setThreshold(1)


        // Records the picked entry, but validation reads the text field, so a typed value is
        // checked the same way as a picked one.
        auto_complete_text_view.setOnItemClickListener { parent, arg1, pos, id ->
            // Get the selected item from the parent adapter view
            selectedItem = parent.getItemAtPosition(pos).toString()
        }
        val adapter1 = ArrayAdapter<String>(
            this,
            android.R.layout.simple_dropdown_item_1line, paymentnameclose
        )


        autocompleteclose.setAdapter(adapter1)


        autocompleteclose.setThreshold(1)


        autocompleteclose.setOnItemClickListener { parent, arg1, pos, id ->
            // Get the selected item from the parent adapter view
            selectedItemclose = parent.getItemAtPosition(pos).toString()
        }
        autocompleteclose.setOnDismissListener { }

        // Fills the wallet, limits and dates asynchronously. Until the reply arrives, wallet_amt
        // is "0" and both limits are 0, so the range check rejects any positive points.
        apigetcurrentdate()
        // Both branches check in the same order and stop at the first failure with a snackbar:
        // digits present, digits in the allowed list, points present, points within the limits,
        // points within the uncommitted balance.
        btnnext.setOnClickListener {
            // Shown on every press, even one that fails validation; the submit handler itself
            // checks that the list is not empty.
            btnsubmit.visibility = View.VISIBLE
            // Types "6" and "7" also need valid close digits
            if (selectlist.equals("6") || selectlist.equals("7")) {
                // wallet_amt holds "0" until apigetcurrentdate succeeds and the server's number
                // after. totalamount is the balance not yet committed
                // to staged bids. With wallet 500 and staged points 200 it is 300, so a new bid of
                // 350 is rejected below.
                totalamount =
                    wallet_amt!!.toInt() - bitbalance!!.toInt()
                // Digits are trimmed before the empty and list checks, so " 5 " counts as 5.
                if (auto_complete_text_view.getText().toString().trim().length == 0) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Enter digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (!paymentname.contains(
                        auto_complete_text_view.getText().toString()
                            .trim()
                    )
                ) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Please enter valid digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (autocompleteclose.getText().toString().trim().length == 0) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Enter close digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (!paymentnameclose.contains(
                        autocompleteclose.getText().toString()
                            .trim()
                    )
                ) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Please enter valid close digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (edtcode.getText().length == 0) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Enter points",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (edtcode.getText()
                        .toString().toInt() < min_bid_amount || edtcode.getText()
                        .toString().toInt() > max_bid_amount
                ) {
                    // Both limits are inclusive: with limits 10 and 1000, points of 10 and 1000
                    // pass, while 9 and 1001 are rejected.
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay, "Minimum bid points " + min_bid_amount
                                + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    )
                        .show()

                } else if (edtcode.getText()
                        .toString()
                        .toInt() > totalamount
                ) {
                    // The balance counts every staged bid, including one that this entry would
                    // replace. With wallet 500 and digit 5 staged at 300, re-entering 5 at 400 is
                    // rejected because only 200 is uncommitted.
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay, "Wallet points doesn't " +
                                "has sufficient points.",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()

                } else {
                    // Types "6" and "7" stage through bitformsangum, which also stores the close
                    // digits and matches on them.
                    bitformsangum()
                }
            } else {
                // Computed before the checks, so the final comparison sees the current staged
                // points.
                totalamount =
                    wallet_amt!!.toInt() - bitbalance!!.toInt()
                if (auto_complete_text_view.getText().toString().trim().length == 0) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Enter digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (!paymentname.contains(
                        auto_complete_text_view.getText().toString().trim()
                    )
                ) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Please enter valid digits",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (edtcode.getText().length == 0) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay,
                        "Enter points",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                } else if (edtcode.getText()
                        .toString().toInt() < min_bid_amount || edtcode.getText()
                        .toString().toInt() > max_bid_amount
                ) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay, "Minimum bid points " + min_bid_amount
                                + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    )
                        .show()

                } else if (edtcode.getText()
                        .toString()
                        .toInt() > totalamount
                ) {
                    Snackbar.make(
                        this@gamebiddisawar.mainrelay, "Wallet points doesn't " +
                                "has sufficient points.",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()

                } else {
                    // Other types stage through bitform, which matches existing entries on the
                    // open digits only.
                    bitform()
                }
            }


        }
        // Opens the confirmation only when bids are staged; nothing is sent from this handler
        // directly.
        btnsubmit.setOnClickListener {
            if (bitformModel.size != 0) {
                confirmdailog()
            }
        }

    }

    /**
     * Hides the soft keyboard using the window token of the focused view. A view must have focus,
     * because the !! throws on null.
     */
    private fun hideKeyboard() {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view: View = getCurrentFocus()!!
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * Stages a bid with open and close digits. An entry whose digits equal either input is
     * overwritten with the new points, digits and close digits and an empty session; otherwise a
     * new entry is appended. Afterwards bitbalance is summed afresh, the shown balance becomes
     * wallet_amt minus that sum, all three inputs are cleared, and a new adapter in mode "2"
     * replaces the old one.
     */
    fun bitformsangum() {
        rlbtn.setVisibility(View.VISIBLE)
        var post = ""
        // The loop does not stop at the first match, so every entry matching either input is
        // overwritten with the same values.
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                if (bitformModel.get(i).digits.equals(
                        auto_complete_text_view.getText().toString()
                            .trim()
                    ) || bitformModel.get(i).digits.equals(
                        autocompleteclose.getText().toString()
                            .trim()
                    )

                ) {
                    // Marks a replacement so that no new entry is appended below. Points are
                    // replaced, not added: 5 staged at 100 and re-entered at 40 becomes 40.
                    post = "1"
                    bitformModel.get(i).setPoints(
                        edtcode.getText().toString()
                            .trim()
                    )
                    bitformModel.get(i)
                        .setDigits(
                            auto_complete_text_view.getText().toString().trim()
                        )
                    bitformModel.get(i).setDigitsclose(
                        autocompleteclose.getText().toString()
                            .trim()
                    )
                    bitformModel.get(i).setSession("")

                }
            }
        }
        // Reached only when no entry matched; the new entry takes the date shown in edtdate and
        // the trimmed inputs.
        if (!post.equals("1")) {
            bitformModel.add(
                disawarbidModel(
                    "1",
                    edtdate.getText()
                        .toString().trim(), "", auto_complete_text_view.getText().toString().trim(),
                    autocompleteclose.getText().toString().trim(),
                    edtcode.getText().toString().trim()
                )
            )
        }

        if (bitformModel.size != 0) {

            // Summing afresh keeps bitbalance correct after a replace: entries of 100 and 150 give
            // 250, and with wallet 500 the shown balance becomes 250.
            bitbalance = "0"
            for (i in 0 until bitformModel.size) {
                bitbalance =
                    (bitbalance!!.toInt() + bitformModel.get(i).getPoints().toInt()).toString()

            }
            val avl_total =
                wallet_amt!!.toInt() - bitbalance!!.toInt()

            tvwallet.setText(avl_total.toString() + "")

        }
        // The inputs are cleared only after the entry has been built from them; clearing them
        // first would stage empty values.
        edtcode.getText().clear()
        auto_complete_text_view.getText().clear()
        autocompleteclose.getText().clear()
        // A new adapter is built over the same list on every stage, so the removal listener has to
        // be set again on it.
        disawarbidAdapter =
            DisawarbidAdapter(
                this, bitformModel as ArrayList<disawarbidModel>, "2"
            )
        rvadd.setAdapter(disawarbidAdapter)
        disawarbidAdapter.setItemClickListener(object :
            DisawarbidAdapter.ItemClickListener {
            // points holds the points of the removed entry, as text. They are added back to the
            // number currently shown in tvwallet, so tvwallet must always hold a plain integer
            // string. With 325 shown and 50 removed it shows 375, and bitbalance drops by 50.
            override fun onItemClick(
                bookingitem: View,
                points: String
            ) {
                // Both branches update the figures the same way; when the list holds one entry at
                // click time, the submit button is also hidden.
                if (bitformModel.size == 1) {
                    btnsubmit.visibility = View.GONE
                    totalamount =
                        tvwallet.getText().toString().toInt() + points.toInt()
                    bitbalance =
                        (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.setText(totalamount.toString())
                } else {
                    totalamount =
                        tvwallet.getText().toString().toInt() + points.toInt()
                    bitbalance =
                        (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.setText(totalamount.toString())
                }
            }
        })
    }

    /**
     * Stages a bid for the single-input types. It matches existing entries only on the open digits
     * and replaces that entry's points; otherwise it appends an entry that also carries the close
     * input text. It then recomputes bitbalance and the shown balance as bitformsangum does,
     * clears the points and open digits but leaves the close input, and sets a new adapter in mode
     * "1".
     */
    fun bitform() {
        rlbtn.setVisibility(View.VISIBLE)
        var post = ""
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                if (bitformModel.get(i).getDigits().equals(
                        auto_complete_text_view.getText().toString()
                            .trim()
                    )
                ) {

                    // Replacing keeps one entry per digit: 7 at 50 followed by 7 at 80 leaves a
                    // single entry of 80.
                    post = "1"
                    bitformModel.get(i).setPoints(
                        edtcode.getText().toString()
                            .trim()
                    )
                    bitformModel.get(i)
                        .setDigits(
                            auto_complete_text_view.getText().toString().trim()
                        )

                }
            }
        }
        if (!post.equals("1")) {
            bitformModel.add(
                disawarbidModel(
                    "1",
                    edtdate.getText()
                        .toString().trim(), "", auto_complete_text_view.getText().toString().trim(),
                    autocompleteclose.getText().toString().trim(),
                    edtcode.getText().toString().trim()
                )
            )
        }

        if (bitformModel.size != 0) {

            // Entries of 3 at 20 and 7 at 80 give 100; with wallet 300 the shown balance becomes
            // 200.
            bitbalance = "0"
            for (i in 0 until bitformModel.size) {
                bitbalance =
                    (bitbalance!!.toInt() + bitformModel.get(i).getPoints().toInt()).toString()

            }
            val avl_total =
                wallet_amt!!.toInt() - bitbalance!!.toInt()

            tvwallet.setText(avl_total.toString() + "")

        }
        edtcode.getText().clear()
        auto_complete_text_view.getText().clear()
        disawarbidAdapter =
            DisawarbidAdapter(
                this, bitformModel as ArrayList<disawarbidModel>, "1"
            )
        rvadd.setAdapter(disawarbidAdapter)
        disawarbidAdapter.setItemClickListener(object :
            DisawarbidAdapter.ItemClickListener {
            // Keeps the shown balance equal to wallet_amt minus bitbalance: with wallet 300 and
            // 100 staged, 200 is shown, and removing 80 shows 280 and leaves bitbalance at 20.
            override fun onItemClick(
                bookingitem: View,
                points: String
            ) {
                if (bitformModel.size == 1) {
                    btnsubmit.visibility = View.GONE
                    totalamount =
                        tvwallet.getText().toString().toInt() + points.toInt()
                    bitbalance =
                        (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.setText(totalamount.toString())
                } else {
                    totalamount =
                        tvwallet.getText().toString().toInt() + points.toInt()
                    bitbalance =
                        (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.setText(totalamount.toString())
                }
            }
        })
    }

    /**
     * Fetches the wallet balance, bid limits and dates for this user and game. Without a network
     * only a snackbar shows and every default stays. The request is enqueued, so the reply is
     * handled later on the main thread.
     */
    fun apigetcurrentdate() {
        if (AppUtils.isNetworkAvalilable(this@gamebiddisawar)) {
            val mainObj = JsonObject()
            mainObj.addProperty("app_key", AppUtils.apiKey)
            mainObj.addProperty("user_id", userid)
            mainObj.addProperty("game_id", gameid)
            val call: Call<JsonObject?> = AppUtils.service.apigetcurrentdate(mainObj)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: retrofit2.Response<JsonObject?>
                ) {
                    if (response.isSuccessful()) {
                        // The Gson body is turned into text and parsed again with org.json.
                        // getString throws if a key is absent and returns the text of numeric
                        // values, which toInt then parses.
                        val res = response.body()!!.toString()
                        val jsonObject = JSONObject(res)


                        wallet_amt = jsonObject.getString("wallet_amt")
                        // The limits must parse as integers, whether they arrive as text or as
                        // numbers.
                        min_bid_amount = jsonObject.getString("min_bid_amount").toInt()
                        max_bid_amount = jsonObject.getString("max_bid_amount").toInt()
                        // date is only displayed; new_date is kept to be sent as bid_date.
                        edtdate.setText(jsonObject.getString("date"))
                        new_date = jsonObject.getString("new_date")
                        // Shows the raw wallet without subtracting bitbalance.
                        tvwallet.setText(wallet_amt)
                        // Locks the date field so the displayed date cannot be edited.
                        edtdate.setEnabled(false)
                    } else {
                        // HTTP 500 gets its own message; every other error status gets the generic
                        // one.
                        if (response.code() == 500) Toast.makeText(
                            this@gamebiddisawar,
                            "Internal server error",
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            this@gamebiddisawar,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    // Transport or conversion failures show the throwable's message, and the
                    // fields keep their current values.
                    Toast.makeText(this@gamebiddisawar, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(
                this@gamebiddisawar.mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Sends the prepared bid object under the "new_result" key together with app_key. A reply
     * whose status text equals "true" counts as success; any other status shows the server's msg
     * and keeps the staged list, so the user can submit again.
     */
    fun apisubmitbid(mainObj: JsonObject) {
        if (AppUtils.isNetworkAvalilable(this@gamebiddisawar)) {
            val requestObj = JsonObject()
            requestObj.addProperty("app_key", AppUtils.apiKey)
            requestObj.add("new_result", mainObj)
            val call: Call<JsonObject?> =
                AppUtils.service.apidisawarsubmitbid(requestObj)
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: retrofit2.Response<JsonObject?>
                ) {
                    if (response.isSuccessful()) {
                        val res = response.body()!!.toString()
                        val jsonObject = JSONObject(res)

                        // status is compared as text, so both the boolean true and the string
                        // "true" match.
                        if (jsonObject.getString("status").equals("true")) {

                            Snackbar.make(
                                this@gamebiddisawar.mainrelay,
                                jsonObject.getString("msg"),
                                Snackbar.LENGTH_SHORT
                            )
                                .show()
                            // On success the submitted points leave the wallet, the staged list is
                            // emptied and the list view is reset to it.
                            wallet_amt = (wallet_amt!!.toInt() - bitbalance!!.toInt()).toString()
                            // Reset only after wallet_amt is lowered, because that step reads it.
                            // With wallet 500 and 250 staged, wallet_amt becomes 250, which
                            // matches the balance already shown, so tvwallet needs no update.
                            bitbalance = "0"
                            bitformModel.clear()
                            btnsubmit.visibility = View.GONE
                            // An adapter with an empty mode over the now empty list replaces the
                            // old one, and no removal listener is set on it.
                            disawarbidAdapter = DisawarbidAdapter(
                                this@gamebiddisawar,
                                bitformModel as ArrayList<disawarbidModel>, ""
                            )
                            rvadd.setAdapter(disawarbidAdapter)
                        } else {
                            Snackbar.make(
                                this@gamebiddisawar.mainrelay,
                                jsonObject.getString("msg"),
                                Snackbar.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {
                        if (response.code() == 500) Toast.makeText(
                            this@gamebiddisawar,
                            "Internal server error",
                            Toast.LENGTH_SHORT
                        ).show() else Toast.makeText(
                            this@gamebiddisawar,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Toast.makeText(this@gamebiddisawar, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(
                this@gamebiddisawar.mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }


    /**
     * Builds and shows the confirmation dialog; nothing is sent until its confirm button is
     * pressed.
     */
    fun confirmdailog() {
        val dialog = Dialog(this@gamebiddisawar)

        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(
            R.layout.dialogbidsubmit,
            null, false
        )

        // A transparent window background lets the rounded drawable set on the view show its
        // corners.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        view.background = resources.getDrawable(R.drawable.roundalert)


        dialog.setContentView(view)
        val cancelbtn = dialog.findViewById<AppCompatButton>(R.id.btncancel)
        val btnconfirm = dialog.findViewById<AppCompatButton>(R.id.btnconfirm)
        if (selectlist.equals("6") || selectlist.equals("7")) {
            disawarbid1Adapter =
                Disawarbid1Adapter(
                    this@gamebiddisawar, bitformModel as ArrayList<disawarbidModel>
                    , "2"
                )
        } else {
            disawarbid1Adapter =
                Disawarbid1Adapter(
                    this@gamebiddisawar, bitformModel as ArrayList<disawarbidModel>
                    , "1"
                )
        }


        cancelbtn.setOnClickListener {
            dialog.dismiss()
        }
        // Dismisses first, then serialises every staged entry in list order.
        btnconfirm.setOnClickListener {
            dialog.dismiss()

            val bodyjsonarray = JsonArray()
            for (i in 0 until bitformModel.size) {
                val bodyjsonobj = JsonObject()
                // Every entry is sent with session Open, whatever session the entry itself holds.
                bodyjsonobj.addProperty("session", "Open")
                bodyjsonobj.addProperty("digits", bitformModel.get(i).getDigits())
                bodyjsonobj.addProperty("closedigits", bitformModel.get(i).getDigitsclose())
                bodyjsonobj.addProperty("points", bitformModel.get(i).getPoints())
                bodyjsonarray.add(bodyjsonobj)

            }


            val bodyjsonobjfinal = JsonObject()
            bodyjsonobjfinal.addProperty("user_id", userid)
            bodyjsonobjfinal.addProperty("Gamename", gametitle)
            // totalbit is the current bitbalance, the sum of the points of the entries sent in
            // result.
            bodyjsonobjfinal.addProperty("totalbit", bitbalance)
            bodyjsonobjfinal.addProperty("gameid", gameid)
            // pana carries the title set in onCreate (Left Digit, Right Digit or Jodi Digit), or
            // the layout's own text for other types.
            bodyjsonobjfinal.addProperty("pana", tvtite.getText().toString().trim())
            // bid_date uses new_date from apigetcurrentdate and is empty if that call has not
            // succeeded.
            bodyjsonobjfinal.addProperty("bid_date", new_date)
            bodyjsonobjfinal.addProperty("session", "Open")

            bodyjsonobjfinal.add("result", bodyjsonarray)

            // wallet_amt and the staged list change only in the success reply of apisubmitbid.
            apisubmitbid(bodyjsonobjfinal)

        }


        dialog.show()
    }
}
