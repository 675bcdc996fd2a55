/*
 * Declares an update taking SSID and password, plus a dismissal callback.
 */
package com.calbevel.sbc.mvp.view.networksetting

interface AdvanceNetworkView {

    fun uiChanges(ssid: String, password: String)

    fun onDialogDismiss()

}
