/*
 * Gives every screen test a fresh local HTTP server built from stubs/server/data.json and points
 * the app's global CommonUrl at it, so the app's network calls land on that server. Each server is
 * started on a free port before a test and stopped after it. A test may aim the app at one-answer
 * servers from scriptedServer instead, and all of these are stopped with the main one. The helpers
 * sign a user in through SharedPreferences and launch activities. They then idle the main looper
 * until answers delivered on network threads show up as views, toasts, snackbars or started
 * screens.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appserver.AppServer
import com.sun.net.httpserver.HttpServer
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.trustmatka.networkcall.AppUtils
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.nio.file.Paths
import java.time.Duration

/**
 * Runs the app's screens in Robolectric against a fresh server stand-in (stubs/server) on
 * 127.0.0.1, the way the start command joins them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Built anew from data.json before every test and stopped after it.
     */
    lateinit var server: AppServer
    /**
     * Every server scriptedServer starts during one test, kept so stopServer can stop them all.
     */
    private val scripted = mutableListOf<HttpServer>()

    val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Same preferences file the app keeps its session in: signIn writes here, and the tests check
     * here that user_id is removed on logout.
     */
    val prefs: SharedPreferences get() = context.getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

    @Before
    fun startServer() {
        server = AppServer(Paths.get("stubs/server/data.json"))
        // Port 0 lets the system pick a free port, so baseUrl() is only known once the server has
        // started.
        server.start(0)
        // CommonUrl is global, so this must run before any activity is launched; serverAnswers and
        // the tests overwrite baseUrl later, and the next @Before sets it back.
        CommonUrl.baseUrl = server.baseUrl()
        // The order URL is aimed at the pg/orders path of the same local server, so order calls
        // that use it reach this server too.
        CommonUrl.cashfreeOrderUrl = server.baseUrl() + "pg/orders"
    }

    @After
    fun stopServer() {
        server.stop()
        // A stop delay of 0 closes the scripted servers at once.
        scripted.forEach { it.stop(0) }
    }

    /** A server on 127.0.0.1 that answers every call with this HTTP status and body; its URL. */
    fun scriptedServer(code: Int, body: String = ""): String {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") {
            val bytes = body.toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer that no body follows, which an empty body needs;
            // otherwise the exact byte count is declared before writing.
            it.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) it.responseBody.write(bytes)
            // The handler sits on "/", so every path and method gets this same answer.
            it.close()
        }
        http.start()
        scripted += http
        // Ends with a slash like server.baseUrl(), so it can take baseUrl's place directly.
        return "http://127.0.0.1:${http.address.port}/"
    }

    /** Points the app at a scripted server. */
    fun serverAnswers(code: Int, body: String = "") {
        CommonUrl.baseUrl = scriptedServer(code, body)
    }

    /** Stores the seeded user (data.json's user "1") as login does. */
    fun signIn() {
        // commit writes synchronously, so the session is stored before the next launch reads it;
        // the pin is kept as its AppUtils.sha256 hash, not as the plain digits.
        prefs.edit().putString("user_id", "1").putString("user_name", "Demo User")
            .putString("email", "demo@example.com").putString("mobile", "9876543210")
            .putString("mobileno", "9876543210").putString("security_pin", AppUtils.sha256("1234")).commit()
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(context, cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup() runs create, start, postCreate, resume and visible, so the returned activity has
        // already fired its startup calls.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until the condition holds (server answers come in on other threads). */
    fun until(what: String = "condition", condition: () -> Boolean) {
        // Allows ten seconds of wall-clock time; each pass idles the main looper so callbacks
        // posted from network threads run before the condition is checked.
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // A short sleep gives background threads time to post before the next idle.
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun nextScreen(activity: Activity): String? {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is captured here and each
        // started screen is seen only once.
        until("a started screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!.component!!.className
    }

    fun toastAfter(action: () -> Unit): String {
        // Resetting first keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset()
        action()
        until("a toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Lets earlier snackbars time out, runs the action and returns the snackbar it shows. */
    fun snackAfter(activity: Activity, action: () -> Unit): String {
        // Advancing the looper clock by ten seconds lets an earlier timed snackbar dismiss itself,
        // so it is not read as the answer to the new action.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        action()
        return snackbar(activity)
    }

    fun snackbar(activity: Activity): String {
        var text: String? = null
        until("a snackbar") {
            // Searches the whole decor view for Material's snackbar_text id, because the snackbar
            // is added to the activity's own view tree.
            text = find(activity.window.decorView, com.google.android.material.R.id.snackbar_text)
            text != null
        }
        return text!!
    }

    private fun find(view: View, id: Int): String? {
        if (view.id == id && view is TextView) return view.text.toString()
        // Depth-first, in child order; the first match wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), id)?.let { return it }
        return null
    }

    /** Pulls the list down as far as the app can tell: runs its refresh listener. */
    fun refresh(swipe: SwipeRefreshLayout) {
        // The listener is only held in the private mListener field, so it is read by reflection;
        // the gesture and spinner are skipped.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    fun <V : View> Activity.view(id: Int): V = findViewById(id)
    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    /**
     * performClick runs the listener on the test thread; anything it posts still needs until or an
     * idle.
     */
    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
}
