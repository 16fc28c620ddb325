/*
 * Drives bidding from end to end against the local server. It stages bids on the main market,
 * Starline and Gali Desawar bid screens, submits them and finds them in bid and winning history.
 * It also checks the refusals for bad digits, points, sessions and wallet limits. at sets the
 * server clock to put a game in its open, close-running or closed phase, and the results in the
 * seeded data pay out once that clock passes them. A bid screen takes staged points off the wallet
 * it shows before submit, while a submit charges the server wallet, which walletOf reads back.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valmetra.aazadmatkagame.Adapters.BidHistoryAdapter
import com.valmetra.aazadmatkagame.Models.BidHistoryModel
import com.valmetra.aazadmatkagame.galiDesawar.Galidesawar
import com.valmetra.aazadmatkagame.galiDesawar.disawarbidhistory
import com.valmetra.aazadmatkagame.galiDesawar.disawargames
import com.valmetra.aazadmatkagame.galiDesawar.disawarwinhistory
import com.valmetra.aazadmatkagame.galiDesawar.gamebiddisawar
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
import java.time.Duration
import java.time.LocalDateTime

/** Jobs 9-11 (main market, Starline, Gali Desawar bidding) and the rules they rest on. */
class MarketJobsTest : AppTest() {

    /**
     * Sets the server clock to a time of day on one fixed day; each test picks the phase it needs.
     */
    private fun at(hour: Int, minute: Int) = server.setClock(LocalDateTime.of(2026, 8, 3, hour, minute))

    /** Opens the screen the activity started, with the intent it built. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Unlike nextScreen, the captured intent itself is used to build the next activity, so
        // ids, titles and status reach it as the app set them.
        var next: Intent? = null
        until("${cls.simpleName} started") { next = shadowOf(from).nextStartedActivity; next != null }
        // Checks the class first, so a wrong screen fails here and not later on a missing view.
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** Lays the list out and returns its row views. */
    private fun rows(rv: RecyclerView): List<View> {
        // RecyclerView creates child views only during layout, so it is measured and laid out at
        // 1080x6000, tall enough for every list used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        // The children are the rows laid out, not every item in the adapter.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Flattens a view tree depth-first into its texts joined by " | "; views that are not text add
     * empty strings.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString(" | ") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** Waits for the screen's list to hold n rows and returns their texts. */
    private fun listed(a: Activity, id: Int, n: Int): List<String> {
        val rv = a.view<RecyclerView>(id)
        // itemCount is null without an adapter, so even n = 0 waits until an adapter has been set.
        until("$n rows") { rv.adapter?.itemCount == n }
        return rows(rv).map { texts(it) }
    }

    /**
     * The balance the bid screen shows, which drops as bids are staged, unlike the server's
     * balance.
     */
    private fun Activity.wallet() = view<TextView>(R.id.tvwallet).text.toString()

    /**
     * Pressing next either stages the bid or refuses it with a snackbar.
     */
    private fun Activity.stage(digits: String, points: String) {
        type(R.id.auto_complete_text_view, digits)
        type(R.id.edtcode, points)
        tap(R.id.btnnext)
    }

    /** Lets any shown snackbar go, stages, and returns the snackbar the screen answers with. */
    private fun Activity.refused(digits: String, points: String) = snackAfter(this) { stage(digits, points) }

    private fun Activity.submitStaged() {
        // text3 is the submit button shown while bids are staged; it opens the confirm dialog
        // whose btnconfirm sends them.
        tap(R.id.text3)
        val confirm = ShadowDialog.getLatestDialog()
        // Asserting the dialog here makes a missing confirm fail at once rather than as a later
        // timeout.
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.btnconfirm).performClick()
    }

    /** After a 100-point submit from 1000: the next round counts against the 900 left. */
    private fun Activity.stagesAgainOnTheBalanceLeft(digits: String, other: String) {
        // From 900, staging 10 shows 890; then 900 is refused, because the staged 10 count against
        // the 900 left.
        stage(digits, "10")
        assertEquals("890", wallet())
        assertEquals("Wallet points doesn't has sufficient points.", refused(other, "900"))
    }

