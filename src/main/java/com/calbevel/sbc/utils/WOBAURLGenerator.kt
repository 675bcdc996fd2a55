/*
 * Builds request URLs by joining a base URL from ArrisUtils, a slash, and a path taken from
 * WOBAConstants or from the caller's key, with no encoding and no check for a slash already
 * present.
 */
package com.calbevel.sbc.utils

import android.content.Context

object WOBAURLGenerator {

    fun getWobaBaseUrl(context: Context): String {
        return ArrisUtils.getBaseURL(context)
    }

    fun getWobaLoginUrl(baseUrl: String): String {
        return baseUrl + "/" + WOBAConstants.WOBA_LOGIN_ACTION
    }

    fun getWobaUrl(baseUrl: String, key: String): String {
        return baseUrl + "/" + WOBAConstants.WOBA_GET_DATA + WOBAConstants.WOBA_KEY + key
    }

    fun getWobaUrlLogout(baseUrl: String, key: String): String{
        return baseUrl + "/" + key
    }

    fun setModeUrl(baseUrl: String, key: String): String{
        return baseUrl + "/" + key
    }
}
