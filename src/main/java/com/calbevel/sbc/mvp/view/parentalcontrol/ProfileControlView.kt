/*
 * Declares callbacks for selecting a profile and pausing internet access for one profile.
 */
package com.calbevel.sbc.mvp.view.parentalcontrol

interface ProfileControlView {
    fun profileSelect(position:Int, selected:Boolean)
    fun pauseInternetForParticularProfile(item:String, select:Int)
}
