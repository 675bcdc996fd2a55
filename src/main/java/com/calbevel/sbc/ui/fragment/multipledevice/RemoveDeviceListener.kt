package com.calbevel.sbc.ui.fragment.multipledevice

/**
 * Device-list callbacks; hostName and macAddress may be null.
 */
interface RemoveDeviceListener {
    fun removeDevice(adapterPosition: Int, hostName: String?, macAddress: String?)
    fun enableNextButton(isVisible: Boolean)
}
