/*
 * Single-method listener through which a caller reports whether location is enabled, as a Boolean.
 */
package com.calbevel.sbc.mvp.view.wobaview

interface LocationEventListener {

    fun isLocationEnable(isLocationEnabled : Boolean)
}
