/*
 * Wraps the two tri-band radio calls of the device layer: a read, and a MODIFY write of a new
 * value. Each call builds the user-detail request from the name and password and adds a session
 * token. Both replies pass through triBandResponse, which unwraps the success payload, and the
 * callback then picks the presenter's success or error handler. The presenter is read when the
 * callback runs; if it is null by then, the reply is dropped.
 */
package com.calbevel.sbc.mvp.model.dashboard

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WifiTriBand
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.dashboard.TribandRadioCheckPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import javax.inject.Inject

/**
 * Reads and sets the router's tri-band radio for TribandRadioCheckPresenter. A reply carrying a
 * WifiTriBandAllResponse goes to the presenter as it is (the presenter handles session errors);
 * anything else is an error.
 */
class TribandRadioCheckModel @Inject constructor() : BaseModel<TribandRadioCheckPresenter>() {

    fun getWIFItribandDetails(userName: String, password: String, token: String) {
        // Only the user name is logged in clear; the password is replaced by a fixed mask.
        LoggerUtil.loggerRequest("getWifiTriBandAll", "userName $userName password-****")
        DMKBaseLayer.getWiFiTriBandInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                val triBand = triBandResponse(response)
                if (triBand != null) {
                    presenter?.handleWIFItribandDetails(triBand)
                } else {
                    // A reply with no error data still reaches the error handler, with an empty
                    // DMKErrorResponse passed in its place.
                    presenter?.errorWIFItribandDetails(response.errorData ?: DMKErrorResponse())
                }
            })
    }

    fun setWIFItribandDetails(userName: String, password: String, token: String, request: String) {
        // The requested value is logged, and it is handed back to the presenter with either
        // outcome.
        LoggerUtil.loggerRequest("setWifiTriBandAll", "userName $userName password-**** request-$request")
        // The new value is wrapped as a WifiTriBand inside a request whose operation is MODIFY.
        DMKBaseLayer.setWiFiTriBandInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            WifiTriBandAllRequest("MODIFY", WifiTriBand(request)),
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                val triBand = triBandResponse(response)
                if (triBand != null) {
                    presenter?.handleTripleBandEnableResp(triBand, request)
                } else {
                    // The text is built by string concatenation, so a missing error or description
                    // reaches the presenter as the text null.
                    presenter?.handleErrorTribandResponse("" + response.errorData?.description, request)
                }
            })
    }

    /**
     * Both casts use as?, so a missing responseData, a respModel that is not a ResponseHolder, or
     * a payload of another type each yield null. The callers treat that null as an error.
     */
    private fun triBandResponse(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>): WifiTriBandAllResponse? =
        (response.responseData?.respModel as? ResponseHolder<*>)?.response as? WifiTriBandAllResponse
}
