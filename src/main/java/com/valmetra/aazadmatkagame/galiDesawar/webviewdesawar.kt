/*
 * Shows the Gali Desawar chart page named by the "desawarcharturl" extra in a WebView, with page
 * handling given to the client class nested in webview.
 */
package com.valmetra.aazadmatkagame.galiDesawar

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.valmetra.aazadmatkagame.R
import com.valmetra.aazadmatkagame.webview

/**
 * Gali Desawar chart: loads the "desawarcharturl" extra.
 */
class webviewdesawar : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var imgback: ImageView
    var charturl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webviewdesawar)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }

        webView = findViewById(R.id.webView)
        // If the extra is missing, Kotlin's nullable toString gives the text "null" instead of
        // throwing, and that text is what gets loaded.
        charturl = intent.getStringExtra("desawarcharturl").toString()
        webView.webViewClient = webview.MyWebViewClient(this)
        webView.loadUrl(charturl)
    }
}
