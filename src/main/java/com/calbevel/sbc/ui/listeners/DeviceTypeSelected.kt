/*
 * Reports which device type row the user picked, by its position.
 */
package com.calbevel.sbc.ui.listeners

interface DeviceTypeSelected {

    fun onItemSelected(position: Int)
}
