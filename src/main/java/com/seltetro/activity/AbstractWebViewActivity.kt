/*
 * Full-screen WebView screen whose subclasses supply only the start URL and, optionally, a rule
 * for which URLs not to load. onCreate inflates the layout and wires the WebView. A progress
 * frame, with a loading image loaded by Glide, shows while a page loads. It hides when the page
 * finishes or the main frame fails, and a failure also opens a retry dialog that calls reload.
 * Caching is off and JavaScript is on. onDestroy detaches the clients and destroys the WebView
 * before the superclass teardown.
 */
package com.seltetro.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.seltetro.R
import com.seltetro.common.applyFullScreen
import com.seltetro.common.invisible
import com.seltetro.common.visible

import timber.log.Timber

/**
 * 画面内WebViewActivity
 */

abstract class AbstractWebViewActivity : AppCompatActivity() {

    /**
     * Kept so that a second main-frame error while the dialog is still showing does not stack
     * another dialog on top.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        setupWebView()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume rather than once in onCreate, so full screen returns whenever
        // the Activity comes back to the foreground.
        applyFullScreen()
    }

    /**
     * Clients and settings are applied before loadUrl, so the first load already uses no-cache,
     * JavaScript and the progress handling.
     */
    private fun setupWebView() {
        // フレーム
        findViewById<FrameLayout>(R.id.progress_frame).invisible()
        // 非同期ロード画像
        Glide.with(this).load(R.raw.loading).into(findViewById<ImageView>(R.id.progress_image))
        // WebViewClient
        findViewById<WebView>(R.id.web_view).webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted")
                super.onPageStarted(view, url, favicon)
                // フレーム表示
                findViewById<FrameLayout>(R.id.progress_frame).visible()
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished")
                super.onPageFinished(view, url)
                // フレーム非表示
                findViewById<FrameLayout>(R.id.progress_frame).invisible()
            }
            // Only main-frame failures hide the frame and show the dialog, and a failed image or
            // script is ignored. A null request gives null == false, which is false, so it also
            // reaches the dialog.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Timber.d("onReceivedError")
                super.onReceivedError(view, request, error)
                // サブリソースのエラーは無視
                if(request?.isForMainFrame == false) return
                // フレーム非表示
                findViewById<FrameLayout>(R.id.progress_frame).invisible()
                // アラートダイアログ表示
                showNetworkErrorDialog()
            }
            // Delegates to the overridable string version, where returning true stops the WebView
            // from loading the URL itself. A null request is passed as the string "null".
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return shouldOverrideUrlLoading(request?.url.toString())
            }
        }
        // WebChromeClient
        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()
        // Cache無効化
        findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // JS有効化
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        // ロード開始
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    private fun showNetworkErrorDialog() {

        // Returns early only while the previous dialog is still visible; a dismissed one is
        // replaced by a new instance.
        alertDialog?.run {
            if(this.isShowing) {
                return
            }
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle("エラー")
        builder.setMessage("ネットワーク接続に失敗しました")
        builder.setPositiveButton("リロード") { _, _ ->
            findViewById<WebView>(R.id.web_view).reload()
        }
        // Back and outside taps cannot close it, so the reload button is the only way out.
        builder.setCancelable(false)
        alertDialog = builder.create()
        alertDialog?.show()
    }

    /**
     * Loading is stopped and both clients are cleared before destroy, so no later callback touches
     * the progress frame or dialog of this finishing Activity.
     */
    override fun onDestroy() {
        // WebViewの停止
        findViewById<WebView>(R.id.web_view).apply {
            stopLoading()
            webChromeClient = null
            webViewClient = null
            destroy()
        }
        super.onDestroy()
    }

    /**
     * The default lets every URL load inside this WebView.
     */
    protected open fun shouldOverrideUrlLoading(url: String): Boolean {
        return false
    }

    /**
     * Read once, in setupWebView during onCreate, for the initial load.
     */
    abstract val url: String

}
