/*
 * Wraps the DMKBaseLayer calls behind the "add" screen: device status, login, front-haul WiFi
 * reads, tri-band WiFi reads and writes, and joining or leaving an onboarding device's network.
 * Most methods build a user-detail request from the credentials, hand DMKBaseLayer an anonymous
 * completion callback, and stop there. The callback unwraps the response holder, logs it through
 * LoggerUtil and reports the result or the error to the inherited `presenter`. The only state is
 * that presenter, and the callbacks null-check it before reporting. A "SessionTimeout" status is
 * not shown as an error; it goes to `handleSessionCalling` with a tag naming the call, so the
 * presenter can redo the session.
 */
package com.calbevel.sbc.mvp.model.extendermodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.WifiTriBand
import com.android.dmkmodule.models.response.WifiTriBandAllResponse
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.model.LcaRequestMode
import com.calbevel.sbc.mvp.presenter.extenderpresenter.AddMaxPresenter
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import javax.inject.Inject

/**
 * Takes no injected dependencies. Every request goes through DMKBaseLayer's static calls, and
 * every outcome is reported to the presenter supplied by BaseModel.
 */
class AddMaxModel @Inject constructor() : BaseModel<AddMaxPresenter>() {


    /**
     * Only the user name reaches the request log; the password and token go only into the
     * DMKBaseLayer call.
     */
    fun getDeviceStatusAll(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getDeviceStatusAll", "userName $userName")
        DMKBaseLayer.getDeviceStatus(
            null,
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Success here depends only on a response model being present, not on `code`,
                    // unlike the WiFi getters below. The model is unwrapped from a
                    // `ResponseHolder` and cast to `DeviceStatusResponseModel`.
                    if (response.responseData?.respModel != null) {
                        val model =
                            (response.responseData!!.respModel as ResponseHolder<*>).response as DeviceStatusResponseModel
                        if (presenter != null) {
                            LoggerUtil.loggerResponse(
                                "getDeviceStatusAll",
                                model.toString()
                            )
                            presenter.handleDeviceStatusResp(response.responseData, model)
                        }
                    } else {
                        // Stays empty when the layer gave no error data, and is passed along as
                        // such.
                        var errorDescription = ""
                        if (response.errorData != null) {
                            errorDescription = response.errorData!!.description.toString()
                        }
                        LoggerUtil.loggerErrorResponse("getDeviceStatusAll", errorDescription)
                        // A case-insensitive substring match against `Const.isSSLERROR()` marks an
                        // SSL failure. The presenter first refreshes its SSL setup, then repeats
                        // the status request through its own no-argument `getDeviceStatusAll`, so
                        // it supplies the credentials again. Any other error goes to
                        // `handleDeviceStatusErrorResponse` with no detail.
                        if (errorDescription.contains(Const.isSSLERROR(), true)) {
                            presenter?.updateSSL()
                            LoggerUtil.loggerErrorResponse("getDeviceStatusAll", "Recover SSL")
                            presenter?.getDeviceStatusAll()
                        } else {
                            LoggerUtil.loggerErrorResponse("getDeviceStatusAll", errorDescription)
                            if (presenter != null) {
                                presenter.handleDeviceStatusErrorResponse()
                            }
                        }
                    }
                }
            })

    }


    /**
     * `userName` is nullable in the signature, but the `!!` makes a non-null value a precondition.
     * A null throws before any request is sent. `lastCall` is never read here; it is handed
     * unchanged to both presenter handlers so the caller can tell which pending step asked for the
     * login.
     */
    fun doLCALogin(userName: String?, password: String, lastCall: String) {
        val config = UserDetailsUtils.constructUserDetailRequest(userName!!, password)
        DMKBaseLayer.login(
            config,
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData?.respModel != null) {
                        // This `response` shadows the callback parameter. From here on it is the
                        // `LoginResponse` cast from `respModel`.
                        val response = response.responseData!!.respModel as LoginResponse
                        if (presenter != null) {
                            if (response != null) {
                                LoggerUtil.loggerResponse("performLCALogin", response.toString())
                            }
                            presenter?.handleLCALogin(response, lastCall)
                        }
                    } else {
                        // SSL failures are detected by the layer's `isSSLSocketError` flag rather
                        // than by matching the description, as `getDeviceStatusAll` does. Both
                        // values keep their defaults (false, empty) when there is no error data.
                        var sslErrorFound = false
                        var errorDescription = ""
                        if (response.errorData != null) {
                            sslErrorFound = response.errorData!!.isSSLSocketError
                            errorDescription = response.errorData?.description ?: ""
                        }
                        presenter?.errorLCALogin(errorDescription, lastCall, sslErrorFound)
                    }
                }
            })


    }

    /**
     * `apiTag` serves as the log tag and is also passed back to the presenter, so one presenter
     * can route answers from several callers of this method.
     */
    fun getFrontHaulWiFiBoth(userName: String, password: String, token: String, apiTag: String) {
        LoggerUtil.loggerRequest(apiTag, "userName $userName")
        DMKBaseLayer.getFrontHaulWiFiAll(UserDetailsUtils.constructUserDetailRequest(userName, password), token, object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Success requires the response code to equal `Const.OK_RESPONSE`. An OK code
                    // with no model is still reported as "SERVER_ERROR" in the inner else.
                    if (response.responseData?.code == Const.OK_RESPONSE) {
                        if (response?.responseData?.respModel != null) {
                            val model = (response?.responseData?.respModel as ResponseHolder<*>).response as FrontHaulWiFiResponseModel
                            // A "SessionTimeout" status, compared case-insensitively, always
                            // reports the fixed tag "getFrontHaulWiFiBoth" rather than `apiTag`.
                            if(model.status.equals("SessionTimeout",true))
                            {
                                presenter?.handleSessionCalling("getFrontHaulWiFiBoth")
                            }else{
                                val wifi2g = model.wifi24G
                                val wifi5g = model.wifi5G
                                // The log line appends the 2.4G and 5G band values after the whole
                                // model's string.
                                val res = model.toString() + wifi2g + wifi5g
                                LoggerUtil.loggerResponse(apiTag, res)
                                if (presenter != null) {
                                    // "GET" tells the presenter this result came from a read.
                                    presenter.showResponse(model, "GET", apiTag)
                                }
                            }

                        } else {
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (presenter != null) {
                                presenter.showErrorResponse(
                                        response.responseData?.resRespMessage.toString(),
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            // A null description becomes the literal string "null", since
                            // `null.toString()` returns "null".
                            val errMsg = response.errorData?.description ?: null.toString()
                            LoggerUtil.loggerErrorResponse(apiTag, errMsg)
                            if (presenter != null) {
                                // Only a message equal to "timeout", ignoring case, is classed as
                                // "SERVER_ERROR". Every other error message goes out with an empty
                                // type. For example, "Timeout" gets "SERVER_ERROR", while
                                // "connection timeout" gets "".
                                if (errMsg.equals("timeout", true)) {
                                    presenter.showErrorResponse(errMsg, apiTag, "SERVER_ERROR")
                                } else {
                                    presenter.showErrorResponse(errMsg, apiTag, "")
                                }
                            }
                        } else {
                            // With neither an OK code nor error data, the response's own message
                            // is shown. It reads "null" if that message is absent.
                            LoggerUtil.loggerErrorResponse(apiTag, response.responseData?.resRespMessage.toString())
                            if (presenter != null) {
                                presenter.showErrorResponse(
                                        response.responseData?.resRespMessage.toString(),
                                        apiTag,
                                        "SERVER_ERROR"
                                )
                            }
                        }
                    }

                }
            })
    }

    /**
     * Logs through both android.util.Log and LoggerUtil. The result is a `WifiTriBandAllResponse`
     * sent to `handleWIFItribandDetails`; every failure goes to `errorWIFItribandDetails`.
     */
    fun getWIFItribandDetails(userName: String, password: String, token: String) {
        android.util.Log.d("Called:::Cloud", "getWIFItribandDetails")
        LoggerUtil.loggerRequest("getWifiTriBandAll", "userName $userName")
        DMKBaseLayer.getWiFiTriBandInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token, object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {


                    android.util.Log.d("Called:::Cloud", "::" + response.toString())
                    if (response.responseData?.code == Const.OK_RESPONSE) {
                        if (response?.responseData?.respModel != null) {
                            // This shadows the callback parameter, so the `response.status` checks
                            // below read the tri-band model, not the holder.
                            val response =
                                (response?.responseData?.respModel as ResponseHolder<*>).response as WifiTriBandAllResponse

                            if (response.status.equals("SessionTimeout", true)) {
                                // "getTriband" is the tag the presenter gets back for a session
                                // retry of this read.
                                presenter?.handleSessionCalling("getTriband")
                            } else {
                                LoggerUtil.loggerResponse("AddMaxFragment::getWIFItribandDetails", response.toString())

                                LoggerUtil.loggerResponse(
                                    "getWifiTriBandAll",
                                    "Status :- " + response.status + " Enable  :- " + response.toString()
                                )

                                if (presenter != null) {
                                    presenter.handleWIFItribandDetails(response)
                                }
                            }
                        } else {
                            // An OK code with no model, or an error with no error data, reports an
                            // empty message. Only a described error passes text along.
                            LoggerUtil.loggerErrorResponse("getWifiTriBandAll", response.toString())
                            if (presenter != null) {
                                presenter.errorWIFItribandDetails("")
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            // `toString()` on a possibly null description gives "null" rather than
                            // an empty message.
                            val errMsg: String = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getWifiTriBandAll", errMsg)
                            LoggerUtil.loggerErrorResponse(
                                "getWifiTriBandAll", response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter.errorWIFItribandDetails(errMsg)
                            }
                        } else {
                            if (presenter != null) {
                                presenter.errorWIFItribandDetails("")
                            }
                        }
                    }
                }
            })

    }

    /**
     * The raw `request` string is sent wrapped in a `WifiTriBand` inside a "MODIFY"
     * `WifiTriBandAllRequest`. A copy is also kept in an `LcaRequestMode` together with the user
     * name. That copy's `toString()` goes with every success or error report, so the presenter
     * always learns which request the outcome belongs to.
     */
    fun setWIFItribandDetails(
        userName: String, password: String, token: String, request: String
    ) {
        LoggerUtil.loggerRequest("setWifiTriBandAll", "userName $userName request-$request")
        android.util.Log.d("Called:::Cloud", ":setWIFItribandDetails")

        val setWiFiTriband2GRequestModel = LcaRequestMode().also {
            it.setRequest(request)
            it.setUserName(userName)
        }
        DMKBaseLayer.setWiFiTriBandInfo(UserDetailsUtils.constructUserDetailRequest(userName, password), token,
                WifiTriBandAllRequest(
                        "MODIFY", WifiTriBand(request)
                ), object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                    android.util.Log.d("Called:::Cloud", ":" + response.toString())
                    if (response.responseData?.code == Const.OK_RESPONSE) {
                        if (response?.responseData?.respModel != null) {
                            // This shadows the callback parameter; the `response` used below is
                            // the parsed tri-band model.
                            val response = (response?.responseData?.respModel as ResponseHolder<*>).response
                                    as WifiTriBandAllResponse

                            if(response.status.equals("SessionTimeout",true))
                            {
                                LoggerUtil.loggerResponse("setWifiTriBandAll", "Set Triband Session Calling")
                                // "setTriband" lets the presenter resend this write after renewing
                                // the session.
                                presenter?.handleSessionCalling("setTriband")
                            }else{
                                LoggerUtil.loggerResponse("setWifiTriBandAll", "wifiTriBandAllResponse $response")
                                if (presenter != null) {
                                    // The success callback gets both the parsed model and the
                                    // request description captured before the call.
                                    presenter.successSetTripleBandEnableResp(response, setWiFiTriband2GRequestModel.toString())
                                }
                            }

                        } else {
                            LoggerUtil.loggerErrorResponse("getWifiTriBandAll", response.toString())
                            if (presenter != null) {
                                presenter.errorTribandResponse(response.toString(), setWiFiTriband2GRequestModel.toString())
                            }
                        }
                    } else {
                        // Error messages are chosen in order: the error description if error data
                        // exists, otherwise the response's own message. Either can read "null"
                        // when missing.
                        if (response.errorData != null) {
                            val errMsg: String = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getWifiTriBandAll", errMsg)
                            if (presenter != null) {
                                presenter.errorTribandResponse(errMsg, setWiFiTriband2GRequestModel.toString())
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                    "getWifiTriBandAll", response.responseData?.resRespMessage.toString()
                            )
                            if (presenter != null) {
                                presenter.errorTribandResponse(
                                        response.responseData?.resRespMessage.toString(),
                                        setWiFiTriband2GRequestModel.toString()
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends the SSID and password in a `ConnectModel` and asks DMKBaseLayer to join that network.
     * Only a `respModel` whose `response` is "wifiConnectedSuccess" counts as success. Every other
     * outcome ends in `manualConnectSsid`, so the user is asked to connect by hand.
     */
    fun connectToRouter(ssid: String, password: String) {
        val config = ConnectModel()
        config.ssid = ssid
        config.password = password
        DMKBaseLayer.connectOnboardingDeviceDevice(config, object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                     override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                         // Returns early when there is no presenter, so no branch below can report
                         // to a missing one.
                         if (presenter == null)
                             return
                         if (response.responseData != null) {
                             // Response data with any `response` value other than
                             // "wifiConnectedSuccess" falls through to the manual fallback at the
                             // end.
                             val responseModel = response.responseData!!.respModel as ResponseModel
                             if (responseModel.response == "wifiConnectedSuccess") {
                                 presenter?.handleConnectionSuccess()
                                 return

                             }
                         } else if (response.errorData != null) {
                             // The error's `resRespMessage` is cast to `ResponseModel` to read its
                             // `wifiConnectionError` code. This is compared with the value of
                             // `CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND`, the case where the network
                             // was not found in the scan. That case returns early, but it reaches
                             // the same presenter call as the fallback.
                             if (response.errorData!!.resRespMessage != null && (response.errorData!!.resRespMessage
                                         as ResponseModel).wifiConnectionError == WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value
                             ) {
                                 presenter?.manualConnectSsid()
                                 return
                             }
                         }
                         presenter.manualConnectSsid() // any other outcome falls back to manual connection
                     }
                 })
    }

    /**
     * Passes straight to DMKBaseLayer with no callback, so the presenter is not told when or
     * whether the disconnect completes.
     */
    fun disconnectAutoConnect() {
        DMKBaseLayer.disconnectAutoConnect()
    }

}
