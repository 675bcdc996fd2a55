/*
 * Declares what a presenter calls to refresh a drawer screen. It applies screen config, sets
 * common views and wires clicks. It then picks exactly one per-model update method for the
 * connected modem or router. Success and error responses are reported through separate callbacks.
 */
package com.calbevel.sbc.mvp.view.navigationdrawer

import com.android.cloudmodule.appconfig.OnboardingScreenDetailModel
import com.calbevel.sbc.mvp.view.BaseView

interface NavigationDrawerView : BaseView {

    fun uiChanges(screenContent: OnboardingScreenDetailModel)

    fun showErrorResponse(title: String, message: String, errorCode: String)

    fun setCommonView()

    /**
     * Each update method covers one hardware model. A presenter is expected to choose one after
     * setCommonView, since each carries no parameters.
     */
    fun updateSB6183ModemViews()

    fun updateSB6141ModemViews()

    fun updateT25ModemViews()

    fun updateSB6183BlackModem()

    fun updateModemSB33Views()

    fun updateSB6183WhiteModem()

    fun updateSB6190BlackModem()

    fun updateSB6190WhiteModem()

    fun updateSB6190ModemViews()

    fun updateSB6121ModemViews()

    fun updateSB8200ModemViews()

    fun updateSB8300ModemViews()

    fun updateSBV3202ModemViews()

    fun updateSBV2402ModemViews()

    fun updatePuma6RouterViews()

    fun updateG34RouterViews()

    fun updateG36RouterViews()

    /**
     * Response is untyped and nullable, so implementers must cast it themselves.
     */
    fun showResponse(response: Any?, message: String)

    fun setOnClickListener()

}
