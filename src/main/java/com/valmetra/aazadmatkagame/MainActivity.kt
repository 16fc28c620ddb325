/*
 * Home screen of the app. It binds the main layout and the navigation drawer header, wires taps to
 * launch other screens, and loads banner images and the game dashboard from the server. A Retrofit
 * call from AppUtils.getService() fills fields of this activity, which are then saved to the
 * "MyPrf" shared preferences and put into homeModel, the list that HomeRecyclerAdapter shows.
 * onCreate fetches the slider images once, while onResume and a swipe refresh each fetch the
 * dashboard again. pDialog must be created in onCreate before either fetch runs, since both
 * fetches show and dismiss it.
 */
package com.valmetra.aazadmatkagame

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.HomeRecyclerAdapter
import com.valmetra.aazadmatkagame.Models.ResultHome
import com.valmetra.aazadmatkagame.galiDesawar.Galidesawar
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import java.util.ArrayList

import org.imaginativeworld.whynotimagecarousel.ImageCarousel
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Server values are kept as strings, and status flags are compared with text such as "0", "1" or
 * "true" rather than parsed as numbers or booleans.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Read from the "user_id" preference in onCreate, so it is null when no user is saved, and
     * sent as user_id with every dashboard request.
     */
    var userid: String? = ""

    /**
     * Copied from wallet_amt in each successful dashboard response, shown in tvbalance and saved
     * under "wallet_amt".
     */
    var wallet_amt: String? = ""

    var game_id: String? = ""

    var charturl: String? = ""

    /**
     * Filled from account_block_status; the value "0" logs the user out in the dashboard callback.
     */
    var accountblockstatus: String? = ""

    /**
     * Saved as "maintenancemsg" after every successful response, and saved again when status is
     * "true".
     */
    var app_maintainence_msg: String? = ""
    /**
     * Filled from betting_status. "0" hides the wallet and betting controls, and the value is
     * handed to HomeRecyclerAdapter, which is why it is force-unwrapped there.
     */
    var rvstatus: String? = ""

    /**
     * Filled from maintainence_msg_status; "1" sends the user to the maintenance screen.
     */
    var maintenacestatus: String? = ""

    var blockstatus: String? = ""

    /**
     * Copied from the response and saved under "transfer_point_status".
     */
    var transfer_point_status: String = ""

    /**
     * onResume replaces this with the stored "countdown" value, which is null when the key is
     * missing. The dashboard callback changes it to "1" only when it reads exactly "0"; a null
     * value stays null.
     */
    var countdown: String? = "0"

    var user_current_version: String = ""

    var user_minimum_version: String = ""

    /**
     * pop_status and the fields down to app_date are assigned only when a dashboard response
     * carries status "true".
     */
    var pop_status: String = ""

    var messagebtn: String = ""

    var link: String = ""

    var link_btn_text: String = ""

    var action_type: String = ""

    var action_btn_text: String = ""

    var app_date: String = ""
    var currentVersion1 = 0.0
    var user_minimum_version1 = 0.0

    var player_id: String? = ""

    var currentVersion: String = ""
    /**
     * Built by Progressbar.progressDialog in onCreate and dismissed at once, then shown at the
     * start of each fetch and dismissed on every outcome.
     */
    lateinit var pDialog: ProgressDialog
    lateinit var tvname: TextView
    lateinit var tvnumber: TextView
    private lateinit var tvbalance: TextView
    var username: String? = ""
    lateinit var tvmobile: TextView
    lateinit var tvrates: TextView
    lateinit var tvplay: TextView
    lateinit var tvbidhistory: TextView
    lateinit var tvratespp: TextView
    lateinit var tvshare: TextView
    lateinit var tvlogout: TextView
    lateinit var tvchangepssword: TextView
    lateinit var tvmyprofile: TextView
    lateinit var name: TextView

    /**
     * Filled from the dashboard response and sent as the shared text. A share tap before any
     * response sends the initial empty string.
     */
    var share_msg: String? = ""

    var app_link: String? = ""
    /**
     * Starts as the "mobileno" preference shown in the drawer. A dashboard response replaces it
     * with mobile_no and saves it as "whatappnumber", and the chat button always uses the current
     * value.
     */
    var mobile_no: String? = ""

    var show = false

    var rl1: RelativeLayout? = null
    lateinit var profiletxt: TextView
    lateinit var desawartext: TextView
    lateinit var startext: TextView
    lateinit var wintxt: TextView
    lateinit var bidtxt: TextView
    lateinit var gameratetxt: TextView
    lateinit var tvaAddFunds: TextView
    lateinit var listDialog1: Dialog

    lateinit var imgback: ImageView

    lateinit var imgPlay: ImageView

    lateinit var imgRates: ImageView

    lateinit var imgHistory: ImageView
    lateinit var tooolbar: MaterialToolbar
    lateinit var drawerLayout: DrawerLayout
    lateinit var recyclerView: RecyclerView
    lateinit var winrelay: LinearLayout
    lateinit var walletll: LinearLayout
    private lateinit var walletimage: ImageView
    lateinit var drawer: ImageView
    lateinit var mainrelay: RelativeLayout
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var recyclerviewcourse: RecyclerView
    /**
     * The one list shared with every HomeRecyclerAdapter created here. It is cleared at the start
     * of each dashboard fetch, in onResume and on refresh, and refilled only from a "result"
     * array.
     */
    val homeModel: ArrayList<ResultHome> = ArrayList<ResultHome>()
    lateinit var btnstarline: LinearLayout
    private lateinit var navHeader: View
    lateinit var desawarbtn: LinearLayout
    /**
     * Copied from withdraw_status and saved under "withdrawstatus"; it is not read again in this
     * class.
     */
    var withdrawstatus: String = ""
    lateinit var lvwhatsapp: LinearLayout
    lateinit var lvcallme: LinearLayout
    lateinit var lvcontactus: LinearLayout


    /**
     * Binds the views, sets the click handlers, reads the saved user and starts the slider fetch.
     * The dashboard is not fetched here because onResume always follows onCreate and fetches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        listDialog1 = Dialog(this)
        tvbalance = findViewById(R.id.tvbalance)
        walletimage = findViewById(R.id.walletimage)
        btnstarline = findViewById(R.id.starlinebtn)
        desawarbtn = findViewById(R.id.desawarbtn)
        startext = findViewById(R.id.startext)
        desawartext = findViewById(R.id.desawartext)
        tvaAddFunds = findViewById(R.id.tvaAddFunds)
        mainrelay = findViewById(R.id.mainrelayapp)
        recyclerView = findViewById(R.id.rcvhome)
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        lvwhatsapp = findViewById(R.id.lvwhatsapp)
        lvcallme = findViewById(R.id.lvcallme)
        drawerLayout = findViewById(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        // The drawer rows below are looked up inside the header at index 0, not in the activity
        // layout.
        navHeader = navView.getHeaderView(0)
        walletll = navHeader.findViewById(R.id.walletll)
        tvname = navHeader.findViewById(R.id.tvname)
        tvmobile = navHeader.findViewById(R.id.tvmobile)
        tvlogout = navHeader.findViewById(R.id.tvlogout)
        tvchangepssword = navHeader.findViewById(R.id.tvchangepssword)
        tvplay = navHeader.findViewById(R.id.tvplay)
        tvrates = navHeader.findViewById(R.id.tvrates)
        tvratespp = navHeader.findViewById(R.id.tvratespp)
        tvshare = navHeader.findViewById(R.id.tvshare)
        tvmobile = navHeader.findViewById(R.id.tvmobile)
        tvmyprofile = navHeader.findViewById(R.id.tvmyprofile)
        tvbidhistory = navHeader.findViewById(R.id.tvHistory)
        lvcontactus = navHeader.findViewById(R.id.lvcontactus)
        imgRates = navHeader.findViewById(R.id.imgRates)
        imgHistory = navHeader.findViewById(R.id.imgHistory)
        imgPlay = navHeader.findViewById(R.id.imgPlay)
        winrelay = navHeader.findViewById(R.id.winhistoryll)
        drawer = findViewById(R.id.drawer)
        // When the layout sets marquee ellipsizing, a TextView scrolls its text only while it is
        // selected.
        startext.setSelected(true)
        desawartext.setSelected(true)
        tvaAddFunds.setSelected(true)

        // Opens the drawer from the start edge, which is the left side in left-to-right layouts.
        drawer.setOnClickListener {
            drawerLayout.openDrawer(Gravity.START)
        }
        // walletll, walletimage and tvbalance all open the same Wallet screen.
        walletll.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Wallet::class.java
                )
            )
        }
        winrelay.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    WinningHistory::class.java
                )
            )
        }
        walletimage.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Wallet::class.java
                )
            )
        }
        tvbalance.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Wallet::class.java
                )
            )
        }
        // Asks for confirmation in a bottom sheet before logging out.
        tvlogout.setOnClickListener {
            val dialog = BottomSheetDialog(this@MainActivity)
            val inflater1 =
                this@MainActivity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater1.inflate(R.layout.dialoglogout, null, false)
            // A transparent window lets the roundalert drawable set on the view show its rounded
            // corners.
            if (dialog.window != null) dialog.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
            view.background = resources.getDrawable(R.drawable.roundalert)
            dialog.setContentView(view)
            // These views exist only after setContentView, so they are looked up through the
            // dialog.
            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)
            dialog.show()
            // Removes user_id, security and mobile, then opens login and finishes, so Back does
            // not return to this screen. Other saved keys such as wallet_amt stay in the
            // preferences.
            yes!!.setOnClickListener {
                dialog.dismiss()
                val sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.remove("user_id")
                editor.remove("security")
                editor.remove("mobile")
                editor.apply()
                startActivity(
                    Intent(
                        this@MainActivity,
                        login::class.java
                    )
                )
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                finish()
            }

            // No dismisses the sheet and changes nothing else.
            no!!.setOnClickListener { v: View? ->
                dialog.dismiss()
            }
        }
        btnstarline.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    starline::class.java
                )
            )
        }
        desawarbtn.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Galidesawar::class.java
                )
            )
        }
        tvmyprofile.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Profile::class.java
                )
            )
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        tvshare.setOnClickListener {
            // Any app that accepts ACTION_SEND with text/plain can receive share_msg. No chooser
            // is built here.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT, share_msg)
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }
        // app_link is set only when a dashboard response with status "true" arrives; until then a
        // tap opens nothing.
        tvratespp.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(app_link)
            if (!app_link.isNullOrEmpty()) startActivity(i)
        }
        lvcontactus.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    contactus::class.java
                )
            )
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        tvrates.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    Gamerates::class.java
                )
            )
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        tvchangepssword.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    changepasswordinapp::class.java
                )
            )
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        tvplay.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    howtoplay::class.java
                )
            )
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        tvbidhistory.setOnClickListener {
            // Bidhistory is opened with the extra "back" set to "1".
            val i = Intent(this@MainActivity, Bidhistory::class.java)
            i.putExtra("back", "1")
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black)
        mSwipeRefreshLayout.isRefreshing = false
        // The dialog is created hidden so that each fetch can show it on demand.
        pDialog = Progressbar.progressDialog(this@MainActivity)
        pDialog.dismiss()
        lvwhatsapp.setOnClickListener {
            // Before any dashboard response this uses the "mobileno" preference, and a missing key
            // puts the text "null" into the phone parameter.
            val url = "https://api.whatsapp.com/send?phone=$mobile_no"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)
        }
        // The spinner stops as soon as the request is queued, not when it finishes. Retrofit
        // delivers responses on the main thread after this handler returns, so the clear below
        // runs before the list is refilled.
        mSwipeRefreshLayout.setOnRefreshListener {
            apigetdashboarddata()
            homeModel.clear()
            mSwipeRefreshLayout.isRefreshing = false
        }
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this@MainActivity,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(this@MainActivity)

        // getString returns null for missing keys, and a null text leaves the drawer name and
        // number blank.
        val settings = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid = settings.getString("user_id", null)
        mobile_no = settings.getString("mobileno", null)
        username = settings.getString("user_name", null)
        tvname.text = username
        tvmobile.text = mobile_no
        // lvcallme opens AddFunds.
        lvcallme.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    AddFunds::class.java
                )
            )
        }

        // This branch removes user_id and mobile and opens login with CLEAR_TOP, like the
        // dashboard's block branch. Unlike that branch, it neither finishes this activity nor sets
        // a transition.
        if (accountblockstatus == "0") {
            val sharedPreferences = getSharedPreferences("MyPrf", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.remove("user_id")
            editor.remove("mobile")
            editor.commit()
            val intent = Intent(this@MainActivity, login::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
        // Slider images are fetched only here, once for each creation of the activity.
        apigetsliderimages()
    }

    /**
     * Runs on first start and whenever the user comes back from another screen, so the balance and
     * game list are reloaded each time.
     */
    override fun onResume() {
        val settings = getSharedPreferences("MyPrf", MODE_PRIVATE)
        // countdown is read before the fetch so that the response callback compares the stored
        // value.
        countdown = settings.getString("countdown", null)
        apigetdashboarddata()
        super.onResume()
        // The request is only queued at this point, so this clear runs before its response fills
        // homeModel.
        homeModel.clear()
    }

    /**
     * Assigned only in setupViews, which runs only after a slider response with status "true".
     */
    lateinit var sliderr : ImageCarousel
    var imageList = ArrayList<CarouselItem>()
    /**
     * Each run configures the carousel again and passes it imageList. registerLifecycle links
     * autoplay to this activity's lifecycle, and slides advance every 4000 ms, loop without end
     * and pause while touched.
     */
    private fun setupViews() {
        sliderr = findViewById(R.id.banner_slider)
        sliderr.registerLifecycle(lifecycle)
        sliderr.showNavigationButtons = false
        sliderr.autoWidthFixing = true
        sliderr.autoPlay = true
        sliderr.autoPlayDelay = 4000
        sliderr.touchToPause = true
        sliderr.infiniteCarousel = true
        sliderr.setData(imageList)
    }

    /**
     * Sends app_key and, when status is "true", builds one CarouselItem from each sliderdata entry
     * before showing the carousel. For example, three entries become three slides with empty
     * captions. Any other status shows the server's msg in a snackbar.
     */
    fun apigetsliderimages(){
        // The list is emptied before the request, so a failed fetch leaves the carousel with no
        // new images.
        imageList.clear()
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog!!.show()
            val call_del = JsonObject()
            call_del.addProperty("app_key", AppUtils.apiKey)
            AppUtils.getService()!!.apigetsliderimages(call_del)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {

                            // The Gson body is turned into text and parsed again with org.json.
                            // getString throws JSONException when a key is missing, and nothing in
                            // this callback catches it.
                            val jsonObject = JSONObject(
                                response.body()!!.toString()
                            )
                            val Status = jsonObject.getString("status")
                            if (Status == "true") {
                                pDialog!!.dismiss()
                                val resArray = jsonObject.getJSONArray("sliderdata")

                                for (i in 0 until resArray.length()) {
                                    val inside_Object = resArray.getJSONObject(i)
                                    imageList.add(CarouselItem(inside_Object.getString("slider_image"),""))
                                }
                                setupViews()
                            } else {
                                pDialog!!.dismiss()
                                Snackbar.make(mainrelay!!, jsonObject.getString("msg"), Snackbar.LENGTH_SHORT).show()
                            }
                        } else {
                            pDialog!!.dismiss()
                            // A 500 status gets its own message; any other HTTP error gets the
                            // general one.
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@MainActivity,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@MainActivity,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Called when the request fails in transport or its body cannot be converted,
                    // and shows the Throwable's message.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        pDialog!!.dismiss()
                        Toast.makeText(this@MainActivity, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            // The dialog has not been shown on this path, so this dismiss does nothing.
            pDialog!!.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT)
                .show()
        }
    }
    /**
     * Posts app_key, user_id and player_id. A successful HTTP response is handled in this order:
     * show controls, copy fields, check the block, save preferences, check maintenance, check
     * betting, then fill the list only when status is "true".
     */
    fun apigetdashboarddata() {
        // homeModel is cleared before the network check, so an offline attempt also leaves it
        // empty.
        homeModel.clear()
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog!!.show()
            val call_del = JsonObject()
            call_del.addProperty("app_key", AppUtils.apiKey)
            call_del.addProperty("user_id", userid)
            call_del.addProperty("player_id", player_id)
            AppUtils.getService()!!.apigetdashboarddata(call_del)
                .enqueue(object : Callback<JsonObject?> {
                    override fun onResponse(
                        call: Call<JsonObject?>,
                        response: Response<JsonObject?>
                    ) {
                        if (response.isSuccessful) {
                            pDialog!!.dismiss()
                            // These three controls are shown on every successful response, before
                            // betting_status can hide them again.
                            btnstarline!!.visibility = View.VISIBLE
                            desawarbtn!!.visibility = View.VISIBLE
                            walletimage!!.visibility = View.VISIBLE
                            val jsonObject = JSONObject(
                                response.body()!!.toString()
                            )
                            // These keys are read whatever the value of status, so a missing key
                            // throws before status is checked.
                            withdrawstatus = jsonObject.getString("withdraw_status")
                            maintenacestatus = jsonObject.getString("maintainence_msg_status")
                            app_maintainence_msg = jsonObject.getString("app_maintainence_msg")
                            share_msg = jsonObject.getString("share_msg")
                            wallet_amt = jsonObject.getString("wallet_amt")
                            mobile_no = jsonObject.getString("mobile_no")
                            rvstatus = jsonObject.getString("betting_status")
                            transfer_point_status = jsonObject.getString("transfer_point_status")
                            accountblockstatus = jsonObject.getString("account_block_status")
                            tvbalance!!.text = wallet_amt
                            // "0" marks a blocked account. It removes user_id and mobile (not
                            // security), returns to login, finishes and leaves this callback.
                            if (accountblockstatus == "0") {
                                val sharedPreferences =
                                    getSharedPreferences("MyPrf", MODE_PRIVATE)
                                val editor = sharedPreferences.edit()
                                editor.remove("user_id")
                                editor.remove("mobile")
                                editor.commit()
                                val intent = Intent(
                                    this@MainActivity,
                                    login::class.java
                                )
                                intent.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                                )
                                startActivity(intent)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                                    overridePendingTransition(
                                        R.anim.fadein,
                                        R.anim.fadeout
                                    )
                                }
                                finish()
                                return
                            }
                            // Saves values under these keys for other screens. apply() queues an
                            // asynchronous write, and commit() then writes the same edits
                            // synchronously.
                            val settings =
                                getSharedPreferences("MyPrf", MODE_PRIVATE)
                            val editor = settings.edit()
                            editor.putString("withdrawstatus", withdrawstatus)
                            editor.putString("wallet_amt", wallet_amt)
                            editor.putString("whatappnumber", mobile_no)
                            editor.putString("maintenancemsg", app_maintainence_msg)
                            editor.putString("transfer_point_status", transfer_point_status)
                            editor.putString("share_msg", share_msg)
                            editor.apply()
                            editor.commit()
                            // maintainence_msg_status "1" replaces this screen with the
                            // maintenance screen. Unlike the block case, the code after finish()
                            // still runs.
                            if (maintenacestatus == "1") {
                                val intent = Intent(
                                    this@MainActivity,
                                    maintenancescreen::class.java
                                )
                                startActivity(intent)
                                finish()
                            }
                            // Only the three controls shown at the top of this callback come back
                            // on a later response. The balance and the drawer rows hidden here
                            // stay hidden until the activity is recreated.
                            if (rvstatus == "0") {
                                walletimage!!.visibility = View.GONE
                                tvbalance!!.visibility = View.GONE
                                btnstarline!!.visibility = View.INVISIBLE
                                desawarbtn!!.visibility = View.INVISIBLE
                                walletll!!.visibility = View.GONE
                                winrelay!!.visibility = View.GONE
                                tvbidhistory!!.visibility = View.GONE
                                imgHistory!!.visibility = View.GONE
                                tvrates!!.visibility = View.GONE
                                tvplay!!.visibility = View.GONE
                                imgRates!!.visibility = View.GONE
                                imgPlay!!.visibility = View.GONE
                            }
                            // Stops the refresh indicator in case a swipe left it running.
                            mSwipeRefreshLayout!!.isRefreshing = false
                            pDialog!!.dismiss()
                            // status controls only the link, version and popup fields and the game
                            // list; the values above have already been applied.
                            val Status = jsonObject.getString("status")
                            if (Status == "true") {
                                app_link = jsonObject.getString("app_link")
                                user_current_version =
                                    jsonObject.getString("user_current_version")
                                user_minimum_version =
                                    jsonObject.getString("user_minimum_version")
                                pop_status = jsonObject.getString("pop_status")
                                messagebtn = jsonObject.getString("message")
                                link = jsonObject.getString("link")
                                link_btn_text = jsonObject.getString("link_btn_text")
                                action_type = jsonObject.getString("action_type")
                                action_btn_text = jsonObject.getString("action_btn_text")
                                app_date = jsonObject.getString("app_date")
                                val settings1 =
                                    getSharedPreferences("MyPrf", MODE_PRIVATE)
                                val editor1 = settings1.edit()
                                editor1.putString("app_link", app_link)
                                editor1.putString(
                                    "maintenancemsg",
                                    app_maintainence_msg
                                )
                                editor1.apply()
                                editor1.commit()
                                // On the first "true" response after a stored "0", both the
                                // preference and the field change to "1"; later responses leave
                                // them alone.
                                if (countdown == "0") {
                                    val settings4 =
                                        getSharedPreferences("MyPrf", MODE_PRIVATE)
                                    val editor4 = settings4.edit()
                                    editor4.putString("countdown", "1")
                                    editor4.apply()
                                    editor4.commit()
                                    countdown = "1"
                                }

                                // Each result entry becomes a ResultHome with its fields in
                                // constructor order. msg_status is read with getInt, which throws
                                // when the value is not numeric.
                                val resArray = jsonObject.getJSONArray("result")
                                for (i in 0 until resArray.length()) {
                                    val inside_Object = resArray.getJSONObject(i)
                                    homeModel.add(
                                        ResultHome(
                                            inside_Object.getString("close_result"),
                                            inside_Object.getString("close_time"),
                                            inside_Object.getString("game_id"),
                                            inside_Object.getString("game_name"),
                                            inside_Object.getString("game_name_hindi"),
                                            inside_Object.getString("game_name_letter"),
                                            inside_Object.getString("msg"),
                                            inside_Object.getInt("msg_status"),
                                            inside_Object.getString("open_result"),
                                            inside_Object.getString("open_time"),
                                            inside_Object.getString("open_time_sort"),
                                            inside_Object.getString("web_chart_url")
                                        )
                                    )
                                }
                                // A new adapter is built on every response but wraps the same
                                // homeModel list, along with the current betting status.
                                val rcv = HomeRecyclerAdapter(
                                    this@MainActivity,
                                    homeModel,
                                    rvstatus!!
                                )
                                rcv.notifyDataSetChanged()
                                if (homeModel.isEmpty()) {
                                    homeModel.clear()
                                    rcv.notifyDataSetChanged()
                                }
                                // Setting the adapter makes the RecyclerView show the refilled
                                // list.
                                recyclerView!!.adapter = rcv
                                rcv.setItemClickListener(object : HomeRecyclerAdapter.ItemClickListener {
                                    override fun onItemClick(
                                        view: View,
                                        category_id: String,
                                        gamename: String
                                    ) {
                                    }
                                })
                            } else {
                                // The values copied before the status check are kept, but the list
                                // stays empty because it was cleared at the start.
                                pDialog!!.dismiss()
                                Toast.makeText(
                                    this@MainActivity,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (response.code() == 500) {
                            // Matches the slider fetch: a 500 status gets its own message.
                            pDialog!!.dismiss()
                            Toast.makeText(
                                this@MainActivity,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            pDialog!!.dismiss()
                            Toast.makeText(
                                this@MainActivity,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // The list stays cleared after a transport failure, and the message comes from
                    // the Throwable.
                    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                        pDialog!!.dismiss()
                        Toast.makeText(this@MainActivity, t.message, Toast.LENGTH_SHORT).show()
                    }
                })
        } else {
            // No request was sent on this path, and the game list stays empty until a later fetch
            // succeeds.
            pDialog!!.dismiss()
            Toast.makeText(this@MainActivity, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }
}
