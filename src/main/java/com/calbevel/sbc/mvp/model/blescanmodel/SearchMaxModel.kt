/*
 * Lets the search screen's presenter check whether Bluetooth is enabled; the answer comes straight
 * from DMKBaseLayer, with no state kept.
 */
package com.calbevel.sbc.mvp.model.blescanmodel

import com.android.dmkmodule.DMKBaseLayer
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blescanpresenter.SearchMaxPresenter
import javax.inject.Inject

class SearchMaxModel @Inject constructor() : BaseModel<SearchMaxPresenter?>() {

    fun checkBluetoothEnable(): Boolean {
       return DMKBaseLayer.isBluetoothEnable()
    }
}
