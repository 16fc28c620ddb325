/*
 * Checks the home screen and the screens it opens against the local server. It covers wallet, game
 * rows and slider loading, the server flags that hide betting, show maintenance or log a user out,
 * the drawer and home buttons, chart web views, the how-to-play and rates screens, and how
 * dashboard failures are reported. Each test signs in where needed, sets the server clock or
 * flags, launches an activity and waits with until for the answers. The private helpers bind a
 * single home row into a fresh view holder to read its texts, or build a chart screen from its
 * intent to read the URL it loaded.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.valmetra.aazadmatkagame.Adapters.HomeRecyclerAdapter
import com.valmetra.aazadmatkagame.galiDesawar.Galidesawar
import com.valmetra.aazadmatkagame.galiDesawar.webviewdesawar
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import org.imaginativeworld.whynotimagecarousel.ImageCarousel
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

class HomeJobsTest : AppTest() {
    /**
     * Toast for a 404 and for a 200 answer whose status is false; a 500 gives "Internal server
     * error" instead.
     */
    private val generic = "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
    @Test
    fun homeShowsWalletGamesSliderAndRefreshes() {
        signIn()
        // At 14:00 the DAY BAZAR row (open 01:00 PM, close 03:00 PM) lies between its open and
        // close times.
        server.setClock(LocalDateTime.of(2024, 5, 1, 14, 0))
        val home = launch(MainActivity::class.java)
        // The seeded user holds 1000 points, so this text arriving marks the dashboard answer as
        // handled.
        until("wallet") { home.view<TextView>(R.id.tvbalance).text.toString() == "1000" }
        assertEquals(listOf("MORNING STAR", "DAY BAZAR", "EVENING GOLD", "NIGHT KING"),
            (0..3).map { text(row(home, it), R.id.tvtitle) })
        assertEquals("Open: 01:00 PM", text(row(home, 1), R.id.tvopentime))
        assertEquals("Close: 03:00 PM", text(row(home, 1), R.id.tvclosetime))

        // The slider images come from their own call, so they are awaited separately; the first
        // URL is built on the server's base URL.
        until("slider images") { home.imageList.size == 3 }
        assertEquals(server.baseUrl() + "img/1.png", home.imageList[0].imageUrl)
        val slide = home.view<ImageCarousel>(R.id.banner_slider).getChildAt(0) as ImageView
        // Waits until the first slide has really been given the image from that URL.
        until("first slide shown") { slide.drawable != null }

        // Declares an open result for game 3 with no close result; after the refresh at 17:30, row
        // 2 reads 490-3*-XXX.
        server.declareResult("3", "490-3", "")
        server.setClock(LocalDateTime.of(2024, 5, 1, 17, 30))
        refresh(home.view(R.id.swipeToRefresh))
        // runCatching turns a failed bind, such as a missing adapter or too few rows while the
        // list reloads, into null, so polling goes on.
        until("refreshed rows") { runCatching { digits(row(home, 2)) }.getOrNull() == "490-3*-XXX" }
    }

    @Test
    fun serverFlagsHideBettingShowMaintenanceAndLogOutBlockedUsers() {
        signIn()
        // With betting off, the wallet still loads but is hidden, and the market buttons, the
        // drawer's betting entries and each row's play text go away.
        server.setFlag("betting_status", "0")
        val home = launch(MainActivity::class.java)
        until("wallet") { home.view<TextView>(R.id.tvbalance).text.toString() == "1000" }
        // GONE and INVISIBLE differ: the balance gives up its layout space, while the Starline and
        // Desawar buttons keep theirs.
        assertEquals(View.GONE, home.view<View>(R.id.tvbalance).visibility)
        assertEquals(View.INVISIBLE, home.view<View>(R.id.starlinebtn).visibility)
        assertEquals(View.INVISIBLE, home.view<View>(R.id.desawarbtn).visibility)
        val header = home.view<NavigationView>(R.id.nav_view).getHeaderView(0)
        for (id in listOf(R.id.walletll, R.id.winhistoryll, R.id.tvHistory, R.id.tvrates, R.id.tvplay))
            assertEquals(View.GONE, header.findViewById<View>(id).visibility)
        assertEquals(View.INVISIBLE, row(home, 0).findViewById<View>(R.id.playnowtext).visibility)

        server.setFlag("betting_status", "1")
        // The refresh rereads the flags, so the betting views come back without relaunching.
        refresh(home.view(R.id.swipeToRefresh))
        until("wallet icon back") { home.view<View>(R.id.walletimage).visibility == View.VISIBLE }
        // A finger on the menu button (not on the wallet icon beside it) opens the drawer.
        val menu = home.view<View>(R.id.drawer)
        // The touch is sent through the decor view at the button's centre in window coordinates,
        // so hit-testing decides which view receives it rather than a direct listener call.
        val at = IntArray(2).also { menu.getLocationInWindow(it) }
        val x = at[0] + menu.width / 2f
        val y = at[1] + menu.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at the same point, both at time 0, make one tap.
            home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The drawer slides in frame by frame.
        val frame = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        // Thirty frames of 50 ms give 1.5 s of looper time for the slide to settle.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); home.window.decorView.draw(frame) }
        assertTrue(home.view<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        // With the maintenance flag set, a new launch goes straight to maintenancescreen and
        // stores the server's message under maintenancemsg.
        server.setFlag("maintainence_msg_status", "1")
        val down = launch(MainActivity::class.java)
        assertEquals(maintenancescreen::class.java.name, nextScreen(down))
        assertEquals("The app is under maintenance. Please come back later.", prefs.getString("maintenancemsg", null))

        server.setFlag("maintainence_msg_status", "0")
        // User 99 is not the seeded user; launching as it ends on login, with user_id removed and
        // home finishing.
        prefs.edit().putString("user_id", "99").commit()
        val blocked = launch(MainActivity::class.java)
        assertEquals(login::class.java.name, nextScreen(blocked))
        assertNull(prefs.getString("user_id", null))
        assertTrue(blocked.isFinishing)
    }

    @Test
    fun drawerEntriesAndHomeButtonsOpenTheirScreens() {
        signIn()
        val home = launch(MainActivity::class.java)
        until("wallet") { home.view<TextView>(R.id.tvbalance).text.toString() == "1000" }
        val header = home.view<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Clicks and returns the intent this started, consuming it so that each check sees only
        // its own screen.
        fun opens(view: View): Intent {
            view.performClick()
            return shadowOf(home).nextStartedActivity
        }
        mapOf(R.id.walletll to Wallet::class.java, R.id.winhistoryll to WinningHistory::class.java,
            R.id.tvHistory to Bidhistory::class.java, R.id.tvrates to Gamerates::class.java,
            R.id.tvplay to howtoplay::class.java, R.id.tvmyprofile to Profile::class.java,
            R.id.lvcontactus to contactus::class.java, R.id.tvchangepssword to changepasswordinapp::class.java,
        ).forEach { (id, screen) -> assertEquals(screen.name, opens(header.findViewById(id)).component?.className) }
        // Sharing sends ACTION_SEND with the server's share text; rating opens the app link as the
        // intent's data.
        val share = opens(header.findViewById(R.id.tvshare))
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Play with us: download the app from https://app.example/download",
            share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://app.example/download", opens(header.findViewById(R.id.tvratespp)).dataString)
        // The chat button's URI carries the server's phone number.
        assertEquals("https://api.whatsapp.com/send?phone=919000000001",
            opens(home.view(R.id.lvwhatsapp)).dataString)
        assertEquals(AddFunds::class.java.name, opens(home.view(R.id.lvcallme)).component?.className)

        header.findViewById<View>(R.id.tvlogout).performClick()
        // Logout asks first; only the dialog's yes button clears the session and opens login.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertEquals(login::class.java.name, nextScreen(home))
        assertNull(prefs.getString("user_id", null))
        assertTrue(home.isFinishing)
    }

    @Test
    fun chartsLoadTheUrlsTheServerGave() {
        signIn()
        val home = launch(MainActivity::class.java)
        // Four rows mean the game list has arrived, so row 0 holds the chart URL the server sent
        // for game 1.
        until("game rows") { (home.view<RecyclerView>(R.id.rcvhome).adapter?.itemCount ?: 0) == 4 }
        row(home, 0).findViewById<View>(R.id.tvcalender).performClick()
        // The chart screen is built from the exact intent home started, and its WebView must have
        // loaded game 1's chart URL.
        assertEquals(server.baseUrl() + "chart/1", loadedUrl(webview::class.java, shadowOf(home).nextStartedActivity))

        val star = launch(starline::class.java)
        // charturl is filled in from a server answer, so the tap must wait for it.
        until("starline chart url") { star.charturl.isNotEmpty() }
        star.tap(R.id.chartimgwhite)
        assertEquals(server.baseUrl() + "chart/starline",
            loadedUrl(webviewstarline::class.java, shadowOf(star).nextStartedActivity))

        val gali = launch(Galidesawar::class.java)
        // This field may be null before the answer arrives, so the wait checks both null and
        // empty.
        until("desawar chart url") { !gali.web_galidessar_chart_url.isNullOrEmpty() }
        gali.tap(R.id.chartimgwhite)
        assertEquals(server.baseUrl() + "chart/desawar",
            loadedUrl(webviewdesawar::class.java, shadowOf(gali).nextStartedActivity))
    }

    @Test
    fun howToPlayShowsTheContentAndOpensTheVideo() {
        // After a 500 the video link has no URL, so tapping it must start nothing.
        serverAnswers(500)
        val failed = launch(howtoplay::class.java)
        failed.tap(R.id.tvlink)
        assertNull(shadowOf(failed).nextStartedActivity)
        // Points back at the local server for the second launch.
        CommonUrl.baseUrl = server.baseUrl()
        val screen = launch(howtoplay::class.java)
        // The WebView shadow records loadDataWithBaseURL calls, so the HTML the screen showed can
        // be read back.
        val page = shadowOf(screen.view<WebView>(R.id.tvjobcontent1))
        until("content") { page.lastLoadDataWithBaseURL != null }
        assertTrue(page.lastLoadDataWithBaseURL.data.startsWith("<h3>How to play</h3>"))
        assertEquals("Watch it on Youtube", screen.view<TextView>(R.id.tvlink).text.toString())
        screen.tap(R.id.tvlink)
        assertEquals("https://video.example/how-to-play", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun gameRatesShowTheServersPairs() {
        // No sign-in is needed; the rates load on launch, and each pair shows as "a - b".
        val screen = launch(Gamerates::class.java)
        until("rates") { screen.view<TextView>(R.id.tvsinglevalue).text.toString() == "10 - 95" }
        assertEquals(listOf("10 - 950", "10 - 1400", "10 - 2800", "10 - 7000", "10 - 10000", "10 - 100000"),
            listOf(R.id.tvjodivalue, R.id.tvsinglepana, R.id.tvdoublepana, R.id.tvtriplepana,
                R.id.tvhalfsangam, R.id.tvfullsangam).map { screen.view<TextView>(it).text.toString() })
    }

    @Test
    fun homeRowsShowDeclaredResultsAndOnlyOpenGamesCanBePlayed() {
        signIn()
        // At 14:00 the first three games are in three different states, shown by their results and
        // play labels.
        server.setClock(LocalDateTime.of(2024, 5, 1, 14, 0))
        val home = launch(MainActivity::class.java)
        until("game rows") { (home.view<RecyclerView>(R.id.rcvhome).adapter?.itemCount ?: 0) == 4 }
        // closed with both results, open result only, nothing declared yet
        assertEquals(listOf("137-15-230", "245-1*-XXX", "XXX-XX-XXX"), (0..2).map { digits(row(home, it)) })
        assertEquals(listOf("Betting is Closed for Today", "Betting is Running for Close", "Betting is Running Now"),
            (0..2).map { text(row(home, it), R.id.playnowtext) })

        // Row 0's game is closed, so play starts nothing; row 1 is running for close and opens
        // Games with its id and title.
        row(home, 0).findViewById<View>(R.id.playrelay).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
        row(home, 1).findViewById<View>(R.id.playrelay).performClick()
        val game = shadowOf(home).nextStartedActivity
        assertEquals(Games::class.java.name, game.component?.className)
        assertEquals("2", game.getStringExtra("id"))
        assertEquals("DAY BAZAR", game.getStringExtra("title"))

        // a close result declared without an open one
        server.declareResult("3", "", "4-578")
        server.setClock(LocalDateTime.of(2024, 5, 1, 19, 30))
        val later = launch(MainActivity::class.java)
        until("game rows") { (later.view<RecyclerView>(R.id.rcvhome).adapter?.itemCount ?: 0) == 4 }
        assertEquals("XXX-X4-578", digits(row(later, 2)))
    }

    @Test
    fun dashboardErrorsAreReported() {
        signIn()
        serverAnswers(500)
        lateinit var down: MainActivity
        // The launch runs inside the action, so the toast is reset before the 500 answer arrives.
        assertEquals("Internal server error", toastAfter { down = launch(MainActivity::class.java) })
        // A pull-down asks the dashboard alone; its failure is told and the dialog closed.
        assertEquals("Internal server error", toastAfter { refresh(down.view(R.id.swipeToRefresh)) })
        // The progress dialog must be dismissed on failure too.
        assertFalse(down.pDialog.isShowing)
        // No app link came: rating the app opens nothing.
        down.view<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(R.id.tvratespp).performClick()
        assertNull(shadowOf(down).nextStartedActivity)

        serverAnswers(404)
        // A 404 gets the generic text, not the status text.
        assertEquals(generic, toastAfter { launch(MainActivity::class.java) })

        // A 200 answer with status false: the slider shows its msg in a snackbar, the dashboard
        // toasts the generic text, and no game adapter is set.
        serverAnswers(200, """{"status":"false","msg":"Dashboard is down","withdraw_status":"1",
            "maintainence_msg_status":"0","app_maintainence_msg":"","share_msg":"","wallet_amt":"750",
            "mobile_no":"","betting_status":"1","transfer_point_status":"1","account_block_status":"1"}""")
        lateinit var home: MainActivity
        val toast = toastAfter { home = launch(MainActivity::class.java) }
        assertEquals("Dashboard is down", snackbar(home)) // the slider's answer
        assertEquals(generic, toast)
        // The adapter is set only from a good game list, so it stays null here.
        assertNull(home.view<RecyclerView>(R.id.rcvhome).adapter)
    }

    /** Binds the home list's row [i] into a fresh row view. */
    private fun row(home: MainActivity, i: Int): View {
        val rv = home.view<RecyclerView>(R.id.rcvhome)
        val adapter = rv.adapter as HomeRecyclerAdapter
        val holder = adapter.createViewHolder(rv, 0)
        adapter.bindViewHolder(holder, i)
        return holder.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * The ten cells in screen order; joining their texts gives strings like XXX-XX-XXX.
     */
    private fun digits(row: View) = listOf(R.id.tvstar, R.id.tvstar1, R.id.tvstar2, R.id.tvstar3, R.id.tvstar4,
        R.id.tvstar5, R.id.tvstar6, R.id.tvstar7, R.id.tvstar8, R.id.tvstar9).joinToString("") { text(row, it) }

    /**
     * Builds the chart activity from the started intent and returns the last URL its WebView
     * shadow recorded.
     */
    private fun <T : Activity> loadedUrl(screen: Class<T>, intent: Intent): String {
        val chart = Robolectric.buildActivity(screen, intent).setup().get()
        return shadowOf(chart.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }
}