    /**
     * The success dialog is known by its playagainbtn; this is false when no dialog was ever
     * shown.
     */
    private fun successShown() = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.playagainbtn) != null

    /** Next while the wallet never loaded (the server is down) is refused, as its limits of 0 refuse. */
    private fun <T : Activity> nextBeforeTheWallet(cls: Class<T>) {
        // Under a 500 the wallet never loads, so the limits stay 0 and any points fall outside 0
        // to 0.
        serverAnswers(500)
        val a = launch(cls, "id" to "1", "title" to "X", "gameid" to "1", "game_status" to "1")
        assertEquals("Minimum bid points 0 and Maximum bid points 0", a.refused("5", "100"))
        // Restores the base URL for the rest of the same test.
        CommonUrl.baseUrl = server.baseUrl()
    }

    private fun openGameBid(type: String = "1", status: String = "1"): Game_bid {
        // type "6" gives Half Sangam, as a test below checks; game_status is passed as Games
        // passes it ("2" close running, "0" closed).
        val a = launch(Game_bid::class.java, "id" to type, "title" to "MORNING STAR", "gameid" to "1", "game_status" to status)
        // Waiting for 1000 means the limits and the balance come from the server before any
        // staging.
        until("wallet loaded") { a.wallet() == "1000" }
        return a
    }

    @Test
    fun mainMarketBidGoesFromTheHomeRowToTheServerAndBidHistory() {
        // At 08:00 MORNING STAR is open, so row 0 can be played.
        at(8, 0)
        signIn()
        val home = launch(MainActivity::class.java)
        val homeRv = home.view<RecyclerView>(R.id.rcvhome)
        until("home games") { homeRv.adapter?.itemCount == 4 }
        // rows lays the home list out first, so row 0's play button is a real, attached view.
        rows(homeRv)[0].findViewById<View>(R.id.playrelay).performClick()
        val games = follow(home, Games::class.java)
        games.tap(R.id.tvsingle)
        val bid = follow(games, Game_bid::class.java)
        assertEquals("Single Digit", bid.view<TextView>(R.id.tvtite).text.toString())
        until("wallet loaded") { bid.wallet() == "1000" }

        // Staging takes points off the shown wallet at once: 1000 - 100 = 900, then 900 - 50 =
        // 850; removing the second row gives the 50 back.
        bid.stage("1", "100")
        assertEquals("900", bid.wallet())
        bid.stage("7", "50")
        assertEquals("850", bid.wallet())
        val staged = rows(bid.view(R.id.rvadd))
        assertEquals(2, staged.size)
        staged[1].findViewById<View>(R.id.closebid).performClick()
        assertEquals("900", bid.wallet())

        // Only the staged 100 is sent, so the server wallet goes from 1000 to 900.
        bid.submitStaged()
        until("success dialog") { successShown() }
        assertEquals("Bid Successfully Submitted", snackbar(bid))
        // The server wallet is looked up by the signed-in user's mobile number.
        assertEquals(900L, server.walletOf("9876543210"))
        bid.stagesAgainOnTheBalanceLeft("2", "3")

        // One row only: the removed 50-point bid was never sent.
        val history = listed(launch(Bidhistory::class.java), R.id.rvhistory, 1)
        assertTrue(history[0], history[0].contains("Digit: 1") && history[0].contains("100PTS."))
        // A row reused for a bid without a session (Jodi) keeps no session of the bid before.
        val adapter = BidHistoryAdapter(context, arrayListOf(
            BidHistoryModel("MORNING STAR", "Single Digit", "Open", "1", "", "100", "1", "2026-08-03"),
            BidHistoryModel("MORNING STAR", "Jodi Digit", "", "12", "", "100", "2", "2026-08-03")))
        // The same holder is bound first to an Open single-digit bid, then to a Jodi bid with an
        // empty session; any "Session" text left over from the first bind fails the check.
        val row = adapter.createViewHolder(FrameLayout(context), 0).also { adapter.bindViewHolder(it, 0) }
        adapter.bindViewHolder(row, 1)
        assertFalse(texts(row.itemView), texts(row.itemView).contains("Session"))
    }

    @Test
    fun winningHistoryShowsABidThatWonOnceTheResultIsOut() {
        at(8, 0)
        signIn()
        // Posts a bid straight through the app's API service, skipping the screens, so winning
        // history can be checked before and after the result time.
        val row = JsonObject().apply {
            addProperty("session", "Open"); addProperty("digits", "1")
            addProperty("closedigits", ""); addProperty("points", "100")
        }
        val bid = JsonObject().apply {
            addProperty("user_id", "1"); addProperty("Gamename", "MORNING STAR"); addProperty("totalbit", "100")
            addProperty("gameid", "1"); addProperty("pana", "Single Digit"); addProperty("bid_date", "2026-08-03")
            addProperty("session", "Open"); add("result", JsonArray().apply { add(row) })
        }
        val body = JsonObject().apply { addProperty("app_key", AppUtils.apiKey); add("new_result", bid) }
        // execute() runs the call on the test thread; status "true" confirms the server took the
        // bid.
        assertEquals("true", AppUtils.service.apisubmitbid(body).execute().body()!!.get("status").asString)
        // At 08:00 the open result is not out yet, so no win is listed.
        assertEquals(0, listed(launch(WinningHistory::class.java), R.id.rvhistory, 0).size)

        at(9, 31) // open result 137-1: open digit 1, paid 100 * 95 / 10
        val wins = listed(launch(WinningHistory::class.java), R.id.rvhistory, 1)
        assertTrue(wins[0], wins[0].contains("950 Points") && wins[0].contains("MORNING STAR (Single Digit)"))
    }

    @Test
    fun starlineShowsRatesAndGamesAndTakesABidIntoBothHistories() {
        at(8, 0)
        signIn()
        val starline = launch(starline::class.java)
        until("rates") { starline.view<TextView>(R.id.tvsinglevalue).text.toString() == "10 - 95" }
        assertEquals("10 - 1500", starline.view<TextView>(R.id.tvsinglepana).text.toString())
        // Four Starline games; at 08:00 the 10:00 AM game is still open.
        val games = listed(starline, R.id.rcvtransaction, 4)
        assertTrue(games[0], games[0].contains("10:00 AM") && games[0].contains("Betting is Running Now"))
        rows(starline.view(R.id.rcvtransaction))[0].findViewById<View>(R.id.playrelay).performClick()
        val types = follow(starline, starlinegames::class.java)
        types.tap(R.id.tvsingle)
        val bid = follow(types, gamebidstarline::class.java)
        until("wallet loaded") { bid.wallet() == "1000" }
        bid.stage("1", "100")
        assertEquals("900", bid.wallet())
        bid.submitStaged()
        until("success dialog") { successShown() }
        assertEquals(900L, server.walletOf("9876543210"))
        bid.stagesAgainOnTheBalanceLeft("2", "3")

        starline.tap(R.id.bidhistorybutton)
        val bids = listed(follow(starline, starlinebidhistory::class.java), R.id.rvhistory, 1)
        assertTrue(bids[0], bids[0].contains("10:00 AM (Single Digit)") && bids[0].contains("100PTS."))
        at(10, 1) // result 128-1
        starline.tap(R.id.winhistorybutton)
        // Result 128-1 ends in digit 1, so the 100-point single-digit bid wins 100 × 95 / 10 =
        // 950.
        val wins = listed(follow(starline, starlinewinhistory::class.java), R.id.rvhistory, 1)
        assertTrue(wins[0], wins[0].contains("950 Points"))
    }

    @Test
    fun galiDesawarShowsRatesAndGamesAndTakesAJodiBidIntoBothHistories() {
        // At 04:00 the DESAWAR game is open; its result 63 comes after 05:00.
        at(4, 0)
        signIn()
        val desawar = launch(Galidesawar::class.java)
        until("rates") { desawar.view<TextView>(R.id.tvsinglevalue).text.toString() == "10 - 95" }
        assertEquals("10 - 950", desawar.view<TextView>(R.id.tvdoublepana).text.toString())
        val games = listed(desawar, R.id.rcvtransaction, 4)
        assertTrue(games[0], games[0].contains("DESAWAR"))
        rows(desawar.view(R.id.rcvtransaction))[0].findViewById<View>(R.id.playrelay).performClick()
        val types = follow(desawar, disawargames::class.java)
        types.tap(R.id.tvjodidigit)
        val bid = follow(types, gamebiddisawar::class.java)
        assertEquals("Jodi Digit", bid.view<TextView>(R.id.tvtite).text.toString())
        until("wallet loaded") { bid.wallet() == "1000" }
        // A Jodi takes two digits, and 63 matches the coming result, so this bid wins.
        bid.stage("63", "100")
        assertEquals("900", bid.wallet())
        bid.submitStaged()
        assertEquals("Bid Successfully Submitted", snackbar(bid))
        assertEquals(900L, server.walletOf("9876543210"))
        bid.stagesAgainOnTheBalanceLeft("64", "65")

        desawar.tap(R.id.bidhistoryrelay)
        val bids = listed(follow(desawar, disawarbidhistory::class.java), R.id.rvhistory, 1)
        assertTrue(bids[0], bids[0].contains("DESAWAR (Jodi Digit)") && bids[0].contains("100PTS."))
        at(5, 1) // result 63
        desawar.tap(R.id.winhistorybtn)
        val wins = listed(follow(desawar, disawarwinhistory::class.java), R.id.rvhistory, 1)
        // 9500 is 100 points at the 10 - 950 pair shown in tvdoublepana.
        assertTrue(wins[0], wins[0].contains("9500 Points"))

        // A failed refresh empties the list; scrolling it then binds no row that is gone.
        val rv = desawar.view<RecyclerView>(R.id.rcvtransaction)
        // A height of 100 pixels leaves rows below the viewport, so the later scrollBy has rows to
        // bring into view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 100)
        serverAnswers(500)
        assertEquals("Internal server error", toastAfter { refresh(desawar.view(R.id.swipeToRefresh)) })
        rv.scrollBy(0, 2000)
        // A fresh layout gives zero children, so the adapter reports no items after the failed
        // refresh.
        assertEquals(0, rows(rv).size)
        // A failure status is shown, not read as a game list.
        serverAnswers(200, """{"status":"false","msg":"Games are down"}""")
        // A fresh launch reads the scripted answer and shows its msg.
        assertEquals("Games are down", snackbar(launch(Galidesawar::class.java)))
    }

    @Test
    fun gameBidStagingChecksDigitsPointsAndTheWalletLeft() {
        at(8, 0)
        signIn()
        val bid = openGameBid()
        // The refusals come in order: no digits, wrong length, no points, outside 10 to 10000,
        // then above the wallet; the wallet stays 1000 throughout.
        assertEquals("Enter digits", bid.refused("", "100"))
        assertEquals("Please enter valid digits", bid.refused("12", "100"))
        assertEquals("Enter points", bid.refused("5", ""))
        val limits = "Minimum bid points 10 and Maximum bid points 10000"
        // 9 and 10001 lie just outside the 10 to 10000 limits.
        assertEquals(limits, bid.refused("5", "9"))
        assertEquals(limits, bid.refused("5", "10001"))
        // 1001 is within the limits but one more than the 1000 in the wallet.
        assertEquals("Wallet points doesn't has sufficient points.", bid.refused("5", "1001"))
        assertEquals("1000", bid.wallet())

        // Staging 600 leaves 400, so 500 more is then refused.
        bid.stage("5", "600")
        assertEquals("400", bid.wallet())
        // Staged points count against the wallet.
        assertEquals("Wallet points doesn't has sufficient points.", bid.refused("6", "500"))
        // Staging the same digit again replaces its points.
        bid.stage("5", "300")
        // Going from 600 to 300 on digit 5 gives back 300: 400 + 300 = 700; then 10 on digit 6
        // leaves 690.
        assertEquals("700", bid.wallet())
        bid.stage("6", "10")
        assertEquals("690", bid.wallet())
        val staged = rows(bid.view(R.id.rvadd))
        assertEquals(2, staged.size)
        // Removing digit 5's 300 returns 990; removing the last row returns 1000 and hides the
        // submit button.
        staged[0].findViewById<View>(R.id.closebid).performClick()
        assertEquals("990", bid.wallet())
        rows(bid.view(R.id.rvadd))[0].findViewById<View>(R.id.closebid).performClick()
        assertEquals("1000", bid.wallet())
        assertEquals(View.GONE, bid.view<View>(R.id.text3).visibility)
    }

    @Test
    fun halfSangamStagingChecksBothFieldsAndTheSessionSwapsThem() {
        at(8, 0)
        signIn()
        val bid = openGameBid("6")
        assertEquals("Half Sangam", bid.view<TextView>(R.id.tvtite).text.toString())
        // The close field is checked before the main field: first empty, then two digits where a
        // paana of three is needed.
        assertEquals("Enter close digits", bid.refused("5", "100"))
        bid.type(R.id.autocompleteclose, "12")
        assertEquals("Please enter valid close digits", bid.refused("5", "100"))
        bid.type(R.id.autocompleteclose, "120")
        // In the open session the main field must be one digit, so 120 there is refused even with
        // a valid close paana.
        assertEquals("Please enter valid digits", bid.refused("120", "100"))
        bid.type(R.id.autocompleteclose, "120")
        bid.stage("5", "100")
        assertEquals("900", bid.wallet())
        val staged = rows(bid.view(R.id.rvadd))
        assertTrue(texts(staged[0]), texts(staged[0]).contains("Close 120"))
        // Every staged bid keeps the first one's session.
        assertFalse(bid.view<View>(R.id.radiofemale).isEnabled)
        // Removing the only staged bid gives its 100 back.
        staged[0].findViewById<View>(R.id.closebid).performClick()
        assertEquals("1000", bid.wallet())

        // The close session takes the paana first and the digit second.
        bid.tap(R.id.radiofemale)
        // In the close session the main field holds the paana 120 and the close field the digit 5,
        // so the row shows "Close 5".
        bid.type(R.id.autocompleteclose, "5")
        bid.stage("120", "50")
        assertEquals("950", bid.wallet())
        assertTrue(texts(rows(bid.view(R.id.rvadd))[0]).contains("Close 5"))
        // The same paana with another digit is a bid of its own.
        bid.type(R.id.autocompleteclose, "6")
        bid.stage("120", "50")
        // Staged as a second bid, not a replacement: 950 - 50 = 900.
        assertEquals("900", bid.wallet())
    }

    @Test
    fun gamesRefusesBothSessionTypesOnceTheOpenSessionIsOver() {
        signIn()
        // Games is launched directly with a title and id; the status the server reports for the
        // game at each clock time decides what a tap allows.
        val games = launch(Games::class.java, "title" to "MORNING STAR", "id" to "1")
        // Each refusal first lets earlier snackbars expire, so one tap's message is not read as
        // another's.
        fun refusal(id: Int) = snackAfter(games) { games.tap(id) }
        at(9, 45) // close session running: game_status "2"
        assertEquals("Open session is completed. You can't place bid on Jodi Digit", refusal(R.id.tvjodidigit))
        assertEquals("Open session is completed. You can't place bid on Half Sangam", refusal(R.id.halfsangam))
        at(11, 0) // closed: game_status "0"
        assertEquals("Open session is completed. You can't place bid on Full Sangam", refusal(R.id.tvfullsangam))
        // None of the refused taps started a screen.
        assertNull(shadowOf(games).nextStartedActivity)

        // Back to close running: single digit is still allowed, but only for the close session.
        at(9, 45)
        games.tap(R.id.tvsingle)
        val bid = follow(games, Game_bid::class.java)
        // Only the close session is left.
        assertFalse(bid.view<View>(R.id.radiomale).isEnabled)
        assertTrue(bid.view<android.widget.RadioButton>(R.id.radiofemale).isChecked)
        until("wallet loaded") { bid.wallet() == "1000" }
        bid.stage("5", "100")
        bid.submitStaged()
        until("success dialog") { successShown() }
        val history = listed(launch(Bidhistory::class.java), R.id.rvhistory, 1)
        // The bid placed with only the close session left is recorded as Close.
        assertTrue(history[0], history[0].contains("Session: Close"))

        at(8, 0) // open session running: Jodi is allowed
        games.tap(R.id.tvjodidigit)
        assertEquals("Jodi Digit", follow(games, Game_bid::class.java).view<TextView>(R.id.tvtite).text.toString())
        // A game the server does not know gets the server's answer.
        val gone = launch(Games::class.java, "title" to "GONE", "id" to "99")
        assertEquals("Game not found", snackAfter(gone) { gone.tap(R.id.tvsingle) })
    }

    @Test
    fun bidSubmitReportsServerErrorsAndKeepsTheStagedBids() {
        at(8, 0)
        signIn()
        val bid = openGameBid()
        bid.stage("5", "100")

        // A failed submit, whether a 500 or a 404, only toasts and leaves the staged bid and the
        // shown wallet as they were.
        serverAnswers(500)
        assertEquals("Internal server error", toastAfter { bid.submitStaged() })
        CommonUrl.baseUrl = server.baseUrl() + "missing/" // the stand-in answers 404 there
        assertEquals("Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
            toastAfter { bid.submitStaged() })
        CommonUrl.baseUrl = server.baseUrl()
        at(11, 0) // the game closed while the bid was staged
        // Advancing the looper lets the earlier failure feedback time out before the next submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        bid.submitStaged()
        // At 11:00 the server refuses the bid as closed: no success dialog, the staged row and the
        // 900 shown stay, and the server wallet is still 1000.
        assertEquals("Betting is Closed for Today", snackbar(bid))
        assertFalse(successShown())
        assertEquals(1, bid.view<RecyclerView>(R.id.rvadd).adapter!!.itemCount)
        assertEquals("900", bid.wallet())
        assertEquals(1000L, server.walletOf("9876543210"))
        // Ends with the wallet-less launch on a fresh Game_bid.
        nextBeforeTheWallet(Game_bid::class.java)
    }

    @Test
    fun starlineAndDesawarStagingCheckDigitsPointsAndWallet() {
        at(4, 0)
        signIn()
        val star = launch(gamebidstarline::class.java, "id" to "3", "title" to "10:00 AM", "gameid" to "11", "game_status" to "1")
        until("wallet loaded") { star.wallet() == "1000" }
        // For this bid type 128 passes and 122 is refused as digits.
        assertEquals("Please enter valid digits", star.refused("122", "100"))
        assertEquals("Minimum bid points 10 and Maximum bid points 10000", star.refused("128", "9"))
        assertEquals("Wallet points doesn't has sufficient points.", star.refused("128", "1001"))
        star.stage("128", "200")
        // Staging 128 again replaces its 200 with 300, so the wallet shows 700; removing that one
        // row restores 1000.
        star.stage("128", "300")
        assertEquals("700", star.wallet())
        rows(star.view(R.id.rvadd))[0].findViewById<View>(R.id.closebid).performClick()
        assertEquals("1000", star.wallet())

        val desawar = launch(gamebiddisawar::class.java, "id" to "4", "title" to "DESAWAR", "gameid" to "21", "game_status" to "1")
        until("wallet loaded") { desawar.wallet() == "1000" }
        // This Desawar type wants two digits: 6 is refused and 06 accepted.
        assertEquals("Please enter valid digits", desawar.refused("6", "100"))
        assertEquals("Minimum bid points 10 and Maximum bid points 10000", desawar.refused("06", "10001"))
        desawar.stage("06", "600")
        // After 600 staged, only 400 is left, so 500 is refused; staging 400 then brings the
        // wallet to 0.
        assertEquals("Wallet points doesn't has sufficient points.", desawar.refused("07", "500"))
        desawar.stage("07", "400")
        assertEquals("0", desawar.wallet())
        // Row 1 is the 07 bid, so removing it returns its 400.
        rows(desawar.view(R.id.rvadd))[1].findViewById<View>(R.id.closebid).performClick()
        assertEquals("400", desawar.wallet())
        // The Starline and Desawar bid screens also refuse with limits of 0 when the wallet never
        // loaded.
        nextBeforeTheWallet(gamebidstarline::class.java)
        nextBeforeTheWallet(gamebiddisawar::class.java)
    }
}
