/*
 * Checks the launch path under Robolectric. First it checks that the application class and the
 * crash logging tree are installed. Then it checks that the splash screen starts MainActivity and
 * finishes within two seconds of main-looper time, and that the main screen built from that intent
 * loads the site URL.
 */
package com.seltetro

import android.os.Looper
import android.webkit.WebView

import com.seltetro.activity.MainActivity
import com.seltetro.activity.SplashActivity
import com.seltetro.common.Const
import com.seltetro.common.MyCrashTree

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import timber.log.Timber

import java.time.Duration

/**
 * 起動: Application → スプラッシュ → メイン画面でサイトを読み込む
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashStartsMainWhichLoadsSite() {
        assertTrue(RuntimeEnvironment.getApplication() is ENovelApplication)
        // forest().last() expects the crash tree to be the last tree planted.
        assertTrue(Timber.forest().last() is MyCrashTree)

        val splash = Robolectric.setupActivity(SplashActivity::class.java)
        // Advancing the main looper clock runs any delayed posts from the splash screen before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // Reuses the intent the splash screen sent, so MainActivity starts as it would in the app.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val webView = main.findViewById<WebView>(R.id.web_view)
        assertEquals(Const.URL_WEB, shadowOf(webView).lastLoadedUrl)
    }

}
