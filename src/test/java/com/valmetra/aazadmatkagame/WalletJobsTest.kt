/*
 * Robolectric tests drive the wallet, deposit, withdrawal, transfer and payment-detail screens
 * against the test server and prefs that AppTest holds. Each test signs in, launches a screen,
 * types and taps, and waits with until for asynchronous network results. It then checks the toast,
 * snackbar or started activity, and reads the server's wallet balances to confirm what was
 * credited or debited. Several tests replace endpoints with scripted answers (serverAnswers,
 * scriptedServer, CommonUrl), so those calls must come after the flows that need the normal
 * server. The signed-in user starts with 1000 points, and the balance assertions below count from
 * there.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.trustmatka.networkcall.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

class WalletJobsTest : AppTest() {
    /**
     * Expected toast text when the server answers 404, as opposed to the distinct message shown
     * for 500.
     */
    private val generic = "Server has encountered a problem and needs to close. We are sorry for the inconvenience."

    /** Binds row [pos] of the list the way RecyclerView does, into a view that showed row [before] if given. */
    @Suppress("UNCHECKED_CAST")
    private fun row(rv: RecyclerView, pos: Int = 0, before: Int? = null): View {
        // Unchecked cast so the helper can create and bind holders of any adapter type.
        val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is made for pos's view type, so binding before into it only makes sense when
        // both rows share a type.
        val h = a.onCreateViewHolder(rv, a.getItemViewType(pos))
        // Binding another row first leaves that row's state in the view, as recycling does. The
        // next bind must then reset it, and the remark and amount checks below rely on that.
        before?.let { a.onBindViewHolder(h, it) }
        a.onBindViewHolder(h, pos)
        return h.itemView
    }

    /** Signs in and stores the flags home keeps for the wallet (MainActivity's dashboard call). */
    private fun signInFromHome() {
        signIn()
        // Both flags at "1" let the Wallet's withdraw and transfer buttons open their screens; a
        // test wanting a refusal overwrites one afterwards.
        prefs.edit().putString("withdrawstatus", "1").putString("transfer_point_status", "1").commit()
    }

    /** Types into a field the way a user does: the field takes the focus (Robolectric keeps it apart). */
    private fun Activity.enter(id: Int, text: String) {
        // requestFocus alone doesn't change the activity's current focus under Robolectric, so it
        // is set explicitly before typing.
        shadowOf(this).setCurrentFocus(findViewById<View>(id).apply { requestFocus() })
        type(id, text)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Returns null when the tap started nothing. nextStartedActivity takes the oldest queued
     * start, so consecutive calls pair up correctly only while each tap starts at most one screen.
     */
    private fun opens(screen: Activity, id: Int): String? {
        screen.tap(id)
        return shadowOf(screen).nextStartedActivity?.component?.className
    }

    /** The next screen started for a result that matches, passing over the permission requests. */
    private fun startedForResult(screen: Activity, match: (Intent) -> Boolean): Intent {
        // Holds the match across retries of the until block.
        var found: Intent? = null
        until("a screen started for a result") {
            var next = shadowOf(screen).nextStartedActivityForResult
            // Entries that don't match, such as permission requests, are taken from the queue and
            // dropped until a match or an empty queue.
            while (next != null && !match(next.intent)) next = shadowOf(screen).nextStartedActivityForResult
            found = next?.intent
            // The block's last expression is the condition handed back to until.
            found != null
        }
        return found!!
    }

    /**
     * Base body for direct service calls, which carry the app key; callers add their own fields.
     */
    private fun api(): JsonObject = JsonObject().apply { addProperty("app_key", AppUtils.apiKey) }

    // ------------------------------------------------------------------ 12 wallet

    @Test
    fun walletShowsTheBalanceAndOpensItsScreens() {
        signInFromHome()
        val wallet = launch(Wallet::class.java)
        // 1000 is the signed-in user's starting balance on the test server.
        until("balance") { wallet.view<TextView>(R.id.tvbalance).text.toString() == "1000" }
        assertEquals(Wallethistory::class.java.name, opens(wallet, R.id.wallethistory))
        assertEquals(AddFunds::class.java.name, opens(wallet, R.id.addfundsbtn))
        assertEquals(Withdrawfund::class.java.name, opens(wallet, R.id.withdrawbuttons))
        assertEquals(transferpoints::class.java.name, opens(wallet, R.id.transferbtn))
        assertEquals(bankdetails::class.java.name, opens(wallet, R.id.bankcard))
        // All three payment-app cards lead to the same gpay screen for saving a UPI number.
        for (card in listOf(R.id.paytmcard, R.id.Phonepecard, R.id.gpaycard)) {
            assertEquals(gpay::class.java.name, opens(wallet, card))
        }
    }

    @Test
    fun walletKeepsWithdrawAndTransferClosedWhenTheFlagsSayZero() {
        signInFromHome()
        prefs.edit().putString("withdrawstatus", "0").commit()
        // The transfer flag is set on the server rather than in prefs, and the refusal below
        // depends on it.
        server.setFlag("transfer_point_status", "0")
        val wallet = launch(Wallet::class.java)
        until("balance") { wallet.view<TextView>(R.id.tvbalance).text.toString() == "1000" }
        // assertNull proves the tap started no screen; the toast is the only response.
        assertEquals("You can only Withdraw in Given Time", toastAfter { assertNull(opens(wallet, R.id.withdrawbuttons)) })
        assertEquals("You are not authorised to transfer points, Please Contact to Admin",
            toastAfter { assertNull(opens(wallet, R.id.transferbtn)) })
    }

    @Test
    fun walletShowsServerErrorsAndRefusals() {
        signInFromHome()
        // A 500 answer gives its own message, while the 404 below falls back to generic.
        serverAnswers(500)
        assertEquals("Internal server error", toastAfter { launch(Wallet::class.java) })
        serverAnswers(404)
        assertEquals(generic, toastAfter { launch(Wallet::class.java) })
        // Points the app back at the test server after the scripted answers, so the unknown
        // user_id reaches real lookup logic.
        CommonUrl.baseUrl = server.baseUrl()
        prefs.edit().putString("user_id", "99").commit()
        assertEquals("User not found", snackbar(launch(Wallet::class.java)))
    }

    @Test
    fun otpScreenShowsARefusedResend() {
        // The OTP screen takes the pending registration from these prefs, so they must be in place
        // before launch.
        prefs.edit().putString("name", "New User").putString("email", "new@example.com").putString("mobile", "9000000002")
            .putString("password", "secret123").putString("security", "4321").commit()
        val screen = launch(otpscreen::class.java, "otp" to "1111")
        // Scripted after launch so only the resend call gets the refusal.
        serverAnswers(200, """{"status":"false","msg":"Mobile number is not registered"}""")
        screen.tap(R.id.resendcode)
        assertEquals("Mobile number is not registered", snackbar(screen))
    }

    // ------------------------------------------------------------------ 13 add funds

    private fun addFunds(): AddFunds {
        signIn()
        val screen = launch(AddFunds::class.java)
        // A positive max_amt shows the deposit limits have loaded, so validation below runs
        // against them.
        until("deposit limits") { screen.max_amt > 0 }
        // Typing an empty string gives the amount field focus without entering a value.
        screen.enter(R.id.edtamount, "")
        return screen
    }

    private fun depositRows(screen: AddFunds, count: Int) =
        until("$count deposit rows") { screen.rvtransaction.adapter?.itemCount == count }

    @Test
    fun addFundsByUpiAppCreditsTheWallet() {
        val pm = shadowOf(context.packageManager)
        // Registering a chooser activity with a matching filter lets the chooser intent the screen
        // starts resolve under Robolectric's package manager.
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        pm.addActivityIfNotPresent(chooser)
        pm.addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val screen = addFunds()
        screen.type(R.id.edtamount, "500")
        screen.tap(R.id.gpaybtn)
        screen.tap(R.id.btnnext)
        // Waits for the admin UPI id fetch; the payment intent is built from it.
        until("admin UPI id") { screen.upi_payment_id == "admin@upi" }
        // The dialog's rlhindi view goes on to the UPI payment intent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rlhindi).performClick()
        val upi = startedForResult(screen) { it.action == Intent.ACTION_CHOOSER }
        // The payment intent is wrapped inside the chooser as EXTRA_INTENT.
        val pay = upi.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // In a UPI payment link pa is the payee address, am the amount and tr the transaction
        // reference, which here must equal the screen's own transactionId.
        assertEquals("admin@upi", pay.data!!.getQueryParameter("pa"))
        assertEquals("500", pay.data!!.getQueryParameter("am"))
        assertEquals(screen.transactionId, pay.data!!.getQueryParameter("tr"))
        // Answer in the key=value&key=value form UPI apps return; responseCode 00 with Status
        // SUCCESS counts as success.
        val answer = Intent().putExtra("response", "txnId=UPI1&responseCode=00&Status=SUCCESS&txnRef=REF1")
        assertEquals("Transaction successful.", toastAfter { shadowOf(screen).receiveResult(upi, Activity.RESULT_OK, answer) })
        // 1000 + 500 deposited = 1500.
        until("credit") { server.walletOf("9876543210") == 1500L }
        depositRows(screen, 1)
        assertEquals("+ 500", row(screen.rvtransaction).text(R.id.tvamount))
        // The row title carries the txnRef from the UPI response.
        assertEquals("REF1", row(screen.rvtransaction).text(R.id.tvtitle))

        // A freshly opened Add Funds lists that request; its view link shows the admin's bank details.
        val again = launch(AddFunds::class.java)
        // Both conditions are needed: the last-request panel can show before the admin bank
        // details arrive.
        until("last request and bank details") { again.rldetails.visibility == View.VISIBLE && again.ac_holder_name != "" }
        again.tap(R.id.tvrequestview)
        val details = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Admin Account", "001234567890", "BANK0001234"),
            listOf(R.id.tvacholdername, R.id.tvaccountnumber, R.id.tvifscode).map { details.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun upiResponseParsingTellsFailureAndCancellation() {
        val screen = addFunds()
        val shadow = shadowOf(screen)
        // Status=FAILURE reports failure and credits nothing.
        assertEquals("Transaction failed.Please try again", toastAfter {
            shadow.callOnActivityResult(0, Activity.RESULT_OK, Intent().putExtra("response", "txnId=1&Status=FAILURE&txnRef=2"))
        })
        // A cancelled result and an OK result with no data both count as cancellation.
        assertEquals("Payment cancelled by user.", toastAfter { shadow.callOnActivityResult(0, Activity.RESULT_CANCELED, null) })
        assertEquals("Payment cancelled by user.", toastAfter { shadow.callOnActivityResult(0, Activity.RESULT_OK, null) })
        // An intent without a response extra takes another branch with its own capitalised
        // message.
        assertEquals("Payment Cancelled by User", toastAfter { shadow.callOnActivityResult(0, Activity.RESULT_OK, Intent()) })
        // One of these results sends the user on to MainActivity.
        assertEquals(MainActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // None of the four outcomes credited the wallet.
        assertEquals(1000L, server.walletOf("9876543210"))
    }

    @Test
    fun addFundsChecksTheAmountAndMethod() {
        val screen = addFunds()
        assertEquals("Please enter your point", snackAfter(screen) { screen.tap(R.id.btnnext) })
        // 99 is below the 100 minimum, 50001 above the 50000 maximum, and 99999999999 is too large
        // for an Int; all three get the same range message.
        for (amount in listOf("99", "50001", "99999999999")) {
            screen.type(R.id.edtamount, amount)
            assertEquals("minimum point 100 and Maximum point 50000", snackAfter(screen) { screen.tap(R.id.btnnext) })
        }
        screen.type(R.id.edtamount, "100")
        assertEquals("Please select a payment method", toastAfter { screen.tap(R.id.btnnext) })
        // The four payment choices act as one group, so each tap must leave only the tapped button
        // checked.
        val methods = listOf(R.id.gpaybtn, R.id.phonepebtn, R.id.othersbtn, R.id.rbcashfree)
        for (chosen in methods) {
            screen.tap(chosen)
            assertEquals(listOf(chosen), methods.filter { screen.view<RadioButton>(it).isChecked })
        }
    }

    /** Pays through the Cashfree page the app opens; returns the page's "status~message". */
    private fun payByCashfree(screen: AddFunds, amount: String, paid: Boolean): String {
        // The screen must already have loaded its limits, as addFunds ensures.
        screen.type(R.id.edtamount, amount)
        screen.tap(R.id.rbcashfree)
        screen.tap(R.id.btnnext)
        val started = startedForResult(screen) { it.component?.className == WebViewActivity::class.java.name }
        // Marking the order paid before the page loads makes the page report success; leaving it
        // unpaid tests the other outcome.
        if (paid) server.markPaid(server.lastOrderId())
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        val shadowWeb = shadowOf(web.findViewById<WebView>(R.id.webView))
        val url = shadowWeb.lastLoadedUrl
        // The payment screen must load exactly the URL it was given in payment_url.
        assertEquals(started.getStringExtra("payment_url"), url)
        // The page's script calls paymentResult with a quoted argument; the regex pulls that
        // argument out of the fetched HTML.
        val result = Regex("paymentResult\\(\"([^\"]*)\"\\)").find(URL(url).readText())!!.groupValues[1]
        val bridge = shadowWeb.getJavascriptInterface("Android")
        // Reflection invokes the JavaScript bridge named Android the way the page's script would,
        // since the WebView runs no script under Robolectric.
        bridge.javaClass.getMethod("paymentResult", String::class.java).invoke(bridge, result)
        until("page result") { web.isFinishing }
        // The payment screen's result code and intent are forwarded to AddFunds as if it had
        // returned for real.
        shadowOf(screen).receiveResult(started, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        return result
    }

    @Test
    fun addFundsByCashfreeCreditsThePaidOrder() {
        val screen = addFunds()
        assertEquals("Payment successful", toastAfter { payByCashfree(screen, "700", paid = true) })
        // 1000 + 700 paid = 1700.
        until("credit") { server.walletOf("9876543210") == 1700L }
        depositRows(screen, 1)

        // A row view that showed a rejected request shows no remark for a pending one.
        fun deposit(status: String, remark: String) = """{"id":"$status","user_id":"1","amount":"200","tx_request_number":"$status",
            "txn_id":"$status","txn_ref":"","insert_date":"","fund_status":"$status","deposit_type":"0","reject_remark":"$remark"}"""
        // Scripted list with a rejected request (fund_status "2", with a remark) followed by a
        // pending one (fund_status "0", no remark).
        serverAnswers(200, """{"status":"true","min_amt":"100","max_amt":"50000","other_upi_option":"1","google_upi_option":"1",
            "phone_upi_option":"1","last_req_detail":[],"result":[${deposit("2", "Wrong UTR")},${deposit("0", "")}]}""")
        val swipe = screen.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        refresh(swipe)
        depositRows(screen, 2)
        // Row 1 is bound into the view that showed row 0, so the remark must be hidden again
        // rather than left over.
        assertEquals(View.GONE, row(screen.rvtransaction, 1, before = 0).findViewById<View>(R.id.tvremark).visibility)
        serverAnswers(500)
        assertEquals("Internal server error", toastAfter { refresh(swipe) })
        // A failed refresh must still stop the spinner.
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun cashfreeUnpaidOrderAndOrderErrorsCreditNothing() {
        val screen = addFunds()
        assertEquals("Payment not completed", toastAfter { payByCashfree(screen, "700", paid = false) })
        // The amount and method from the unpaid attempt are still set, so tapping next goes
        // straight to the order request, which now fails with 500.
        CommonUrl.cashfreeOrderUrl = scriptedServer(500)
        assertEquals("Unexpected code", toastAfter { screen.tap(R.id.btnnext) })
        // Neither the unpaid order nor the failed order request changed the balance.
        assertEquals(1000L, server.walletOf("9876543210"))
    }

    // ------------------------------------------------------------------ 14 withdraw, transfer, details, history

    @Test
    fun withdrawRequestDebitsTheWalletAndIsListedWithTheSavedNumber() {
        signInFromHome()
        val wallet = launch(Wallet::class.java)
        // The UPI number is saved first so the withdrawal row can show it.
        wallet.tap(R.id.paytmcard)
        val upi = Robolectric.buildActivity(gpay::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        upi.enter(R.id.mobileet, "9123456789")
        assertEquals("UPI details updated successfully", snackbar(upi.also { it.tap(R.id.btnnextt) }))

        val screen = launch(Withdrawfund::class.java)
        screen.type(R.id.edtamount, "600")
        screen.tap(R.id.rbpaytm)
        assertEquals("Withdraw request submitted successfully", snackbar(screen.also { it.tap(R.id.btnwithdraw) }))
        // 1000 − 600 withdrawn = 400, debited as soon as the request is made.
        assertEquals(400L, server.walletOf("9876543210"))
        val rv = screen.view<RecyclerView>(R.id.rvwithdraw)
        until("withdraw row") { rv.adapter?.itemCount == 1 }
        val r = row(rv)
        assertEquals("+ 600", r.text(R.id.tvamount))
        // The rbpaytm choice is recorded as the method name shown in the row.
        assertEquals("PayTM", r.text(R.id.tvpayment))
        assertEquals("9123456789", r.text(R.id.tvnumber))
        assertEquals("Pending", r.text(R.id.tvstatus))
    }

    @Test
    fun withdrawChecksPointsAndShowsTheServersRefusal() {
        signIn()
        val screen = launch(Withdrawfund::class.java)
        assertEquals("Enter Points", snackAfter(screen) { screen.tap(R.id.btnwithdraw) })
        screen.type(R.id.edtamount, "100")
        assertEquals("Minimum withdrawal amount is 500", snackAfter(screen) { screen.tap(R.id.btnwithdraw) })
        assertEquals(1000L, server.walletOf("9876543210"))
    }

    @Test
    fun approvedWithdrawOpensItsReceipt() {
        signIn()
        val first = launch(Withdrawfund::class.java)
        // Two requests of 500 use up the whole 1000 balance.
        for (amount in listOf("500", "500")) {
            first.type(R.id.edtamount, amount)
            assertEquals("Withdraw request submitted successfully", snackAfter(first) { first.tap(R.id.btnwithdraw) })
        }
        val firstRv = first.view<RecyclerView>(R.id.rvwithdraw)
        until("two requests") { firstRv.adapter?.itemCount == 2 }
        // The request number shown as the title of row 1 identifies which request the server
        // approves.
        val number = row(firstRv, 1).text(R.id.tvtitle)
        server.approveWithdraw(number)

        // A fresh screen picks up the approval.
        val host = launch(Withdrawfund::class.java)
        val rv = host.view<RecyclerView>(R.id.rvwithdraw)
        until("withdraw rows") { rv.adapter?.itemCount == 2 }
        row(rv, 0).findViewById<View>(R.id.tvstatus).performClick()
        // A pending row's status is not clickable through to a receipt.
        assertNull(shadowOf(host).nextStartedActivity)
        val approved = row(rv, 1).findViewById<TextView>(R.id.tvstatus)
        // The approved label keeps a trailing space.
        assertEquals("Approved ", approved.text.toString())
        approved.performClick()
        val open = shadowOf(host).nextStartedActivity
        assertEquals(webviewwithdrawfunds::class.java.name, open.component!!.className)
        val page = Robolectric.buildActivity(webviewwithdrawfunds::class.java, open).setup().get()
        val receipt = URL(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl).readText()
        // The receipt page must name the approved request and its amount.
        assertTrue(receipt, receipt.contains("Withdraw request $number") && receipt.contains("Amount: 500 Points"))
    }

    private fun registerSecondUser() {
        // Registration goes straight through the API service, so the second user exists without
        // driving the sign-up screens.
        val req = api().apply {
            addProperty("mobile", "9000000002"); addProperty("password", "pass1234")
            addProperty("name", "Second"); addProperty("email", "s@example.com"); addProperty("security_pin", "1111")
        }
        assertEquals("true", AppUtils.service.apiregistration(req).execute().body()!!.get("status").asString)
    }

    @Test
    fun transferMovesPointsToAnotherUser() {
        signIn()
        registerSecondUser()
        val screen = launch(transferpoints::class.java)
        screen.type(R.id.edtmobile, "9000000002")
        screen.type(R.id.edtpoints, "200")
        assertEquals("Points transferred successfully", snackbar(screen.also { it.tap(R.id.btntransfer) }))
        assertEquals(800L, server.walletOf("9876543210"))
        // 1000 − 200 = 800 for the sender, and the new user starts at 0, so receives exactly 200.
        assertEquals(200L, server.walletOf("9000000002"))
    }

    @Test
    fun transferChecksItsInputAndShowsTheServersRefusal() {
        signIn()
        val screen = launch(transferpoints::class.java)
        // Nine digits fail the number check before the points are looked at.
        screen.type(R.id.edtmobile, "900000000")
        screen.type(R.id.edtpoints, "200")
        assertEquals("Enter Valid Number", snackAfter(screen) { screen.tap(R.id.btntransfer) })
        // Ten digits pass, so the empty points field is caught next.
        screen.type(R.id.edtmobile, "9000000009")
        screen.type(R.id.edtpoints, "")
        assertEquals("Enter Points", snackAfter(screen) { screen.tap(R.id.btntransfer) })
        screen.type(R.id.edtpoints, "200")
        // A well-formed but unregistered number is refused by the server, not the screen.
        assertEquals("No user is registered with this mobile number", snackAfter(screen) { screen.tap(R.id.btntransfer) })
        assertEquals(1000L, server.walletOf("9876543210"))
    }

    @Test
    fun bankDetailsAreSavedAndReloaded() {
        signIn()
        val screen = launch(bankdetails::class.java)
        // Every field filled; the incomplete-input test leaves the IFSC field empty.
        val fields = mapOf(R.id.edtbankname to "State Bank", R.id.edtbranch to "Main Road", R.id.edtholder to "Demo User",
            R.id.edtacnumber to "1234567890", R.id.edtifsc to "SBIN0000001")
        fields.forEach { (id, v) -> screen.type(id, v) }
        assertEquals("Bank details updated successfully", snackbar(screen.also { it.tap(R.id.btnsave) }))
        val again = launch(bankdetails::class.java)
        // Waits on one field as a sign the saved details have loaded before all are compared.
        until("saved details") { again.view<TextView>(R.id.edtifsc).text.toString() == "SBIN0000001" }
        fields.forEach { (id, v) -> assertEquals(v, again.view<TextView>(id).text.toString()) }
    }

    @Test
    fun gpaySavesTheUpiNumber() {
        signIn()
        val screen = launch(gpay::class.java)
        screen.enter(R.id.mobileet, "9123456789")
        assertEquals("UPI details updated successfully", snackbar(screen.also { it.tap(R.id.btnnextt) }))
        val again = launch(gpay::class.java)
        until("saved number") { again.view<TextView>(R.id.mobileet).text.toString() == "9123456789" }
    }

    @Test
    fun paymentDetailFormsRefuseIncompleteInput() {
        signIn()
        val bank = launch(bankdetails::class.java)
        // IFSC is left empty, which alone is enough for the refusal.
        listOf(R.id.edtbankname, R.id.edtbranch, R.id.edtholder, R.id.edtacnumber).forEach { bank.type(it, "x") }
        assertEquals("Fill all the details", snackAfter(bank) { bank.tap(R.id.btnsave) })
        val upi = launch(gpay::class.java)
        // Nine digits fail the number check.
        upi.enter(R.id.mobileet, "912345678")
        assertEquals("Enter Valid Number", snackAfter(upi) { upi.tap(R.id.btnnextt) })
    }

    @Test
    fun walletHistoryListsDeposits() {
        signIn()
        val req = api().apply {
            addProperty("user_id", "1"); addProperty("amount", "500"); addProperty("txn_id", "T1"); addProperty("txn_ref", "R1")
        }
        // Credits 500 straight through the API so the history has one UPI deposit.
        assertEquals("true", AppUtils.service.apiaddmoneyviaupi(req).execute().body()!!.get("status").asString)
        val screen = launch(Wallethistory::class.java)
        val rv = screen.view<RecyclerView>(R.id.rvtransaction)
        until("history row") { rv.adapter?.itemCount == 1 }
        val r = row(rv)
        assertEquals("Amount Added (UPI)", r.text(R.id.tvtitle))
        assertEquals("+ 500", r.text(R.id.tvamount))

        // A debit row's view reused for a type "3" entry shows that entry's amount.
        fun entry(type: String) = """{"transaction_id":"$type","amount":"${type}00","transaction_type":"$type","transaction_note":"",
            "transfer_note":"","amount_status":"1","insert_date":"","tx_request_number":"$type"}"""
        // Scripted history with a type "2" entry of 200 and a type "3" entry of 300; amounts are
        // the type followed by "00".
        serverAnswers(200, """{"status":"true","wallet_amt":"0","min_withdrawal":"0","withdraw_open_time":"","withdraw_close_time":"",
            "transaction_history":[${entry("2")},${entry("3")}]}""")
        val swipe = screen.view<SwipeRefreshLayout>(R.id.swipeToRefresh)
        refresh(swipe)
        until("scripted rows") { rv.adapter?.itemCount == 2 }
        // Row 1 bound after row 0 must show its own 300, not the 200 left in the view.
        assertEquals("+ 300", row(rv, 1, before = 0).text(R.id.tvamount))
        // A failed or offline pull-down stops the spinner.
        serverAnswers(500)
        assertEquals("Internal server error", toastAfter { refresh(swipe) })
        assertFalse(swipe.isRefreshing)
        // With no active network the refresh is refused with a snackbar before any request, and
        // the spinner must still stop.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals("No Internet Connection", snackAfter(screen) { refresh(swipe) })
        assertFalse(swipe.isRefreshing)
    }
}
