/*
 * Tests the Activity extension functions start, isOnline and toast on a plain Activity, so none of
 * the app's own screens are involved. start is checked for the intent flags it sets and for
 * whether it finishes the caller. isOnline is checked for which active network states count as
 * online, and toast for its text and duration.
 */
package com.seltetro.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast

import com.seltetro.activity.MainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * 共通拡張関数
 */
@RunWith(RobolectricTestRunner::class)
class CommonTest {

    @Test
    fun startFlagsAndFinish() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        // isClearTask sets both CLEAR_TASK and NEW_TASK, because CLEAR_TASK only takes effect
        // together with NEW_TASK. It also leaves the caller running.
        activity.start(MainActivity::class.java, isClearTask = true)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertFalse(activity.isFinishing)
        // With only isFinish given, no flags are set and the caller finishes.
        activity.start(MainActivity::class.java, isFinish = true)
        assertEquals(0, shadowOf(activity).nextStartedActivity.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun isOnlineOnWifiOrCellularOnly() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each transport is set in turn on the active network's capabilities and must count as
        // online.
        for(transport in listOf(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR)) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(transport)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
            assertTrue(activity.isOnline())
        }
        // With no active network info, isOnline returns false.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(activity.isOnline())
    }

    @Test
    fun toastShowsText() {
        // isLong selects Toast.LENGTH_LONG.
        Robolectric.setupActivity(Activity::class.java).toast("こんにちは", isLong = true)
        assertEquals("こんにちは", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

}
