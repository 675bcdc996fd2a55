/*
 * Wraps three network-device calls (reading the static IP reservations, saving one reservation and
 * reading the host list) and passes each result to the presenter held by BaseModel. Each public
 * method logs the request, builds a user-detail request from the user name and password, and hands
 * it with the token and a completion callback to DMKBaseLayer. Every callback splits the result
 * the same way. An OK code with a payload goes to showResponse. An OK code without a payload, or a
 * non-OK reply with no error data, goes to showErrorResponse tagged "SERVER_ERROR". Error data
 * goes to showErrorResponse, tagged "SERVER_ERROR" only for a timeout. When presenter is null a
 * result is only logged.
 */
package com.calbevel.sbc.mvp.model.netwoksetting.advance.lanipconfiguration

import com.calbevel.sbc.Const
import android.util.Log
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.StaticIpResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lanipconfiguration.LanIPConfigurationPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Built by injection with no arguments; all output flows through the inherited presenter, so the
 * presenter must be attached before a callback fires for the result to reach the screen.
 */
class LanIPConfigurationModel @Inject constructor() : BaseModel<LanIPConfigurationPresenter>() {
    /**
     * Requests the current static IP reservations; nothing is returned here, the outcome is
     * delivered to the presenter from onCompletion with the literal tag "GET" on success.
     */
    fun getLANReservation(
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {

        LoggerUtil.loggerRequest(
            "getLANReservation",
            "userName $userName"
        )

        // The reply arrives through the anonymous completion object below rather than as a return
        // value, so everything after this call runs inside onCompletion.
        DMKBaseLayer.getStaticIPReservation(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(dmkData: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Any log text the DMK layer attached is recorded under apiType before the
                    // reply is classified, so it is kept even for failed calls.
                    if (dmkData.logger != null)
                        LoggerUtil.loggerCustomResponse(apiType, dmkData.logger!!)
                    // A null responseData makes this comparison false, so such a reply falls
                    // through to the errorData check and then to the final else branch.
                    if (dmkData.responseData?.code == Const.OK_RESPONSE) {
                        if (dmkData.responseData?.respModel != null) {
                            // The payload is unwrapped in two steps, first the ResponseHolder
                            // wrapper and then its response as StaticIpResponseModel; that
                            // unwrapped model is what the presenter receives.
                            val loginResponseModel =
                                (dmkData.responseData?.respModel as ResponseHolder<*>).response as StaticIpResponseModel
                            var staticIpModel =
                                loginResponseModel.staticIpModel
                            LoggerUtil.loggerResponse(
                                apiType,
                                "${loginResponseModel.toString()}$staticIpModel"
                            )
                            if (presenter != null)
                                presenter!!.showResponse(loginResponseModel,"GET")
                        } else {
                            // Reached when the code is OK but no payload came back; this is still
                            // reported as a server error.
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                dmkData.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    dmkData.responseData?.resRespMessage.toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (dmkData.errorData != null) {
                        // description.toString() turns a null description into the text "null", so
                        // errorMsg is never null and the timeout comparison below is always safe
                        // to call.
                        val errorMsg = dmkData.errorData?.description.toString()
                        LoggerUtil.loggerErrorResponse(apiType, errorMsg)
                        if (presenter != null) {
                            // The comparison ignores case, so "timeout", "Timeout" or "TIMEOUT"
                            // all get the "SERVER_ERROR" tag, while any other text such as
                            // "unreachable" is sent with an empty tag.
                            if (errorMsg.equals("timeout", true))
                                presenter!!.showErrorResponse(errorMsg, apiType, "SERVER_ERROR")
                            else
                                presenter!!.showErrorResponse(errorMsg, apiType,"")
                        }
                    } else {
                        // Covers a non-OK code with no error data, including a null responseData;
                        // in that case the message passed on is the text "null". The log entry
                        // uses the literal tag "getLANReservation" rather than apiType.
                        LoggerUtil.loggerErrorResponse(
                            "getLANReservation",
                            dmkData.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                dmkData.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Sends one reservation to the device; unlike the two read calls, the success path passes
     * apiType itself to showResponse as the second argument.
     */
    fun setStaticIPReservation(
        userName: String,
        password: String,
        token: String,
        staticIpRequestModel :StaticIpRequestModel,
        apiType: String
    ) {

        LoggerUtil.loggerRequest(
            "setStaticIPReservation",
            "userName $userName"
        )
        // The request body is serialised with Gson and logged before sending, so the exact JSON
        // submitted appears in the log even if the call fails.
        LoggerUtil.loggerResponse(apiType, Gson().toJson(staticIpRequestModel))
        DMKBaseLayer.setStaticIPReservation(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            staticIpRequestModel,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                // Uses the same three-way split as getLANReservation, so a change to the error
                // rules there usually has to be repeated here and in getAllHosts.
                override fun onCompletion(dmkData: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (dmkData.logger != null)
                        LoggerUtil.loggerCustomResponse(apiType, dmkData.logger!!)
                    if (dmkData.responseData?.code == Const.OK_RESPONSE) {
                        if (dmkData.responseData?.respModel != null) {
                            val loginResponseModel =
                                (dmkData.responseData?.respModel as ResponseHolder<*>).response as StaticIpResponseModel
                            var staticIpModel =
                                loginResponseModel.staticIpModel
                            // Writes the reservation model to the Android debug log as well as to
                            // LoggerUtil.
                            Log.d(apiType,"staticIpResponseModel"+staticIpModel.toString())
                            LoggerUtil.loggerResponse(
                                apiType,
                                "${loginResponseModel.toString()}$staticIpModel"
                            )
                            if (presenter != null)
                                presenter!!.showResponse(loginResponseModel,apiType)
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                dmkData.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    dmkData.responseData?.resRespMessage.toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (dmkData.errorData != null) {
                        // As in the read call, a missing description becomes "null" and only a
                        // case-insensitive "timeout" is tagged "SERVER_ERROR".
                        val errorMsg = dmkData.errorData?.description.toString()
                        LoggerUtil.loggerErrorResponse(apiType, errorMsg)
                        if (presenter != null) {
                            if (errorMsg.equals("timeout", true))
                                presenter!!.showErrorResponse(errorMsg, apiType, "SERVER_ERROR")
                            else
                                presenter!!.showErrorResponse(errorMsg, apiType,"")
                        }
                    } else {
                        // Unlike the other two methods, this fallback logs under apiType.
                        LoggerUtil.loggerErrorResponse(
                            apiType,
                            dmkData.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                dmkData.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Requests the list of hosts known to the device; the result is a HostsResponseModel rather
     * than a StaticIpResponseModel, and it reaches the same presenter methods.
     */
    fun getAllHosts(
        userName: String,
        password: String,
        token: String,
        apiType: String
    ) {

        LoggerUtil.loggerRequest(
            "getAllHosts",
            "userName $userName"
        )

        DMKBaseLayer.getHostsInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(dmkData: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (dmkData.logger != null)
                        LoggerUtil.loggerCustomResponse(apiType, dmkData.logger!!)
                    if (dmkData.responseData?.code == Const.OK_RESPONSE) {
                        if (dmkData.responseData?.respModel != null) {
                            // The payload is unwrapped the same way as above, but cast to
                            // HostsResponseModel, and hostsList is read only for the log line.
                            val loginResponseModel =
                                (dmkData.responseData?.respModel as ResponseHolder<*>).response as HostsResponseModel
                            var hostsModel = loginResponseModel.hostsList
                            LoggerUtil.loggerResponse(
                                apiType,
                                "${loginResponseModel.toString()}$hostsModel"
                            )
                            if (presenter != null)
                                // The presenter receives the literal "SET" as the second argument
                                // here, not apiType or "GET".
                                presenter!!.showResponse(loginResponseModel,"SET")
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                apiType,
                                dmkData.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter!!.showErrorResponse(
                                    dmkData.responseData?.resRespMessage.toString(),
                                    apiType,
                                    "SERVER_ERROR"
                                )
                            }
                        }
                    } else if (dmkData.errorData != null) {
                        // Error data is handled exactly as in the other two callbacks, so the
                        // presenter cannot tell from the tag which of the three calls timed out;
                        // only apiType distinguishes them.
                        val errorMsg = dmkData.errorData?.description.toString()
                        LoggerUtil.loggerErrorResponse(apiType, errorMsg)
                        if (presenter != null) {
                            if (errorMsg.equals("timeout", true))
                                presenter!!.showErrorResponse(errorMsg, apiType, "SERVER_ERROR")
                            else
                                presenter!!.showErrorResponse(errorMsg, apiType,"")
                        }
                    }else{
                        // This fallback log entry also uses the literal tag "getLANReservation",
                        // while the presenter still receives apiType.
                        LoggerUtil.loggerErrorResponse(
                            "getLANReservation",
                            dmkData.responseData?.resRespMessage.toString()
                        )
                        if (presenter != null) {
                            presenter!!.showErrorResponse(
                                dmkData.responseData?.resRespMessage.toString(),
                                apiType,
                                "SERVER_ERROR"
                            )
                        }
                    }
                }
            }
        )
    }
}
