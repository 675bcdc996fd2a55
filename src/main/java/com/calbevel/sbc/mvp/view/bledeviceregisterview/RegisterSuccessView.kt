/*
 * Declares nothing beyond what BluetoothBaseView already requires of an implementer.
 */
package com.calbevel.sbc.mvp.view.bledeviceregisterview

import com.calbevel.sbc.mvp.view.BluetoothBaseView

interface RegisterSuccessView:BluetoothBaseView {
}
