/*
 * Holds a set of Wi-Fi channel and bandwidth settings as nullable strings that start out null.
 */
package com.calbevel.sbc.utils

class WiFiDfsModel {
    var wlSet: String? = null

    var enable: String? = null

    var autochannel: String? = null

    var sideband: String? = null

    var wlacdfs: String? = null

    var channel: String? = null

    var bandwidth: String? = null

    var idx: String? = null
}
