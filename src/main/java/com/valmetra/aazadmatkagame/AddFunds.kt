/*
 * Lets a signed-in user add points through either a hosted checkout page or a UPI intent, and
 * shows their deposit history and latest fund request. On start it reads the user from shared
 * preferences. It then fetches the admin payee details, the amount limits with the enabled
 * options, and the deposit list, each through an enqueued call whose callback updates fields and
 * views. The amount field, the option flags and transactionId are shared state: the Next click
 * sets them, the payment launch reads them, and the result handler reads them again to report the
 * deposit to the server. One progress dialog and one swipe-to-refresh spinner are shared by every
 * call.
 */
package com.valmetra.aazadmatkagame

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.AddfundstransactionAdapter
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.aazadmatkagame.Models.AddfundsModel
import com.valmetra.naseebgames.Utilty.Progressbar
import com.valmetra.trustmatka.networkcall.AppUtils

import java.io.IOException
import java.util.Locale
import java.util.Random

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Keeps all screen state in mutable fields, so values such as min_amt, upi_payment_id and
 * transactionId live only as long as this instance and are refilled by the API callbacks.
 */
class AddFunds : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var edtamount: EditText
    /**
     * Bounds for the entered amount. Both stay 0 until apilastfundrequestdetail succeeds, so until
     * then the Next check rejects any amount above 0.
     */
    var min_amt: Int = 0
    var max_amt: Int = 0
    lateinit var pDialog: ProgressDialog
    lateinit var btnnext: AppCompatButton
    lateinit var mainrelay: LinearLayout
    lateinit var tvrequestnumber: TextView
    lateinit var tvrequestamount: TextView
    lateinit var tvrequestday: TextView
    lateinit var tvrequeststatus: TextView
    lateinit var tvtitleamount: TextView
    lateinit var rl: RelativeLayout
    lateinit var rldetails: RelativeLayout
    /**
     * Read from shared preferences in onCreate and null when the key is absent; userid is sent
     * with every user-scoped request.
     */
    var userid: String? = ""
    var mobile: String? = ""
    var user_name: String? = ""
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * Filled by apiadminbankdetails and shown in the bank details dialog opened from
     * tvrequestview; empty strings until that call succeeds.
     */
    var ac_holder_name: String? = ""
    var account_number: String? = ""
    var ifsc_code: String? = ""
    val addfundsmodel = ArrayList<AddfundsModel>()
    /**
     * Describe the latest fund request. apilastfundrequestdetail overwrites them for each element
     * of last_req_detail, so the last element wins.
     */
    var fund_request_id: String? = ""
    var request_amount: String? = ""
    var request_number: String? = ""
    var request_status: String? = ""
    var insert_date: String? = ""
    /**
     * Payee address for the UPI link. It stays empty until apiadminbankdetails succeeds, and
     * upipayment refuses to launch while it is empty.
     */
    var upi_payment_id: String? = ""
    var count = 0
    var image_uri: Uri? = null
    lateinit var btnupload: AppCompatButton
    var photoUri: Uri? = null
    var status: String? = ""
    /**
     * Request codes that onRequestPermissionsResult matches to tell the two permission prompts
     * apart.
     */
    private val MY_PERMISSIONS_REQUEST_STORAGE_CODE = 197
    private val MY_PERMISSIONS_REQUEST_CAMERA_CODE = 341
    private val GALLERY = 1
    private val CAMERA = 2
    lateinit var rvtransaction: RecyclerView
     /**
      * Request code for the UPI chooser; onActivityResult routes code 0 replies to
      * upiPaymentDataOperation.
      */
     val UPI_PAYMENT = 0
    var methodchoose = 0
    var checkvalue: String = ""

    var imageFilePath: String = ""
    /**
     * Rebuilt on each payment attempt and sent as txn_id by apiaddmoneyviaupi; on the checkout
     * path it is also sent as txn_ref.
     */
    var transactionId: String? = null
    lateinit var rgbtns:RadioGroup

    lateinit var imgquestion : ImageView
    lateinit var tvrequestview: TextView
    lateinit var  imgquestion1:ImageView
    private lateinit var progressDialog: ProgressDialog
    private lateinit var gpaybtn:RadioButton
    private lateinit var phonepebtn:RadioButton
    private lateinit var othersbtn:RadioButton
    private lateinit var rbcashfree:RadioButton

   var txnref:String = ""
    /**
     * Raw option switches from apilastfundrequestdetail; "1" means the matching radio button is
     * shown.
     */
    var otherstatus:String = ""
    var gpaystatus:String = ""
    var phonepestatus:String = ""
    var cashfreestatus:String = ""

    /**
     * Chosen-method flags, each "1" or "0", written by the rgbtns listener. upipayment reads
     * upigpay and upiphonepe to pin the target app, and apiaddmoneyviaupi sends the first three of
     * them; upicashfree is never sent.
     */
    var upigpay:String = ""
    var upiphonepe:String = ""
    var upiothers:String = ""
    var upicashfree:String = ""

    /**
     * Binds views, wires the selection and Next logic, asks for permissions, loads the session
     * values and fires the three initial fetches. The click handlers rely on those fetches having
     * filled the limits and payee fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_funds)
        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener { onBackPressed() }
        rgbtns = findViewById(R.id.rgbtns)
        // Initialize RadioButtons
        gpaybtn = findViewById(R.id.gpaybtn)
        phonepebtn = findViewById(R.id.phonepebtn)
        othersbtn = findViewById(R.id.othersbtn)
        rbcashfree = findViewById(R.id.rbcashfree)

        // Group them and handle click manually
        val buttons = listOf(gpaybtn, phonepebtn, othersbtn, rbcashfree)

        // Clicking any of the four options clears the other three, so at most one stays checked
        // however the buttons sit in the layout.
        for (button in buttons) {
            button.setOnClickListener {
                // Uncheck all others
                for (btn in buttons) {
                    if (btn != button) btn.isChecked = false
                }
                // Check selected only
                button.isChecked = true
            }
        }

        edtamount = findViewById(R.id.edtamount)
        mainrelay = findViewById(R.id.mainrelay)
        btnnext = findViewById(R.id.btnnext)
        tvrequestnumber = findViewById(R.id.tvrequestnumber)
        tvrequestamount = findViewById(R.id.tvrequestamount)
        tvrequestday = findViewById(R.id.tvrequestday)
        tvrequeststatus = findViewById(R.id.tvrequeststatus)
        tvtitleamount = findViewById(R.id.tvtitleamount)
        rl = findViewById(R.id.rl)
        rldetails = findViewById(R.id.rldetails)
        btnupload = findViewById(R.id.btnupload)
        tvrequestview = findViewById(R.id.tvrequestview)
        imgquestion = findViewById(R.id.imgquestion)
        rvtransaction = findViewById(R.id.rvtransaction)
        rvtransaction.setHasFixedSize(true)

        rvtransaction.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Turns the current selection into the four string flags. The checks run in this order at
        // callback time, so the first checked button decides.
        rgbtns.setOnCheckedChangeListener { group, checkedId ->
            // Handle the click event based on the selected RadioButton
            if (gpaybtn.isChecked) {
                  upigpay = "1"
                 upiphonepe = "0"
                 upiothers = "0"
                upicashfree = "0"
            } else if (phonepebtn.isChecked) {
                 upiphonepe = "1"
                 upigpay = "0"
                 upiothers = "0"
                upicashfree = "0"
            } else if (othersbtn.isChecked) {
                upiothers = "1"
                upigpay = "0"
                upiphonepe = "0"
                upicashfree = "0"
            } else if (rbcashfree.isChecked) {
                upicashfree = "1"
                upiothers = "0"
                upigpay = "0"
                upiphonepe = "0"
            } else {
                // Reached when a change leaves none of the four checked; the flags keep their
                // previous values.
                Snackbar.make(mainrelay, "Please Select a Payment Method", Snackbar.LENGTH_SHORT).show()
            }
        }

        // Asks for write and camera access first, then read access; each prompt appears only when
        // its permission is missing.
        requestCameraRuntimePermissions()
        requestReadStorageRuntimePermission()
        // Creates the shared progress dialog and hides it at once, so each API call can show it on
        // demand.
        pDialog = Progressbar.progressDialog(this)
        pDialog.dismiss()
        progressDialog =  ProgressDialog(this)

        // Session values saved under MyPrf. A missing key yields null, which the rbcashfree path
        // checks before creating an order.
        val sp = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = sp.getString("user_id", null)
        mobile = sp.getString("mobile", null)
        user_name = sp.getString("user_name", null)
        // Focuses the amount field and requests the soft keyboard, so the user can type right
        // away.
        edtamount.requestFocus()
        val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        im.showSoftInput(edtamount, InputMethodManager.SHOW_IMPLICIT)


        // Validates in this order: empty input, range against min_amt and max_amt, then a selected
        // option. After that, rbcashfree goes to a hosted checkout and every other option goes to
        // a UPI intent.
        btnnext.setOnClickListener {
            hideKeyboard()
            if (edtamount.text.length ==0){
                Snackbar.make(mainrelay,"Please enter your point",Snackbar.LENGTH_SHORT).show()
            }else if (edtamount.text.toString().toDouble() < min_amt || edtamount.text.toString().toDouble() > max_amt){
                Snackbar.make(mainrelay,"minimum point "+min_amt+" and Maximum point "+max_amt,Snackbar.LENGTH_SHORT).show()
            }else if (!gpaybtn.isChecked &&
                !phonepebtn.isChecked &&
                !othersbtn.isChecked &&
                !rbcashfree.isChecked) {
                Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show()
            }else if(rbcashfree.isChecked){
                // Start payment process if all validations pass
              var pay = edtamount.text.trim().toString()
                // Blocks only when both name and mobile are missing; either one alone is enough to
                // proceed.
                if (user_name.isNullOrEmpty() && mobile.isNullOrEmpty()) {
                    Toast.makeText(this, "Name and mobile is empty", Toast.LENGTH_SHORT).show()
                } else {
                    // The id is "TID", then the millisecond clock, then a random 0 to 1800000,
                    // then a fixed "20000". With clock 123 and random 45 it becomes TID1234520000.
                    // It must be set before createOrder because result 1001 reads it back.
                    val randomNumber = Random().nextInt(1800001).toString() + "20000"
                    transactionId = "TID" + System.currentTimeMillis() + randomNumber
                      createOrder(pay,"$user_name","","$mobile")
                }
            }else {
                // Refetches the payee and limits before opening the dialog. The calls are
                // asynchronous, so a tap made before they return still uses the previous
                // upi_payment_id.
                apiadminbankdetails()
                apilastfundrequestdetail()
                val dialog = Dialog(this)
                val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v: View = li.inflate(R.layout.dailogpaymentbox, null, false)
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                v.background = resources.getDrawable(R.drawable.roundalert)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(v)
                val rlenglish = dialog.findViewById<RelativeLayout>(R.id.rlenglish)
                val rlenhindi = dialog.findViewById<RelativeLayout>(R.id.rlhindi)
                // Only the rlhindi row is offered. Each tap on it makes a fresh transactionId and
                // launches the UPI intent.
                rlenglish.visibility = View.GONE
                rlenhindi.setOnClickListener {
                    val randomNumber = Random().nextInt(1800001).toString() + "20000"
                    transactionId = "TID" + System.currentTimeMillis() + randomNumber
                    upipayment()
                }
                dialog.show()
            }

        }
        // Shows the admin bank details last loaded by apiadminbankdetails, together with a fixed
        // instruction message.
        tvrequestview.setOnClickListener {
            val dialog = Dialog(this)
            val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v: View = li.inflate(R.layout.dialogbackdtails, null, false)
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            v.background = resources.getDrawable(R.drawable.roundalert)
            dialog.setContentView(v)
            val tv = dialog.findViewById<TextView>(R.id.tv)
            val tvifscode = dialog.findViewById<TextView>(R.id.tvifscode)
            val tvaccountnumber = dialog.findViewById<TextView>(R.id.tvaccountnumber)
            val tvacholdername = dialog.findViewById<TextView>(R.id.tvacholdername)
            val text =
                "Your deposit request is pending and you need to deposit money in the given bank account. Do not forget to enter Request Number as Payment Reference while processing the deposit.\nAfter depositing money, upload a screenshot of transaction."
            val ss1 = SpannableStringBuilder(text)
            val b1 = StyleSpan(Typeface.BOLD)
            // Bolds characters 89 up to 177 of the message. The offsets are fixed, so editing the
            // text changes which words are bold, and a text shorter than 177 characters makes
            // setSpan throw.
            ss1.setSpan(b1, 89, 177, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = ss1
            tvacholdername.text = ac_holder_name
            tvaccountnumber.text = account_number
            tvifscode.text = ifsc_code
            dialog.show()
        }
        // The spinner starts off. A pull turns it on, and the refetches turn it off again in every
        // callback path.
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black)
        mSwipeRefreshLayout.isRefreshing = false
        // Initial loads. All three show the same pDialog, so the first call to finish hides it
        // while the others may still be running.
        apiadminbankdetails()
        apilastfundrequestdetail()
        apigetdepositlist()
        // A pull reloads the latest request and the history, but not the bank details.
        mSwipeRefreshLayout.setOnRefreshListener {
            mSwipeRefreshLayout.isRefreshing = true
            apilastfundrequestdetail()
            apigetdepositlist()
        }
    }

   /**
    * Posts amount, name, email and phone as JSON to CommonUrl.cashfreeOrderUrl. When the reply
    * carries a non-empty payment_url, it opens that page in WebViewActivity with request code
    * 1001. OkHttp runs these callbacks off the main thread, which is why the toasts go through
    * runOnUiThread.
    */
   fun createOrder(pay:String,name:String,email:String,phone:String) {
        val client = OkHttpClient()
        pDialog.show()
        val json = JSONObject()
       json.put("amount", pay)
       json.put("name", name)
       json.put("email", email)
       json.put("phone", phone)
       // The return address is sent as a literal string, with the {order_id} placeholder left in
       // place.
       json.put("return_url", "https://pay.example/cashfree/thankyou?order_id={order_id}")

        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = json.toString().toRequestBody(mediaType)

        val request = Request.Builder()
            .url(CommonUrl.cashfreeOrderUrl)
            .post(body)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                pDialog.dismiss()
                runOnUiThread {
                    Toast.makeText(this@AddFunds, "Failed to create order", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including when the body is parsed as
                // JSON.
                response.use {
                    if (!response.isSuccessful) {
                        pDialog.dismiss()
                        runOnUiThread {
                            Toast.makeText(this@AddFunds, "Unexpected code", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        val resBody = response.body?.string()
                        if (resBody != null) {
                            val jsonObj = JSONObject(resBody)
                            // optString returns "" when payment_url is missing, so such a reply
                            // ends silently with no page opened and no message.
                            val paymentUrl = jsonObj.optString("payment_url", "")

                            if (paymentUrl.isNotEmpty()) {
                                val intent = Intent(this@AddFunds, WebViewActivity::class.java)
                                intent.putExtra("payment_url", paymentUrl)
                                startActivityForResult(intent, 1001)
                            }
                        }

                    }
                }
            }
        })
    }


    private fun upipayment() {
            if (upi_payment_id == "") {
                Toast.makeText(this, "VPA address is invalid", Toast.LENGTH_SHORT).show()
            } else {
                // pa carries the payee, tr the transaction reference and am the amount exactly as
                // typed; for example "500" is passed through unchanged, with no reformatting.
                val uri = Uri.parse("upi://pay").buildUpon().appendQueryParameter("pa", upi_payment_id)
                    .appendQueryParameter("pn", "Add Points").appendQueryParameter("tn", "Add Points")
                    .appendQueryParameter("tr", transactionId).appendQueryParameter("am", edtamount.text.toString()).appendQueryParameter("cu", "INR").build()
                val upiPayIntent = Intent(Intent.ACTION_VIEW)
                if (upigpay == "1") {
                    upiPayIntent.setPackage("com.google.android.apps.nbu.paisa.user")
                    upiPayIntent.data = uri
                } else if (upiphonepe == "1") {
                    upiPayIntent.setPackage("com.phonepe.app")
                    upiPayIntent.data = uri
                } else {
                    upiPayIntent.data = uri
                }
                val chooser = Intent.createChooser(upiPayIntent, "Pay With")
                // resolveActivity checks that some activity can take the chooser before it is
                // started.
                if (chooser.resolveActivity(packageManager) != null) {
                    startActivityForResult(chooser, UPI_PAYMENT)
                } else {
                    Toast.makeText(this, "No Upi app found", Toast.LENGTH_SHORT).show()
                }
            }
        }

     /**
      * Handles two results: 1001 from WebViewActivity and UPI_PAYMENT from the UPI chooser. Both
      * end in apiaddmoneyviaupi on success, which reads the amount field and transactionId as they
      * still stand.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1001  -> {
                if (resultCode == RESULT_OK) {
                   // The checkout result is "status~message". For "1~Paid" the status is "1" and
                   // the message is "Paid"; only status "1" reports the deposit.
                   val s1 = data?.getStringExtra("results")
                     val splitter = s1?.split("~")
                    val paymentStatus = splitter?.get(0)
                     val message = splitter?.get(1)
                    if (paymentStatus == "1"){
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                        // Passes transactionId as the reference, so on this path txn_id and
                        // txn_ref carry the same value.
                        apiaddmoneyviaupi(transactionId!!)
                    }else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // UPI payment result
        if (requestCode == UPI_PAYMENT) {
            // Data with RESULT_OK or 11 counts as a reply. Anything else is passed on as
            // "nothing", which the parser treats as a cancel.
            if (data != null && (resultCode == RESULT_OK || resultCode == 11)) {
                val trxt = data.getStringExtra("response")
                val dataList = ArrayList<String>()
                if (trxt != null) {
                    dataList.add(trxt)
                } else {
                    // With no response extra the list stays empty, MainActivity is started, and
                    // the parser then shows its empty-list message.
                    Toast.makeText(this, "Back Pressed", Toast.LENGTH_SHORT).show()
                    val home = Intent(this, MainActivity::class.java)
                    startActivity(home)
                }
                upiPaymentDataOperation(dataList)
            } else {
                val dataList = ArrayList<String>()
                dataList.add("nothing")
                upiPaymentDataOperation(dataList)
            }
        }
    }
    /**
     * Parses a UPI reply of the form key=value&key=value. Status is compared lower-cased, and
     * ApprovalRefNo or txnRef, whichever comes later, supplies the reference sent to
     * apiaddmoneyviaupi. For "txnId=A1&Status=SUCCESS&ApprovalRefNo=99" the status becomes
     * "success" and the reference becomes "99".
     */
    private fun upiPaymentDataOperation(data: ArrayList<String>) {
        if (isConnectionAvailable(this)) {
            var str: String? = null
            if (data.isEmpty()) {
                Toast.makeText(this, "Payment Cancelled by User", Toast.LENGTH_SHORT).show()
            } else {
                str = data[0]
                var paymentCancel: String? = ""
                if (str == null) {
                    str = "discard"
                }
                var status = ""
                var approvalRefNo = ""
                val equalStr = "="
                // dropLastWhile drops trailing empty pieces, so a reply ending in "&" adds no
                // empty pair.
                val resArr = str.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (i in resArr.indices) {
                    val keyValPair =
                        resArr[i].split(equalStr.toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // A piece without a value, such as "nothing" or "Status=", marks the payment
                    // as cancelled.
                    if (keyValPair.size >= 2) {
                        if (keyValPair[0].lowercase(Locale.ROOT) == "Status".lowercase(Locale.ROOT)) {
                            status = keyValPair[1].lowercase(Locale.ROOT)
                        } else if (keyValPair[0].equals(
                                "ApprovalRefNo",
                                ignoreCase = true
                            ) || keyValPair[0].lowercase(Locale.ROOT) == "txnRef".lowercase(
                                Locale.ROOT
                            )
                        ) {
                            approvalRefNo = keyValPair[1]
                        }
                    } else {
                        paymentCancel = "Payment cancelled by user."
                    }
                }
                // Success is checked before cancel, so a success status wins even if a valueless
                // piece also appeared. Any other status, including "failure" or none at all, gets
                // the failed message.
                if (status == "success") {
                    //Code to handle successful transaction here.
                    apiaddmoneyviaupi(approvalRefNo)
                    Toast.makeText(this, "Transaction successful.", Toast.LENGTH_SHORT).show()
                } else if ("Payment cancelled by user." == paymentCancel) {
                    Toast.makeText(this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            toast("Internet connection is not available. Please check and try again")
        }
    }

    private fun toast(str: String) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }

    //APIS
    fun apigetdepositlist() {
        // Reloads the history. It clears addfundsmodel first, posts app_key and user_id, and on
        // status "true" adds one AddfundsModel per result element and attaches a fresh adapter.
        addfundsmodel.clear()
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            AppUtils.Companion.getService().apigetdepositlist(params).enqueue(object : retrofit2.Callback<JsonObject?> {
                override fun onResponse(call: retrofit2.Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        // The Gson body is reparsed through its string form into org.json, where
                        // getString throws if a key is missing.
                        val obj = JSONObject(response.body()!!.toString())
                        pDialog.dismiss()
                        mSwipeRefreshLayout.isRefreshing = false
                        if (obj.getString("status") == "true") {
                            val jsonArray = obj.getJSONArray("result")
                            val count = jsonArray.length()
                            for (i in 0 until count) {
                                val object1 = jsonArray.getJSONObject(i)
                                // The constructor arguments are positional, so the key order here
                                // decides which model field receives which value.
                                addfundsmodel.add(
                                    AddfundsModel(
                                        object1.getString("id"),
                                        object1.getString("user_id"),
                                        object1.getString("amount"),
                                        object1.getString("tx_request_number"),
                                        object1.getString("txn_id"),
                                        object1.getString("txn_ref"),
                                        object1.getString("insert_date"),
                                        object1.getString("fund_status"),
                                        object1.getString("deposit_type"),
                                        object1.getString("reject_remark")
                                    )
                                )
                            }
                            // A new adapter is built on each load; its click listener is set but
                            // does nothing.
                            val adapter = AddfundstransactionAdapter(this@AddFunds, addfundsmodel)
                            rvtransaction.setAdapter(adapter)
                            adapter.setItemClickListener(object : AddfundstransactionAdapter.ItemClickListener {
                                override fun onItemClick(
                                    view: View,
                                    category_id1: String,
                                    amountstatus: String
                                ) {
                                }
                            })
                        } else {
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog.dismiss()
                        mSwipeRefreshLayout.isRefreshing = false
                        // HTTP 500 gets its own message; every other failure code gets the generic
                        // one.
                        if (response.code() == 500) {
                            Toast.makeText(this@AddFunds, "Internal server error", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this@AddFunds,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    mSwipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this@AddFunds, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            mSwipeRefreshLayout.isRefreshing = false
            Snackbar.make(mainrelay, "No Internet Connnection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports a completed payment. It sends the user, the amount, transactionId as txn_id, the
     * given reference as txn_ref and the three option flags. On status "true" it clears the amount
     * field and reloads the history.
     */
    private fun apiaddmoneyviaupi(txnref: String) {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            // amount and request_amount both come from the field at call time, so the field has to
            // keep its value from the payment launch until this call.
            params.addProperty("amount", edtamount.text.toString().trim())
            params.addProperty("txn_id", transactionId)
            params.addProperty("txn_ref", txnref)
            params.addProperty("request_amount", edtamount.text.toString().trim())
            params.addProperty("upigpay", upigpay)
            params.addProperty("upiphonepe", upiphonepe)
            params.addProperty("otherupi", upiothers)
            AppUtils.Companion.getService().apiaddmoneyviaupi(params).enqueue(object : retrofit2.Callback<JsonObject?> {
                override fun onResponse(call: retrofit2.Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        val obj = JSONObject(response.body()!!.toString())
                        if (obj.getString("status") == "true") {
                            pDialog.dismiss()
                            edtamount.text.clear()
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                            apigetdepositlist()
                        } else {
                            pDialog.dismiss()
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Toast.makeText(this@AddFunds, "Internal server error", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this@AddFunds,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@AddFunds, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

     /**
      * Prompts for read access only when it is not yet granted; the answer arrives in
      * onRequestPermissionsResult under MY_PERMISSIONS_REQUEST_STORAGE_CODE.
      */
     fun requestReadStorageRuntimePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_STORAGE_CODE)
        }
    }

     /**
      * Prompts for write and camera access together when either is missing. Because of the array
      * order, grantResults[0] is write and grantResults[1] is camera.
      */
     fun requestCameraRuntimePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), MY_PERMISSIONS_REQUEST_CAMERA_CODE)
        }
    }

     /**
      * Every branch returns without acting on the outcome, so a denial does not change what the
      * screen does.
      */
     override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_STORAGE_CODE -> {
                if (grantResults.size == 1) {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            return
                        }
                        PackageManager.PERMISSION_DENIED -> {
                            return
                        }
                    }
                }
            }
            MY_PERMISSIONS_REQUEST_CAMERA_CODE -> {
                if (grantResults.size == 2) {
                    when (grantResults[0]) {
                        PackageManager.PERMISSION_GRANTED ->                             //camera  permission are granted
                            when (grantResults[1]) {
                                PackageManager.PERMISSION_GRANTED -> return
                                PackageManager.PERMISSION_DENIED -> return
                            }
                        PackageManager.PERMISSION_DENIED ->                             //camera  permission are not granted.
                            return
                    }
                }
            }
            1 -> {
                if (grantResults.size > 0) {
                    val writeEnabled = grantResults[0]
                    if (writeEnabled == PackageManager.PERMISSION_GRANTED) {
                    } else {
                    }
                }
                return
            }
        }
    }

    /**
     * Requests write access with code 1 on every start while it is still missing; code 1 reaches
     * the last branch of onRequestPermissionsResult.
     */
    override fun onStart() {
        super.onStart()
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        }
    }

    /**
     * Wraps a string as a text/plain request body.
     */
    private fun createPart(descp: String): RequestBody {
        return descp.toRequestBody("text/plain".toMediaTypeOrNull())
    }

    /**
     * Plays the fade transition after the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    //APIS
    //admin upi details
    fun apiadminbankdetails() {
        // Loads the admin bank and UPI payee details. With several bank_details entries, each one
        // overwrites the fields, so the last entry is kept.
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            AppUtils.Companion.getService().apiadminbankdetails(params).enqueue(object : retrofit2.Callback<JsonObject?> {
                override fun onResponse(call: retrofit2.Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        val obj = JSONObject(response.body()!!.toString())
                        if (obj.getString("status") == "true") {
                            pDialog.dismiss()
                            val jsonArray = obj.getJSONArray("bank_details")
                            val count = jsonArray.length()
                            for (i in 0 until count) {
                                val object1 = jsonArray.getJSONObject(i)
                                ac_holder_name = object1.getString("ac_holder_name")
                                account_number = object1.getString("account_number")
                                ifsc_code = object1.getString("ifsc_code")
                                // This is the only place upi_payment_id is set, so upipayment
                                // depends on this call having succeeded.
                                upi_payment_id = object1.getString("upi_payment_id")
                            }
                        } else {
                            pDialog.dismiss()
                            Snackbar.make(mainrelay, obj.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Toast.makeText(
                                this@AddFunds,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@AddFunds,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@AddFunds, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    fun apilastfundrequestdetail() {
        // Loads the amount limits, the enabled options and the latest request. Limits and options
        // are read before the status check, so they update even when status is not "true".
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val params = JsonObject()
            params.addProperty("app_key", AppUtils.apiKey)
            params.addProperty("user_id", userid)
            AppUtils.Companion.getService().apilastfundrequestdetail(params).enqueue(object : retrofit2.Callback<JsonObject?> {
                override fun onResponse(call: retrofit2.Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    if (response.isSuccessful) {
                        val obj = JSONObject(response.body()!!.toString())
                        // Parses the string values, so "100" gives 100; these values feed the Next
                        // range check.
                        min_amt = obj.getString("min_amt").toInt()
                        max_amt = obj.getString("max_amt").toInt()
                        otherstatus = obj.getString("other_upi_option")
                        gpaystatus = obj.getString("google_upi_option")
                        phonepestatus = obj.getString("phone_upi_option")
                        // A reply without cashfree_option counts as enabled, while the other three
                        // keys must be present.
                        cashfreestatus = if (obj.has("cashfree_option")) obj.getString("cashfree_option") else "1"

                        val isGpayEnabled = gpaystatus == "1"
                        val isPhonePeEnabled = phonepestatus == "1"
                        val isOthersEnabled = otherstatus == "1"
                        val isCashfreeEnabled = cashfreestatus == "1"

                        gpaybtn.visibility = if (isGpayEnabled) View.VISIBLE else View.GONE
                        phonepebtn.visibility = if (isPhonePeEnabled) View.VISIBLE else View.GONE
                        othersbtn.visibility = if (isOthersEnabled) View.VISIBLE else View.GONE
                        rbcashfree.visibility = if (isCashfreeEnabled) View.VISIBLE else View.GONE

                        // With every option off, Next is hidden, though a pending request further
                        // down makes it visible again.
                        if (!isGpayEnabled && !isPhonePeEnabled && !isOthersEnabled && !isCashfreeEnabled) {
                            btnnext.visibility = View.GONE
                            Toast.makeText(this@AddFunds, "Auto Deposit is temporary disabled. Contact to Admin.", Toast.LENGTH_SHORT).show()
                        }


                        mSwipeRefreshLayout.isRefreshing = false
                        if (obj.getString("status") == "true") {
                            pDialog.dismiss()
                            // Each element overwrites the request fields and views, so with
                            // several elements only the last one is displayed.
                            val jsonArray = obj.getJSONArray("last_req_detail")
                            rldetails.visibility = View.VISIBLE
                            btnupload.visibility = View.VISIBLE
                            val count = jsonArray.length()
                            for (i in 0 until count) {
                                val object1 = jsonArray.getJSONObject(i)
                                fund_request_id = object1.getString("fund_request_id")
                                request_amount = object1.getString("request_amount")
                                request_number = object1.getString("request_number")
                                request_status = object1.getString("request_status")
                                insert_date = object1.getString("insert_date")
                                tvrequestnumber.setText(request_number)
                                tvrequestamount.setText("$request_amount Points")
                                tvrequestday.setText(insert_date)
                                // Status "0" means pending and reveals the amount entry and Next.
                                // Status "1" means rejected, and any other value shows as
                                // approved.
                                if (request_status == "0") {
                                    tvrequeststatus.setText("Pending")
                                    rl.visibility = View.VISIBLE
                                    tvtitleamount.visibility = View.VISIBLE
                                    btnnext.visibility = View.VISIBLE
                                } else if (request_status == "1") {
                                    tvrequeststatus.setText("Rejected")
                                } else {
                                    tvrequeststatus.setText("Approved")
                                }
                            }
                        } else {
                            pDialog.dismiss()
                        }
                    } else {
                        pDialog.dismiss()
                        mSwipeRefreshLayout.isRefreshing = false
                        if (response.code() == 500) {
                            Toast.makeText(this@AddFunds, "Internal server error", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            Toast.makeText(
                                this@AddFunds,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<JsonObject?>, t: Throwable) {
                    pDialog.dismiss()
                    mSwipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this@AddFunds, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            mSwipeRefreshLayout.isRefreshing = false
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
    }
    /**
     * Builds output once per instance as random digits followed by "20000", the same shape that is
     * appended to transaction ids.
     */
    val r: Random = Random()
    private val output =r.nextInt(1800001).toString() + "20000"

    companion object {
        /**
         * Returns true only when an active network exists and reports itself as connected and
         * available; upiPaymentDataOperation checks it before handling a reply.
         */
        fun isConnectionAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = connectivityManager.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
                    && netInfo.isConnectedOrConnecting
                    && netInfo.isAvailable
        }
    }





}
