/*
 * Single-method listener through which a caller passes an SSID string.
 */
package com.calbevel.sbc.mvp.view.wobaview

interface WifiSwtchEventListener {

    fun isNetworkSwtich(ssid : String)
}
