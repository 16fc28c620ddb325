package com.valmetra.aazadmatkagame.galiDesawar

import android.app.Activity
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.valmetra.aazadmatkagame.R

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
        charturl = intent.getStringExtra("desawarcharturl").toString()
        webView.webViewClient = MyWebViewClient(this)
        webView.loadUrl(charturl)
    }

    class MyWebViewClient(private val activity: Activity) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            view?.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            Toast.makeText(activity, "Got Error! $error", Toast.LENGTH_SHORT).show()
        }
    }
}
