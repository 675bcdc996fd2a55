/*
 * Tells the welcome-screen presenter whether Bluetooth is enabled, by querying DMKBaseLayer
 * directly on each call.
 */
package com.calbevel.sbc.mvp.model

import com.android.dmkmodule.DMKBaseLayer
import com.calbevel.sbc.mvp.presenter.WelcomeScreenPresenter
import javax.inject.Inject

class WelcomeScreenModel @Inject constructor(): BaseModel<WelcomeScreenPresenter>() {

    fun isBluetoothEnable() : Boolean {
       return DMKBaseLayer.isBluetoothEnable()
    }


}
