/*
 * The keypad is made of ten digit keys that each append their own label, plus a delete key that
 * drops the last digit. adddigit caps the entry at four characters and redraws the masked field.
 * Only on the fourth digit does it compare AppUtils.sha256 of the entry with the stored hash. A
 * mismatch clears the entry so typing can start again.
 */
package com.valmetra.aazadmatkagame

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.valmetra.aazadmatkagame.views.PFKeyButton
import com.valmetra.trustmatka.networkcall.AppUtils

/**
 * Takes the 4-digit security PIN on the PFKeyButton keypad and compares its hash with the stored
 * "security_pin". A match stores pinenter "1"; for screen "1" it opens MainActivity.
 */
class SecurityPin : AppCompatActivity() {
    lateinit var mainrelay: RelativeLayout
    lateinit var tvpin: TextView
    lateinit var keydelete: PFKeyButton
    /**
     * The digits typed so far; never longer than four.
     */
    var pin: String = ""
    var security_pin: String? = ""
    var screen: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_securitypin)
        mainrelay = findViewById(R.id.mainrelaysecuritypin)
        tvpin = findViewById(R.id.tvpin)
        keydelete = findViewById(R.id.keydelete)

        val prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        // Read once, when the screen is created. Null when no PIN hash is stored.
        security_pin = prefs.getString("security_pin", null)
        screen = intent.getStringExtra("screen")

        val keys = intArrayOf(
            R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9
        )
        for (keyid in keys) {
            val key = findViewById<PFKeyButton>(keyid)
            // Each key appends its own displayed text, so the layout's key labels are the digits
            // entered.
            key.setOnClickListener { adddigit(key.text.toString()) }
        }
        keydelete.setOnClickListener {
            if (pin.isNotEmpty()) {
                pin = pin.dropLast(1)
                // The field shows one mask character per digit and never the digits themselves.
                tvpin.text = "\u25CF".repeat(pin.length)
            }
        }
    }

    fun adddigit(digit: String) {
        // Taps after the fourth digit are ignored. In practice a complete entry either leaves the
        // screen or is reset just below.
        if (pin.length >= 4) return
        pin += digit
        tvpin.text = "\u25CF".repeat(pin.length)
        if (pin.length == 4) {
            if (AppUtils.sha256(pin) == security_pin) {
                val editor = getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                editor.putString("pinenter", "1")
                editor.apply()
                // Any screen value other than "1", including a missing extra, just closes this
                // screen and returns to the one that opened it.
                if (screen == "1") {
                    startActivity(Intent(this@SecurityPin, MainActivity::class.java))
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                    // finishAffinity closes this screen and those below it in the task, so going
                    // back from MainActivity does not return to the PIN screen.
                    finishAffinity()
                } else {
                    finish()
                }
            } else {
                pin = ""
                tvpin.text = ""
                Snackbar.make(mainrelay, "Invalid Security PIN", Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
