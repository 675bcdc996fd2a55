/*
 * Standalone one-method listener that receives an SSID name String and does not extend BaseView.
 */
package com.calbevel.sbc.mvp.view

interface NetworkSwtichView {
    fun networkSwitchEvent(ssidname:String)
}
