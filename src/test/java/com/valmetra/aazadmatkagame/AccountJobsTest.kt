/*
 * Robolectric tests that drive the account screens through their views against a test server. They
 * check which screen each one opens, the toasts and snackbars it shows, and what it leaves in
 * prefs. They cover start-up routing, signup with OTP, login, the security PIN, forgotten and
 * changed passwords, maintenance, profile and contact, then each form's field rules and server
 * errors. Passwords and PINs must never sit in prefs as typed; the PIN is expected only as its
 * SHA-256 hex. The helpers at the end type and tap the way a user would, and they wait for started
 * screens.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.goodiebag.pinview.Pinview
import com.valmetra.aazadmatkagame.networkcall.CommonUrl
import com.valmetra.trustmatka.networkcall.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

class AccountJobsTest : AppTest() {

    @Test
    fun startOpensLoginWithoutAStoredUser() {
        val splash = launch(Splash::class.java)
        // With no stored user, the splash screen routes to login.
        assertEquals(login::class.java.name, nextScreen(splash))
    }

    @Test
    fun startWithAStoredUserOpensHomeOrThePinOnceItWasEntered() {
        // With a stored user the splash goes home until "pinenter" is set; after that it asks for
        // the PIN, passing screen extra "1".
        signIn()
        assertEquals(MainActivity::class.java.name, nextScreen(launch(Splash::class.java)))
        prefs.edit().putString("pinenter", "1").commit()
        // started is used instead of nextScreen because the intent's extras are checked too.
        val pin = started(launch(Splash::class.java))
        assertEquals(SecurityPin::class.java.name, pin.component!!.className)
        assertEquals("1", pin.getStringExtra("screen"))
    }

    @Test
    fun signupWithTheServersOtpRegistersAndOpensHome() {
        val form = launch(Signup::class.java)
        form.type(R.id.et_name, "New Player")
        form.type(R.id.et_mail, "new@mail.example")
        form.type(R.id.et_number, "9000000001")
        form.type(R.id.et_password, "secret99")
        form.type(R.id.et_pin, "4321")
        form.tap(R.id.signup)
        // Signup opens the OTP screen, not home, and the code to type arrives in its "otp" extra.
        val otp = started(form)
        assertEquals(otpscreen::class.java.name, otp.component!!.className)
        // Built from the started intent so the OTP screen gets the same extras that signup passed.
        val screen = Robolectric.buildActivity(otpscreen::class.java, otp).setup().get()
        enterOtp(screen, otp.getStringExtra("otp")!!)
        assertEquals(MainActivity::class.java.name, nextScreen(screen))
        assertEquals("New Player", prefs.getString("user_name", null))
        // The PIN is kept only as its SHA-256 hex, and no stored value equals the plain password
        // or PIN.
        assertEquals(AppUtils.sha256("4321"), prefs.getString("security_pin", null))
        assertFalse(prefs.all.values.any { it == "secret99" || it == "4321" })
        // The new account logs in with its password and is then asked for its PIN.
        assertEquals(SecurityPin::class.java.name, loginAs("9000000001", "secret99"))
    }

    @Test
    fun otpScreenRefusesAWrongOtpAndAcceptsAResentOne() {
        // Seeds the pending registration directly, since this test opens the OTP screen without
        // going through the signup form.
        prefs.edit().putString("name", "New Player").putString("email", "new@mail.example")
            .putString("mobile", "9000000002").putString("password", "secret99").putString("security", "4321").commit()
        val screen = launch(otpscreen::class.java, "otp" to "1111")
        // A wrong code only shows a toast; nothing is started.
        assertEquals("Invalid OTP", toastAfter { enterOtp(screen, "2222") })
        assertNull(shadowOf(screen).nextStartedActivity)
        val resend = screen.view<TextView>(R.id.resendcode)
        // The resend link starts disabled and is enabled once 31 seconds of main-looper time have
        // run.
        assertFalse(resend.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(resend.isEnabled)
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // With no active network, resend shows a snackbar instead of sending.
        connectivity.setActiveNetworkInfo(null)
        resend.performClick()
        assertEquals("No Internet Connection", snackbar(screen))
        // A connected Wi-Fi network is restored before the real resend.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The resent reply carries a new code, 2222, which must now be accepted in place of 1111.
        serverAnswers(200, """{"status":"true","msg":"OTP sent","otp":"2222"}""")
        resend.performClick()
        // Waits until the link is disabled again, so the new code is typed only after the resend
        // has been acted on.
        until("the resend timer") { !resend.isEnabled }
        // AppUtils.service reads CommonUrl.baseUrl on each access, so from here the registering
        // call goes to the test server.
        CommonUrl.baseUrl = server.baseUrl()
        enterOtp(screen, "2222")
        assertEquals(MainActivity::class.java.name, nextScreen(screen))
        // The registered mobile is what stays stored once the OTP is accepted.
        assertEquals("9000000002", prefs.getString("mobile", null))
    }

    @Test
    fun loginWithTheSeededUserOpensTheSecurityPin() {
        val screen = launch(login::class.java)
        screen.type(R.id.et_username, "9876543210")
        screen.type(R.id.et_password, "demo12345")
        screen.tap(R.id.loginbtn)
        // The seeded account has user id "1", and login stores neither its password nor its PIN as
        // typed.
        assertEquals(SecurityPin::class.java.name, nextScreen(screen))
        assertEquals("1", prefs.getString("user_id", null))
        assertFalse(prefs.all.values.any { it == "demo12345" || it == "1234" })
    }

    @Test
    fun securityPinLetsTheUserInWithTheStoredPin() {
        signIn()
        val screen = launch(SecurityPin::class.java, "screen" to "1")
        // Tapping 1, 9, delete, 2, 3, 4 leaves 1234, the seeded PIN, because the delete removes
        // the 9.
        tapKeys(screen, R.id.key1, R.id.key9, R.id.keydelete, R.id.key2, R.id.key3, R.id.key4)
        assertEquals(MainActivity::class.java.name, nextScreen(screen))
        // A correct PIN sets "pinenter" to "1", which makes the next start ask for the PIN.
        assertEquals("1", prefs.getString("pinenter", null))
    }

    @Test
    fun securityPinRefusesAWrongPinAndClearsIt() {
        signIn()
        val screen = launch(SecurityPin::class.java, "screen" to "1")
        // 1235 is one digit off the seeded PIN, so the result is a snackbar, an emptied PIN
        // display, no new screen and no "pinenter".
        tapKeys(screen, R.id.key1, R.id.key2, R.id.key3, R.id.key5)
        assertEquals("Invalid Security PIN", snackbar(screen))
        assertEquals("", screen.view<TextView>(R.id.tvpin).text.toString())
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(prefs.getString("pinenter", null))
    }

    @Test
    fun forgotPasswordSetsANewPasswordThatLogsIn() {
        val form = launch(forgotpassword::class.java)
        form.type(R.id.et_forgot, "9876543210")
        form.tap(R.id.gobtn)
        // The forgot form starts otpforgot with the code in its "otp" extra; the change-password
        // screen comes next, and login opens after saving.
        val otp = started(form)
        assertEquals(otpforgot::class.java.name, otp.component!!.className)
        val otpScreen = Robolectric.buildActivity(otpforgot::class.java, otp).setup().get()
        enterOtp(otpScreen, otp.getStringExtra("otp")!!)
        val change = started(otpScreen)
        assertEquals(changepassword::class.java.name, change.component!!.className)
        val screen = Robolectric.buildActivity(changepassword::class.java, change).setup().get()
        assertEquals("Password changed successfully",
            toastAfter { passwords(screen, "fresh999", "fresh999") })
        assertEquals(login::class.java.name, nextScreen(screen))
        // The old password is replaced, and the new one now logs in.
        assertEquals(SecurityPin::class.java.name, loginAs("9876543210", "fresh999"))
    }

    @Test
    fun forgotOtpRefusesAWrongOtpAndAcceptsAResentOne() {
        // The "mobile" extra travels from otpforgot on to changepassword, as the last assertion
        // checks.
        val screen = launch(otpforgot::class.java, "otp" to "1111", "mobile" to "9876543210")
        assertEquals("Invalid OTP", toastAfter { enterOtp(screen, "2222") })
        assertNull(shadowOf(screen).nextStartedActivity)
        // Lets the 31-second timer run out so the resend link can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        serverAnswers(200, """{"status":"true","msg":"OTP sent","otp":"2222"}""")
        val resend = screen.view<TextView>(R.id.resendcode)
        resend.performClick()
        until("the resend timer") { !resend.isEnabled }
        enterOtp(screen, "2222")
        val change = started(screen)
        assertEquals(changepassword::class.java.name, change.component!!.className)
        assertEquals("9876543210", change.getStringExtra("mobile"))
    }

    @Test
    fun maintenanceScreenShowsTheStoredMessageAndClosesTheApp() {
        // The maintenance screen shows the "maintenancemsg" preference, and its button finishes
        // the activity.
        prefs.edit().putString("maintenancemsg", "Back at 6 pm").commit()
        val screen = launch(maintenancescreen::class.java)
        assertEquals("Back at 6 pm", screen.view<TextView>(R.id.msg).text.toString())
        screen.tap(R.id.btncloseapp)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun profileShowsTheAccountLoginStored() {
        // Logging in first stores the account details the profile screen then shows.
        loginAs("9876543210", "demo12345")
        val screen = launch(Profile::class.java)
        assertEquals("Demo Player", screen.view<TextView>(R.id.tvname).text.toString())
        assertEquals("9876543210", screen.view<TextView>(R.id.tvmobile).text.toString())
        assertEquals("demo@mail.example", screen.view<TextView>(R.id.tvemail).text.toString())
    }

    @Test
    fun contactUsOpensWhatsAppOnTheAdminNumber() {
        loginAs("9876543210", "demo12345")
        val screen = launch(contactus::class.java)
        // The shown number and the chat link carry the same stored digits.
        assertEquals("919000000001", screen.view<TextView>(R.id.tvnumber).text.toString())
        screen.tap(R.id.btnwhatsapp)
        val chat = started(screen)
        assertEquals(Intent.ACTION_VIEW, chat.action)
        assertEquals("https://api.whatsapp.com/send?phone=919000000001", chat.dataString)
    }

    @Test
    fun changePasswordInAppChangesItAtTheServer() {
        loginAs("9876543210", "demo12345")
        val screen = launch(changepasswordinapp::class.java)
        // The first change succeeds, and reusing the now-stale old password fails. Changing again
        // with the current password succeeds, and only the latest password logs in.
        assertEquals("Password changed successfully",
            toastAfter { passwords(screen, "fresh999", "fresh999", "demo12345") })
        assertEquals("Old Password Not matching", toastAfter { passwords(screen, "again999", "again999", "demo12345") })
        assertEquals("Password changed successfully",
            toastAfter { passwords(launch(changepasswordinapp::class.java), "again999", "again999", "fresh999") })
        assertEquals(SecurityPin::class.java.name, loginAs("9876543210", "again999"))
    }

    // ------------------------------------------------------------------ form rules and error paths

    @Test
    fun loginChecksMobileAndPasswordBeforeCallingTheServer() {
        val screen = launch(login::class.java)
        // The checks run in order and stop at the first failure: empty mobile, 9 digits
        // ("987654321"), empty password, then a 4-character password, one short of the 5 needed.
        assertEquals("Please Enter Mobile Number", loginToast(screen, "", "demo12345"))
        assertEquals("Please enter a valid phone number", loginToast(screen, "987654321", "demo12345"))
        assertEquals("Please enter a valid password", loginToast(screen, "9876543210", ""))
        assertEquals("New password must be of atleast 5 characters length", loginToast(screen, "9876543210", "demo"))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun loginReportsARefusalAndServerErrors() {
        val screen = launch(login::class.java)
        assertEquals("Invalid login details", loginToast(screen, "9876543210", "wrong123"))
        // Status 500 gets its own toast, and any other error code, here 404, gets the generic one;
        // neither stores a user id or opens a screen.
        serverAnswers(500)
        assertEquals("Internal server error", loginToast(screen, "9876543210", "demo12345"))
        serverAnswers(404)
        assertEquals("Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
            loginToast(screen, "9876543210", "demo12345"))
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(prefs.getString("user_id", null))
    }

    @Test
    fun signupChecksEachFieldAndRefusesARegisteredMobile() {
        // Each attempt opens a fresh form, so nothing typed earlier carries over; the email is
        // left empty every time.
        fun attempt(name: String, mobile: String, password: String, pin: String): String {
            val form = launch(Signup::class.java)
            form.type(R.id.et_name, name)
            form.type(R.id.et_number, mobile)
            form.type(R.id.et_password, password)
            form.type(R.id.et_pin, pin)
            val text = snackAfter(form) { form.tap(R.id.signup) }
            assertNull(shadowOf(form).nextStartedActivity)
            return text
        }
        // Name, mobile, password and PIN are checked in that order. A 2-letter name, a 9-digit
        // mobile and a 3-digit PIN each fail, and a mobile the server already knows is refused
        // last.
        assertEquals("Please enter your name", attempt("", "9000000001", "secret99", "4321"))
        assertEquals("Name must be of atleast 3 characters long", attempt("Al", "9000000001", "secret99", "4321"))
        assertEquals("Please enter mobile number", attempt("New Player", "", "secret99", "4321"))
        assertEquals("Please enter a valid phone number", attempt("New Player", "900000000", "secret99", "4321"))
        assertEquals("Please enter password", attempt("New Player", "9000000001", "", "4321"))
        assertEquals("Please Enter Security Pin", attempt("New Player", "9000000001", "secret99", ""))
        assertEquals("Please Enter a valid Security pin", attempt("New Player", "9000000001", "secret99", "432"))
        assertEquals("Mobile number already registered", attempt("New Player", "9876543210", "secret99", "4321"))
    }

    @Test
    fun forgotPasswordChecksTheMobile() {
        val form = launch(forgotpassword::class.java)
        // The same form is reused, and each attempt types a new mobile before tapping.
        fun attempt(mobile: String) = toastAfter { form.type(R.id.et_forgot, mobile); form.tap(R.id.gobtn) }
        assertEquals("Please Enter Mobile Number", attempt(""))
        assertEquals("Please enter a valid phone number", attempt("987654321"))
        // A well-formed mobile with no account at the server is refused.
        assertEquals("Mobile number is not registered", attempt("9000000009"))
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun passwordFormsCheckNewConfirmAndOldPasswords() {
        // Seeds the mobile under "mobileno" and the password as its SHA-256 hex, the form in which
        // passwords are kept.
        prefs.edit().putString("mobileno", "9876543210").putString("password", AppUtils.sha256("demo12345")).commit()
        val forgot = launch(changepassword::class.java, "mobile" to "9876543210")
        val inApp = launch(changepasswordinapp::class.java)
        // Both forms apply the same new-password and confirm rules in the same order.
        for (screen in listOf(forgot, inApp)) {
            // Some expected texts end with a space, and they must match the screens' messages
            // exactly.
            assertEquals("Please enter your new password ", toastAfter { passwords(screen, "", "", "demo12345") })
            assertEquals("New password must be of atleast 5 characters length",
                toastAfter { passwords(screen, "abcd", "abcd", "demo12345") })
            assertEquals("Please enter your confirm password",
                toastAfter { passwords(screen, "fresh999", "", "demo12345") })
            assertEquals("Password Not matching", toastAfter { passwords(screen, "fresh999", "fresh998", "demo12345") })
        }
        // Only the in-app form has an old-password field, so its two rules are checked on that
        // form alone.
        assertEquals("Please enter your old password ", toastAfter { passwords(inApp, "fresh999", "fresh999", "") })
        assertEquals("Old Password Not matching",
            toastAfter { passwords(inApp, "fresh999", "fresh999", "demo1234") })
        // None of the refusals changed anything: the forgot screen started nothing, and the
        // original password still logs in.
        assertNull(shadowOf(forgot).nextStartedActivity)
        assertEquals(SecurityPin::class.java.name, loginAs("9876543210", "demo12345"))
    }

    // ------------------------------------------------------------------ helpers

    private fun started(activity: Activity): Intent {
        // nextStartedActivity removes the intent it returns, so each started intent is read only
        // once; polling covers screens that start only after a server reply.
        var next: Intent? = null
        until("a started screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Types the code into the Pinview's boxes, one digit a box, as a user does. */
    private fun enterOtp(activity: Activity, code: String) {
        val pin = activity.view<Pinview>(R.id.pinview)
        // The boxes are cleared first so a second code, such as 2222 after 1111, replaces the
        // first instead of being added to it.
        for (i in 0 until pin.childCount) (pin.getChildAt(i) as EditText).text.clear()
        // Digit i goes into box i, so the code's length decides how many boxes get filled.
        code.forEachIndexed { i, c -> fill(activity, pin.getChildAt(i) as EditText, c.toString()) }
    }

    /** Taps into the field (Robolectric's Activity.getCurrentFocus only knows what it is told) and types. */
    private fun fill(activity: Activity, field: TextView, text: String) {
        field.requestFocus()
        shadowOf(activity).setCurrentFocus(field)
        field.text = text
    }

    private fun tapKeys(activity: Activity, vararg keys: Int) = keys.forEach { activity.tap(it) }

    private fun passwords(screen: Activity, new: String, confirm: String, old: String = "") {
        // findViewById gives null on changepassword, which has no old-password field, so the old
        // value is typed only where the field exists.
        screen.findViewById<TextView?>(R.id.edtoldpassword)?.let { fill(screen, it, old) }
        fill(screen, screen.view(R.id.edtpassword), new)
        fill(screen, screen.view(R.id.edtconfirmpassword), confirm)
        screen.tap(R.id.gobtn)
    }

    /**
     * The one login screen is reused across attempts, and each attempt types both fields afresh.
     */
    private fun loginToast(screen: Activity, mobile: String, password: String) = toastAfter {
        screen.type(R.id.et_username, mobile)
        screen.type(R.id.et_password, password)
        screen.tap(R.id.loginbtn)
    }

    private fun loginAs(mobile: String, password: String): String? {
        val screen = launch(login::class.java)
        screen.type(R.id.et_username, mobile)
        screen.type(R.id.et_password, password)
        screen.tap(R.id.loginbtn)
        // Returns the name of the screen that login opened next.
        return nextScreen(screen)
    }
}
