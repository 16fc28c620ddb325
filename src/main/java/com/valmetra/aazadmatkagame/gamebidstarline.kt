/*
 * Builds a list of point bids on digit strings for one game, checks each bid and sends the whole
 * list to the server in one request. onCreate picks the allowed digit list from the "id" extra,
 * connects the autocomplete fields and starts apigetcurrentdate, which loads the wallet figure,
 * the bid limits and the date. Each tap on btnnext checks the input and hands it to bitform or
 * bitformsangum, which add or update a starlinebidmodel in bitformModel, total all points into
 * bitbalance and show the wallet minus that total. btnsubmit opens confirmdailog, which turns
 * bitformModel into JSON for apisubmitbid. On success, apisubmitbid takes the total off wallet_amt
 * and empties the list. Until the date call returns, wallet_amt is "0" and both limits are 0, so
 * the checks reject every bid with a positive number of points.
 */
package com.valmetra.aazadmatkagame

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.BitForm1Adapter
import com.valmetra.aazadmatkagame.Adapters.starlinebidadapter
import com.valmetra.aazadmatkagame.Models.starlinebidmodel
import com.valmetra.trustmatka.networkcall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the bid-entry state for one game screen, filled from the launching intent, the "MyPrf"
 * preferences and the date API response.
 */
