/*
 * Fetches and updates miscellaneous network settings and the device operating mode through
 * DMKBaseLayer, and passes each outcome to the attached GeneralSettingPresenter. Every public
 * method logs the call, wraps the user name and password into one request with UserDetailsUtils,
 * and hands DMKBaseLayer that request, the token and a completion callback. Each callback follows
 * the same path: it logs any attached logger output and treats a non-null responseData whose code
 * equals Const.OK_RESPONSE as success. On success it unwraps the payload from ResponseHolder and
 * calls showResponse; otherwise it sends a message to showErrorResponse. The apiTag argument runs
 * through the logging and both presenter calls, so the presenter can tell which request produced a
 * result. Fetching the operating mode also stores a non-blank mode through NetworkUtil before the
 * presenter sees it.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting

import android.text.TextUtils
import android.util.Log

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.response.BridgeModeResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.generalsetting.GeneralSettingPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson

import javax.inject.Inject

/**
 * Injected with no constructor arguments. The presenter it reports to comes from BaseModel, and
 * results arrive through the callbacks given to DMKBaseLayer, never as return values.
 */
class GeneralSettingModel @Inject constructor() :
    BaseModel<GeneralSettingPresenter>() {

    /**
     * Get Network Misc Attribute Details
     */
    fun getNetworkMiscAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        // Only the user name goes into the request log; the password is passed on but not written
        // here.
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // Both credentials are packed into one request object, which DMKBaseLayer receives
        // separately from the token.
        val request =
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            )
        DMKBaseLayer.getNetworkMiscInfo(
            request,
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // The holder carries optional logger output, a responseData success body and an
                // errorData failure body. The branches below choose one presenter call, or only
                // log when presenter is null.
                override fun onCompletion(networkMiscAllResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Logger output is forwarded before any branching, so it is recorded whether
                    // the call succeeded or failed.
                    if (networkMiscAllResponse.logger != null) {
                        networkMiscAllResponse.logger?.let {
                            LoggerUtil.loggerCustomResponse(
                                apiTag,
                                it
                            )
                        }
                    }
                    // Success needs both a non-null responseData and a code equal to
                    // Const.OK_RESPONSE. A body with any other code falls to the error branch
                    // below.
                    if (networkMiscAllResponse.responseData != null && networkMiscAllResponse.responseData!!.code == Const.OK_RESPONSE) {
                        if (networkMiscAllResponse.responseData?.respModel != null) {
                            // This is an unchecked cast: it throws ClassCastException if respModel
                            // is not a ResponseHolder, and nothing here catches that exception.
                            val respl =
                                networkMiscAllResponse.responseData?.respModel as ResponseHolder<*>
                            // The fetch reads its payload from the holder's response field, while
                            // both set methods read data.
                            val networkAddressResponse = respl.response as NetworkMiscAllResponse
                            LoggerUtil.loggerResponse(apiTag, networkAddressResponse.toString())
                            // With no presenter attached, the result is only logged and then
                            // dropped.
                            if (presenter != null)
                                presenter.showResponse(networkAddressResponse, apiTag)
                        } else {
                            // An OK code without a respModel is still reported as SERVER_ERROR,
                            // using the server's message text.
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    } else {
                        // In the failure branch errorData takes priority. Only when errorData is
                        // absent does the message come from responseData.
                        if (networkMiscAllResponse.errorData != null) {
                            val error =
                                networkMiscAllResponse.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse(apiTag, error)
                            if (presenter != null)
                                // The third argument classifies the error. A description starting
                                // with "timeout" in any letter case, such as "Timeout while
                                // connecting", is sent with SERVER_ERROR. Any other text, such as
                                // "Connection refused", is sent with an empty string.
                                if (error.startsWith(
                                        "timeout",
                                        true
                                    )
                                ) presenter.showErrorResponse(
                                    error,
                                    apiTag, "SERVER_ERROR"
                                ) else presenter.showErrorResponse(
                                    error,
                                    apiTag,
                                    ""
                                )
                        } else {
                            // Reached when there is neither an OK body nor errorData. If
                            // responseData is also null, the safe call followed by toString yields
                            // the text "null".
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    }
                }
            })
    }

    /**
     * Set Network Misc Attribute Details
     */
    fun setNetworkMiscAll(
        userName: String,
        password: String,
        token: String,
        networkMiscAllRequest: NetworkMiscAllRequest,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // The request body is logged as JSON before sending, so the submitted values can be
        // compared with the response logged later.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(networkMiscAllRequest))
        val request =
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            )
        // Uses the same callback flow as getNetworkMiscAll, except that the success payload comes
        // from the holder's data field rather than response.
        DMKBaseLayer.setNetworkMiscInfo(
            request,
            networkMiscAllRequest,
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(networkMiscAllResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (networkMiscAllResponse.logger != null) {
                        networkMiscAllResponse.logger?.let {
                            LoggerUtil.loggerCustomResponse(
                                apiTag,
                                it
                            )
                        }
                    }
                    if (networkMiscAllResponse.responseData != null && networkMiscAllResponse.responseData!!.code == Const.OK_RESPONSE) {
                        if (networkMiscAllResponse.responseData?.respModel != null) {
                            val respl =
                                networkMiscAllResponse.responseData?.respModel as ResponseHolder<*>
                            // The set result is cast to NetworkMiscAllResponse, so the presenter
                            // receives the same type from this call as from getNetworkMiscAll.
                            val networkAddressResponse = respl.data as NetworkMiscAllResponse
                            LoggerUtil.loggerResponse(apiTag, networkAddressResponse.toString())
                            if (presenter != null)
                                presenter.showResponse(networkAddressResponse, apiTag)
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    } else {
                        if (networkMiscAllResponse.errorData != null) {
                            val error =
                                networkMiscAllResponse.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse(apiTag, error)
                            if (presenter != null)
                                // Applies the same timeout rule as getNetworkMiscAll: a
                                // case-insensitive "timeout" prefix gives SERVER_ERROR, and any
                                // other text gives an empty string.
                                if (error.startsWith(
                                        "timeout",
                                        true
                                    )
                                ) presenter.showErrorResponse(
                                    error,
                                    apiTag, "SERVER_ERROR"
                                ) else presenter.showErrorResponse(
                                    error,
                                    apiTag,
                                    ""
                                )
                        } else {
                            // Fallback when there is no errorData: the message comes from
                            // responseData and may be the text "null" if that is absent too.
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    }
                }
            })
    }

    /**
     * Get Operating Mode Details
     */
    fun getDeviceOperModeAll(
        userName: String,
        password: String,
        token: String,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        val request =
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            )
        // Uses the shared callback shape, but on success it also updates the stored device mode
        // before notifying the presenter.
        DMKBaseLayer.getDeviceModeInfo(
            request,
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(networkMiscAllResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (networkMiscAllResponse.logger != null) {
                        networkMiscAllResponse.logger?.let {
                            LoggerUtil.loggerCustomResponse(
                                apiTag,
                                it
                            )
                        }
                    }
                    if (networkMiscAllResponse.responseData != null && networkMiscAllResponse.responseData!!.code == Const.OK_RESPONSE) {
                        if (networkMiscAllResponse.responseData?.respModel != null) {
                            val respl =
                                networkMiscAllResponse.responseData?.respModel as ResponseHolder<*>
                            // The mode payload is read from the holder's response field and cast
                            // to BridgeModeResponse.
                            val bridgeModeResponse = respl.response as BridgeModeResponse
                            LoggerUtil.loggerResponse(apiTag, bridgeModeResponse.toString())
                            LoggerUtil.loggerResponse(apiTag, bridgeModeResponse.toString())
                            // Log.e writes to Android's log at error priority even on this success
                            // path, in addition to the LoggerUtil entries.
                            Log.e("getModeModel","getModeModel11"+bridgeModeResponse.toString())
                            // NetworkUtil is updated only when modeModel and its mode are both
                            // present and the mode is non-empty after trim. For example, a mode of
                            // three spaces trims to empty and leaves the stored mode unchanged,
                            // but the presenter still receives the response.
                            if (bridgeModeResponse.modeModel != null) {
                                LoggerUtil.loggerResponse(apiTag, bridgeModeResponse.modeModel.toString())
                                Log.e("getModeModel","getModeModel21"+bridgeModeResponse.modeModel)
                                if (bridgeModeResponse.modeModel?.mode != null && !TextUtils.isEmpty(bridgeModeResponse.modeModel?.mode?.trim())) {
                                    LoggerUtil.loggerResponse(
                                        apiTag,
                                        bridgeModeResponse.modeModel?.mode?.length.toString()
                                    )
                                    Log.e("getModeModel","getModeModel31"+bridgeModeResponse.modeModel?.mode?.length)
                                    // The checked mode is stored here, before showResponse below,
                                    // so the stored mode is already updated when the presenter is
                                    // notified.
                                    NetworkUtil.updateDeviceMode(
                                        bridgeModeResponse.modeModel?.mode.toString()
                                    )
                                }
                            }

                            if (presenter != null)
                                presenter.showResponse(bridgeModeResponse, apiTag)
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    } else {
                        if (networkMiscAllResponse.errorData != null) {
                            val error =
                                networkMiscAllResponse.errorData?.description.toString()
                            // This error log uses the fixed tag "getDeviceOpermodeAll" rather than
                            // apiTag, while the presenter calls below still receive apiTag.
                            LoggerUtil.loggerErrorResponse("getDeviceOpermodeAll", error)

                            if (presenter != null)
                                if (error.startsWith(
                                        "timeout",
                                        true
                                    )
                                ) presenter.showErrorResponse(
                                    error,
                                    apiTag, "SERVER_ERROR"
                                ) else presenter.showErrorResponse(
                                    error,
                                    apiTag,
                                    ""
                                )
                        } else {
                            // Fallback when there is no errorData: it reports SERVER_ERROR with
                            // responseData's message, or with the text "null" if responseData is
                            // also absent.
                            LoggerUtil.loggerErrorResponse(apiTag, networkMiscAllResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(networkMiscAllResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    }
                }
            })
    }

    /**
     * Set Operating Mode Details
     */
    fun setDeviceOperModeAll(
        userName: String,
        password: String,
        token: String,
        bridgeModeRequestModel: BridgeModeRequestModel,
        apiTag: String
    ) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        // The mode request is logged as JSON before sending, just as setNetworkMiscAll logs its
        // body.
        LoggerUtil.loggerResponse(apiTag, Gson().toJson(bridgeModeRequestModel))
        val request =
            UserDetailsUtils.constructUserDetailRequest(
                userName,
                password
            )
        // The argument order differs from setNetworkMiscInfo: the mode request comes first, then
        // the credential request and the token.
        DMKBaseLayer.setDeviceModeInfo(
            bridgeModeRequestModel,
            request,
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // The parameter named bridgeModeResponse is the whole holder; the unwrapped result
                // further down is bridgeModeSetResponse.
                override fun onCompletion(bridgeModeResponse: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (bridgeModeResponse.logger != null) {
                        bridgeModeResponse.logger?.let {
                            LoggerUtil.loggerCustomResponse(
                                apiTag,
                                it
                            )
                        }
                    }
                    if (bridgeModeResponse.responseData != null && bridgeModeResponse.responseData!!.code == Const.OK_RESPONSE) {
                        if (bridgeModeResponse.responseData?.respModel != null) {
                            val respl =
                                bridgeModeResponse.responseData?.respModel as ResponseHolder<*>
                            // Reads from data, like setNetworkMiscAll and unlike
                            // getDeviceOperModeAll. No device mode is stored on this path, so
                            // NetworkUtil changes only when the mode is fetched.
                            val bridgeModeSetResponse = respl.data as BridgeModeResponse
                            LoggerUtil.loggerResponse(apiTag, bridgeModeSetResponse.toString())
                            if (presenter != null)
                                presenter.showResponse(bridgeModeSetResponse, apiTag)
                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, bridgeModeResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(bridgeModeResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    } else {
                        if (bridgeModeResponse.errorData != null) {
                            val error =
                                bridgeModeResponse.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse(apiTag, error)
                            if (presenter != null)
                                // Applies the same timeout rule as the other methods: a
                                // case-insensitive "timeout" prefix gives SERVER_ERROR, and
                                // otherwise an empty string.
                                if (error.startsWith(
                                        "timeout",
                                        true
                                    )
                                ) presenter.showErrorResponse(
                                    error,
                                    apiTag, "SERVER_ERROR"
                                ) else presenter.showErrorResponse(
                                    error,
                                    apiTag,
                                    ""
                                )
                        } else {
                            // Fallback when there is no errorData: the server's message, or the
                            // text "null", is reported as SERVER_ERROR.
                            LoggerUtil.loggerErrorResponse(apiTag, bridgeModeResponse.responseData?.resRespMessage.toString())
                            if (presenter != null)
                                presenter.showErrorResponse(bridgeModeResponse.responseData?.resRespMessage.toString(), apiTag, "SERVER_ERROR")
                        }
                    }
                }
            })
    }
}
