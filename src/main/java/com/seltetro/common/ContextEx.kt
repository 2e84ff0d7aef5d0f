/*
 * Context helpers for short or long toasts and a connectivity check.
 */
package com.seltetro.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast

fun Context.toast(message: String, isLong: Boolean = false) {
    Toast.makeText(this, message, if(isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * True only when an active network exists and uses Wi-Fi or cellular. No active network gives null
 * capabilities and false, and other transports such as Ethernet also give false.
 */
fun Context.isOnline(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
    return capabilities?.let {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    } ?: false
}