class gamebidstarline : AppCompatActivity() {
    lateinit var tvtite: TextView
    lateinit var imgback: ImageView
    lateinit var tvclose: TextView
    lateinit var tvopen: TextView
    lateinit var tvwallet: TextView
    lateinit var auto_complete_text_view: AutoCompleteTextView
    lateinit var autocompleteclose: AutoCompleteTextView
    lateinit var rlclose: RelativeLayout
    lateinit var edtdigits: EditText
    lateinit var mainrelay: RelativeLayout
    lateinit var edtcode: EditText
    lateinit var btnsubmit: Button
    lateinit var rvadd: RecyclerView
    /**
     * A new adapter is built and attached after each change to the list, instead of notifying the
     * old one.
     */
    lateinit var starlinebidadapter: starlinebidadapter
    lateinit var btnnext: Button
    /**
     * Both limits stay 0 until apigetcurrentdate succeeds, and the range check includes both ends,
     * so until then only a points value of 0 passes it.
     */
    var min_bid_amount = 0
    var max_bid_amount = 0
    lateinit var edtdate: TextView
    lateinit var pDialog: ProgressDialog
    lateinit var bitForm1Adapter: BitForm1Adapter
    /**
     * Read from "user_id" in "MyPrf", or null if none is stored, and sent as user_id in both
     * requests.
     */
    var userid: String? = ""
    /**
     * No method in this class gives it a new value, so the successful submit writes "0" to
     * "tx_id_line".
     */
    var tx_id_starline: String? = "0"
    lateinit var closebid: ImageView
    lateinit var rlbtn: RelativeLayout
    /**
     * Allowed digit strings for the main digit field, filled once in onCreate from selectlist.
     * Typed text is accepted only when it equals an entry exactly after trimming.
     */
    internal var paymentname: MutableList<String> = ArrayList()
    /**
     * Backs the close autocomplete and the close-digit check in the "6"/"7" path. That check
     * accepts only text found in this list.
     */
    internal var paymentnameclose: MutableList<String> = ArrayList()
    /**
     * Game type code from the "id" extra. "1", "3", "4" and "5" each choose a title and a digit
     * list. "6" and "7" choose the two-field path that also needs close digits.
     */
    var selectlist: String? = "0"
    var session: String? = "Open"
    var gametitle: String? = ""
    /**
     * Wallet figure from the server, kept as text. Every use parses it with toInt, so it must hold
     * an integer string.
     */
    var wallet_amt: String? = "0"
    var new_date: String? = ""
    var gameid: String? = ""
    var game_status: String? = ""
    var selectedItem: String? = ""
    var selectedItemclose: String? = ""
    var tx_id: String = ""
    /**
     * Points still free for new bids. It is recomputed on each btnnext tap and again after each
     * row removal in the adapter callbacks.
     */
    var totalamount: Int = 0
    var naame: String = ""
    /**
     * Pending bids not yet sent. The same list instance is cast to ArrayList and handed to each
     * adapter. The cast works because the list is created as an ArrayList.
     */
    internal var bitformModel: MutableList<starlinebidmodel> = ArrayList()
    /**
     * Sum of the points in bitformModel, as text. The bitform methods rebuild it from zero, a row
     * removal lowers it, and a successful submit resets it to "0". It is sent as "totalbit".
     */
    var bitbalance: String? = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gamebidstarline)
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
        // Turns on the fixed-size hint for the pending-bid grid.
        rvadd.setHasFixedSize(true)
        val inflater = LayoutInflater.from(this@gamebidstarline)
        val dialogView = inflater.inflate(R.layout.bitformlist, null)
        closebid = dialogView.findViewById(R.id.closebid)
        // Pending bids are laid out two per row.
        rvadd.setLayoutManager(GridLayoutManager(this@gamebidstarline, 2))
        imgback.setOnClickListener {
            onBackPressed()
        }

        // The same "MyPrf" preferences file is written later with wallet, date, total and
        // transaction values.
        val pref = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = pref.getString("user_id", null)
        // If the "id" extra is missing, selectlist is null and no branch below matches.
        // paymentname then stays empty and every typed digit string is rejected as invalid.
        selectlist = intent.getStringExtra("id")
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("gameid")
        game_status = intent.getStringExtra("game_status")
        // Only one branch runs, so paymentname holds the entries of just the chosen type. For
        // codes "6" and "7" no branch runs here.
        if (selectlist == "1") {
            tvtite.setText("Single Digit")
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
        } else if (selectlist == "3") {
            tvtite.setText("Single Pana")
            paymentname.add("120")
            paymentname.add("123")
            paymentname.add("124")
            paymentname.add("125")
            paymentname.add("126")
            paymentname.add("127")
            paymentname.add("128")
            paymentname.add("129")
            paymentname.add("130")
            paymentname.add("134")
            paymentname.add("135")
            paymentname.add("136")
            paymentname.add("137")
            paymentname.add("138")
            paymentname.add("139")
            paymentname.add("140")
            paymentname.add("145")
            paymentname.add("146")
            paymentname.add("147")
            paymentname.add("148")
            paymentname.add("149")
            paymentname.add("150")
            paymentname.add("156")
            paymentname.add("157")
            paymentname.add("158")
            paymentname.add("159")
            paymentname.add("160")
            paymentname.add("167")
            paymentname.add("168")
            paymentname.add("169")
            paymentname.add("170")
            paymentname.add("178")
            paymentname.add("179")
            paymentname.add("180")
            paymentname.add("189")
            paymentname.add("190")
            paymentname.add("230")
            paymentname.add("234")
            paymentname.add("235")
            paymentname.add("236")
            paymentname.add("237")
            paymentname.add("238")
            paymentname.add("239")
            paymentname.add("240")
            paymentname.add("245")
            paymentname.add("246")
            paymentname.add("247")
            paymentname.add("248")
            paymentname.add("249")
            paymentname.add("250")
            paymentname.add("256")
            paymentname.add("257")
            paymentname.add("258")
            paymentname.add("259")
            paymentname.add("260")
            paymentname.add("267")
            paymentname.add("268")
            paymentname.add("269")
            paymentname.add("270")
            paymentname.add("278")
            paymentname.add("279")
            paymentname.add("280")
            paymentname.add("289")
            paymentname.add("290")
            paymentname.add("340")
            paymentname.add("345")
            paymentname.add("346")
            paymentname.add("347")
            paymentname.add("348")
            paymentname.add("349")
            paymentname.add("350")
            paymentname.add("356")
            paymentname.add("357")
            paymentname.add("358")
            paymentname.add("359")
            paymentname.add("360")
            paymentname.add("367")
            paymentname.add("368")
            paymentname.add("369")
            paymentname.add("370")
            paymentname.add("378")
            paymentname.add("379")
            paymentname.add("380")
            paymentname.add("389")
            paymentname.add("390")
            paymentname.add("450")
            paymentname.add("456")
            paymentname.add("457")
            paymentname.add("458")
            paymentname.add("459")
            paymentname.add("460")
            paymentname.add("467")
            paymentname.add("468")
            paymentname.add("469")
            paymentname.add("470")
            paymentname.add("478")
            paymentname.add("479")
            paymentname.add("480")
            paymentname.add("489")
            paymentname.add("490")
            paymentname.add("560")
            paymentname.add("567")
            paymentname.add("568")
            paymentname.add("569")
            paymentname.add("570")
            paymentname.add("578")
            paymentname.add("579")
            paymentname.add("580")
            paymentname.add("589")
            paymentname.add("590")
            paymentname.add("670")
            paymentname.add("678")
            paymentname.add("679")
            paymentname.add("680")
            paymentname.add("689")
            paymentname.add("690")
            paymentname.add("780")
            paymentname.add("789")
            paymentname.add("790")
            paymentname.add("890")
        } else if (selectlist == "4") {
            tvtite.setText("Double Pana")
            paymentname.add("100")
            paymentname.add("110")
            paymentname.add("112")
            paymentname.add("113")
            paymentname.add("114")
            paymentname.add("115")
            paymentname.add("116")
            paymentname.add("117")
            paymentname.add("118")
            paymentname.add("119")
            paymentname.add("122")
            paymentname.add("133")
            paymentname.add("144")
            paymentname.add("155")
            paymentname.add("166")
            paymentname.add("177")
            paymentname.add("188")
            paymentname.add("199")
            paymentname.add("200")
            paymentname.add("220")
            paymentname.add("223")
            paymentname.add("224")
            paymentname.add("225")
            paymentname.add("226")
            paymentname.add("227")
            paymentname.add("228")
            paymentname.add("229")
            paymentname.add("233")
            paymentname.add("244")
            paymentname.add("255")
            paymentname.add("266")
            paymentname.add("277")
            paymentname.add("288")
            paymentname.add("299")
            paymentname.add("300")
            paymentname.add("330")
            paymentname.add("334")
            paymentname.add("335")
            paymentname.add("336")
            paymentname.add("337")
            paymentname.add("338")
            paymentname.add("339")
            paymentname.add("344")
            paymentname.add("355")
            paymentname.add("366")
            paymentname.add("377")
            paymentname.add("388")
            paymentname.add("399")
            paymentname.add("400")
            paymentname.add("440")
            paymentname.add("445")
            paymentname.add("446")
            paymentname.add("447")
            paymentname.add("448")
            paymentname.add("449")
            paymentname.add("449")
            paymentname.add("455")
            paymentname.add("466")
            paymentname.add("477")
            paymentname.add("488")
            paymentname.add("499")
            paymentname.add("500")
            paymentname.add("550")
            paymentname.add("556")
            paymentname.add("557")
            paymentname.add("558")
            paymentname.add("559")
            paymentname.add("566")
            paymentname.add("577")
            paymentname.add("588")
            paymentname.add("599")
            paymentname.add("600")
            paymentname.add("660")
            paymentname.add("667")
            paymentname.add("668")
            paymentname.add("669")
            paymentname.add("677")
            paymentname.add("688")
            paymentname.add("699")
            paymentname.add("700")
            paymentname.add("770")
            paymentname.add("778")
            paymentname.add("779")
            paymentname.add("788")
            paymentname.add("799")
            paymentname.add("800")
            paymentname.add("880")
            paymentname.add("889")
            paymentname.add("899")
            paymentname.add("900")
            paymentname.add("990")
        } else if (selectlist == "5") {
            tvtite.setText("Triple Pana")
            paymentname.add("000")
            paymentname.add("111")
            paymentname.add("222")
            paymentname.add("333")
            paymentname.add("444")
            paymentname.add("555")
            paymentname.add("666")
            paymentname.add("777")
            paymentname.add("888")
            paymentname.add("999")
        }


        // The list is filled above before this adapter is built, so suggestions come from the
        // chosen type's entries.
        val adapter = ArrayAdapter<String>(
            this@gamebidstarline,
            android.R.layout.simple_dropdown_item_1line,
            paymentname
        )
        auto_complete_text_view.setAdapter(adapter)
        // Suggestions appear after one typed character. For example, typing "1" in Single Digit
        // offers "1".
        auto_complete_text_view.setThreshold(1)
        // selectedItem changes only when a suggestion is tapped. The btnnext checks read the field
        // text, so a typed value that was never picked is still checked and used.
        auto_complete_text_view
            .onItemClickListener = AdapterView.OnItemClickListener { parent, arg1, pos, id ->
            selectedItem = parent.getItemAtPosition(pos).toString()

        }
        val adapter1 = ArrayAdapter<String>(
            this@gamebidstarline,
            android.R.layout.simple_dropdown_item_1line,
            paymentnameclose
        )
        autocompleteclose.setAdapter(adapter1)
        autocompleteclose.setThreshold(1)
        // selectedItemclose is set the same way for the close field, and the close checks also
        // read the field text.
        autocompleteclose
            .onItemClickListener = AdapterView.OnItemClickListener { parent, arg1, pos, id ->
            selectedItemclose = parent.getItemAtPosition(pos).toString()

        }
        autocompleteclose.setOnDismissListener {

        }
        // The request runs asynchronously, so btnnext taps made before it answers still see wallet
        // "0" and limits of 0.
        apigetcurrentdate()
        btnnext.setOnClickListener {
            // The submit button is shown on every tap, even when a check below fails. Its click
            // still does nothing while the list is empty.
            btnsubmit.visibility = View.VISIBLE
            // Types "6" and "7" need both a main and a close digit string and go to bitformsangum.
            // All other types need one digit string and go to bitform.
            if (selectlist == "6" || selectlist == "7") {
                // Points still available are the server wallet minus the points already in the
                // list. For example, a wallet of 500 with 120 points listed gives 380. wallet_amt
                // comes from apigetcurrentdate; until then it is "0".
                totalamount = wallet_amt!!.toInt() - bitbalance!!.toInt()

                // Checks run in this order, and only the first failing check shows a message: main
                // digits present, main digits listed, close digits present, close digits listed,
                // points present, points in range, points not above the remaining wallet.
                if (auto_complete_text_view.text.toString()
                        .trim().length == 0
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Enter digits", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (!paymentname.contains(
                        auto_complete_text_view.text.toString()
                            .trim()
                    )
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid digits", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (autocompleteclose.text.toString()
                        .trim().length == 0
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Enter close digits", Snackbar.LENGTH_SHORT
                    ).show()

                } else if (!paymentnameclose.contains(
                        autocompleteclose.text.toString()
                            .trim()
                    )
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid close digits", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.length == 0) {
                    Snackbar.make(
                        mainrelay,
                        "Enter points", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.toString()
                        .toInt() >= min_bid_amount && edtcode.text.toString()
                        .toInt() <= max_bid_amount
                ) {
                    // Only strictly more points than remain are refused. With 380 left, a bid of
                    // 380 is accepted and 381 is rejected.
                    if (edtcode.text.toString()
                            .toInt() > totalamount
                    ) {
                        Snackbar.make(
                            mainrelay,
                            "Wallet points doesn't has sufficient points.",
                            Snackbar.LENGTH_SHORT
                        ).show()

                    } else {
                        // Reached only when every check passes. Adds or updates a two-field row.
                        bitformsangum()
                    }
                } else {
                    Snackbar.make(
                        mainrelay,
                        "Minimum bid points " + min_bid_amount + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }

            } else {
                // Same remaining-points rule as the two-field path. For example, wallet 500 minus
                // 120 already listed leaves 380.
                totalamount = wallet_amt!!.toInt() - bitbalance!!.toInt()

                // Same order of checks as above, without the close-digit checks.
                if (auto_complete_text_view.text.toString()
                        .trim().length == 0
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Enter digits", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (!paymentname.contains(
                        auto_complete_text_view.text.toString()
                            .trim()
                    )
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid digits", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.length == 0) {
                    Snackbar.make(
                        mainrelay,
                        "Enter points", Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.toString()
                        .toInt() >= min_bid_amount && edtcode.text.toString()
                        .toInt() <= max_bid_amount
                ) {
                    if (edtcode.text.toString()
                            .toInt() > totalamount
                    ) {
                        Snackbar.make(
                            mainrelay,
                            "Wallet points doesn't has sufficient points.",
                            Snackbar.LENGTH_SHORT
                        ).show()

                    } else {
                        // Reached only when every check passes. Adds or updates a single-field
                        // row.
                        bitform()
                    }
                } else {
                    Snackbar.make(
                        mainrelay,
                        "Minimum bid points " + min_bid_amount + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }



        }
        btnsubmit.setOnClickListener {


            // An empty list never opens the confirm dialog, so no request is built with no rows.
            if (bitformModel.size != 0) {
                confirmdailog()
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token. With no focused view, the !!
     * throws.
     */
    private fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = currentFocus!!
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * Adds the current open/close/points entry to bitformModel, or overwrites rows that clash with
     * it, then rebuilds the total, the shown wallet and the grid.
     */
    fun bitformsangum() {
        rlbtn.visibility = View.VISIBLE
        // Set to "1" when any existing row matched, which stops a new row from being appended.
        var check = ""
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                // A row matches when its main digits equal either the typed main or the typed
                // close digits. Every matching row is overwritten, not just the first. For
                // example, with a row for "123", entering main "456" and close "123" does not
                // match, but entering main "123" turns that row into the new main, close and
                // points values.
                if (bitformModel.get(i).digits.equals(auto_complete_text_view.text.toString().trim()) ||
                    bitformModel.get(i).digits.equals(autocompleteclose.text.toString().trim())
                ) {
                    check = "1"
                    bitformModel.get(i).points = edtcode.text.toString().trim()
                    bitformModel.get(i).digits = auto_complete_text_view.text.toString().trim()
                    bitformModel.get(i).digitsclose = autocompleteclose.text.toString().trim()
                    // Matched rows lose their session value. New rows get "" in the same
                    // constructor slot.
                    bitformModel.get(i).session = ""
                }
            }
        }

        if (check.equals("1")) {

        } else {
            // New row from the date text, the trimmed main and close digits and the points text.
            // "1" and "" fill the other slots.
            val sPM = starlinebidmodel(
                "1",
                edtdate.text.toString().trim(),
                "",
                auto_complete_text_view.text.toString().trim(),
                autocompleteclose.text.toString().trim(),
                edtcode.text.toString().trim()
            )
            bitformModel.add(sPM)
        }

        // The total is rebuilt from every row, so overwritten points are not counted twice. Rows
        // of 100 and 50 give bitbalance "150", and a wallet of 500 then shows 350.
        if (bitformModel.size != 0) {
            bitbalance = "0"
            for (i in 0 until bitformModel.size) {
                bitbalance =
                    (bitbalance!!.toInt() + bitformModel.get(i).points.toInt()).toString()

            }
            var tot = wallet_amt!!.toInt() - bitbalance!!.toInt()
            tvwallet.setText(tot.toString())
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("MyPrf", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Only this path saves the shown wallet to "walletbalance". apply writes in the
            // background and commit writes the same change at once.
            editor?.putString("walletbalance", tot.toString())
            editor?.apply()
            editor?.commit()

        }

        // All three inputs are cleared so the next entry starts empty. selectedItem and
        // selectedItemclose keep their old values.
        edtcode.text.clear()
        auto_complete_text_view.text.clear()
        autocompleteclose.text.clear()
        // Built with mode "2" for two-field rows, passing the shared list itself.
        starlinebidadapter =
            starlinebidadapter(this@gamebidstarline, bitformModel as ArrayList<starlinebidmodel>, "2")
        rvadd.adapter = starlinebidadapter
        starlinebidadapter.setItemClickListener(object : starlinebidadapter.ItemClickListener {
            // points holds the points of the removed row, as text. Those points are added back
            // to the displayed wallet and taken off bitbalance. For example, a display of 350 with
            // a 100-point row removed shows 450, and bitbalance goes from 150 to 50.
            override fun onItemClick(view: View, points: String) {
                // Both branches change the wallet the same way. When one row is left at callback
                // time, the submit button is hidden as well.
                if (bitformModel.size == 1) {
                    btnsubmit.visibility = View.GONE
                    totalamount =
                        tvwallet.text.toString().toInt() + (points.toInt())
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.text = totalamount.toString()
                } else {
                    totalamount =
                        tvwallet.text.toString().toInt() + (points.toInt())
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.text = totalamount.toString()
                }


            }

        })

    }

    /**
     * Single-field version of bitformsangum. It matches rows on main digits only, does not save
     * the wallet to preferences, leaves the close field uncleared and builds the adapter in mode
     * "1".
     */
    fun bitform() {
        rlbtn.visibility = View.VISIBLE
        var check = ""
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                // Only the main digits are compared. A repeat entry such as "5" replaces that
                // row's points instead of adding a second "5" row.
                if (bitformModel.get(i).digits.equals(auto_complete_text_view.text.toString().trim())) {
                    check = "1"
                    bitformModel.get(i).points = edtcode.text.toString().trim()
                    bitformModel.get(i).digits = auto_complete_text_view.text.toString().trim()
                }
            }
        }

        if (check.equals("1")) {

        } else {
            // The close field's current text still goes into the new row, though this path never
            // checks it.
            val sPM = starlinebidmodel(
                "1",
                edtdate.text.toString().trim(),
                "",
                auto_complete_text_view.text.toString().trim(),
                autocompleteclose.text.toString().trim(),
                edtcode.text.toString().trim()
            )
            bitformModel.add(sPM)
        }

        // Rebuilt from every row, as in bitformsangum. Rows of 200 and 30 on a 1000 wallet show
        // 770.
        if (bitformModel.size != 0) {
            bitbalance = "0"
            for (i in 0 until bitformModel.size) {
                bitbalance =
                    (bitbalance!!.toInt() + bitformModel.get(i).points.toInt()).toString()

            }
            var tot = wallet_amt!!.toInt() - bitbalance!!.toInt()
            tvwallet.setText(tot.toString())

        }

        edtcode.text.clear()
        auto_complete_text_view.text.clear()
        starlinebidadapter =
            starlinebidadapter(this@gamebidstarline, bitformModel as ArrayList<starlinebidmodel>, "1")
        rvadd.adapter = starlinebidadapter
        starlinebidadapter.setItemClickListener(object : starlinebidadapter.ItemClickListener {
            // Same removal handling as in bitformsangum. The row's points go back to the shown
            // wallet and come off bitbalance.
            override fun onItemClick(view: View, points: String) {
                if (bitformModel.size == 1) {
                    btnsubmit.visibility = View.GONE
                    totalamount =
                        tvwallet.text.toString().toInt() + (points.toInt())
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.text = totalamount.toString()
                } else {
                    totalamount =
                        tvwallet.text.toString().toInt() + (points.toInt())
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString()
                    tvwallet.text = totalamount.toString()
                }


            }

        })

    }

    /**
     * Fetches the wallet, the bid limits and the date for this user and game, and fills the
     * matching fields and views.
     */
    fun apigetcurrentdate() {
        if (AppUtils.isNetworkAvalilable(this)) {
            val mainObj = JsonObject()
            // Request body holds the app key, user_id and game_id. A null user id or game id is
            // passed to addProperty as is.
            mainObj.addProperty("app_key", AppUtils.apiKey)
            mainObj.addProperty("user_id", userid)
            mainObj.addProperty("game_id", gameid)
            // Asynchronous Retrofit call. On Android its callbacks run on the main thread, so
            // views are updated directly.
            AppUtils.getService().apigetcurrentdate(mainObj)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {

                        if (response.isSuccessful) {
                            // The body is reparsed with org.json. getString throws if any of the
                            // keys read below is missing.
                            val str = response.body()!!.toString()
                            val jsob = JSONObject(str)
                            wallet_amt = jsob.getString("wallet_amt")
                            // The limits come as strings and are parsed with toInt. From here on
                            // the btnnext range check uses them.
                            min_bid_amount = jsob.getString("min_bid_amount").toInt()
                            max_bid_amount = jsob.getString("max_bid_amount").toInt()
                            edtdate.setText(jsob.getString("date"))
                            new_date = jsob.getString("new_date")
                            val sharedPreferences: SharedPreferences =
                                getSharedPreferences("MyPrf", MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            // The "new_date" value is saved as "datee" and also kept in new_date
                            // for the bid request.
                            editor?.putString("datee", jsob.getString("new_date"))
                            editor?.apply()
                            editor?.commit()
                            tvwallet.setText(wallet_amt)
                            // The date view is disabled once it is filled from the server.
                            edtdate.setEnabled(false)

                        } else {
                            // A 500 status shows one message and any other unsuccessful status
                            // shows a general one. Fields keep their defaults in both cases.
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@gamebidstarline,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    this@gamebidstarline,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        // Network or parse failures show only the throwable's message. Wallet and
                        // limits stay at their defaults.
                        Toast.makeText(this@gamebidstarline, t.message, Toast.LENGTH_SHORT).show()

                    }
                })
        } else {
            // With no connection nothing is requested, so min and max stay 0.
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the built bid object and, when the server's status is "true", settles the wallet and
     * empties the pending list.
     */
    fun apisubmitbid(mainObj: JsonObject) {
        if (AppUtils.isNetworkAvalilable(this)) {

            val mainObj2 = JsonObject()
            mainObj2.addProperty("app_key", AppUtils.apiKey)
            // The bid object is nested under "new_result" next to the app key.
            mainObj2.add("new_result", mainObj)
            AppUtils.getService()
                .apistarlinesubmitbid(mainObj2)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {

                        if (response.isSuccessful) {
                            val str = response.body()!!.toString()
                            val jsob = JSONObject(str)
                            // Success is judged by the "status" string being "true", not only by
                            // the HTTP code.
                            if (jsob.getString("status").equals("true")) {
                                // The success dialog and the server's "msg" snackbar are both
                                // shown.
                                successdialog()
                                val sharedPreferences: SharedPreferences =
                                    getSharedPreferences("MyPrf", MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                // Saved under "tx_id_line" along with the other values in "MyPrf".
                                editor?.putString("tx_id_line", tx_id_starline)
                                editor?.apply()
                                editor?.commit()
                                Snackbar.make(
                                    mainrelay,
                                    jsob.getString("msg"),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()
                                // After success the submitted points leave the wallet, the list is
                                // emptied and an empty adapter is attached, so the rows cannot be
                                // submitted twice.
                                wallet_amt = (wallet_amt!!.toInt() - bitbalance!!.toInt()).toString()
                                // bitbalance is cleared only after being taken off the wallet. A
                                // wallet of 500 with 150 pending becomes "350", then 0 pending.
                                bitbalance = "0"
                                bitformModel.clear()
                                btnsubmit.visibility = View.GONE
                                // The adapter gets mode "" and the now-empty list.
                                starlinebidadapter =
                                    starlinebidadapter(
                                        this@gamebidstarline,
                                        bitformModel as ArrayList<starlinebidmodel>,
                                        ""
                                    )
                                rvadd.adapter = starlinebidadapter

                            } else {
                                // When the status is not "true", the list, the total and the
                                // wallet stay unchanged, so the same rows can be confirmed again.
                                Snackbar.make(
                                    mainrelay,
                                    jsob.getString("msg"),
                                    Snackbar.LENGTH_SHORT
                                )
                                    .show()

                            }

                        } else {
                            // Status codes are reported as in apigetcurrentdate, and the pending
                            // list is kept.
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@gamebidstarline,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    this@gamebidstarline,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()

                            }
                        }
                    }

                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Toast.makeText(this@gamebidstarline, t.message, Toast.LENGTH_SHORT).show()

                    }
                })
        } else {
            // Without a connection the rows stay in the list for a later attempt.
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()

        }
    }

    /**
     * Shows a confirm/cancel dialog. Confirm builds the request from bitformModel and the screen's
     * fields and passes it to apisubmitbid.
     */
    fun confirmdailog() {
        val dialog = Dialog(this@gamebidstarline)
        val inflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialogbidsubmit, null, false)
        dialog.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent);
        dialogView.setBackground(resources.getDrawable(R.drawable.roundalert));
        dialog.setContentView(dialogView)
        // Both buttons must exist in dialogbidsubmit, or the !! throws.
        val btncancel = dialog.findViewById<AppCompatButton>(R.id.btncancel)!!
        val btnconfirm = dialog.findViewById<AppCompatButton>(R.id.btnconfirm)!!
        if(selectlist == "6" || selectlist == "7")
        {
            bitForm1Adapter =
                BitForm1Adapter(this@gamebidstarline, bitformModel as ArrayList<starlinebidmodel>,"2")
        }else
        {
            bitForm1Adapter =
                BitForm1Adapter(this@gamebidstarline, bitformModel as ArrayList<starlinebidmodel>,"1")
        }

        btncancel.setOnClickListener {
            dialog.dismiss()
        }
        btnconfirm.setOnClickListener {
            // The dialog closes before the request is sent, so a slow response leaves no dialog
            // open.
            dialog.dismiss()
            val array = JsonArray()
            // One object per pending row. Session is always "Open", and digits, closedigits and
            // points are the row's stored strings.
            for (i in 0 until bitformModel.size) {
                var optionObject = JsonObject()
                optionObject.addProperty("session", "Open")
                optionObject.addProperty("digits", bitformModel[i].digits)
                optionObject.addProperty("closedigits", bitformModel[i].digitsclose)
                optionObject.addProperty("points", bitformModel[i].points)
                array.add(optionObject)
            }
            val mainObj = JsonObject()
            mainObj.addProperty("user_id", userid)
            mainObj.addProperty("Gamename", gametitle)
            // totalbit is the pending total as text. For rows of 100 and 50 it is "150".
            mainObj.addProperty("totalbit", bitbalance)
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("MyPrf", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // The total and the game title are also saved, under "Totalbits" and
            // "starlinegamename".
            editor?.putString("Totalbits", bitbalance)
            editor?.putString("starlinegamename", gametitle)
            editor?.apply()
            editor?.commit()
            mainObj.addProperty("gameid", gameid)
            // "pana" carries the title text shown on screen, such as "Single Pana", or the
            // layout's own text when selectlist matched no branch.
            mainObj.addProperty("pana", tvtite.text.toString().trim())
            // bid_date is the "new_date" from the date call. It stays "" if that call has not
            // succeeded.
            mainObj.addProperty("bid_date", new_date)
            mainObj.addProperty(
                "session",
                "Open"
            )
            mainObj.add("result", array)
            // The nested "result" array and the fields above travel together as "new_result".
            apisubmitbid(mainObj)
        }
        dialog.show()
    }

    /**
     * Shows the success dialog. Its play-again control only closes the dialog and leaves the
     * screen as it is.
     */
    private fun successdialog() {
        val dialog = Dialog(this@gamebidstarline)
        val inflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(R.layout.dialogsuccesful, null, false)
        dialog.getWindow()?.setBackgroundDrawableResource(android.R.color.transparent);
        dialogView.setBackground(resources.getDrawable(R.drawable.roundalert));
        dialog.setContentView(dialogView)
        val playagainbtn = dialog.findViewById<TextView>(R.id.playagainbtn)
        playagainbtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }
}
