/*
 * Shows the splash layout full screen, then after 2000 ms opens MainActivity and finishes itself
 * so that back cannot return to the splash.
 */
package com.seltetro.activity

import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.seltetro.R
import com.seltetro.common.applyFullScreen
import com.seltetro.common.start

/**
 * スプラッシュ画面
 */
class SplashActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullScreen()
        setContentView(R.layout.activity_splash)
        // 遅延遷移
        Handler().postDelayed({
            start(MainActivity::class.java, isFinish = true)
        }, 2000)
    }

}
