/*
 * Drives a device onboarding flow by issuing scan, login, front-haul Wi-Fi setup, logout and
 * encryption-key requests through DMKBaseLayer, then turning each asynchronous reply into one
 * presenter call. Every callback first returns early when the presenter is gone, so late replies
 * after the screen detaches are dropped. Scan, login and create-network store the call that
 * started them in the shared wobaApiCallRecordNode, and failure paths hand that node to
 * errorFailScanning so the presenter can tell which step failed. The login-repeat counter and the
 * certificate-type flag persist between calls, so a login outcome depends on earlier attempts.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.request.FrontHaulwifi
import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCreateWifiPresenter
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.WOBAConstants
import com.calbevel.sbc.utils.WOBAURLGenerator
import java.util.Locale
import javax.inject.Inject

/**
 * Injected model whose presenter is reached through getPresenter(); callbacks may run after the
 * presenter is detached, so each one checks for null before acting.
 */
class ObCreateWifiModel @Inject constructor() : BaseModel<ObCreateWifiPresenter>() {
    /**
     * Shared call record: preCall, currentCall, nextCall and callRepeatTime are written here and
     * read by the presenter when it receives the node.
     */
    var wobaApiCallRecordNode = WobaApiCallRecordNode()
    /**
     * Counts consecutive login replies whose status passes checkForVariousKeys; it is reset to 0
     * on the second such reply or on any other successful login reply.
     */
    var alreadyLoginRepeat = 0
    /**
     * Asks the library to scan for the onboarding device with these credentials, then maps the
     * reply to duplicate-found, location-disabled or create-network handling.
     */
    fun scanWobaDevice(ssid: String, networkPassword: String, lastCall: WOBAAPITypes) {
        val nodeModel = ConnectModel()
        nodeModel.ssid = ssid
        nodeModel.password = networkPassword
        // Both fields take lastCall so later failure handling sees the scan step as the current
        // one.
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        DMKBaseLayer.scanOnboardingDeviceDevice(
            nodeModel,
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (getPresenter() == null) {
                        return
                    }
                    // Scanning is stopped and the running counter removed for every reply, before
                    // any branch decides the outcome.
                    disconnectScanning()
                    getPresenter().removeRunningCounter()
                    // A disabled location setting overrides the reply, whatever it contains.
                    if (!ArrisUtils.isLocationEnabled()) {
                        getPresenter().handleLocationEnable()
                        return
                    }
                    // A success reply leads to duplicateMaxFound only when its response is
                    // "ssidMatched"; any other success response ends here with no presenter call.
                    if (response.responseData != null) {
                        val respModel = response.responseData!!.respModel
                        if ((respModel as ResponseModel).response == "ssidMatched") {
                            getPresenter().duplicateMaxFound()
                            return
                        }
                    } else {
                        // On the error side, a duplicate-device Wi-Fi error stops at
                        // duplicateMaxFound, while every other error, including a missing error
                        // body, reaches handleCreateNetwork.
                        if (response.errorData != null) {
                            val errRespModel = response.errorData!!.resRespMessage
                            val onboardingResponse = errRespModel as ResponseModel

                            // Duplicate and max device found
                            if (onboardingResponse.response == "wifiConnectionError") {
                                if (onboardingResponse.wifiConnectionError
                                    == WiFiConnectionError.DUPLICATE_DEVICE_FOUND_ERROR.value
                                ) {
                                    getPresenter().duplicateMaxFound()
                                    return
                                }
                            } else if (onboardingResponse.response == DMKConst.SMART_NETWIRK_SWITCH_IS_ENABLE) {
                                getPresenter().handleCreateNetwork()
                                return
                            }
                        }
                        getPresenter().handleCreateNetwork()
                    }
                }

            })
    }

    /**
     * Sends the new front-haul SSID and password to the device with the modify operation type and
     * reports success, session timeout or failure to the presenter.
     */
    fun doCreateNetwork(token: String, ssid: String, password: String, lastCall: WOBAAPITypes) {
        if (getPresenter() != null) {
            LoggerUtil.loggerRequest(
                getPresenter()!!.screenMapEntry.screenId.alias,
                "doCreateNetwork"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val response =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (getPresenter() == null) {
                        return
                    }
                    if (response.responseData != null) {
                        // Success
                        val devMode =
                            response.responseData!!.respModel as DeviceModeResponceModel
                        // Status checks compare lowercase strings, so "SessionTimeout",
                        // "sessiontimeout" and "SESSIONTIMEOUT" all take this branch, which asks
                        // the presenter to check for the same SSID instead of failing.
                        if (devMode.mDeviceInfo?.status?.lowercase(Locale.getDefault()) == "SessionTimeout".lowercase(
                                Locale.getDefault()
                            )
                        ) {
                            LoggerUtil.loggerResponse("doCreateNetwork", "sessionTimeOut")
                            getPresenter()!!.checkForTheSameSSID(ssid)
                            return
                        }
                        // "ok" and "success" are treated alike: the repeat counter in the call
                        // record is cleared and success is reported.
                        if (devMode.mDeviceInfo?.status?.lowercase(Locale.getDefault()) == "ok") {
                            LoggerUtil.loggerResponse("doCreateNetwork", "success")
                            wobaApiCallRecordNode.callRepeatTime = 0
                            getPresenter()!!.handleSuccessCreateNetwork()
                            return
                        } else if (devMode.mDeviceInfo?.status?.lowercase(Locale.getDefault()) == "success") {
                            LoggerUtil.loggerResponse("doCreateNetwork", "success")
                            wobaApiCallRecordNode.callRepeatTime = 0
                            getPresenter()!!.handleSuccessCreateNetwork()
                            return
                        }
                        // Any other status, including a null mDeviceInfo, is logged here and then
                        // falls through to errorFailScanning below.
                        LoggerUtil.loggerErrorResponse(
                            "doCreateNetwork",
                            "error :- " + devMode.mDeviceInfo?.status
                        )
                    } else if (response.errorData != null) {
                        //Failure
                        val errRespModel = response.errorData!!.resRespMessage
                        val onboardingResponse = errRespModel as ResponseModel
                        LoggerUtil.loggerErrorResponse(
                            "doCreateNetwork",
                            "error :- " + onboardingResponse.wifiAPIConnectionError
                        )
                    }
                    // Reached by an unrecognised success status, by an error reply and by a reply
                    // with neither part set.
                    getPresenter()!!.errorFailScanning(null, wobaApiCallRecordNode)
                }

            }
        // The request wraps an OBFrontHaulRequestModel whose FrontHaulwifi carries the SSID and
        // password passed in.
        val routerRequest = RouterRequest<OBFrontHaulRequestModel>()
        val model = OBFrontHaulRequestModel()
        model.opertype = Const.TAG_MODIFY
        val faw = FrontHaulwifi()
        faw.frontHaulSsid = ssid
        faw.frontHaulPassword = password
        model.frountHaulWifi = faw
        routerRequest.request = model
        // With no base URL nothing is sent and the callback never runs, so the presenter gets no
        // reply for this call.
        DMKBaseLayer.getWobaBaseUrl()?.let {
            val setModeUrl =
                WOBAURLGenerator.setModeUrl(it, WOBAConstants.WOBA_SET_DATA)
            DMKBaseLayer.obSetFHWiFi(setModeUrl, token, routerRequest, response)
        }
    }

    /**
     * Ends the device session; wobaLogout is not used in the body.
     */
    fun doLogOut(token: String, wobaLogout: WOBAAPITypes) {
        val response =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // The reply is only logged, and the call record's repeat counter cleared; the
                    // result does not change what the presenter was told.
                    if (response.logger != null && getPresenter() != null) {
                        LoggerUtil.loggerResponse(
                            getPresenter()!!.screenMapEntry.screenId.alias,
                            "obLogout:- " + response.logger
                        )
                    }
                    wobaApiCallRecordNode.callRepeatTime = 0
                }

            }
        // successLogout is called before the logout request is sent, so the presenter proceeds
        // without waiting for the device's answer.
        DMKBaseLayer.getWobaBaseUrl()?.let { wobaBaseUrl ->
            getPresenter()!!.successLogout()
            val logoutUrl = WOBAURLGenerator.getWobaUrlLogout(
                wobaBaseUrl,
                WOBAConstants.WOBA_LOGOUT_ACTION
            )
            LoggerUtil.loggerRequest(
                getPresenter()!!.screenMapEntry.screenId.alias,
                "obLogout:- $logoutUrl"
            )
            DMKBaseLayer.obLogout(logoutUrl, token, response)
        }
    }

    /**
     * Logs in to the device and, depending on the reply status and SSL errors, reports success,
     * repeats through the presenter, retries with the other certificate type or reports failure.
     */
    fun performLogin(name: String, password: String, lastCall: WOBAAPITypes) {
        if (getPresenter() != null) {
            LoggerUtil.loggerRequest(
                getPresenter()!!.screenMapEntry.screenId.alias,
                "performLogin:- $name"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val response =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (getPresenter() == null) {
                        return
                    }
                    // Any non-null login model clears callRepeatTime, whether its status later
                    // counts as a retry case or not.
                    if (response.responseData != null && response.responseData!!.respModel != null) {
                        // Success
                        val loginResponceModel = response.responseData!!.respModel as LoginResponceModel
                        wobaApiCallRecordNode.callRepeatTime = 0
                        // A status matched by checkForVariousKeys is handled as a repeat: the
                        // first time the counter goes 0→1 and the presenter gets the reply with
                        // currentCall WOBA_LOGIN and nextCall lastCall; the next time it goes 1→2,
                        // resets to 0 and fails.
                        if (ArrisUtils.checkForVariousKeys(loginResponceModel!!.mLoginResponce?.status?.lowercase(Locale.getDefault()))) {
                            if (getPresenter() != null) {
                                LoggerUtil.loggerRequest(
                                    getPresenter()!!.screenMapEntry.screenId.alias,
                                    "performLogin Status :- " + loginResponceModel.mLoginResponce?.status + ", login Response " + loginResponceModel.mLoginResponce.toString()
                                )
                            }

                            // repeat twice login call
                            this@ObCreateWifiModel.alreadyLoginRepeat += 1
                            if (alreadyLoginRepeat == 2) {
                                alreadyLoginRepeat = 0
                                getPresenter()!!.errorFailScanning(null, wobaApiCallRecordNode)
                                return
                            }
                            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                            wobaApiCallRecordNode.nextCall = lastCall
                            getPresenter()!!.handleLoginSuccessResponse(
                                loginResponceModel,
                                wobaApiCallRecordNode
                            )
                            return
                        }
                        // Any other status breaks the repeat run, so the counter restarts from 0
                        // for the next login.
                        alreadyLoginRepeat = 0
                        getPresenter()!!.handleLoginSuccessResponse(
                            loginResponceModel,
                            wobaApiCallRecordNode
                        )
                        return
                    } else if (response.errorData != null) {
                        // An SSL socket error toggles the certificate type. If it was true it
                        // becomes false and login is retried at once with the same arguments; if
                        // it was false it becomes true and the error is reported, so the next
                        // attempt starts with the other type.
                        val isSSLSocketError = response.errorData!!.isSSLSocketError
                        if (isSSLSocketError) {
                            if (DMKBaseLayer.getWobaCertificateType()) {
                                DMKBaseLayer.setWobaCertificateType(false)
                                performLogin(name, password, lastCall)
                                return
                            } else {
                                DMKBaseLayer.setWobaCertificateType(true)
                            }
                        }
                    }
                    // Reached by an error reply that is not retried and by a reply with neither
                    // data nor error.
                    getPresenter()!!.errorFailScanning(null, wobaApiCallRecordNode)
                }

            }
        val userDetails = WobaUserDetails()
        userDetails.userName = name
        userDetails.password = password
        // Login is only sent when a base URL exists; otherwise the callback never fires.
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val strLoginUrl = DMKBaseLayer.getWobaBaseUrl()?.let {
                WOBAURLGenerator.getWobaLoginUrl(
                    it
                )
            }
            DMKBaseLayer.obLogin(strLoginUrl!!, userDetails, response)
        }
    }

    /**
     * Forwards to the library to drop the automatic Wi-Fi connection.
     */
    fun disconnectAutoConnect() {
        DMKBaseLayer.disconnectAutoConnect()
    }

    /**
     * Cancels a pending login request in the library; its callback behaviour after cancellation is
     * decided there.
     */
    fun stopApiCall() {
        DMKBaseLayer.cancelObLoginRequest()
    }

    /**
     * Also called from the scan callback, so every scan reply stops the scan.
     */
    fun disconnectScanning() {
        DMKBaseLayer.disconnectScanning()
    }

    /**
     * Requests an encryption key and passes the whole success holder to the presenter, or reports
     * an error; a reply with neither part triggers no presenter call.
     */
    fun getEncryptionKey() {
        LoggerUtil.loggerRequest("ObCreateWifiFragment", "getEncryptionKey Request")
        DMKBaseLayer.getLCAEncryptionKey(UserDetailsUtils.constructUserDetailRequest("",""), "", object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (getPresenter() == null) {
                    return
                }
                if (response.responseData != null) {
                    if(getPresenter() != null) {
                        LoggerUtil.loggerRequest("Response Success", (response.responseData!!.respModel).toString())
                        getPresenter()?.handleEncryptionKeyResponse(response.responseData!!)

                    }
                } else if (response.errorData != null) {
                    LoggerUtil.loggerRequest("Response Error", "getEncryptionKey Error")
                    // The error description is logged only when present, but handleEncryptionError
                    // is called either way.
                    response.errorData?.getDescription()?.let { LoggerUtil.loggerRequest("Response Error", it) }
                    getPresenter()?.handleEncryptionError("")
                }
            }

        })
    }


}
