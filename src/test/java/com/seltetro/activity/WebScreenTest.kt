/*
 * Drives MainActivity and OuterWebViewActivity by calling the WebViewClient that the screen
 * installs, instead of loading real pages. The lazy fields build one set-up MainActivity per test
 * on first use, and the web view, progress frame and client are all read from it. A test that
 * never touches them never creates the activity. Assertions cover the loading overlay, link
 * routing, the outer screen's back handling, the single network error dialog and its reload, and
 * cleanup on destroy.
 */
package com.seltetro.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.seltetro.R
import com.seltetro.common.Const

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.lang.reflect.Proxy

/**
 * メイン画面・外部WebView画面
 */
@RunWith(RobolectricTestRunner::class)
class WebScreenTest {

    /**
     * Builds a WebResourceRequest through a dynamic proxy: getUrl returns the parsed URL and any
     * other call answers main. isForMainFrame therefore reports main, and only getUrl and boolean
     * methods can be answered.
     */
    private fun request(url: String, main: Boolean = true) = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(WebResourceRequest::class.java)
    ) { _, method, _ -> if(method.name == "getUrl") Uri.parse(url) else main } as WebResourceRequest

    /**
     * A minimal error object for main-frame errors; its code and description are not asserted.
     */
    private val error = object: WebResourceError() {
        override fun getErrorCode() = 0
        override fun getDescription() = ""
    }

    /**
     * setup() runs create, start and resume, so the views and client exist when the later lazy
     * fields read them.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity by lazy { controller.get() }
    private val webView by lazy { activity.findViewById<WebView>(R.id.web_view) }
    private val frame by lazy { activity.findViewById<View>(R.id.progress_frame) }
    /**
     * The client the activity registered on its web view; tests call it as the WebView would.
     */
    private val client by lazy { shadowOf(webView).webViewClient }

    /**
     * Each call builds a fresh, fully set-up OuterWebViewActivity from the given intent.
     */
    private fun outer(intent: Intent) = Robolectric.buildActivity(OuterWebViewActivity::class.java, intent).setup().get()

    @Test
    fun loadingFrameFollowsPageAndShowsImage() {
        // The overlay starts hidden, shows on page start and hides again on page finish.
        assertEquals(View.INVISIBLE, frame.visibility)
        client.onPageStarted(webView, Const.URL_WEB, null)
        assertEquals(View.VISIBLE, frame.visibility)
        client.onPageFinished(webView, Const.URL_WEB)
        assertEquals(View.INVISIBLE, frame.visibility)
        // Glide は別スレッドで読み込む
        val image = activity.findViewById<ImageView>(R.id.progress_image)
        // Polls up to 100 times at 50 ms, about five seconds, and drains the main looper each
        // round so the loaded image reaches the view.
        for(i in 0 until 100) {
            if(image.drawable != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(image.drawable)
    }

    @Test
    fun linksInsideSiteStayAndOthersOpenOuterScreen() {
        // A link under the site prefix returns false and starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(Const.URL_WEB + "/novel/1")))
        assertNull(shadowOf(activity).nextStartedActivity)
        val outerUrl = "https://other.example/page"
        // An outside link is consumed and forwarded to the outer screen with the same URL in the
        // extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(outerUrl)))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OuterWebViewActivity::class.java.name, next.component?.className)
        assertEquals(outerUrl, next.getStringExtra(OuterWebViewActivity.KEY_OUTER_WEB_VIEW_URL))
    }

    @Test
    fun outerScreenLoadsExtraAndGoesBack() {
        val url = "https://other.example/page"
        val intent = Intent().putExtra(OuterWebViewActivity.KEY_OUTER_WEB_VIEW_URL, url)
        val outer = outer(intent)
        val outerWebView = outer.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(outerWebView).lastLoadedUrl)
        // With history, back calls goBack once and the screen stays. Without history, back
        // finishes the activity.
        shadowOf(outerWebView).setCanGoBack(true)
        outer.onBackPressed()
        assertEquals(1, shadowOf(outerWebView).goBackInvocations)
        assertFalse(outer.isFinishing)
        shadowOf(outerWebView).setCanGoBack(false)
        outer.onBackPressed()
        assertTrue(outer.isFinishing)

        // An intent with no extra still loads, with the URL read as an empty string.
        val empty = outer(Intent()).findViewById<WebView>(R.id.web_view)
        assertEquals("", shadowOf(empty).lastLoadedUrl)
    }

    @Test
    fun networkErrorShowsOneDialogThatReloads() {
        client.onPageStarted(webView, Const.URL_WEB, null)
        // A subresource error (main is false, error is null) is ignored: the overlay stays visible
        // and no dialog appears.
        client.onReceivedError(webView, request(Const.URL_WEB, false), null)
        assertEquals(View.VISIBLE, frame.visibility)
        assertNull(ShadowDialog.getLatestDialog())
        // A main-frame error hides the overlay. Repeating it still leaves only one shown dialog.
        client.onReceivedError(webView, request(Const.URL_WEB), error)
        assertEquals(View.INVISIBLE, frame.visibility)
        client.onReceivedError(webView, request(Const.URL_WEB), error)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog is not cancelable.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals("エラー", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text)
        assertEquals("ネットワーク接続に失敗しました", dialog.findViewById<TextView>(android.R.id.message)?.text)
        // Clicking the positive button and draining the looper leads to exactly one reload.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun destroyStopsWebView() {
        // Destroying the activity destroys the web view and clears its client.
        controller.destroy()
        assertTrue(shadowOf(webView).wasDestroyCalled())
        assertNull(shadowOf(webView).webViewClient)
    }

}
