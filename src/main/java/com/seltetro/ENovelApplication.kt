/*
 * Keeps a static handle to the running Application so code without a Context can reach its context
 * and resources; on startup it plants a silent Timber tree, allows WebView remote debugging only
 * for debuggable builds, and starts the Mobile Ads SDK.
 */
package com.seltetro

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.webkit.WebView

import com.seltetro.common.MyCrashTree
import com.google.android.gms.ads.MobileAds

import timber.log.Timber

class ENovelApplication: Application() {
    companion object {
        private lateinit var mInstance: ENovelApplication

        val instance: ENovelApplication
            get() = mInstance

        val context: Context
            get() = instance.applicationContext

        val resources: Resources
            get() = instance.resources
    }

    init {
        // Set in init, before onCreate, so instance works from the earliest callbacks; reading it
        // earlier throws.
        mInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        setupTimber()
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        MobileAds.initialize(this)

    }

    private fun setupTimber() {
        Timber.plant(MyCrashTree())
    }

}
