/*
 * Reads and writes the guest Wi-Fi settings through DMKBaseLayer and reports each outcome to the
 * attached GuestNetworkPresenter. Both methods log the request and build a completion callback.
 * They then pass DMKBaseLayer the user details built from the credentials, the token and that
 * callback. The callback unwraps responseData into a WiFiGuestResponseModel and hands it to
 * showResponse, or forwards the error description to showErrorResponse. The presenter inherited
 * from BaseModel is dereferenced with !!, so it must be set before any callback runs.
 */
package com.calbevel.sbc.mvp.model.guestnetwork

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.WiFiGuestRequestModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.guestnetwork.GuestNetworkPresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import javax.inject.Inject

class GuestNetworkModel @Inject constructor() : BaseModel<GuestNetworkPresenter>() {
    /**
     * Fetches the 2.4 GHz guest network settings; the result arrives asynchronously through the
     * callback, not as a return value.
     */
    fun getGuestWifi(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getGuestWifi24G", "userName " + userName)
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // If responseData is present, errorData is never looked at; if both are null,
                    // the callback does nothing and the presenter gets no reply.
                    if (null != response.responseData) {
                        // Both casts expect respModel to be a ResponseHolder wrapping a
                        // WiFiGuestResponseModel; any other type throws ClassCastException inside
                        // the callback.
                        val holder: ResponseHolder<*> = response.responseData?.respModel as ResponseHolder<*>
                        val model = holder.response as WiFiGuestResponseModel
                        LoggerUtil.loggerResponse("getGuestWifi24G", model.toString())
                        // The "GET" tag lets the presenter tell this read apart from the write in
                        // setGuestWifi, which passes "Set".
                        presenter!!.showResponse(model, "GET")
                    }else{
                        if (null != response.errorData) {
                            LoggerUtil.loggerErrorResponse("getGuestWifi24G", response.errorData?.description.toString())
                            // toString() on a null description yields the text "null", so the
                            // presenter still receives a string.
                            presenter!!.showErrorResponse(response.errorData?.description.toString())
                        }
                    }

                }
            }
        DMKBaseLayer.getWiFiGuest24G(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, completion
        )
    }

    /**
     * Writes the guest network settings from guestWiFiRequestModel and also tells the layer
     * whether ArrisUtils reports a Puma6 device.
     */
    fun setGuestWifi(
        userName: String,
        password: String,
        token: String,
        guestWiFiRequestModel: WiFiGuestRequestModel
    ) {
        LoggerUtil.loggerRequest("setGuestWifi", "userName " + userName)
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (null != response.responseData) {
                        val holder: ResponseHolder<*> = response.responseData?.respModel as ResponseHolder<*>
                        val model = holder.response as WiFiGuestResponseModel
                        var comment = model.toString()
                        // The wifiGuest24GResponse text is appended to the log line only when that
                        // part is present.
                        if(model.wifiGuest24GResponse!=null){
                            comment += model.wifiGuest24GResponse.toString()
                        }
                        LoggerUtil.loggerResponse("setGuestWifi", comment)
                        presenter!!.showResponse(model, "Set")
                    }else{
                        if (null != response.errorData) {
                            // The description is computed once, so the logged and displayed texts
                            // are identical.
                            val description = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("setGuestWifi", description)
                            presenter!!.showErrorResponse(description)
                        }
                    }
                }
            }
        DMKBaseLayer.setGuestWifi(
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            ), token, guestWiFiRequestModel, completion, ArrisUtils.isPuma6Device()
        )
    }
}
