/*
 * Loads the URL passed in the "charturl" intent extra into a WebView on the withdraw-funds screen,
 * with a back button that closes the screen. MyWebViewClient is attached before the load, so every
 * link followed afterwards stays in the same WebView. Each load error is shown as a brief toast
 * that includes the error object's text.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class webviewwithdrawfunds : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var imgback: ImageView
    var charturl:String=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webviewwithdrawfunds)

        // With no extra, toString on the null result gives the text "null", which becomes the
        // loaded address.
        charturl=intent.getStringExtra("charturl").toString()
        imgback=findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        webView = findViewById(R.id.webView)
        webView.webViewClient = MyWebViewClient(this)
        webView.loadUrl(charturl)

    }

    class MyWebViewClient(private val activity: Activity) : WebViewClient() {
        /**
         * Returning true after loading the URL here means the WebView itself, not an external app,
         * handles each navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }
        /**
         * The older String overload gets the same treatment.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(activity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }
    }
}
