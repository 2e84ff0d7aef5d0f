/*
 * Opens the URL given in the Intent extra KEY_OUTER_WEB_VIEW_URL, and back walks the page history
 * first.
 */
package com.seltetro.activity

import android.webkit.WebView

import com.seltetro.R

import timber.log.Timber

/**
 * 外部WebViewActivity
 */
class OuterWebViewActivity: AbstractWebViewActivity() {

    companion object {
        const val KEY_OUTER_WEB_VIEW_URL = "key_outer_web_view_url"
    }

    override fun onBackPressed() {
        if(findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
            return
        }
        // Reached only when the WebView has no earlier page left.
        super.onBackPressed()
    }

    override val url: String
        get() {
            val url = intent.getStringExtra(KEY_OUTER_WEB_VIEW_URL)
            Timber.d("loadUrl: $url")
            // A missing extra loads an empty string.
            return url ?: ""
        }

}
