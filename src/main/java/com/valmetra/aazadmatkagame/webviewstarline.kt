/*
 * Shows the page named by the "starlinechart" intent extra in an in-app WebView, with a back
 * button that closes the screen. The URL is read in onCreate and loaded only after MyWebViewClient
 * is attached. That client routes every link back into the same WebView and reports failed loads
 * with a short toast.
 */
package com.valmetra.aazadmatkagame

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class webviewstarline : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var imgback: ImageView
    var charturl:String=""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webviewstarline)

        imgback=findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }

        webView = findViewById(R.id.webView)
        val prefs = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

        // A missing extra becomes the literal text "null" through toString, and that text is
        // passed to loadUrl.
        charturl=intent.getStringExtra("starlinechart").toString()
        webView.webViewClient = MyWebViewClient(this)
        webView.loadUrl(charturl)

    }

    class MyWebViewClient(private val activity: Activity) : WebViewClient() {

        /**
         * Reloading the requested URL into this view and returning true stops the system from
         * handing the link to an external browser.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }
        /**
         * Same handling for callers that use the older String overload.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        /**
         * This can fire for subresources as well as the main page, so one load may show several
         * toasts.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(activity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }
    }
}
