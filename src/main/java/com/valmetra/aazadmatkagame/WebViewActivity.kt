/*
 * Lets the loaded page end this screen with a result string through a JavaScript bridge. The back
 * button finishes without setting a result, so the caller then gets the activity's default
 * canceled result. A plain WebViewClient keeps page navigation inside this view.
 */
package com.valmetra.aazadmatkagame

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

/**
 * Loads the Cashfree page from the "payment_url" extra. The page calls
 * Android.paymentResult("status~message"), which is returned to AddFunds as extra "results".
 */
class WebViewActivity : AppCompatActivity() {
    lateinit var webView: WebView
    lateinit var imgback: ImageView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webviewactivity)

        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }

        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(PaymentInterface(), "Android")
        // A missing extra becomes the text "null" through toString, and that text is what gets
        // loaded.
        webView.loadUrl(intent.getStringExtra("payment_url").toString())
    }

    inner class PaymentInterface {
        @JavascriptInterface
        fun paymentResult(result: String) {
            // Called on the WebView's JavaScript thread.
            runOnUiThread {
                val data = Intent()
                data.putExtra("results", result)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }
}
