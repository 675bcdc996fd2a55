/*
 * Declares a callback that reports a device position and whether it was added or removed.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

/**
 * This does not extend BaseView.
 */
interface AddDeviceDetailsView {
    fun deviceSelected(position:Int,addSelected:Boolean)
}
