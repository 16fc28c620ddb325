/*
 * Shows the stored admin number and, on a tap, opens a WhatsApp chat with it by sending a view
 * intent for the send link, with that number as the phone parameter.
 */
package com.valmetra.aazadmatkagame

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the admin number the dashboard stores as "whatappnumber" and opens WhatsApp on it the
 * way MainActivity's link does.
 */
class contactus : AppCompatActivity() {
    lateinit var imgback: ImageView
    lateinit var tvnumber: TextView
    lateinit var btnwhatsapp: Button
    var mobile_no: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contactus)
        imgback = findViewById(R.id.imgback)
        tvnumber = findViewById(R.id.tvnumber)
        btnwhatsapp = findViewById(R.id.btnwhatsapp)
        imgback.setOnClickListener {
            onBackPressed()
        }

        val prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        // Null when nothing was stored; the TextView then shows no text.
        mobile_no = prefs.getString("whatappnumber", null)
        tvnumber.text = mobile_no

        btnwhatsapp.setOnClickListener {
            // The stored value is put into the link as is, with no formatting or encoding.
            val url = "https://api.whatsapp.com/send?phone=$mobile_no"
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            startActivity(i)
        }
    }
}
