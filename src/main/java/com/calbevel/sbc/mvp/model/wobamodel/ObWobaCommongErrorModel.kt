/*
 * Gives ObWobaCommonErrorPresenter one call, disconnectAutoConnect, which passes straight to
 * DMKBaseLayer and keeps no state or result.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import com.android.dmkmodule.DMKBaseLayer
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObWobaCommonErrorPresenter

import javax.inject.Inject

class ObWobaCommongErrorModel @Inject constructor() : BaseModel<ObWobaCommonErrorPresenter>() {

    fun disconnectAutoConnect() {
        DMKBaseLayer.disconnectAutoConnect()
    }

}
