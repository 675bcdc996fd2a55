/*
 * Declares callbacks for selecting or deleting a device by its list position.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

interface ProfileDetailsView {
    fun deviceSelected(position:Int,addSelected:Boolean)
    fun deleteDevice(position: Int)
}
