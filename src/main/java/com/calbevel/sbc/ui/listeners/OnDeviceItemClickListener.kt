/*
 * Reports a tapped device row, whose item arrives untyped as Any.
 */
package com.calbevel.sbc.ui.listeners

interface OnDeviceItemClickListener {

    fun onDeviceItemClicked(deviceSatelliteInfo: Any)
}
