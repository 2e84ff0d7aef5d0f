package com.google.android.gms.ads

import android.content.Context

/**
 * 広告SDK(Google Mobile Ads)の代替スタブ
 * 本物のSDKはここでは入手できないため、アプリが呼ぶ initialize だけを持ち、何もしない
 */
object MobileAds {

    /**
     * Does nothing in this stub, unlike the real SDK, which starts ad initialization.
     */
    fun initialize(context: Context) {
    }

}
