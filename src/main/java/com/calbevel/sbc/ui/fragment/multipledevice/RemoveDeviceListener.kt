package com.calbevel.sbc.ui.fragment.multipledevice

/**
 * Device-list callbacks: the tapped row with its device family and model.
 */
interface RemoveDeviceListener {
    fun removeDevice(adapterPosition: Int, hostName: String, macAddress: String)
    fun enableNextButton(isVisible: Boolean)
}
