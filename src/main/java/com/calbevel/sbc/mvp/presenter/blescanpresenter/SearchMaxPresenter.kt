/*
 * Presenter that passes the model's Bluetooth-enabled check on to the view; its login callbacks
 * are empty.
 */
package com.calbevel.sbc.mvp.presenter.blescanpresenter

import com.calbevel.sbc.mvp.model.blescanmodel.SearchMaxModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.blescanview.SearchMaxView

class SearchMaxPresenter : BasePresenter<SearchMaxModel, SearchMaxView>() {


    /**
     * Model and view must both be attached; each !! throws NullPointerException otherwise.
     */
    fun checkBluetoothEnable() {
        var enable = model!!.checkBluetoothEnable()
        view!!.bluetoothEnableOrDissable(enable)
    }

    override fun showLoginResponse(response: Any?, lastCall: String?) {}
    override fun showLoginErrorResponse(errorData: String?, lastCall: String) {}
}
