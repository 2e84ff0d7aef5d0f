/*
 * View extensions that set visibility or enabled state and return the same View so calls can be
 * chained, plus short names for layout size constants.
 */
package com.seltetro.common

import android.view.View
import android.view.ViewGroup

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

fun View.visible(): View {
    visibility = View.VISIBLE
    return this
}

/**
 * Unlike gone, the view keeps its space in the layout.
 */
fun View.invisible(): View {
    visibility = View.INVISIBLE
    return this
}

fun View.gone(): View {
    visibility = View.GONE
    return this
}

fun View.enable(): View {
    isEnabled = true
    return this
}

fun View.disable(): View {
    isEnabled = false
    return this
}

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
