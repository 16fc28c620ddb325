/*
 * Shows a web page inside the app. The page address comes from the "charturl" intent extra. A back
 * button closes the screen. MyWebViewClient keeps link navigation inside the same WebView and
 * shows load errors as a toast.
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

class webview : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var imgback: ImageView
    var charturl:String=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        webView = findViewById(R.id.webView)

        // If the extra is absent, getStringExtra returns null and toString turns it into the text
        // "null", which is then loaded.
        charturl=intent.getStringExtra("charturl").toString()
        imgback=findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        // The client is set before loadUrl so the first page's redirects also pass through it.
        webView.webViewClient = MyWebViewClient(this)
        webView.loadUrl(charturl)

    }

    class MyWebViewClient(private val activity: Activity) : WebViewClient() {

        /**
         * Loading the request's URL into the same view and returning true keeps navigation in the
         * app instead of opening a browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }
        /**
         * The String form handles the same navigation for devices that call the older overload.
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
