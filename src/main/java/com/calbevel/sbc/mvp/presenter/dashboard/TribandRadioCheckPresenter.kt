/*
 * Reads the router's tri-band Wi-Fi setting and switches it on when it is off.
 * handleWIFItribandDetails processes the read reply, and an empty or "0" value triggers
 * setWIFItriband; handleTripleBandEnableResp processes the reply to that request. When either
 * reply reports an invalid or timed-out session, the presenter stores a tag in lastCAll and asks
 * the model to log in again, and showLoginResponse then repeats the tagged call. The latest value
 * is kept in the shared StateManagerConstants.TRIBAND_ENABLE, and most paths end by hiding the
 * view's progress indicator.
 */
package com.calbevel.sbc.mvp.presenter.dashboard

import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.mvp.model.dashboard.TribandRadioCheckModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.dashborad.TribandRadioCheckView
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class TribandRadioCheckPresenter :
    BasePresenter<TribandRadioCheckModel, TribandRadioCheckView>() {
    /**
     * Names the call to repeat after a re-login, either "getWIFItribandDetails" or
     * "setWIFItribandDetails"; any other value makes showLoginResponse do nothing, and a
     * successful retry does not reset it.
     */
    var lastCAll = ""

    /**
     * Dispatches on the stored lastCAll field, not on the lastCall argument.
     */
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        if (lastCAll.equals("getWIFItribandDetails")) {
            getWIFItribandDetails()
        } else if (lastCAll.equals("setWIFItribandDetails")) {
            setWIFItriband()
        }
    }

    fun handleWIFItribandDetails(wifiTriBandAllResponse: WifiTriBandAllResponse) {

        if (wifiTriBandAllResponse.status == (DMKConst.INVALID_SESSION) || wifiTriBandAllResponse.status == "SessionTimeout") {
            // The session has expired, so the presenter logs in again with the stored credentials
            // and tags the request so that the read is repeated afterwards.
            val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
            lastCAll = "getWIFItribandDetails"
            model?.performLCALogin(email, apiKey, lastCAll, false)
        } else {
            // An unreachable router that still reports an enable value gets an error built from
            // the pairing-service and triband-failure keys; processing then continues below.
            if (wifiTriBandAllResponse.status == RouterConnectStatus.UNABLE_TO_REACH.value && wifiTriBandAllResponse.wifiTriBandAll?.enable != null) {
                var errorKeyParcelable = ErrorKeyParcelable()
                errorKeyParcelable.localServicesKeys
                    .add(StateManagerConstants.EXTENDER_CONNECTION_TO_PAIRING_SERVICE)
                errorKeyParcelable.localCharactersticKeys.add(StateManagerConstants.EC_EX_CTP_GET_TRIBAND_INFO_FAILED)
                errorKeyParcelable.errorType.add("LCAErrors")
                errorKeyParcelable.errorRecovery.add("errorTypeFour")
                errorKeyParcelable.customMessage.add(wifiTriBandAllResponse.status)
                errorKeyParcelable.keyRequest.add("")
                errorKeyParcelable.screenType.add(screenMapEntry.screenId.alias)
                errorKeyParcelable.isNeededToShow.add("hard_error")
                // The view shows the description mapped to this error, as the dashboard does.
                StateManagerConstants.genericErrorServiceModel?.getRespectiveMode(
                    errorKeyParcelable.localServicesKeys[0], errorKeyParcelable.localCharactersticKeys[0]
                )?.description?.let { view?.showError(it) }
            }
            if (wifiTriBandAllResponse.wifiTriBandAll?.enable != null) {
                StateManagerConstants.TRIBAND_ENABLE = wifiTriBandAllResponse.wifiTriBandAll?.enable.toString()
                // For example, enable 0 becomes "0" and calls setWIFItriband to turn the band on,
                // while enable 1 becomes "1" and only hides the progress indicator.
                if (StateManagerConstants.TRIBAND_ENABLE.length == 0 || StateManagerConstants.TRIBAND_ENABLE.equals("0")) {
                    setWIFItriband()
                } else {
                    view?.showProgress(false)
                }
            } else {
                view?.showProgress(false)
            }
        }

    }

    /**
     * Failures of the read are neither retried nor shown; only the progress indicator is hidden.
     */
    fun errorWIFItribandDetails(errorData: DMKErrorResponse) {


        view?.showProgress(false)

    }

    fun getWIFItribandDetails() {
        val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
        val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
        model?.getWIFItribandDetails(email, apiKey, UserDetailsUtils.retrieveToken())
    }

    /**
     * Sends only when both stored credentials exist and are non-empty; otherwise it returns
     * without touching the progress indicator.
     */
    private fun setWIFItriband() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.get<String>("KEY_LCA_EMAIL_ID") != "" && Hawk.contains(
                "KEY_LCA_PASSWORD"
            ) && Hawk.get<String>("KEY_LCA_PASSWORD") != ""
        ) {
            val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
            val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
            val pModel = model
            val pView = view

            // Requests the band enabled ("1") and hides progress straight away, without waiting
            // for the reply.
            if (pModel != null && pView != null) {
                pModel.setWIFItribandDetails(email, apiKey, UserDetailsUtils.retrieveToken(), "1")
                view?.showProgress(false)
            }
        }
    }

    /**
     * Logs the reply, logs in again with the set tag on a stale session, and otherwise records the
     * reported enable value; a null response is ignored and leaves the progress indicator showing.
     */
    fun handleTripleBandEnableResp(
        response: WifiTriBandAllResponse?,
        request: String,
    ) {
        if (response != null) {
            LoggerUtil.loggerResponse("setWifiTriBandAll", response.toString())
            if (response.status == (DMKConst.INVALID_SESSION) || response.status == "SessionTimeout") {
                val email = Hawk.get<String>("KEY_LCA_EMAIL_ID")
                val apiKey = Hawk.get<String>("KEY_LCA_PASSWORD")
                lastCAll = "setWIFItribandDetails"
                model?.performLCALogin(email, apiKey, lastCAll, false)
            } else {
                if (response.wifiTriBandAll?.enable != null) {
                    StateManagerConstants.TRIBAND_ENABLE = response.wifiTriBandAll?.enable.toString()
                }
                view?.showProgress(false)
            }
        }
    }

    /**
     * Both arguments are ignored.
     */
    fun handleErrorTribandResponse(errorDesc: String, toString: String) {
        view?.showProgress(false)
    }

    /**
     * When the login failed the tagged call is not rerun; the tag is cleared and the progress
     * indicator is hidden.
     */
    override fun showLoginErrorResponse(errorData: String?, lastCall: String?) {
        lastCAll = ""
        view?.showProgress(false)
    }


}
