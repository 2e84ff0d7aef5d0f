/*
 * Timber tree that drops every log line; it is the only tree planted.
 */
package com.seltetro.common

import timber.log.Timber

/**
 * ログを出力しないTree
 */
class MyCrashTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    }
}
