/*
 * Shows the splash layout for three seconds, then routes the user according to the login state
 * stored in "MyPrf". Each launch resets "countdown" to "0". The user_id and pinenter values are
 * read once in onCreate, and checkFirstRun relies on those fields when the timer fires.
 */
package com.valmetra.aazadmatkagame

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask

class Splash : AppCompatActivity() {

    lateinit var prefs: SharedPreferences
    var userid: String? = ""
    var mobile: String? = ""
    var pinenter : String? = ""

    var password: String? = ""
    var player_id: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        prefs = getSharedPreferences("MyPrf", MODE_PRIVATE)
        player_id = prefs.getString("player_id", null)
        val editer = getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
        // Every app start resets this stored counter to "0".
        editer.putString("countdown", "0")
        editer.apply()
        editer.commit()

        val shared = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = shared.getString("user_id", null)
        pinenter =shared.getString("pinenter", null)

        val timer = Timer()
        // The task runs once, after 3000 ms, on the Timer's own thread. Cancelling inside it ends
        // that thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                checkFirstRun()
                timer.cancel()
            }
        }, 3000L)

    }

    /**
     * The empty body keeps Back from closing the splash before routing happens.
     */
    override fun onBackPressed() {

    }

    fun checkFirstRun() {
        // A missing user_id sends the user to login. With a user_id, pinenter "1" leads to
        // SecurityPin, and anything else leads to MainActivity.
        if (userid != null) {
            // Kotlin's equals on a nullable String returns false for null, so a missing "pinenter"
            // falls through to MainActivity.
            if(pinenter.equals("1")){
                val intent = Intent(this, SecurityPin::class.java)
                intent.putExtra("paymentmethod", "")
                intent.putExtra("point", "")
                intent.putExtra("note", "")
                // The payment-related extras are sent empty; "screen" set to "1" marks this launch
                // path.
                intent.putExtra("screen","1")

                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                finish()
            }
            else{
                startActivity(Intent(this@Splash, MainActivity::class.java))
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                finish()
            }

        } else {
            val mainIntent = Intent(this@Splash, login::class.java)
            this@Splash.startActivity(mainIntent)
            this@Splash.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            this@Splash.finish()
        }
    }
}
