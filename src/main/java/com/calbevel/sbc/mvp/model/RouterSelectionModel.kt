/*
 * Tells the router-selection presenter whether Bluetooth is enabled, by asking DMKBaseLayer
 * directly each time it is called.
 */
package com.calbevel.sbc.mvp.model

import com.android.dmkmodule.DMKBaseLayer
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import javax.inject.Inject

class RouterSelectionModel @Inject constructor(): BaseModel<RouterSelectionPresenter>() {

    fun isBluetoothEnable() : Boolean {
       return DMKBaseLayer.isBluetoothEnable()
    }
}
