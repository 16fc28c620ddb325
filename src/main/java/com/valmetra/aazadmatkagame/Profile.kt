/*
 * Fills three text views from the MyPrf preferences when the screen is created. Each read passes
 * "" as the default, so a missing key shows as empty text rather than null.
 */
package com.valmetra.aazadmatkagame

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the signed-in user's name, mobile and email as login and registration stored them.
 */
class Profile : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var tvname: TextView
    lateinit var tvmobile: TextView
    lateinit var tvemail: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        imgback = findViewById(R.id.imgback)
        tvname = findViewById(R.id.tvname)
        tvmobile = findViewById(R.id.tvmobile)
        tvemail = findViewById(R.id.tvemail)
        imgback.setOnClickListener {
            onBackPressed()
        }

        // The values are read only in onCreate. Changes saved while this screen is open appear
        // only after it is created again.
        val prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        tvname.text = prefs.getString("user_name", "")
        tvmobile.text = prefs.getString("mobile", "")
        tvemail.text = prefs.getString("email", "")
    }
}
