/*
 * Main screen that shows the site at Const.URL_WEB in its web view and sends any link outside that
 * prefix to OuterWebViewActivity, passing the URL as an extra.
 */
package com.seltetro.activity

import android.content.Intent

import com.seltetro.common.Const

/**
 * メイン画面
 */
class MainActivity: AbstractWebViewActivity() {

    override val url: String
        get() = Const.URL_WEB

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        // サイト内はこのWebViewで表示
        if(url.startsWith(Const.URL_WEB)) {
            // Returning false lets this web view load the link itself.
            return false
        }
        // サイト外は外部WebViewで表示
        val intent = Intent(this, OuterWebViewActivity::class.java)
        intent.putExtra(OuterWebViewActivity.KEY_OUTER_WEB_VIEW_URL, url)
        startActivity(intent)
        // Returning true tells the web view the link was handled here, so it loads nothing.
        return true
    }

}
