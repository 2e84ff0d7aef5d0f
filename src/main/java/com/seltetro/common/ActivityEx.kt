/*
 * Activity extensions for navigation, soft keyboard control and immersive full screen. Each looks
 * up its system service or window on the receiver Activity at the time of the call.
 */
package com.seltetro.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

fun <T: Activity> Activity.start(
    clazz: Class<T>,
    isFinish: Boolean = false,
    isClearTask: Boolean = false
) {
    val intent = Intent(this, clazz)
    // Clear-task only works together with NEW_TASK; the pair removes every existing Activity in
    // the task, so the new one is left alone in it.
    if(isClearTask) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
    // finish runs after startActivity, so the caller closes only once the next screen has been
    // requested.
    if(isFinish) {
        finish()
    }
}

fun Activity.toggleHideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flips the current keyboard state: it shows the keyboard if hidden and hides it if shown.
    manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun Activity.hideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

fun Activity.showKeyboard(view: View) {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
}

fun Activity.applyFullScreen() {
    window?.run {
        decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // 画面下部ナビゲーション消す
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // フルスクリーン化
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // iPhoneXみたいな余白埋める
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 一度下にスワイプすればまた出る
    }
}

fun Activity.detachFullScreen() {
    window?.run {
        // Clears every flag set by applyFullScreen, bringing the status and navigation bars back.
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
