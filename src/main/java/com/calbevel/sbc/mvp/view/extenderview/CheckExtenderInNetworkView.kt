/*
 * Extends BluetoothBaseView with completion callbacks. One of them passes back the SSID and
 * password that were written.
 */
package com.calbevel.sbc.mvp.view.extenderview

import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface CheckExtenderInNetworkView : BluetoothBaseView {

    fun successWriteComplete(connextenderInNetworkSSID: String, connextenderInNetworkPass: String)

    fun successOBComplete()

    fun setWriteCompleted()
}
