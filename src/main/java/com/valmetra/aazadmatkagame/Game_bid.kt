/*
 * Collects bids for one game on one screen and submits them in a batch. onCreate picks the allowed
 * numbers from the game kind in the launching intent, binds them to autocomplete fields, and calls
 * apigetcurrentdate, whose reply sets the wallet, the bid limits and the dates. The next button
 * checks the typed values and hands them to bitform or bitformsangum, which add or overwrite an
 * entry in bitformModel and recompute bitbalance. Submit opens confirmdailog, which turns the list
 * into JSON for apisubmitbid, and a successful reply empties the list. sessioncode, bitbalance and
 * the radios' enabled state carry over from one step to the next.
 */
package com.valmetra.aazadmatkagame

import android.app.Dialog
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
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
import com.valmetra.aazadmatkagame.Adapters.BitFormAdapter
import com.valmetra.aazadmatkagame.Models.BitformModel
import com.valmetra.trustmatka.networkcall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every field below is plain instance state, set in onCreate or by the listeners and Retrofit
 * callbacks it registers. On Android these all run on the main thread, so they read and write the
 * fields one after another without locking. Each step reads the fields as the previous step left
 * them.
 */
class Game_bid : AppCompatActivity() {
    lateinit var tvclose: TextView
    lateinit var tvopen: TextView
    lateinit var autocompleteclose: AutoCompleteTextView
    lateinit var tvsession: TextView
    lateinit var tvtite: TextView
    lateinit var tvwallet: TextView
    lateinit var auto_complete_text_view: AutoCompleteTextView
    /**
     * Scratch value that is recomputed before each use. In the next button it is the points still
     * spendable, wallet_amt minus bitbalance. In the remove callbacks it is the new shown wallet
     * value.
     */
    var totalamount = 0
    /**
     * max_bid_amount and min_bid_amount are the bid limits from apigetcurrentdate. Both start at
     * 0, so until that reply arrives any points above 0 fail the range check in the next button.
     * For example, 10 points with max 0 shows the limits message.
     */
    var max_bid_amount = 0
    var min_bid_amount = 0
    lateinit var pDialog: ProgressDialog
    lateinit var edtdate: TextView
    /**
     * Read from the private preferences in onCreate. It is null when no id was stored, and it is
     * sent as user_id in both requests.
     */
    var userid: String? = ""
    /**
     * Allowed values for the first entry field. The next button accepts typed text only if it
     * equals one of these strings exactly, so for Jodi "5" fails while "05" passes. The
     * autocomplete adapters are built over this same list object, and the sangam radio listener
     * clears and refills it in place.
     */
    internal var paymentname: MutableList<String> = ArrayList<String>()
    /**
     * Allowed values for the second entry field. Only the sangam branches fill it. For every other
     * kind it stays empty, and the one-field path in the next button never reads it.
     */
    internal var paymentnameclose: MutableList<String> = ArrayList<String>()
    /**
     * The session given to new entries. In bitform and bitformsangum "1" gives Open, "2" gives
     * Close, and anything else gives an empty session. It is set by the game-kind branches in
     * onCreate and by the radio group listener.
     */
    internal var sessioncode = ""
    lateinit var closebid: ImageView
    lateinit var mainrelay: RelativeLayout
    lateinit var edtdigits: EditText
    /**
     * Game kind from the intent extra "id". Values "1" to "6" pick the branches below by exact
     * string match. Any other value, including null when the extra is absent, falls into the final
     * branch. The next button and confirmdailog test it again to choose between the one-field and
     * two-field handling.
     */
    var selectlist: String? = "0"
    var gametitle: String? = ""
    /**
     * Wallet total as text, from the server. It is parsed with toInt wherever it is used. After a
     * successful submit it is lowered by the submitted total.
     */
    var wallet_amt: String? = "0"
    /**
     * Holds the server's new_date value. It is only sent back as bid_date on submit; the separate
     * date value is what edtdate shows.
     */
    var new_date: String? = ""
    var gameid: String? = ""
    /**
     * When this is "2", onCreate disables the Open radio and checks Close. Every later place that
     * re-enables the radios keeps Open disabled again in that case.
     */
    var game_status: String? = ""
    lateinit var rvadd: RecyclerView
    lateinit var edtcode: EditText
    lateinit var rlbtn: RelativeLayout
    lateinit var rlsession: RelativeLayout
    lateinit var rlclose: RelativeLayout
    lateinit var btnsubmit: Button
    lateinit var bitFormAdapter: BitFormAdapter
    lateinit var bitForm1Adapter: BitForm1Adapter
    lateinit var btnnext: Button
    lateinit var imgback: ImageView
    lateinit var rg: RadioGroup
    lateinit var radioopen: RadioButton
    lateinit var radioclose: RadioButton
    var selectedItem: String? = ""
    var selectedItemclose: String? = ""
    /**
     * Id of the checked radio, refreshed on every check change and compared with radioopen's id.
     * Any id other than the Open button's counts as Close.
     */
    internal var selectedValueId = 0
    /**
     * Entries collected for one submission. It is the list object passed to every BitFormAdapter,
     * so the adapter and this activity work on the same list. The later casts to ArrayList hold
     * because the list is created as one here.
     */
    internal var bitformModel: MutableList<BitformModel> = ArrayList<BitformModel>()
    /**
     * Sum of the points of all listed entries, kept as text. bitform and bitformsangum rebuild it
     * from the whole list, the remove callbacks subtract from it, and a successful submit sets it
     * back to "0".
     */
    var bitbalance: String? = "0"
    /**
     * The order of steps matters. Views are bound first. Then the game-kind branch fills the lists
     * and sets the starting radio state. Then the radio listener and adapters are attached. Only
     * after that does the network call start, so its reply always finds the views bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_bid)
        // Every view is bound before any branch below uses it. rg, radioopen and radioclose in
        // particular must be set before the game-kind branches call setChecked and setEnabled.
        // radioopen is bound to radiomale and radioclose to radiofemale.
        edtdigits = findViewById(R.id.edtdigits);
        edtdate = findViewById(R.id.edtdate);
        rlbtn = findViewById(R.id.rlbtn)
        edtcode = findViewById(R.id.edtcode);
        tvtite = findViewById(R.id.tvtite);
        btnsubmit = findViewById(R.id.text3)
        tvwallet = findViewById(R.id.tvwallet);
        tvsession = findViewById(R.id.tvsession);
        rlsession = findViewById(R.id.rl4)
        tvclose = findViewById(R.id.tvclose);
        rlclose = findViewById(R.id.rlclose)
        tvopen = findViewById(R.id.tvopen);
        autocompleteclose = findViewById(R.id.autocompleteclose)
        auto_complete_text_view = findViewById(R.id.auto_complete_text_view);
        mainrelay = findViewById(R.id.mainrelaygamesbid);
        imgback = findViewById(R.id.imgback);
        btnnext = findViewById(R.id.btnnext);
        rg = findViewById(R.id.radioGroup11);
        radioclose = findViewById(R.id.radiofemale);
        radioopen = findViewById(R.id.radiomale);
        rvadd = findViewById(R.id.rvadd)
        // setHasFixedSize tells RecyclerView that the view's own size does not depend on the
        // adapter's contents, so changing items need not re-measure it.
        rvadd.setHasFixedSize(true)
        val view: View = LayoutInflater.from(this).inflate(R.layout.bitformlist, null)
        closebid = view.findViewById(R.id.closebid);
        // Listed entries are shown two per row.
        val layoutManager = GridLayoutManager(this, 2)
        rvadd.layoutManager = layoutManager
        // The back arrow acts like the system back press. Entries not yet submitted live only in
        // this activity's fields and are lost with it.
        imgback.setOnClickListener(View.OnClickListener { onBackPressed() })
        // The user id is read once here, and later changes to the preference are not seen by this
        // screen.
        val sharedPreferences: SharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = sharedPreferences.getString("user_id", null)
        // All four extras are read as strings. A missing extra gives null, which matches none of
        // the string comparisons that follow.
        selectlist = intent.getStringExtra("id")
        gametitle = intent.getStringExtra("title")
        gameid = intent.getStringExtra("gameid")
        game_status = intent.getStringExtra("game_status")
        // Each kind except Jodi and the final branch sets the radio state first. With game_status
        // "2" only Close is possible, so Open is disabled and sessioncode "2" matches the checked
        // button.
        if (selectlist == "1") {
            if (game_status == "2") {
                sessioncode = "2";
                radioopen.setEnabled(false);
                radioclose.setChecked(true);
            } else {
                sessioncode = "1";
                // The check state is set before rg gets its listener further down, so this initial
                // check does not run the listener. That is why sessioncode is set directly here.
                radioopen.setChecked(true);
            }
            // The title text set here is later sent as the pana field of the submit request.
            // Changing the wording changes what the server receives.
            tvtite.text = "Single Digit"
            // Adds "0" to "9", ten single-character strings, with no leading zeros.
            for (i in 0..9) {
                paymentname.add(i.toString())
            }
        } else if (selectlist == "2") {
            tvtite.text = "Jodi Digit"
            // Jodi has no session row. Unless the radio group is changed, sessioncode keeps its
            // initial value, so entries here get an empty session.
            tvsession.visibility = GONE
            rlsession.visibility = GONE
            // 00 to 09 are added by hand with a leading zero, and 10 to 99 by the loop, giving 100
            // two-character strings. A typed "7" therefore fails the contains check, and "07"
            // passes.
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
            for (i in 10..99) {
                paymentname.add(i.toString())
            }
        } else if (selectlist == "3") {
            // Same radio setup as the Single Digit branch. It is repeated in each branch that
            // shows the session row.
            if (game_status == "2") {
                sessioncode = "2";
                radioopen.setEnabled(false);
                radioclose.setChecked(true);
            } else {
                sessioncode = "1";
                radioopen.setChecked(true);
            }
            tvtite.text = "Single Pana";
            // Like Single Digit, the pana kinds use only the first field. The next button's
            // one-field path never reads the second field, and bitform stores an empty close
            // value.
            tvopen.text = "Paana"
            auto_complete_text_view.hint = "Enter Paana"
            // Validation uses contains on these strings, so list order affects only how
            // suggestions are listed, not which text is accepted.
            paymentname.add("120");
            paymentname.add("123");
            paymentname.add("124");
            paymentname.add("125");
            paymentname.add("126");
            paymentname.add("127");
            paymentname.add("128");
            paymentname.add("129");
            paymentname.add("130");
            paymentname.add("134");
            paymentname.add("135");
            paymentname.add("136");
            paymentname.add("137");
            paymentname.add("138");
            paymentname.add("139");
            paymentname.add("140");
            paymentname.add("145");
            paymentname.add("146");
            paymentname.add("147");
            paymentname.add("148");
            paymentname.add("149");
            paymentname.add("150");
            paymentname.add("156");
            paymentname.add("157");
            paymentname.add("158");
            paymentname.add("159");
            paymentname.add("160");
            paymentname.add("167");
            paymentname.add("168");
            paymentname.add("169");
            paymentname.add("170");
            paymentname.add("178");
            paymentname.add("179");
            paymentname.add("180");
            paymentname.add("189");
            paymentname.add("190");
            paymentname.add("230");
            paymentname.add("234");
            paymentname.add("235");
            paymentname.add("236");
            paymentname.add("237");
            paymentname.add("238");
            paymentname.add("239");
            paymentname.add("240");
            paymentname.add("245");
            paymentname.add("246");
            paymentname.add("247");
            paymentname.add("248");
            paymentname.add("249");
            paymentname.add("250");
            paymentname.add("256");
            paymentname.add("257");
            paymentname.add("258");
            paymentname.add("259");
            paymentname.add("260");
            paymentname.add("267");
            paymentname.add("268");
            paymentname.add("269");
            paymentname.add("270");
            paymentname.add("278");
            paymentname.add("279");
            paymentname.add("280");
            paymentname.add("289");
            paymentname.add("290");
            paymentname.add("340");
            paymentname.add("345");
            paymentname.add("346");
            paymentname.add("347");
            paymentname.add("348");
            paymentname.add("349");
            paymentname.add("350");
            paymentname.add("356");
            paymentname.add("357");
            paymentname.add("358");
            paymentname.add("359");
            paymentname.add("360");
            paymentname.add("367");
            paymentname.add("368");
            paymentname.add("369");
            paymentname.add("370");
            paymentname.add("378");
            paymentname.add("379");
            paymentname.add("380");
            paymentname.add("389");
            paymentname.add("390");

            paymentname.add("450");
            paymentname.add("456");
            paymentname.add("457");
            paymentname.add("458");
            paymentname.add("459");
            paymentname.add("460");
            paymentname.add("467");
            paymentname.add("468");
            paymentname.add("469");
            paymentname.add("470");
            paymentname.add("478");
            paymentname.add("479");
            paymentname.add("480");
            paymentname.add("489");
            paymentname.add("490");
            paymentname.add("560");
            paymentname.add("567");
            paymentname.add("568");
            paymentname.add("569");
            paymentname.add("570");
            paymentname.add("578");
            paymentname.add("579");
            paymentname.add("580");
            paymentname.add("589");
            paymentname.add("590");
            paymentname.add("670");
            paymentname.add("678");
            paymentname.add("679");
            paymentname.add("680");
            paymentname.add("689");
            paymentname.add("690");
            paymentname.add("780");
            paymentname.add("789");
            paymentname.add("790");
            paymentname.add("890");
        } else if (selectlist == "4") {
            // Same radio setup as the other session-based kinds.
            if (game_status == "2") {
                sessioncode = "2";
                radioopen.setEnabled(false);
                radioclose.setChecked(true);
            } else {
                sessioncode = "1";
                radioopen.setChecked(true);
            }
            // Only the title, label and hint change here. Checking and storing follow the same
            // one-field path as Single Pana.
            tvtite.text = "Double Pana";
            tvopen.text = "Paana"
            auto_complete_text_view.hint = "Enter Paana"
            paymentname.add("100");
            paymentname.add("110");
            paymentname.add("112");
            paymentname.add("113");
            paymentname.add("114");
            paymentname.add("115");
            paymentname.add("116");
            paymentname.add("117");
            paymentname.add("118");
            paymentname.add("119");
            paymentname.add("122");
            paymentname.add("133");
            paymentname.add("144");
            paymentname.add("155");
            paymentname.add("166");
            paymentname.add("177");
            paymentname.add("188");
            paymentname.add("199");
            paymentname.add("200");

            paymentname.add("220");
            paymentname.add("223");
            paymentname.add("224");
            paymentname.add("225");
            paymentname.add("226");
            paymentname.add("227");
            paymentname.add("228");
            paymentname.add("229");
            paymentname.add("233");
            paymentname.add("244");
            paymentname.add("255");
            paymentname.add("266");
            paymentname.add("277");
            paymentname.add("288");
            paymentname.add("299");
            paymentname.add("300");

            paymentname.add("330");
            paymentname.add("334");
            paymentname.add("335");
            paymentname.add("336");
            paymentname.add("337");
            paymentname.add("338");
            paymentname.add("339");
            paymentname.add("344");
            paymentname.add("355");
            paymentname.add("366");
            paymentname.add("377");
            paymentname.add("388");
            paymentname.add("399");
            paymentname.add("400");

            paymentname.add("440");
            paymentname.add("445");
            paymentname.add("446");
            paymentname.add("447");
            paymentname.add("448");
            paymentname.add("449");
            paymentname.add("455");
            paymentname.add("466");
            paymentname.add("477");
            paymentname.add("488");
            paymentname.add("499");
            paymentname.add("500");

            paymentname.add("550");
            paymentname.add("556");
            paymentname.add("557");
            paymentname.add("558");
            paymentname.add("559");
            paymentname.add("566");
            paymentname.add("577");
            paymentname.add("588");
            paymentname.add("599");
            paymentname.add("600");

            paymentname.add("660");
            paymentname.add("667");
            paymentname.add("668");
            paymentname.add("669");
            paymentname.add("677");
            paymentname.add("688");
            paymentname.add("699");
            paymentname.add("700");

            paymentname.add("770");
            paymentname.add("778");
            paymentname.add("779");
            paymentname.add("788");
            paymentname.add("799");
            paymentname.add("800");

            paymentname.add("880");
            paymentname.add("889");
            paymentname.add("899");
            paymentname.add("900");

            paymentname.add("990");
        } else if (selectlist == "5") {
            // Same radio setup as the other session-based kinds.
            if (game_status == "2") {
                sessioncode = "2";
                radioopen.setEnabled(false);
                radioclose.setChecked(true);
            } else {
                sessioncode = "1";
                radioopen.setChecked(true);
            }
            tvtite.text = "Triple Pana";
            tvopen.text = "Paana"
            auto_complete_text_view.hint = "Enter Paana"
            // Ten strings, each one digit repeated three times.
            paymentname.add("000");
            paymentname.add("111");
            paymentname.add("222");
            paymentname.add("333");
            paymentname.add("444");
            paymentname.add("555");
            paymentname.add("666");
            paymentname.add("777");
            paymentname.add("888");
            paymentname.add("999");
        } else if (selectlist == "6") {
            // Same radio setup as the other session-based kinds. The radio listener later also
            // swaps this kind's two lists.
            if (game_status == "2") {
                sessioncode = "2";
                radioopen.setEnabled(false);
                radioclose.setChecked(true);
            } else {
                sessioncode = "1";
                radioopen.setChecked(true);
            }
            // The starting arrangement matches the listener's Open case: a single digit in the
            // first field and a three-digit paana in the second. The second field's row is made
            // visible only by this branch and the final one.
            tvopen.text = "Open Digits"
            tvclose.text = "Close Paana";
            rlclose.visibility = VISIBLE
            tvclose.visibility = VISIBLE
            tvtite.text = "Half Sangam";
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

            // This close list matches the one the radio listener builds in its Open case and the
            // paana lists of the final branch. If one copy is edited, the others must be edited
            // too, or the lists before and after a session change would accept different text.
            paymentnameclose.add("000");
            paymentnameclose.add("100");
            paymentnameclose.add("110");
            paymentnameclose.add("111");
            paymentnameclose.add("112");
            paymentnameclose.add("113");
            paymentnameclose.add("114");
            paymentnameclose.add("115");
            paymentnameclose.add("116");
            paymentnameclose.add("117");
            paymentnameclose.add("118");
            paymentnameclose.add("119");
            paymentnameclose.add("120");
            paymentnameclose.add("122");
            paymentnameclose.add("123");
            paymentnameclose.add("124");
            paymentnameclose.add("125");
            paymentnameclose.add("126");
            paymentnameclose.add("127");
            paymentnameclose.add("128");
            paymentnameclose.add("129");
            paymentnameclose.add("130");
            paymentnameclose.add("133");
            paymentnameclose.add("134");
            paymentnameclose.add("135");
            paymentnameclose.add("136");
            paymentnameclose.add("137");
            paymentnameclose.add("138");
            paymentnameclose.add("139");
            paymentnameclose.add("140");
            paymentnameclose.add("144");
            paymentnameclose.add("145");
            paymentnameclose.add("146");
            paymentnameclose.add("147");
            paymentnameclose.add("148");
            paymentnameclose.add("149");
            paymentnameclose.add("150");
            paymentnameclose.add("155");
            paymentnameclose.add("156");
            paymentnameclose.add("157");
            paymentnameclose.add("158");
            paymentnameclose.add("159");
            paymentnameclose.add("160");
            paymentnameclose.add("166");
            paymentnameclose.add("167");
            paymentnameclose.add("168");
            paymentnameclose.add("169");
            paymentnameclose.add("170");
            paymentnameclose.add("177");
            paymentnameclose.add("178");
            paymentnameclose.add("179");
            paymentnameclose.add("180");
            paymentnameclose.add("188");
            paymentnameclose.add("189");
            paymentnameclose.add("190");
            paymentnameclose.add("199");

            paymentnameclose.add("200");
            paymentnameclose.add("220");
            paymentnameclose.add("222");
            paymentnameclose.add("223");
            paymentnameclose.add("224");
            paymentnameclose.add("225");
            paymentnameclose.add("226");
            paymentnameclose.add("227");
            paymentnameclose.add("228");
            paymentnameclose.add("229");
            paymentnameclose.add("230");
            paymentnameclose.add("233");
            paymentnameclose.add("234");
            paymentnameclose.add("235");
            paymentnameclose.add("236");
            paymentnameclose.add("237");
            paymentnameclose.add("238");
            paymentnameclose.add("239");
            paymentnameclose.add("240");
            paymentnameclose.add("244");
            paymentnameclose.add("245");
            paymentnameclose.add("246");
            paymentnameclose.add("247");
            paymentnameclose.add("248");
            paymentnameclose.add("249");
            paymentnameclose.add("250");
            paymentnameclose.add("255");
            paymentnameclose.add("256");
            paymentnameclose.add("257");
            paymentnameclose.add("258");
            paymentnameclose.add("259");
            paymentnameclose.add("260");
            paymentnameclose.add("266");
            paymentnameclose.add("267");
            paymentnameclose.add("268");
            paymentnameclose.add("269");
            paymentnameclose.add("270");
            paymentnameclose.add("277");
            paymentnameclose.add("278");
            paymentnameclose.add("279");
            paymentnameclose.add("280");
            paymentnameclose.add("288");
            paymentnameclose.add("289");
            paymentnameclose.add("290");
            paymentnameclose.add("299");
            paymentnameclose.add("300");

            paymentnameclose.add("330");
            paymentnameclose.add("333");
            paymentnameclose.add("334");
            paymentnameclose.add("335");
            paymentnameclose.add("336");
            paymentnameclose.add("337");
            paymentnameclose.add("338");
            paymentnameclose.add("339");
            paymentnameclose.add("340");
            paymentnameclose.add("344");
            paymentnameclose.add("345");
            paymentnameclose.add("346");
            paymentnameclose.add("347");
            paymentnameclose.add("348");
            paymentnameclose.add("349");
            paymentnameclose.add("350");
            paymentnameclose.add("355");
            paymentnameclose.add("356");
            paymentnameclose.add("357");
            paymentnameclose.add("358");
            paymentnameclose.add("359");
            paymentnameclose.add("360");
            paymentnameclose.add("366");
            paymentnameclose.add("367");
            paymentnameclose.add("368");
            paymentnameclose.add("369");
            paymentnameclose.add("370");
            paymentnameclose.add("377");
            paymentnameclose.add("378");
            paymentnameclose.add("379");
            paymentnameclose.add("380");
            paymentnameclose.add("388");
            paymentnameclose.add("389");
            paymentnameclose.add("390");
            paymentnameclose.add("399");

            paymentnameclose.add("400");
            paymentnameclose.add("440");
            paymentnameclose.add("444");
            paymentnameclose.add("445");
            paymentnameclose.add("446");
            paymentnameclose.add("447");
            paymentnameclose.add("448");
            paymentnameclose.add("449");

            paymentnameclose.add("450");
            paymentnameclose.add("455");
            paymentnameclose.add("456");
            paymentnameclose.add("457");
            paymentnameclose.add("458");
            paymentnameclose.add("459");
            paymentnameclose.add("460");
            paymentnameclose.add("466");
            paymentnameclose.add("467");
            paymentnameclose.add("468");
            paymentnameclose.add("469");
            paymentnameclose.add("470");
            paymentnameclose.add("477");
            paymentnameclose.add("478");
            paymentnameclose.add("479");
            paymentnameclose.add("480");
            paymentnameclose.add("488");
            paymentnameclose.add("489");
            paymentnameclose.add("490");
            paymentnameclose.add("499");

            paymentnameclose.add("500");
            paymentnameclose.add("550");
            paymentnameclose.add("555");
            paymentnameclose.add("556");
            paymentnameclose.add("557");
            paymentnameclose.add("558");
            paymentnameclose.add("559");
            paymentnameclose.add("560");
            paymentnameclose.add("566");
            paymentnameclose.add("567");
            paymentnameclose.add("568");
            paymentnameclose.add("569");
            paymentnameclose.add("570");
            paymentnameclose.add("577");
            paymentnameclose.add("578");
            paymentnameclose.add("579");
            paymentnameclose.add("580");
            paymentnameclose.add("588");
            paymentnameclose.add("589");
            paymentnameclose.add("590");
            paymentnameclose.add("599");

            paymentnameclose.add("600");
            paymentnameclose.add("660");
            paymentnameclose.add("666");
            paymentnameclose.add("667");
            paymentnameclose.add("668");
            paymentnameclose.add("669");
            paymentnameclose.add("670");
            paymentnameclose.add("677");
            paymentnameclose.add("678");
            paymentnameclose.add("679");
            paymentnameclose.add("680");
            paymentnameclose.add("688");
            paymentnameclose.add("689");
            paymentnameclose.add("690");
            paymentnameclose.add("699");

            paymentnameclose.add("700");
            paymentnameclose.add("770");
            paymentnameclose.add("777");
            paymentnameclose.add("778");
            paymentnameclose.add("779");
            paymentnameclose.add("780");
            paymentnameclose.add("788");
            paymentnameclose.add("789");
            paymentnameclose.add("790");
            paymentnameclose.add("799");

            paymentnameclose.add("800");
            paymentnameclose.add("880");
            paymentnameclose.add("888");
            paymentnameclose.add("889");
            paymentnameclose.add("890");
            paymentnameclose.add("899");

            paymentnameclose.add("900");
            paymentnameclose.add("990");
            paymentnameclose.add("999");
        } else {
            // Full Sangam uses both fields and hides the session row. No radio is checked here,
            // so, as with Jodi, sessioncode keeps its empty start value and bitformsangum stores
            // an empty session.
            rlclose.visibility = VISIBLE
            tvclose.visibility = VISIBLE
            tvsession.visibility = GONE
            rlsession.visibility = GONE
            auto_complete_text_view.hint = "Open Paana"
            tvopen.text = "Open Paana"
            auto_complete_text_view.hint = "Enter Open Paana"
            tvtite.text = "Full Sangam";
            // Open paana list. The same strings are repeated for paymentnameclose below and in
            // both cases of the radio listener.
            paymentname.add("000");
            paymentname.add("100");
            paymentname.add("110");
            paymentname.add("111");
            paymentname.add("112");
            paymentname.add("113");
            paymentname.add("114");
            paymentname.add("115");
            paymentname.add("116");
            paymentname.add("117");
            paymentname.add("118");
            paymentname.add("119");
            paymentname.add("120");
            paymentname.add("122");
            paymentname.add("123");
            paymentname.add("124");
            paymentname.add("125");
            paymentname.add("126");
            paymentname.add("127");
            paymentname.add("128");
            paymentname.add("129");
            paymentname.add("130");
            paymentname.add("133");
            paymentname.add("134");
            paymentname.add("135");
            paymentname.add("136");
            paymentname.add("137");
            paymentname.add("138");
            paymentname.add("139");
            paymentname.add("140");
            paymentname.add("144");
            paymentname.add("145");
            paymentname.add("146");
            paymentname.add("147");
            paymentname.add("148");
            paymentname.add("149");
            paymentname.add("150");
            paymentname.add("155");
            paymentname.add("156");
            paymentname.add("157");
            paymentname.add("158");
            paymentname.add("159");
            paymentname.add("160");
            paymentname.add("166");
            paymentname.add("167");
            paymentname.add("168");
            paymentname.add("169");
            paymentname.add("170");
            paymentname.add("177");
            paymentname.add("178");
            paymentname.add("179");
            paymentname.add("180");
            paymentname.add("188");
            paymentname.add("189");
            paymentname.add("190");
            paymentname.add("199");
            paymentname.add("200");

            paymentname.add("220");
            paymentname.add("222");
            paymentname.add("223");
            paymentname.add("224");
            paymentname.add("225");
            paymentname.add("226");
            paymentname.add("227");
            paymentname.add("228");
            paymentname.add("229");
            paymentname.add("230");
            paymentname.add("233");
            paymentname.add("234");
            paymentname.add("235");
            paymentname.add("236");
            paymentname.add("237");
            paymentname.add("238");
            paymentname.add("239");
            paymentname.add("240");
            paymentname.add("244");
            paymentname.add("245");
            paymentname.add("246");
            paymentname.add("247");
            paymentname.add("248");
            paymentname.add("249");
            paymentname.add("250");
            paymentname.add("255");
            paymentname.add("256");
            paymentname.add("257");
            paymentname.add("258");
            paymentname.add("259");
            paymentname.add("260");
            paymentname.add("266");
            paymentname.add("267");
            paymentname.add("268");
            paymentname.add("269");
            paymentname.add("270");
            paymentname.add("277");
            paymentname.add("278");
            paymentname.add("279");
            paymentname.add("280");
            paymentname.add("288");
            paymentname.add("289");
            paymentname.add("290");
            paymentname.add("299");
            paymentname.add("300");

            paymentname.add("330");
            paymentname.add("333");
            paymentname.add("334");
            paymentname.add("335");
            paymentname.add("336");
            paymentname.add("337");
            paymentname.add("338");
            paymentname.add("339");
            paymentname.add("340");
            paymentname.add("344");
            paymentname.add("345");
            paymentname.add("346");
            paymentname.add("347");
            paymentname.add("348");
            paymentname.add("349");
            paymentname.add("350");
            paymentname.add("355");
            paymentname.add("356");
            paymentname.add("357");
            paymentname.add("358");
            paymentname.add("359");
            paymentname.add("360");
            paymentname.add("366");
            paymentname.add("367");
            paymentname.add("368");
            paymentname.add("369");
            paymentname.add("370");
            paymentname.add("377");
            paymentname.add("378");
            paymentname.add("379");
            paymentname.add("380");
            paymentname.add("388");
            paymentname.add("389");
            paymentname.add("390");
            paymentname.add("399");

            paymentname.add("400");
            paymentname.add("440");
            paymentname.add("444");
            paymentname.add("445");
            paymentname.add("446");
            paymentname.add("447");
            paymentname.add("448");
            paymentname.add("449");

            paymentname.add("450");
            paymentname.add("455");
            paymentname.add("456");
            paymentname.add("457");
            paymentname.add("458");
            paymentname.add("459");
            paymentname.add("460");
            paymentname.add("466");
            paymentname.add("467");
            paymentname.add("468");
            paymentname.add("469");
            paymentname.add("470");
            paymentname.add("477");
            paymentname.add("478");
            paymentname.add("479");
            paymentname.add("480");
            paymentname.add("488");
            paymentname.add("489");
            paymentname.add("490");
            paymentname.add("499");

            paymentname.add("500");
            paymentname.add("550");
            paymentname.add("555");
            paymentname.add("556");
            paymentname.add("557");
            paymentname.add("558");
            paymentname.add("559");
            paymentname.add("560");
            paymentname.add("566");
            paymentname.add("567");
            paymentname.add("568");
            paymentname.add("569");
            paymentname.add("570");
            paymentname.add("577");
            paymentname.add("578");
            paymentname.add("579");
            paymentname.add("580");
            paymentname.add("588");
            paymentname.add("589");
            paymentname.add("590");
            paymentname.add("599");

            paymentname.add("600");
            paymentname.add("660");
            paymentname.add("666");
            paymentname.add("667");
            paymentname.add("668");
            paymentname.add("669");
            paymentname.add("670");
            paymentname.add("677");
            paymentname.add("678");
            paymentname.add("679");
            paymentname.add("680");
            paymentname.add("688");
            paymentname.add("689");
            paymentname.add("690");
            paymentname.add("699");

            paymentname.add("700");
            paymentname.add("770");
            paymentname.add("777");
            paymentname.add("778");
            paymentname.add("779");
            paymentname.add("780");
            paymentname.add("788");
            paymentname.add("789");
            paymentname.add("790");
            paymentname.add("799");

            paymentname.add("800");
            paymentname.add("880");
            paymentname.add("888");
            paymentname.add("889");
            paymentname.add("890");
            paymentname.add("899");

            paymentname.add("900");
            paymentname.add("990");
            paymentname.add("999");

            paymentnameclose.add("000");
            paymentnameclose.add("100");
            paymentnameclose.add("110");
            paymentnameclose.add("111");
            paymentnameclose.add("112");
            paymentnameclose.add("113");
            paymentnameclose.add("114");
            paymentnameclose.add("115");
            paymentnameclose.add("116");
            paymentnameclose.add("117");
            paymentnameclose.add("118");
            paymentnameclose.add("119");
            paymentnameclose.add("120");
            paymentnameclose.add("122");
            paymentnameclose.add("123");
            paymentnameclose.add("124");
            paymentnameclose.add("125");
            paymentnameclose.add("126");
            paymentnameclose.add("127");
            paymentnameclose.add("128");
            paymentnameclose.add("129");
            paymentnameclose.add("130");
            paymentnameclose.add("133");
            paymentnameclose.add("134");
            paymentnameclose.add("135");
            paymentnameclose.add("136");
            paymentnameclose.add("137");
            paymentnameclose.add("138");
            paymentnameclose.add("139");
            paymentnameclose.add("140");
            paymentnameclose.add("144");
            paymentnameclose.add("145");
            paymentnameclose.add("146");
            paymentnameclose.add("147");
            paymentnameclose.add("148");
            paymentnameclose.add("149");
            paymentnameclose.add("150");
            paymentnameclose.add("155");
            paymentnameclose.add("156");
            paymentnameclose.add("157");
            paymentnameclose.add("158");
            paymentnameclose.add("159");
            paymentnameclose.add("160");
            paymentnameclose.add("166");
            paymentnameclose.add("167");
            paymentnameclose.add("168");
            paymentnameclose.add("169");
            paymentnameclose.add("170");
            paymentnameclose.add("177");
            paymentnameclose.add("178");
            paymentnameclose.add("179");
            paymentnameclose.add("180");
            paymentnameclose.add("188");
            paymentnameclose.add("189");
            paymentnameclose.add("190");
            paymentnameclose.add("199");
            paymentnameclose.add("200");

            paymentnameclose.add("220");
            paymentnameclose.add("222");
            paymentnameclose.add("223");
            paymentnameclose.add("224");
            paymentnameclose.add("225");
            paymentnameclose.add("226");
            paymentnameclose.add("227");
            paymentnameclose.add("228");
            paymentnameclose.add("229");
            paymentnameclose.add("230");
            paymentnameclose.add("233");
            paymentnameclose.add("234");
            paymentnameclose.add("235");
            paymentnameclose.add("236");
            paymentnameclose.add("237");
            paymentnameclose.add("238");
            paymentnameclose.add("239");
            paymentnameclose.add("240");
            paymentnameclose.add("244");
            paymentnameclose.add("245");
            paymentnameclose.add("246");
            paymentnameclose.add("247");
            paymentnameclose.add("248");
            paymentnameclose.add("249");
            paymentnameclose.add("250");
            paymentnameclose.add("255");
            paymentnameclose.add("256");
            paymentnameclose.add("257");
            paymentnameclose.add("258");
            paymentnameclose.add("259");
            paymentnameclose.add("260");
            paymentnameclose.add("266");
            paymentnameclose.add("267");
            paymentnameclose.add("268");
            paymentnameclose.add("269");
            paymentnameclose.add("270");
            paymentnameclose.add("277");
            paymentnameclose.add("278");
            paymentnameclose.add("279");
            paymentnameclose.add("280");
            paymentnameclose.add("288");
            paymentnameclose.add("289");
            paymentnameclose.add("290");
            paymentnameclose.add("299");
            paymentnameclose.add("300");

            paymentnameclose.add("330");
            paymentnameclose.add("333");
            paymentnameclose.add("334");
            paymentnameclose.add("335");
            paymentnameclose.add("336");
            paymentnameclose.add("337");
            paymentnameclose.add("338");
            paymentnameclose.add("339");
            paymentnameclose.add("340");
            paymentnameclose.add("344");
            paymentnameclose.add("345");
            paymentnameclose.add("346");
            paymentnameclose.add("347");
            paymentnameclose.add("348");
            paymentnameclose.add("349");
            paymentnameclose.add("350");
            paymentnameclose.add("355");
            paymentnameclose.add("356");
            paymentnameclose.add("357");
            paymentnameclose.add("358");
            paymentnameclose.add("359");
            paymentnameclose.add("360");
            paymentnameclose.add("366");
            paymentnameclose.add("367");
            paymentnameclose.add("368");
            paymentnameclose.add("369");
            paymentnameclose.add("370");
            paymentnameclose.add("377");
            paymentnameclose.add("378");
            paymentnameclose.add("379");
            paymentnameclose.add("380");
            paymentnameclose.add("388");
            paymentnameclose.add("389");
            paymentnameclose.add("390");
            paymentnameclose.add("399");

            paymentnameclose.add("400");
            paymentnameclose.add("440");
            paymentnameclose.add("444");
            paymentnameclose.add("445");
            paymentnameclose.add("446");
            paymentnameclose.add("447");
            paymentnameclose.add("448");
            paymentnameclose.add("449");

            paymentnameclose.add("450");
            paymentnameclose.add("455");
            paymentnameclose.add("456");
            paymentnameclose.add("457");
            paymentnameclose.add("458");
            paymentnameclose.add("459");
            paymentnameclose.add("460");
            paymentnameclose.add("466");
            paymentnameclose.add("467");
            paymentnameclose.add("468");
            paymentnameclose.add("469");
            paymentnameclose.add("470");
            paymentnameclose.add("477");
            paymentnameclose.add("478");
            paymentnameclose.add("479");
            paymentnameclose.add("480");
            paymentnameclose.add("488");
            paymentnameclose.add("489");
            paymentnameclose.add("490");
            paymentnameclose.add("499");

            paymentnameclose.add("500");
            paymentnameclose.add("550");
            paymentnameclose.add("555");
            paymentnameclose.add("556");
            paymentnameclose.add("557");
            paymentnameclose.add("558");
            paymentnameclose.add("559");
            paymentnameclose.add("560");
            paymentnameclose.add("566");
            paymentnameclose.add("567");
            paymentnameclose.add("568");
            paymentnameclose.add("569");
            paymentnameclose.add("570");
            paymentnameclose.add("577");
            paymentnameclose.add("578");
            paymentnameclose.add("579");
            paymentnameclose.add("580");
            paymentnameclose.add("588");
            paymentnameclose.add("589");
            paymentnameclose.add("590");
            paymentnameclose.add("599");

            paymentnameclose.add("600");
            paymentnameclose.add("660");
            paymentnameclose.add("666");
            paymentnameclose.add("667");
            paymentnameclose.add("668");
            paymentnameclose.add("669");
            paymentnameclose.add("670");
            paymentnameclose.add("677");
            paymentnameclose.add("678");
            paymentnameclose.add("679");
            paymentnameclose.add("680");
            paymentnameclose.add("688");
            paymentnameclose.add("689");
            paymentnameclose.add("690");
            paymentnameclose.add("699");

            paymentnameclose.add("700");
            paymentnameclose.add("770");
            paymentnameclose.add("777");
            paymentnameclose.add("778");
            paymentnameclose.add("779");
            paymentnameclose.add("780");
            paymentnameclose.add("788");
            paymentnameclose.add("789");
            paymentnameclose.add("790");
            paymentnameclose.add("799");

            paymentnameclose.add("800");
            paymentnameclose.add("880");
            paymentnameclose.add("888");
            paymentnameclose.add("889");
            paymentnameclose.add("890");
            paymentnameclose.add("899");

            paymentnameclose.add("900");
            paymentnameclose.add("990");
            paymentnameclose.add("999");
        }
        // For sangam games the session choice swaps which field takes digits and which takes paana
        rg.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            selectedValueId = rg.getCheckedRadioButtonId()
            // The later checks test for "6" and "7" by exact match, so only those kinds get the
            // two-field lists swapped. For every other kind only sessioncode changes.
            if (selectlist == "6" || selectlist == "7") {
                if (selectedValueId == radioopen.getId()) {
                    // Both lists are cleared and refilled in place, not replaced. The new adapters
                    // below and the next button's contains checks therefore all see the new
                    // contents through the same list objects.
                    paymentname.clear();
                    paymentnameclose.clear();
                    tvopen.text = "Open Digits"
                    tvclose.text = "Close Paana";
                    auto_complete_text_view.hint = "Enter Open Digits"
                    // The hints follow the swap, so the user sees which field now takes digits and
                    // which takes paana.
                    autocompleteclose.hint = "Enter Close Paana"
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

                    paymentnameclose.add("000");
                    paymentnameclose.add("100");
                    paymentnameclose.add("110");
                    paymentnameclose.add("111");
                    paymentnameclose.add("112");
                    paymentnameclose.add("113");
                    paymentnameclose.add("114");
                    paymentnameclose.add("115");
                    paymentnameclose.add("116");
                    paymentnameclose.add("117");
                    paymentnameclose.add("118");
                    paymentnameclose.add("119");
                    paymentnameclose.add("120");
                    paymentnameclose.add("122");
                    paymentnameclose.add("123");
                    paymentnameclose.add("124");
                    paymentnameclose.add("125");
                    paymentnameclose.add("126");
                    paymentnameclose.add("127");
                    paymentnameclose.add("128");
                    paymentnameclose.add("129");
                    paymentnameclose.add("130");
                    paymentnameclose.add("133");
                    paymentnameclose.add("134");
                    paymentnameclose.add("135");
                    paymentnameclose.add("136");
                    paymentnameclose.add("137");
                    paymentnameclose.add("138");
                    paymentnameclose.add("139");
                    paymentnameclose.add("140");
                    paymentnameclose.add("144");
                    paymentnameclose.add("145");
                    paymentnameclose.add("146");
                    paymentnameclose.add("147");
                    paymentnameclose.add("148");
                    paymentnameclose.add("149");
                    paymentnameclose.add("150");
                    paymentnameclose.add("155");
                    paymentnameclose.add("156");
                    paymentnameclose.add("157");
                    paymentnameclose.add("158");
                    paymentnameclose.add("159");
                    paymentnameclose.add("160");
                    paymentnameclose.add("166");
                    paymentnameclose.add("167");
                    paymentnameclose.add("168");
                    paymentnameclose.add("169");
                    paymentnameclose.add("170");
                    paymentnameclose.add("177");
                    paymentnameclose.add("178");
                    paymentnameclose.add("179");
                    paymentnameclose.add("180");
                    paymentnameclose.add("188");
                    paymentnameclose.add("189");
                    paymentnameclose.add("190");
                    paymentnameclose.add("199");
                    paymentnameclose.add("200");

                    paymentnameclose.add("220");
                    paymentnameclose.add("222");
                    paymentnameclose.add("223");
                    paymentnameclose.add("224");
                    paymentnameclose.add("225");
                    paymentnameclose.add("226");
                    paymentnameclose.add("227");
                    paymentnameclose.add("228");
                    paymentnameclose.add("229");
                    paymentnameclose.add("230");
                    paymentnameclose.add("233");
                    paymentnameclose.add("234");
                    paymentnameclose.add("235");
                    paymentnameclose.add("236");
                    paymentnameclose.add("237");
                    paymentnameclose.add("238");
                    paymentnameclose.add("239");
                    paymentnameclose.add("240");
                    paymentnameclose.add("244");
                    paymentnameclose.add("245");
                    paymentnameclose.add("246");
                    paymentnameclose.add("247");
                    paymentnameclose.add("248");
                    paymentnameclose.add("249");
                    paymentnameclose.add("250");
                    paymentnameclose.add("255");
                    paymentnameclose.add("256");
                    paymentnameclose.add("257");
                    paymentnameclose.add("258");
                    paymentnameclose.add("259");
                    paymentnameclose.add("260");
                    paymentnameclose.add("266");
                    paymentnameclose.add("267");
                    paymentnameclose.add("268");
                    paymentnameclose.add("269");
                    paymentnameclose.add("270");
                    paymentnameclose.add("277");
                    paymentnameclose.add("278");
                    paymentnameclose.add("279");
                    paymentnameclose.add("280");
                    paymentnameclose.add("288");
                    paymentnameclose.add("289");
                    paymentnameclose.add("290");
                    paymentnameclose.add("299");
                    paymentnameclose.add("300");

                    paymentnameclose.add("330");
                    paymentnameclose.add("333");
                    paymentnameclose.add("334");
                    paymentnameclose.add("335");
                    paymentnameclose.add("336");
                    paymentnameclose.add("337");
                    paymentnameclose.add("338");
                    paymentnameclose.add("339");
                    paymentnameclose.add("340");
                    paymentnameclose.add("344");
                    paymentnameclose.add("345");
                    paymentnameclose.add("346");
                    paymentnameclose.add("347");
                    paymentnameclose.add("348");
                    paymentnameclose.add("349");
                    paymentnameclose.add("350");
                    paymentnameclose.add("355");
                    paymentnameclose.add("356");
                    paymentnameclose.add("357");
                    paymentnameclose.add("358");
                    paymentnameclose.add("359");
                    paymentnameclose.add("360");
                    paymentnameclose.add("366");
                    paymentnameclose.add("367");
                    paymentnameclose.add("368");
                    paymentnameclose.add("369");
                    paymentnameclose.add("370");
                    paymentnameclose.add("377");
                    paymentnameclose.add("378");
                    paymentnameclose.add("379");
                    paymentnameclose.add("380");
                    paymentnameclose.add("388");
                    paymentnameclose.add("389");
                    paymentnameclose.add("390");
                    paymentnameclose.add("399");

                    paymentnameclose.add("400");
                    paymentnameclose.add("440");
                    paymentnameclose.add("444");
                    paymentnameclose.add("445");
                    paymentnameclose.add("446");
                    paymentnameclose.add("447");
                    paymentnameclose.add("448");
                    paymentnameclose.add("449");

                    paymentnameclose.add("450");
                    paymentnameclose.add("455");
                    paymentnameclose.add("456");
                    paymentnameclose.add("457");
                    paymentnameclose.add("458");
                    paymentnameclose.add("459");
                    paymentnameclose.add("460");
                    paymentnameclose.add("466");
                    paymentnameclose.add("467");
                    paymentnameclose.add("468");
                    paymentnameclose.add("469");
                    paymentnameclose.add("470");
                    paymentnameclose.add("477");
                    paymentnameclose.add("478");
                    paymentnameclose.add("479");
                    paymentnameclose.add("480");
                    paymentnameclose.add("488");
                    paymentnameclose.add("489");
                    paymentnameclose.add("490");
                    paymentnameclose.add("499");

                    paymentnameclose.add("500");
                    paymentnameclose.add("550");
                    paymentnameclose.add("555");
                    paymentnameclose.add("556");
                    paymentnameclose.add("557");
                    paymentnameclose.add("558");
                    paymentnameclose.add("559");
                    paymentnameclose.add("560");
                    paymentnameclose.add("566");
                    paymentnameclose.add("567");
                    paymentnameclose.add("568");
                    paymentnameclose.add("569");
                    paymentnameclose.add("570");
                    paymentnameclose.add("577");
                    paymentnameclose.add("578");
                    paymentnameclose.add("579");
                    paymentnameclose.add("580");
                    paymentnameclose.add("588");
                    paymentnameclose.add("589");
                    paymentnameclose.add("590");
                    paymentnameclose.add("599");

                    paymentnameclose.add("600");
                    paymentnameclose.add("660");
                    paymentnameclose.add("666");
                    paymentnameclose.add("667");
                    paymentnameclose.add("668");
                    paymentnameclose.add("669");
                    paymentnameclose.add("670");
                    paymentnameclose.add("677");
                    paymentnameclose.add("678");
                    paymentnameclose.add("679");
                    paymentnameclose.add("680");
                    paymentnameclose.add("688");
                    paymentnameclose.add("689");
                    paymentnameclose.add("690");
                    paymentnameclose.add("699");

                    paymentnameclose.add("700");
                    paymentnameclose.add("770");
                    paymentnameclose.add("777");
                    paymentnameclose.add("778");
                    paymentnameclose.add("779");
                    paymentnameclose.add("780");
                    paymentnameclose.add("788");
                    paymentnameclose.add("789");
                    paymentnameclose.add("790");
                    paymentnameclose.add("799");

                    paymentnameclose.add("800");
                    paymentnameclose.add("880");
                    paymentnameclose.add("888");
                    paymentnameclose.add("889");
                    paymentnameclose.add("890");
                    paymentnameclose.add("899");

                    paymentnameclose.add("900");
                    paymentnameclose.add("990");
                    paymentnameclose.add("999");
                    // Open case: sessioncode "1", so bitformsangum stores Open for the next
                    // entries.
                    sessioncode = "1";
                    // A new ArrayAdapter is built over the refilled list, so the suggestions come
                    // from the new contents and not from what the previous adapter last filtered.
                    val adapter =
                        ArrayAdapter(
                            this, android.R.layout.simple_dropdown_item_1line, paymentname
                        )
                    auto_complete_text_view.setAdapter(adapter)
                    // A threshold of 1 shows suggestions after the first typed character.
                    auto_complete_text_view.threshold = 1
                    // The click listener is set again with each new adapter. It only copies the
                    // picked text into selectedItem; the checks in the next button read the
                    // field's text instead.
                    auto_complete_text_view.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            selectedItem = parent.getItemAtPosition(position).toString()
                        }
                    val adapterclose =
                        ArrayAdapter(
                            this, android.R.layout.simple_dropdown_item_1line, paymentnameclose
                        )
                    autocompleteclose.setAdapter(adapterclose)
                    autocompleteclose.threshold = 1
                    autocompleteclose.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            selectedItemclose = parent.getItemAtPosition(position).toString()
                        }
                    autocompleteclose.setOnDismissListener {

                    }
                } else {
                    // The Close case mirrors the Open case with the roles swapped: paana in the
                    // first field, a single digit in the second, and sessioncode "2".
                    paymentname.clear();
                    paymentnameclose.clear();
                    paymentnameclose.add("0")
                    paymentnameclose.add("1")
                    paymentnameclose.add("2")
                    paymentnameclose.add("3")
                    paymentnameclose.add("4")
                    paymentnameclose.add("5")
                    paymentnameclose.add("6")
                    paymentnameclose.add("7")
                    paymentnameclose.add("8")
                    paymentnameclose.add("9")

                    paymentname.add("000");
                    paymentname.add("100");
                    paymentname.add("110");
                    paymentname.add("111");
                    paymentname.add("112");
                    paymentname.add("113");
                    paymentname.add("114");
                    paymentname.add("115");
                    paymentname.add("116");
                    paymentname.add("117");
                    paymentname.add("118");
                    paymentname.add("119");
                    paymentname.add("120");
                    paymentname.add("122");
                    paymentname.add("123");
                    paymentname.add("124");
                    paymentname.add("125");
                    paymentname.add("126");
                    paymentname.add("127");
                    paymentname.add("128");
                    paymentname.add("129");
                    paymentname.add("130");
                    paymentname.add("133");
                    paymentname.add("134");
                    paymentname.add("135");
                    paymentname.add("136");
                    paymentname.add("137");
                    paymentname.add("138");
                    paymentname.add("139");
                    paymentname.add("140");
                    paymentname.add("144");
                    paymentname.add("145");
                    paymentname.add("146");
                    paymentname.add("147");
                    paymentname.add("148");
                    paymentname.add("149");
                    paymentname.add("150");
                    paymentname.add("155");
                    paymentname.add("156");
                    paymentname.add("157");
                    paymentname.add("158");
                    paymentname.add("159");
                    paymentname.add("160");
                    paymentname.add("166");
                    paymentname.add("167");
                    paymentname.add("168");
                    paymentname.add("169");
                    paymentname.add("170");
                    paymentname.add("177");
                    paymentname.add("178");
                    paymentname.add("179");
                    paymentname.add("180");
                    paymentname.add("188");
                    paymentname.add("189");
                    paymentname.add("190");
                    paymentname.add("199");
                    paymentname.add("200");

                    paymentname.add("220");
                    paymentname.add("222");
                    paymentname.add("223");
                    paymentname.add("224");
                    paymentname.add("225");
                    paymentname.add("226");
                    paymentname.add("227");
                    paymentname.add("228");
                    paymentname.add("229");
                    paymentname.add("230");
                    paymentname.add("233");
                    paymentname.add("234");
                    paymentname.add("235");
                    paymentname.add("236");
                    paymentname.add("237");
                    paymentname.add("238");
                    paymentname.add("239");
                    paymentname.add("240");
                    paymentname.add("244");
                    paymentname.add("245");
                    paymentname.add("246");
                    paymentname.add("247");
                    paymentname.add("248");
                    paymentname.add("249");
                    paymentname.add("250");
                    paymentname.add("255");
                    paymentname.add("256");
                    paymentname.add("257");
                    paymentname.add("258");
                    paymentname.add("259");
                    paymentname.add("260");
                    paymentname.add("266");
                    paymentname.add("267");
                    paymentname.add("268");
                    paymentname.add("269");
                    paymentname.add("270");
                    paymentname.add("277");
                    paymentname.add("278");
                    paymentname.add("279");
                    paymentname.add("280");
                    paymentname.add("288");
                    paymentname.add("289");
                    paymentname.add("290");
                    paymentname.add("299");
                    paymentname.add("300");

                    paymentname.add("330");
                    paymentname.add("333");
                    paymentname.add("334");
                    paymentname.add("335");
                    paymentname.add("336");
                    paymentname.add("337");
                    paymentname.add("338");
                    paymentname.add("339");
                    paymentname.add("340");
                    paymentname.add("344");
                    paymentname.add("345");
                    paymentname.add("346");
                    paymentname.add("347");
                    paymentname.add("348");
                    paymentname.add("349");
                    paymentname.add("350");
                    paymentname.add("355");
                    paymentname.add("356");
                    paymentname.add("357");
                    paymentname.add("358");
                    paymentname.add("359");
                    paymentname.add("360");
                    paymentname.add("366");
                    paymentname.add("367");
                    paymentname.add("368");
                    paymentname.add("369");
                    paymentname.add("370");
                    paymentname.add("377");
                    paymentname.add("378");
                    paymentname.add("379");
                    paymentname.add("380");
                    paymentname.add("388");
                    paymentname.add("389");
                    paymentname.add("390");
                    paymentname.add("399");

                    paymentname.add("400");
                    paymentname.add("440");
                    paymentname.add("444");
                    paymentname.add("445");
                    paymentname.add("446");
                    paymentname.add("447");
                    paymentname.add("448");
                    paymentname.add("449");

                    paymentname.add("450");
                    paymentname.add("455");
                    paymentname.add("456");
                    paymentname.add("457");
                    paymentname.add("458");
                    paymentname.add("459");
                    paymentname.add("460");
                    paymentname.add("466");
                    paymentname.add("467");
                    paymentname.add("468");
                    paymentname.add("469");
                    paymentname.add("470");
                    paymentname.add("477");
                    paymentname.add("478");
                    paymentname.add("479");
                    paymentname.add("480");
                    paymentname.add("488");
                    paymentname.add("489");
                    paymentname.add("490");
                    paymentname.add("499");

                    paymentname.add("500");
                    paymentname.add("550");
                    paymentname.add("555");
                    paymentname.add("556");
                    paymentname.add("557");
                    paymentname.add("558");
                    paymentname.add("559");
                    paymentname.add("560");
                    paymentname.add("566");
                    paymentname.add("567");
                    paymentname.add("568");
                    paymentname.add("569");
                    paymentname.add("570");
                    paymentname.add("577");
                    paymentname.add("578");
                    paymentname.add("579");
                    paymentname.add("580");
                    paymentname.add("588");
                    paymentname.add("589");
                    paymentname.add("590");
                    paymentname.add("599");

                    paymentname.add("600");
                    paymentname.add("660");
                    paymentname.add("666");
                    paymentname.add("667");
                    paymentname.add("668");
                    paymentname.add("669");
                    paymentname.add("670");
                    paymentname.add("677");
                    paymentname.add("678");
                    paymentname.add("679");
                    paymentname.add("680");
                    paymentname.add("688");
                    paymentname.add("689");
                    paymentname.add("690");
                    paymentname.add("699");

                    paymentname.add("700");
                    paymentname.add("770");
                    paymentname.add("777");
                    paymentname.add("778");
                    paymentname.add("779");
                    paymentname.add("780");
                    paymentname.add("788");
                    paymentname.add("789");
                    paymentname.add("790");
                    paymentname.add("799");

                    paymentname.add("800");
                    paymentname.add("880");
                    paymentname.add("888");
                    paymentname.add("889");
                    paymentname.add("890");
                    paymentname.add("899");

                    paymentname.add("900");
                    paymentname.add("990");
                    paymentname.add("999");
                    tvopen.text = "Open Paana"
                    tvclose.text = "Close Digit"
                    auto_complete_text_view.hint = "Enter Open Paana"
                    autocompleteclose.hint = "Enter Close Digit"
                    // Close case: bitformsangum will store Close for the next entries.
                    sessioncode = "2"
                    val adapter =
                        ArrayAdapter(
                            this, android.R.layout.simple_dropdown_item_1line, paymentname
                        )
                    auto_complete_text_view.setAdapter(adapter)
                    auto_complete_text_view.threshold = 1
                    auto_complete_text_view.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            selectedItem = parent.getItemAtPosition(position).toString()
                        }
                    val adapterclose =
                        ArrayAdapter(
                            this, android.R.layout.simple_dropdown_item_1line, paymentnameclose
                        )
                    autocompleteclose.setAdapter(adapterclose)
                    autocompleteclose.threshold = 1
                    autocompleteclose.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, position, id ->
                            selectedItemclose = parent.getItemAtPosition(position).toString()
                        }
                    autocompleteclose.setOnDismissListener {

                    }
                }
            } else {
                // Kinds other than the sangam ones: the check only decides the session. Any
                // checked id that is not the Open button, including none, maps to "2".
                if (selectedValueId == radioopen.getId()) {
                    sessioncode = "1";
                } else {
                    sessioncode = "2";
                }
            }
        })
        // Starting adapters for both fields, built over the lists filled above. For kinds with an
        // empty paymentnameclose, the second field offers no suggestions.
        val adapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_dropdown_item_1line,
            paymentname
        )
        auto_complete_text_view.setAdapter(adapter)
        auto_complete_text_view.threshold = 1
        auto_complete_text_view.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedItem = parent.getItemAtPosition(position).toString()
            }
        auto_complete_text_view.setOnDismissListener {

        }
        val adapterclose = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            paymentnameclose
        )
        // The second field's adapter is set up for every kind, even those where the field's row is
        // never made visible.
        autocompleteclose.setAdapter(adapterclose)
        autocompleteclose.threshold = 1
        autocompleteclose.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                selectedItemclose = parent.getItemAtPosition(position).toString()
            }
        autocompleteclose.setOnDismissListener {

        }
        // Loads the wallet, the bid limits and the dates. Until this response arrives, wallet_amt
        // is still the "0" set at construction.
        apigetcurrentdate()
        // The next button reads the three fields and the shared limits, and only forwards when
        // every check passes.
        btnnext.setOnClickListener(View.OnClickListener {
            // btnsubmit is made visible on every press, before any checks run. Its own handler
            // then refuses to act while the list is empty.
            btnsubmit.visibility = VISIBLE
            // Checks run in order and stop at the first failure, each showing one Snackbar: first
            // field filled and in paymentname, second field filled and in paymentnameclose, points
            // filled, points within the limits, and points not above the spendable remainder.
            if (selectlist == "6" || selectlist == "7") {
                // wallet_amt holds the server's number, or "0" before it arrives. Points typed here
                // are compared to this remainder, e.g. wallet 500 with bitbalance 120 allows at most
                // 380.
                totalamount = wallet_amt!!.toInt() - bitbalance!!.toInt()
                // The text is trimmed before the checks, and bitformsangum trims it the same way
                // when storing, so " 5 " is accepted and stored as "5".
                if (auto_complete_text_view.text.toString().trim().isEmpty()) {
                    Snackbar.make(
                        mainrelay,
                        "Enter digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (!paymentname.contains(auto_complete_text_view.text.toString().trim())) {
                    // contains compares whole strings, so for Half Sangam in the Open case "3"
                    // passes the first field while "03" fails.
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (autocompleteclose.text.toString().trim().isEmpty()) {
                    Snackbar.make(
                        mainrelay,
                        "Enter close digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (!paymentnameclose.contains(autocompleteclose.text.toString().trim())) {
                    // The second field is checked against paymentnameclose, which the radio
                    // listener swaps for sangam kinds. A value valid before a session change can
                    // fail after it.
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid close digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.isEmpty()) {
                    // An empty points field stops here, before the toInt calls below are reached.
                    Snackbar.make(mainrelay, "Enter points", Snackbar.LENGTH_SHORT).show()
                } else if (edtcode.text.toString().toInt() < min_bid_amount || edtcode.text.toString()
                        .toInt() > max_bid_amount
                ) {
                    // Reached when points fall outside min_bid_amount to max_bid_amount, both ends
                    // included. With limits 10 and 5000, both 10 and 5000 pass and 9 fails.
                    Snackbar.make(
                        mainrelay,
                        "Minimum bid points " + min_bid_amount + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.toString()
                        .toInt() > totalamount
                ) {
                    // Reached when points exceed wallet_amt minus bitbalance. For example, wallet
                    // 500 with bitbalance 300 leaves 200, so 200 points pass and 201 fail.
                    Snackbar.make(
                        mainrelay,
                        "Wallet points doesn't has sufficient points.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else {
                    // All checks passed. The typed values are still in the fields, and
                    // bitformsangum reads them from there before clearing them.
                    bitformsangum()
                }
            } else {
                // One-field path: the same checks without the second field. Its text is never read
                // here, so anything typed into it is ignored.
                totalamount = wallet_amt!!.toInt() - bitbalance!!.toInt()
                if (auto_complete_text_view.text.toString().trim().isEmpty()) {
                    Snackbar.make(
                        mainrelay,
                        "Enter digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (!paymentname.contains(auto_complete_text_view.text.toString().trim())) {
                    Snackbar.make(
                        mainrelay,
                        "Please enter valid digits",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.isEmpty()) {
                    Snackbar.make(mainrelay, "Enter points", Snackbar.LENGTH_SHORT).show()
                } else if (edtcode.text.toString().toInt() < min_bid_amount || edtcode.text.toString()
                        .toInt() > max_bid_amount
                ) {
                    // Same inclusive range as the two-field path, using the limits from the last
                    // successful apigetcurrentdate reply.
                    Snackbar.make(
                        mainrelay,
                        "Minimum bid points " + min_bid_amount + " and Maximum bid points " + max_bid_amount,
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else if (edtcode.text.toString()
                        .toInt() > totalamount
                ) {
                    Snackbar.make(
                        mainrelay,
                        "Wallet points doesn't has sufficient points.",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else {
                    // bitform stores the first field's value with an empty close value.
                    bitform()
                }
            }
        })
        // Submit opens the confirm dialog only when at least one entry is listed. With an empty
        // list the press does nothing.
        btnsubmit.setOnClickListener(View.OnClickListener {
            if (bitformModel.size != 0) {
                confirmdailog()
            }
        })
    }

    /**
     * Adds the typed two-field entry to bitformModel or overwrites a matching one. It then
     * recomputes bitbalance and the shown wallet, clears the fields and rebinds the list. It reads
     * sessioncode and the three fields, so it must run only after the next button's checks have
     * passed.
     */
    fun bitformsangum() {
        // The row holding the submit button is shown once there is something to submit. Nothing in
        // the shown code hides this row again.
        rlbtn.visibility = VISIBLE
        var session: String
        var status = ""
        // After the first entry, the other session button is disabled, so all listed entries share
        // one session. Any other sessioncode value gives an empty session.
        if (sessioncode == "1") {
            radioclose.setEnabled(false);
            radioopen.setEnabled(true);
            session = "Open"
        } else if (sessioncode == "2") {
            radioopen.setEnabled(false);
            radioclose.setEnabled(true);
            session = "Close"
        } else {
            session = ""
        }
        // An entry already holding both entered numbers is overwritten instead of added again
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                // Both stored fields are compared with the typed values. An entry whose digits
                // equal the typed open value and whose close digits equal the typed close value
                // is overwritten.
                if (bitformModel.get(i).digits.equals(auto_complete_text_view.text.toString().trim()) &&
                    bitformModel.get(i).digitsclose.equals(autocompleteclose.text.toString().trim())
                ) {
                    // An overwrite keeps the entry's position in the list. Only points and session
                    // really change, because digits and close digits already equal the typed
                    // values.
                    bitformModel.get(i).points = edtcode.text.toString().trim()
                    bitformModel.get(i).digits = auto_complete_text_view.text.toString().trim()
                    bitformModel.get(i).digitsclose = autocompleteclose.text.toString().trim()
                    bitformModel.get(i).session = session
                    status = "1"
                }
            }
        }
        // status stays empty when nothing matched, and only then is a new entry appended at the
        // end.
        if (!status.equals("1")) {
            // Arguments in call order: the literal "1", the shown date, the session, the first
            // value, the second value and the points, all as trimmed strings.
            bitformModel.add(
                BitformModel(
                    "1",
                    edtdate.getText().toString().trim(),
                    session,
                    auto_complete_text_view.text.toString().trim(),
                    autocompleteclose.text.toString().trim(),
                    edtcode.getText().toString().trim()
                )
            )
        }
        // bitbalance is rebuilt from every entry rather than by adding the new points, so an
        // overwrite replaces the old points. Entries of 100 and 50 give 150, and overwriting the
        // 50 entry with 80 gives 180. The shown wallet is then wallet_amt minus that sum, e.g.
        // 1000 - 180 = 820.
        if (bitformModel.size != 0) {
            bitbalance = "0";
            for (i in 0 until bitformModel.size) {
                bitbalance = (bitbalance!!.toInt() + bitformModel.get(i).points.toInt())
                    .toString();
            }
            val getwallet = wallet_amt!!.toInt() - bitbalance!!.toInt()
            tvwallet.text = getwallet.toString()
        }
        // The fields are cleared only after the entry and the match check have read them.
        edtcode.getText().clear()
        auto_complete_text_view.text.clear()
        autocompleteclose.text.clear()
        // A new adapter and a new click listener are made on each add, over the same list object.
        // "2" is passed for the two-field form here, while bitform passes "1".
        bitFormAdapter = BitFormAdapter(this, bitformModel as ArrayList<BitformModel>, "2")
        rvadd.setAdapter(bitFormAdapter)
        bitFormAdapter.setItemClickListener(object : BitFormAdapter.ItemClickListener {
            // points is the removed entry's points. It is added back to the shown wallet and
            // taken off bitbalance, e.g. shown 380 with a 70 entry gives 450 and bitbalance 50.
            override fun onItemClick(view: View, points: String) {
                // When the list holds one entry at the time of the call, both radios become
                // selectable again, except Open while game_status is "2". The submit button is
                // also hidden.
                if (bitformModel.size == 1) {
                    if (game_status == "2") {
                        radioclose.setEnabled(true);
                        radioopen.setEnabled(false);
                    } else {
                        radioclose.setEnabled(true);
                        radioopen.setEnabled(true);
                    }
                    // Hiding submit here is the only place, besides a successful submit, where the
                    // shown code hides it.
                    btnsubmit.visibility = GONE
                    totalamount = tvwallet.text.toString().toInt() + points.toInt()
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString();
                    tvwallet.text = totalamount.toString()
                } else {
                    totalamount = tvwallet.text.toString().toInt() + points.toInt()
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString();
                    tvwallet.text = totalamount.toString()
                }
            }
        })
    }

    /**
     * One-field counterpart of bitformsangum. Entries are matched on digits alone, stored with an
     * empty close value, and the adapter gets "1". The session handling, the rebuild of bitbalance
     * and the shown wallet, and the remove callback work the same way.
     */
    fun bitform() {
        rlbtn.visibility = VISIBLE
        var session: String
        var status = ""
        // Disabling the other radio here keeps later entries in the same session as this one.
        if (sessioncode == "1") {
            radioclose.setEnabled(false);
            radioopen.setEnabled(true);
            session = "Open"
        } else if (sessioncode == "2") {
            radioopen.setEnabled(false);
            radioclose.setEnabled(true);
            session = "Close"
        } else {
            session = ""
        }
        if (bitformModel.size != 0) {
            for (i in 0 until bitformModel.size) {
                // Matching is on digits only, so typing a number already listed replaces its
                // points. For example, "5" with 100 and then "5" with 40 leaves one entry of 40.
                if (bitformModel.get(i).digits.equals(auto_complete_text_view.text.toString().trim())
                ) {
                    bitformModel.get(i).points = edtcode.text.toString().trim()
                    bitformModel.get(i).digits = auto_complete_text_view.text.toString().trim()
                    bitformModel.get(i).session = session
                    status = "1"
                }
            }
        }
        if (!status.equals("1")) {
            bitformModel.add(
                BitformModel(
                    "1",
                    edtdate.getText().toString().trim(),
                    session,
                    auto_complete_text_view.text.toString().trim(),
                    "",
                    edtcode.getText().toString().trim()
                )
            )
        }
        // Same rebuild as in bitformsangum: sum all points, then show wallet_amt minus that sum.
        if(bitformModel.size != 0) {
            bitbalance = "0";
            for (i in 0 until bitformModel.size) {
                bitbalance = (bitbalance!!.toInt() + bitformModel.get(i).points.toInt())
                    .toString();
            }
            val getwallet = wallet_amt!!.toInt() - bitbalance!!.toInt()
            tvwallet.text = getwallet.toString()
        }
        edtcode.getText().clear()
        auto_complete_text_view.text.clear()
        // "1" is passed for the one-field list. A new adapter and listener are made on each add.
        bitFormAdapter = BitFormAdapter(this, bitformModel as ArrayList<BitformModel>, "1")
        rvadd.setAdapter(bitFormAdapter)
        bitFormAdapter.setItemClickListener(object : BitFormAdapter.ItemClickListener {
            // Same remove handling as in bitformsangum. The shown wallet gains the points and
            // bitbalance loses them: shown 820 with points 80 gives 900, and bitbalance 180
            // becomes 100.
            override fun onItemClick(view: View, points: String) {
                if (bitformModel.size == 1) {
                    if (game_status == "2") {
                        radioclose.setEnabled(true);
                        radioopen.setEnabled(false);
                    } else {
                        radioclose.setEnabled(true);
                        radioopen.setEnabled(true);
                    }
                    btnsubmit.visibility = GONE
                    totalamount = tvwallet.text.toString().toInt() + points.toInt()
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString();
                    tvwallet.text = totalamount.toString()
                } else {
                    totalamount = tvwallet.text.toString().toInt() + points.toInt()
                    bitbalance = (bitbalance!!.toInt() - points.toInt()).toString();
                    tvwallet.text = totalamount.toString()
                }
            }
        })
    }

    /**
     * Posts app_key, user_id and game_id and, on a successful reply, fills in the wallet, limits
     * and dates this screen works with. The call is asynchronous: onCreate returns before the
     * reply, and the next button uses whatever values are present when it is pressed.
     */
    fun apigetcurrentdate() {
        if (AppUtils.isNetworkAvalilable(this)) {
            val parameters = JsonObject()
            parameters.addProperty("app_key", AppUtils.getApiKey())
            parameters.addProperty("user_id", userid)
            parameters.addProperty("game_id", gameid)
            // The request body is a Gson JsonObject built above. AppUtils supplies both the
            // service and the app key.
            AppUtils.getService().apigetcurrentdate(parameters)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            // The Gson body is turned into text and parsed again with org.json.
                            // getString throws when a key is missing, and toInt throws on
                            // non-numeric text, so the reply must hold all five keys with numeric
                            // limits.
                            val obj = JSONObject(response.body()!!.toString())
                            wallet_amt = obj.getString("wallet_amt")
                            min_bid_amount = obj.getString("min_bid_amount").toInt()
                            max_bid_amount = obj.getString("max_bid_amount").toInt()
                            edtdate.setText(obj.getString("date"))
                            new_date = obj.getString("new_date")
                            // The shown wallet starts at the full wallet. After entries are added
                            // it shows wallet_amt minus bitbalance.
                            tvwallet.text = wallet_amt
                            // The date field is disabled once it is filled, so it always shows the
                            // server's date.
                            edtdate.isEnabled = false;
                        } else if (response.code() == 500) {
                            // A 500 status gets its own message, and any other unsuccessful status
                            // gets the generic one below. In both cases the wallet, limits and
                            // dates keep their start values.
                            Toast.makeText(
                                this@Game_bid, "Internal server error", Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@Game_bid,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Called when the request could not complete. The throwable's message text is
                    // shown unchanged.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        Toast.makeText(this@Game_bid, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            // No request is made without a network. wallet_amt stays "0" and both limits stay 0,
            // so the next button refuses any points above 0.
            Snackbar.make(
                mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT,
            )
                .show()
        }
    }

    /**
     * Sends the object built by confirmdailog under new_result, next to app_key. The reply's
     * status string decides success. Only the exact text "true" counts, so any other value goes to
     * the message branch.
     */
    fun apisubmitbid(mainObj: JsonObject) {
        if (AppUtils.isNetworkAvalilable(this)) {
            val parameters = JsonObject()
            parameters.addProperty("app_key", AppUtils.getApiKey())
            parameters.add("new_result", mainObj)
            // The callback runs on the main thread after the reply, so the dialog and view updates
            // below may run directly.
            AppUtils.getService().apisubmitbid(parameters).enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        val obj = JSONObject(response.body()!!.toString())
                        if (obj.getString("status") == "true") {
                            // The success dialog is shown and the server's msg text appears as a
                            // Snackbar.
                            successdialog()
                            Snackbar.make(
                                mainrelay,
                                obj.getString("msg"),
                                Snackbar.LENGTH_SHORT,
                            ).show()
                            // The radios are reset as when the last entry is removed: Close
                            // enabled, and Open enabled unless game_status is "2".
                            if (game_status == "2") {
                                radioclose.setEnabled(true);
                                radioopen.setEnabled(false);
                            } else {
                                radioclose.setEnabled(true);
                                radioopen.setEnabled(true);
                            }
                            // The submitted points leave the wallet, and the list is emptied and
                            // rebound to a fresh adapter with an empty mode, and submit is hidden.
                            wallet_amt = (wallet_amt!!.toInt() - bitbalance!!.toInt()).toString()
                            // bitbalance is zeroed only after wallet_amt has used it above;
                            // swapping these two lines would subtract 0. With wallet 1000 and 150
                            // submitted, wallet_amt becomes 850. That equals what tvwallet already
                            // shows, so the label is not updated here.
                            bitbalance = "0"
                            bitformModel.clear();
                            btnsubmit.visibility = GONE
                            // The empty string is passed as the mode here, unlike the "1" and "2"
                            // used when entries are added.
                            bitFormAdapter = BitFormAdapter(this@Game_bid, bitformModel as ArrayList<BitformModel>, "")
                            rvadd.setAdapter(bitFormAdapter)
                        } else {
                            Snackbar.make(
                                mainrelay,
                                obj.getString("msg"),
                                Snackbar.LENGTH_SHORT,
                            ).show()
                        }
                    } else if (response.code() == 500) {
                        // HTTP-level errors also leave the list and balances unchanged.
                        Toast.makeText(
                            this@Game_bid, "Internal server error", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@Game_bid,
                            "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    Toast.makeText(this@Game_bid, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(
                mainrelay,
                "No Internet Connection",
                Snackbar.LENGTH_SHORT,
            )
                .show()
        }
    }

    /**
     * Shows a confirmation dialog. Only its confirm button builds and sends the request; cancel
     * only closes it. The request is built from bitformModel when confirm is pressed, not when the
     * dialog opens.
     */
    fun confirmdailog() {
        val checkcartbid = Dialog(this)
        val inflater =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View =
            inflater.inflate(R.layout.dialogbidsubmit, null, false)
        val window: Window? = checkcartbid.getWindow()
        // The transparent window background lets the rounded drawable set on the view give the
        // dialog its shape.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.setBackground(resources.getDrawable(R.drawable.roundalert))
        checkcartbid.setContentView(view)
        // The !! assertions require both buttons to exist in the dialogbidsubmit layout. A missing
        // id throws while the dialog is being built.
        val btncancel = checkcartbid.findViewById<AppCompatButton>(R.id.btncancel)!!
        val btnconfirm = checkcartbid.findViewById<AppCompatButton>(R.id.btnconfirm)!!
        // The sangam kinds get "2" and the rest "1", matching the values bitformsangum and bitform
        // pass to BitFormAdapter.
        if (selectlist == "6" || selectlist == "7") {
            bitForm1Adapter = BitForm1Adapter(this, bitformModel as ArrayList<BitformModel>, "2")
        } else {
            bitForm1Adapter = BitForm1Adapter(this, bitformModel as ArrayList<BitformModel>, "1")
        }
        btncancel.setOnClickListener(View.OnClickListener { checkcartbid.dismiss() })
        btnconfirm.setOnClickListener(View.OnClickListener {
            // The dialog is closed before the request is built, so a second confirm press cannot
            // send the list twice from this dialog.
            checkcartbid.dismiss()
            val resultarray = JsonArray()
            var sesionopen: String? = ""
            // One JSON object per entry, in list order. For one-field kinds closedigits is the
            // empty string stored by bitform.
            for (i in bitformModel.indices) {
                val resObj = JsonObject()
                // Each pass overwrites sesionopen, so the top-level session sent below is the last
                // entry's session.
                sesionopen = bitformModel.get(i).session
                resObj.addProperty("session", bitformModel.get(i).session)
                resObj.addProperty("digits", bitformModel.get(i).digits)
                resObj.addProperty("closedigits", bitformModel.get(i).digitsclose)
                resObj.addProperty("points", bitformModel.get(i).points)
                resultarray.add(resObj)
            }
            // In the top-level fields, totalbit is bitbalance as text, pana is the screen title
            // such as "Half Sangam", and bid_date is new_date (empty if that reply never arrived).
            // Example shape: user_id, Gamename, totalbit "150", gameid, pana "Single Digit",
            // bid_date, session "Open", result with items like session "Open", digits "5",
            // closedigits "", points "100".
            val jsonObj = JsonObject()
            jsonObj.addProperty("user_id", userid)
            jsonObj.addProperty("Gamename", gametitle)
            jsonObj.addProperty("totalbit", bitbalance)
            jsonObj.addProperty("gameid", gameid)
            jsonObj.addProperty("pana", tvtite.text.toString().trim())
            jsonObj.addProperty("bid_date", new_date)
            jsonObj.addProperty("session", sesionopen)
            jsonObj.add("result", resultarray)
            // The list is not cleared here. apisubmitbid clears it only when the server reports
            // success.
            apisubmitbid(jsonObj)
        })
        checkcartbid.show()
    }

    /**
     * Shows the success dialog, built the same way as the confirm dialog. Its play-again text only
     * closes it, and the screen stays open with an empty list for new entries.
     */
    private fun successdialog() {
        val checkcartbid = Dialog(this)
        val inflater =
            getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View =
            inflater.inflate(R.layout.dialogsuccesful, null, false)
        val window: Window? = checkcartbid.getWindow()
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.setBackground(resources.getDrawable(R.drawable.roundalert))
        checkcartbid.setContentView(view)
        val view1: TextView = checkcartbid.findViewById(R.id.playagainbtn)
        // Dismissing is the only action. The list and balances were already reset in apisubmitbid
        // before this dialog was shown.
        view1.setOnClickListener(View.OnClickListener { checkcartbid.dismiss() })
        checkcartbid.show()
    }


}
