/*
 * Mutable holder for one network device: text details, two Drawable images and numeric readings,
 * all set freely by callers.
 */
package com.calbevel.sbc.models

import android.graphics.drawable.Drawable

class RouterMapDeviceModel {
    var deviceType: String? = null
    var hostname: String? = null
    var friendlyName: String? = null
    var manufacturer: String? = null
    var image: Drawable? = null
    var signalLevel: Drawable? = null

    var macAddr: String? = null
    var ipAddr: String? = null
    var status: String? = null
    /**
     * isActive is an Int starting at 0, not a Boolean.
     */
    var isActive = 0
    var lastOnline: String? = null
    var upLinkRateAvg: String? = null
    var downLinkRateAvg: String? = null
    var channel: String? = null
    var ghzType: String? = null
    var expanded = false


    /**
     * These three are nullable even though they start at 0.
     */
    var rssiavg: Int? = 0

    var channel24: Int? = 0
    var channel5: Int? = 0
}
