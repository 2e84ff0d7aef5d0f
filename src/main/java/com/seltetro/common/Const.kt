/*
 * Holds the site address as a shared value.
 */
package com.seltetro.common

object Const {

    private const val DEBUG_URL = "https://www.novel-site.example"

    val URL_WEB = "https://www.novel-site.example"

}
