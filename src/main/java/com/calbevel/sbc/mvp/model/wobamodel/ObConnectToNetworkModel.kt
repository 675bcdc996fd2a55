/*
 * Runs the network calls of router onboarding through DMKBaseLayer and turns each asynchronous
 * result into a call on the attached presenter. Each request method first writes preCall,
 * currentCall and nextCall into one shared WobaApiCallRecordNode, then builds a request and hands
 * DMKBaseLayer a completion callback. The callback drops the result if no presenter is attached;
 * otherwise it picks a presenter handler from the response's status text or error. When a router
 * call reports "SessionTimeout", the callback counts it in StateManagerConstants.mLastCallKeyMap
 * through setUpThePerformLoginMap and asks the presenter to log in again, naming the call to
 * resume. performLogin reads that map to stop after a repeated timeout, and calls aimed at the
 * router URL are sent only when DMKBaseLayer reports a base URL.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import android.util.Log
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRatInfo
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.FactoryResetModel
import com.android.dmkmodule.models.request.woba.ObDevicemode
import com.android.dmkmodule.models.request.woba.ObResetModel
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.UserInfoResponceModel
import com.android.dmkmodule.models.woba.WanStatusResponceModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.android.dmkmodule.wifiplugin.wifiutils.ApiCallingError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObConnectToNetworkPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.WOBAConstants
import com.calbevel.sbc.utils.WOBAURLGenerator
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import javax.inject.Inject

/**
 * Injected with no arguments; the presenter comes from BaseModel and may be null, so every
 * callback checks it before acting. The fields below are shared by all requests of one instance,
 * so a callback arriving late sees whatever a later request wrote into the record node.
 */
class ObConnectToNetworkModel @Inject constructor() : BaseModel<ObConnectToNetworkPresenter>() {

    /**
     * One record reused by every request: each method overwrites its call fields, and the same
     * object is passed to the presenter's success and error handlers, which therefore see the
     * latest values.
     */
    private var wobaApiCallRecordNode: WobaApiCallRecordNode = WobaApiCallRecordNode()
    /**
     * Counts consecutive login replies whose status passes ArrisUtils.checkForVariousKeys; the
     * fourth such reply fails the login and resets it to 0, and any accepted login also resets it.
     */
    private var alreadyLoginRepeat = 0
    private var mIsRunning = false


    /**
     * Asks DMKBaseLayer to scan for the given network; the record node stores lastCall as both
     * previous and current call, with WOBA_CONNECT as the next step the presenter's error handlers
     * receive.
     */
    fun scanWobaDevice(
        ssid: String,
        password: String,
        lastCall: WOBAAPITypes,
        isErrorSwitchRequired: Boolean
    ) {
        // Logging is skipped when no presenter is attached, but the scan request is sent
        // regardless.
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "Request:- doScanning"
            )
        }
        val request = ConnectModel()
        request.ssid = ssid
        request.password = password
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.WOBA_CONNECT
        // Location services are checked on every result before the response is read: with location
        // off the presenter is asked to enable it and the result is discarded, whatever it
        // contained.
        val dmkSuccessResponseResponseHolder = DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
            Log.d("woba::mobile", "Result::scanWobaDevice")
            if (presenter == null)
                return@DMKResponseCompletion
            if (!ArrisUtils.isLocationEnabled()) {
                presenter?.handleLocationEnable()
                return@DMKResponseCompletion
            }
            if (response.getResponseData() != null) {
                val successResponse = response.getResponseData()!!
                val responseModel = successResponse.getRespModel() as ResponseModel
                // Only the "ssidMatched" success status moves the flow on; any other success
                // status falls through with no presenter call.
                if (responseModel.response == "ssidMatched" && presenter != null
                ) {
                    Log.e("wifiLogs", "DMKConst.SSID_MATCHED")
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "Success :- doScanning"
                    )
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "doScanning:- SSID Match"
                    )
                    presenter!!.handleScanSuccess(responseModel)
                    // After a match the presenter connects to the fixed onboarding SSID and
                    // password from Const, not to the ssid argument given to this method.
                    presenter!!.connectToScannedSSID(Const.WOBA_SSID, Const.WOBA_PASSWORD)
                }
            } else if (response.getErrorData() != null) {
                val errorResponse = response.getErrorData()!!
                // The error payload is cast to ResponseModel, and its response text picks one of
                // three presenter paths.
                val responseModel = errorResponse.getResRespMessage() as ResponseModel
                if (responseModel.response == "wifiConnectionError") {
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "ERROR :- wifiConnectionError"
                    )
                    presenter!!.handleScanningError(
                        responseModel,
                        wobaApiCallRecordNode,
                        isErrorSwitchRequired
                    )
                } else if (responseModel.response == DMKConst.SMART_NETWIRK_SWITCH_IS_ENABLE
                ) {
                    // An error text equal to DMKConst.SMART_NETWIRK_SWITCH_IS_ENABLE routes to
                    // disableNetworkSwtich with the record node instead of the generic scan
                    // failure.
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "ERROR :-  : Smart Switch :- " + DMKConst.SMART_NETWIRK_SWITCH_IS_ENABLE
                    )
                    presenter!!.disableNetworkSwtich(wobaApiCallRecordNode)
                } else {
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "ERROR :-  .. errorFailScanning"
                    )
                    presenter!!.errorFailScanning(
                        null,
                        wobaApiCallRecordNode
                    )
                }
            } else {
                // A holder with neither success nor error data is handled the same way as an
                // unrecognised error.
                LoggerUtil.loggerResponse(
                    presenter!!.screenMapEntry.screenId.alias,
                    "ERROR :-  .. errorFailScanning"
                )
                presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
            }
        }
        Log.d("Tag", " SCAN API CALL START")
        DMKBaseLayer.scanOnboardingDeviceDevice(request, dmkSuccessResponseResponseHolder)
    }

    /**
     * Connects the phone to the given network through DMKBaseLayer, with WOBA_LOGIN recorded as
     * the next call. Progress statuses are only logged, so the presenter acts only on
     * "wifiConnectedSuccess", on another status, or on missing success data.
     */
    fun connectToRouter(ssid: String, password: String, lastCall: WOBAAPITypes) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "connectToRouter"
            )
        }
        val connectModel = ConnectModel()
        connectModel.ssid = ssid
        connectModel.password = password
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.WOBA_LOGIN
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                Log.e("Calleddd", "Connect")
                if (presenter == null)
                    return@DMKResponseCompletion
                if (!ArrisUtils.isLocationEnabled()) {
                    presenter!!.handleLocationEnable()
                    return@DMKResponseCompletion
                }
                if (response.getResponseData() != null) {
                    val successResponse = response.getResponseData()!!
                    val responseModel = successResponse.getRespModel() as ResponseModel
                    // These intermediate statuses produce log lines only; the presenter is not
                    // told about them.
                    if (responseModel.response == "onScanResultFound"
                        || responseModel.response == "ssidMatched"
                        || responseModel.response == "wifiConnectionInProgress"
                    ) {
                        LoggerUtil.loggerResponse(
                            "connectToRouter::ObConnectToNetworkModel",
                            responseModel.response.toString() + "::" + responseModel
                        )
                        Log.e("Calleddd", "inside" + responseModel.response)

                    } else if (responseModel.response == "wifiConnectedSuccess"
                    ) {
                        Log.e("Calleddd", "after" + responseModel.response)
                        // A completed connection clears the retry count in the record node before
                        // the presenter handles it.
                        wobaApiCallRecordNode.callRepeatTime = 0
                        presenter!!.handleConnectionSuccess(wobaApiCallRecordNode)
                        LoggerUtil.loggerResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "Success :- "
                        )
                    } else {
                        Log.e("Calleddd", "after" + responseModel.response)
                        // Any success status not listed above leads to the manual-connect error
                        // path.
                        presenter!!.errorManualConnect()
                    }
                } else {
                    if (response.getErrorData() != null) {
                        LoggerUtil.loggerErrorResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "Connect To Device Error :- " + response.getErrorData()
                        )
                    }

                    // With no success data the outcome depends on global state and the SSID: a
                    // pending reboot flag, or a target other than Const.WOBA_SSID, sends the user
                    // to manual connect, while a failed connect to the onboarding SSID itself
                    // still reaches handleConnectionSuccess.
                    if (StateManagerConstants.isRebootRequired) {
                        presenter!!.errorManualConnect()
                    } else if (ssid != Const.WOBA_SSID) {
                        presenter!!.errorManualConnect()
                    } else {
                        presenter!!.handleConnectionSuccess(wobaApiCallRecordNode)
                    }
                }
            }
        DMKBaseLayer.connectOnboardingDeviceDevice(connectModel, dmkSuccessResponseResponseHolder)
    }

    /**
     * Asks DMKBaseLayer to set up its router client; on a "success" message it immediately starts
     * the login with the fixed Const credentials, so one call by the caller leads straight into
     * performLogin.
     */
    fun setUpWOBAClient(lastCall: WOBAAPITypes) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "setUpWOBAClient"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.WOBA_LOGIN
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                Log.e("wifiLogs", "setUpWOBAClient")
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.responseData != null) {
                    // Only the exact message "success" counts; any other message, including null,
                    // reports setUpWobaClientError with the record node.
                    if (null != response.responseData?.resRespMessage && response.responseData?.resRespMessage == "success") {
                        wobaApiCallRecordNode.callRepeatTime = 0
                        LoggerUtil.loggerResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "setUpWOBAClient"
                        )
                        presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.WOBA_LOGIN
                        )
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "setUpWobaClientError"
                        )
                        presenter!!.setUpWobaClientError(wobaApiCallRecordNode)
                    }
                } else if (response.getErrorData() != null) {
                    // The error message is cast to ResponseModel; "Network Connection Error" only
                    // adds a log line, and every error case ends in setUpWobaClientError.
                    val errorResponse =
                        response.getErrorData()?.resRespMessage as ResponseModel
                    if (errorResponse.response == "Network Connection Error") {
                        LoggerUtil.loggerErrorResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "Network Connection Error"
                        )
                    }
                    presenter!!.setUpWobaClientError(wobaApiCallRecordNode)
                }
            }
        DMKBaseLayer.setWOBAClient(dmkSuccessResponseResponseHolder)
    }

    /**
     * Logs in to the router at the base URL. Here the record node names WOBA_LOGIN as current and
     * lastCall as next, so after login the presenter can resume the call that hit the session
     * timeout; lastCall is also the key looked up in mLastCallKeyMap.
     */
    fun performLogin(name: String, password: String, lastCall: WOBAAPITypes) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "performLogin:- $name"
            )
        }
        Log.d("Calleddd", "" + lastCall.value)
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
        wobaApiCallRecordNode.nextCall = lastCall
        val dmkSuccessResponseResponseHolder = DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
            if (presenter == null)
                return@DMKResponseCompletion
            // Error details are logged first, even if success data is present too; the decision
            // below still looks at responseData first.
            if (response.errorData != null) {
                Log.e("error_response", response.errorData!!.logger)
                LoggerUtil.loggerErrorResponse(
                    presenter!!.screenMapEntry.screenId.alias,
                    "Perform Login Error Response :- " + response.errorData!!.logger
                )
            }
            if (response.responseData != null) {
                // Success data that is null or not a LoginResponceModel is treated as a login
                // failure through errorFailScanning.
                if (response.responseData!!.respModel != null && response.responseData!!.respModel is LoginResponceModel) {

                    val loginRespModel = response.responseData!!.respModel as LoginResponceModel
                    if (loginRespModel.mLoginResponce?.status != null) {
                        LoggerUtil.loggerRequest(
                            presenter!!.screenMapEntry.screenId.alias,
                            "performLogin Status :- " + loginRespModel.mLoginResponce?.status
                                    + ", login Response ${loginRespModel.mLoginResponce.toString()}"
                        )
                    }

                    // An "AlreadyLogin" status, compared case-insensitively, fails at once when
                    // Hawk holds no session key; with a stored key it falls through to the checks
                    // below.
                    if (!Hawk.contains(Const.WOBA_SESSION_KEY) && loginRespModel.mLoginResponce?.status?.toLowerCase() == "AlreadyLogin".toLowerCase()
                    ) {
                        presenter!!.handleWobaLoginFailed(wobaApiCallRecordNode)
                    } else if (ArrisUtils.checkForVariousKeys(loginRespModel.mLoginResponce?.status?.toLowerCase())
                    ) {
                        LoggerUtil.loggerRequest(
                            presenter!!.screenMapEntry.screenId.alias,
                            "performLogin Status :- " + loginRespModel.mLoginResponce?.status
                        )
                        // Worked count: three such replies in a row go to
                        // handleLoginSuccessResponse with the counter at 1, 2 and 3; the fourth
                        // reaches 4, resets it to 0 and reports handleWobaLoginFailed. Being a
                        // field, the counter persists across separate performLogin calls until
                        // reset.
                        alreadyLoginRepeat += 1
                        if (alreadyLoginRepeat == 4) {
                            LoggerUtil.loggerRequest(
                                presenter!!.screenMapEntry.screenId.alias,
                                "performLogin failure After 4 tries..:- " + loginRespModel.mLoginResponce?.status
                            )

                            alreadyLoginRepeat = 0

                            presenter!!.handleWobaLoginFailed(wobaApiCallRecordNode)
                        } else {
                            // The node is pointed at WOBA_LOGIN as current and lastCall as next
                            // again before the presenter sees it.
                            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                            wobaApiCallRecordNode.nextCall = lastCall
                            presenter!!.handleLoginSuccessResponse(
                                loginRespModel,
                                wobaApiCallRecordNode
                            )
                        }
                    } else if (StateManagerConstants.mLastCallKeyMap.containsKey(lastCall.value)) {
                        // A value of 2, written by setUpThePerformLoginMap after a second session
                        // timeout recorded under the same key, fails the login and clears the
                        // whole map; a value of 1 resumes normally.
                        if (StateManagerConstants.mLastCallKeyMap.get(lastCall.value) == 2) {
                            StateManagerConstants.mLastCallKeyMap.clear()
                            LoggerUtil.loggerErrorResponse(
                                "performLogin",
                                "handleWobaLoginFailed"
                            )
                            presenter!!.handleWobaLoginFailed(wobaApiCallRecordNode)
                        } else {
                            // Successful paths reset both the AlreadyLogin counter and the record
                            // node's retry count.
                            alreadyLoginRepeat = 0
                            wobaApiCallRecordNode.callRepeatTime = 0
                            wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                            wobaApiCallRecordNode.nextCall = lastCall
                            presenter!!.handleLoginSuccessResponse(
                                loginRespModel,
                                wobaApiCallRecordNode
                            )
                        }
                    } else {
                        alreadyLoginRepeat = 0
                        wobaApiCallRecordNode.callRepeatTime = 0
                        wobaApiCallRecordNode.currentCall = WOBAAPITypes.WOBA_LOGIN
                        wobaApiCallRecordNode.nextCall = lastCall
                        presenter!!.handleLoginSuccessResponse(loginRespModel, wobaApiCallRecordNode)
                    }
                } else {
                    LoggerUtil.loggerRequest(
                        presenter!!.screenMapEntry.screenId.alias,
                        "Perform login Failure"
                    )
                    presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                }
            } else {
                // Without success data, the ApiCallingError code in the error's ResponseModel
                // decides. ERROR_NETWORK_OBJECT asks the presenter to fetch a network client for
                // the recorded current call; URL and general errors go to errorFailScanning; any
                // other code produces no presenter call.
                if (response.errorData != null && null != response.errorData!!
                        .resRespMessage
                ) {
                    val responseModel = response.errorData!!
                        .resRespMessage as ResponseModel
                    LoggerUtil.loggerErrorResponse(
                        "performLogin",
                        responseModel.wifiAPIConnectionError.toString() + ""
                    )
                    LoggerUtil.loggerErrorResponse(
                        "performLogin :- Response",
                        responseModel.response.toString() + ""
                    )
                    LoggerUtil.loggerRequest(
                        presenter!!.screenMapEntry.screenId.alias,
                        " performLogin Second Catch Logger :- " + response.errorData?.logger
                    )

                    if (responseModel
                            .wifiAPIConnectionError == ApiCallingError.ERROR_NETWORK_OBJECT.value
                    ) {
                        if (wobaApiCallRecordNode.currentCall != null) presenter!!.fetchNetworkClient(
                            wobaApiCallRecordNode.currentCall!!
                        )
                    } else if (responseModel
                            .wifiAPIConnectionError == ApiCallingError.ERROR_URL_CONNECTION.value
                        || responseModel
                            .wifiAPIConnectionError == ApiCallingError.ERROR_GENERAL_ERRORS.value
                    ) {
                        presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        "performLogin",
                        "Error PerformLogin"
                    )
                    presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                }
            }
        }

        // The request is built after the callback; if DMKBaseLayer has no base URL the login is
        // not sent, the callback never runs and no presenter method is called.
        val wobaUserDetails = WobaUserDetails()
        wobaUserDetails.userName = name
        wobaUserDetails.password = password
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val LOGIN_ACTION_URL = WOBAURLGenerator
                .getWobaLoginUrl(DMKBaseLayer.getWobaBaseUrl()!!)
            DMKBaseLayer.obLogin(LOGIN_ACTION_URL, wobaUserDetails, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * Reads router info with the session token, recording GET_DEVICE_MODE as the next call; the
     * success model is cast to UserInfoResponceModel and its status chooses the path.
     */
    fun readRouterInfo(token: String, lastCall: WOBAAPITypes) {
        Log.d("wifiLogs", "readRouterInfo")
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.GET_DEVICE_MODE
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.getResponseData() != null) {
                    val userInfoResponceModel = response.getResponseData()!!.getRespModel() as UserInfoResponceModel
                    if (presenter != null) LoggerUtil.loggerRequest(
                        presenter!!.screenMapEntry.screenId.alias,
                        "read readRouterInfo :- " + userInfoResponceModel.mUserInfo?.status
                    )
                    // Exactly "SessionTimeout" counts the timeout and re-logs in to resume
                    // GET_ROUTER_INFO; "ok" in any letter case is success; any other status,
                    // including null, is a failure.
                    if (userInfoResponceModel.mUserInfo?.status == "SessionTimeout") {
                        setUpThePerformLoginMap(lastCall)
                        presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.GET_ROUTER_INFO
                        )
                    } else if (userInfoResponceModel.mUserInfo?.status?.toLowerCase() == "ok") {
                        wobaApiCallRecordNode.callRepeatTime = 0
                        presenter!!.handleReadRouterInfoSuccess(userInfoResponceModel)
                    } else {
                        presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                    }
                } else if (response.getErrorData() != null) {
                    val responseModel = response.getErrorData()!!.resRespMessage as ResponseModel
                    if (responseModel.response != null) LoggerUtil.loggerErrorResponse(
                        "readRouterInfo",
                        responseModel.response.toString()
                    )
                    presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                } else {
                    presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                }
            }
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val GET_ROUTERINFO_URL = WOBAURLGenerator
                .getWobaUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_ROUTERINFO_ALL)
            DMKBaseLayer.obGetRouterInfo(GET_ROUTERINFO_URL, token, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * Reads the router's device mode, recording GET_WAN_STATUS as the next call. Timeout and
     * success return early, so everything that reaches the end of the callback is reported as
     * errorFailScanning.
     */
    fun readDeviceMode(token: String, lastCall: WOBAAPITypes) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "Read Device Mode"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.GET_WAN_STATUS
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.responseData != null) {
                    // "SessionTimeout" is matched case-sensitively, while "ok" is matched in any
                    // letter case.
                    val deviceModeResponceModel = response.responseData!!.respModel as DeviceModeResponceModel
                    if (deviceModeResponceModel.mDeviceInfo?.status == "SessionTimeout") {
                        LoggerUtil.loggerResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "Device Mode :- SessionTimeOut"
                        )
                        setUpThePerformLoginMap(lastCall)
                        presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.GET_DEVICE_MODE
                        )
                        return@DMKResponseCompletion
                    } else if (deviceModeResponceModel.mDeviceInfo?.status?.toLowerCase() == "ok") {
                        wobaApiCallRecordNode.callRepeatTime = 0
                        val deviceMode = deviceModeResponceModel.mDeviceInfo?.mDeviceMode?.mDeviceMode
                        // An ok status without a device mode value returns without any presenter
                        // call.
                        if (deviceMode != null) {
                            LoggerUtil.loggerResponse(
                                presenter!!.screenMapEntry.screenId.alias,
                                "Device Mode :- " + deviceMode.toString()
                            )
                            presenter!!.handleReadDeviceMode(deviceMode)
                        }
                        return@DMKResponseCompletion
                    }
                }
                // Any response that was neither a timeout nor "ok" ends up as a failure
                if (response.getErrorData() != null) {
                    val responseModel = response.getErrorData()!!.resRespMessage as ResponseModel
                    if (responseModel.response != null) LoggerUtil.loggerErrorResponse(
                        "readDeviceMode",
                        responseModel.response.toString() + ""
                    )
                }
                presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
            }
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val GET_DEVICE_MODE_URL = WOBAURLGenerator
                .getWobaUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_DEVICE_MODE)
            DMKBaseLayer.readDeviceMode(GET_DEVICE_MODE_URL, token, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * Writes deviceMode to the router as a modify request. As in readDeviceMode, only the timeout
     * and ok branches return early; every other result reaches the failure call at the end.
     */
    fun setDeviceMode(token: String, deviceMode: String, lastCall: WOBAAPITypes) {
        presenter?.let {
            LoggerUtil.loggerRequest(
                it.screenMapEntry.screenId.alias,
                "set Device Mode"
            )
        }
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = WOBAAPITypes.GET_WAN_STATUS
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.responseData != null) {
                    val deviceModeResponceModel = response.responseData!!.respModel as DeviceModeResponceModel
                    if (deviceModeResponceModel.mDeviceInfo?.status == "SessionTimeout") {
                        if (presenter != null) LoggerUtil.loggerResponse(
                            presenter!!.screenMapEntry.screenId.alias,
                            "SessionTimeOut"
                        )
                        setUpThePerformLoginMap(lastCall)
                        if (presenter != null) presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.POST_DEVICE_MODE
                        )
                        return@DMKResponseCompletion
                    } else if (deviceModeResponceModel.mDeviceInfo?.status?.toLowerCase() == "ok") {
                        if (presenter != null) {
                            LoggerUtil.loggerResponse(
                                presenter!!.screenMapEntry.screenId.alias,
                                "Success"
                            )
                            wobaApiCallRecordNode.callRepeatTime = 0
                            presenter!!.handleSuccessSetDeviceMode()
                        }
                        return@DMKResponseCompletion
                    }
                }
                // Only the error's connection code is logged; the presenter gets errorFailScanning
                // whether or not error data exists.
                if (null != response.getErrorData()?.resRespMessage) {
                    val responseModel = response.getErrorData()!!.resRespMessage as ResponseModel
                    LoggerUtil.loggerResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        responseModel.wifiAPIConnectionError
                    )
                }
                presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
            }
        // Request shape: RouterRequest wraps a DeviceRouterMode with opertype DMKConst.TAG_MODIFY,
        // which wraps an ObDevicemode holding the mode string.
        val wobaRequest = RouterRequest<DeviceRouterMode>()
        val deviceRouterMode = DeviceRouterMode()
        deviceRouterMode.opertype = DMKConst.TAG_MODIFY
        val obDevicemode = ObDevicemode()
        obDevicemode.deviceMode = deviceMode
        deviceRouterMode.oBDeviceMode = obDevicemode
        wobaRequest.request = deviceRouterMode
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val SET_DEVICE_MODE_URL = WOBAURLGenerator
                .setModeUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_SET_DATA)
            DMKBaseLayer.obSetDeviceMode(SET_DEVICE_MODE_URL, wobaRequest, token, dmkSuccessResponseResponseHolder)
        }
    }


    /**
     * Requests WAN status with the token, the onboarding SSID and a timer placed on the request;
     * all three record node fields hold lastCall. A timeout re-logs in to resume GET_WAN_STATUS;
     * any other success goes to handleWanConnectionSuccess; missing success data is only logged.
     */
    fun getWanStatus(token: String, lastCall: WOBAAPITypes) {
        mIsRunning = false
        LoggerUtil.loggerRequest(
            "ObConnectToInternetFragment",
            "getWanStatus"
        )
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        wobaApiCallRecordNode.nextCall = lastCall
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.errorData != null) {
                    Log.e("error_response", response.errorData!!.logger)
                    LoggerUtil.loggerErrorResponse(
                        presenter!!.screenMapEntry.screenId.alias,
                        "Perform Login Error Response :- " + response.errorData!!.logger
                    )
                }
                if (response.getResponseData() != null) {
                    val wanStatusResponceModel = response.getResponseData()!!.respModel as WanStatusResponceModel
                    if (wanStatusResponceModel.mDeviceInfo != null)
                        LoggerUtil.loggerResponse(
                            "ObConnectToNetworkFragment",
                            wanStatusResponceModel.mDeviceInfo.toString()
                        )
                    if (wanStatusResponceModel.mDeviceInfo?.status == "SessionTimeout") {
                        LoggerUtil.loggerResponse(
                            "ObConnectToInternetFragment",
                            "Sessiontimeout"
                        )
                        setUpThePerformLoginMap(lastCall)
                        presenter?.performLogin(Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD, WOBAAPITypes.GET_WAN_STATUS)
                    } else {
                        // Every non-timeout status, not just "ok", clears the retry count and
                        // reaches handleWanConnectionSuccess, so the presenter must read the
                        // status from the model itself.
                        wobaApiCallRecordNode.callRepeatTime = 0
                        presenter?.handleWanConnectionSuccess(
                            wanStatusResponceModel
                        )
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        "ObConnectToNetworkModel",
                        "getWanStatus::Error"
                    )
                }
            }

        // 1000 * 60 * 2 = 120000 milliseconds, converted to Long when set on the request.
        val timer = 1000 * 60 * 2
        val wobaRequest = RouterRequest<String>()
        wobaRequest.token = token
        wobaRequest.timer = timer.toLong()
        // connectedSSID is always the onboarding SSID from Const, whatever network the phone is
        // on.
        wobaRequest.connectedSSID = Const.WOBA_SSID
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val GET_WANSTATUS_URL = WOBAURLGenerator
                .getWobaUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_WANSTATUS_ALL)
            DMKBaseLayer.obGetWANStatus(GET_WANSTATUS_URL, wobaRequest, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * API PURPOSE:- TO LogOut Device
     */
    fun doLogOut(token: String, wobaLogout: WOBAAPITypes) {
        // nextCall keeps whatever the previous request set. The callback only logs and clears the
        // retry count; no presenter method runs on success or error.
        wobaApiCallRecordNode.preCall = wobaLogout
        wobaApiCallRecordNode.currentCall = wobaLogout
        val dmkSuccessResponseResponseHolder = DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
            if (response.getLogger() != null && presenter != null)
                LoggerUtil.loggerResponse(
                    presenter!!.screenMapEntry.screenId.alias,
                    "obLogout:- " + response.getLogger()
                )
            wobaApiCallRecordNode.callRepeatTime = 0
        }
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val WOBA_LOGOUT = WOBAURLGenerator
                .getWobaUrlLogout(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_LOGOUT_ACTION)
            if (presenter != null) LoggerUtil.loggerResponse(
                presenter!!.screenMapEntry.screenId.alias,
                "obLogout:- " + WOBA_LOGOUT.toString()
            )
            DMKBaseLayer.obLogout(WOBA_LOGOUT, token, dmkSuccessResponseResponseHolder)
        }
    }


    /**
     * Logs in with user credentials through DMKBaseLayer.login, apart from the router login, and
     * does not touch the record node. The callback is an object expression, so
     * TagUtil.shortFrom(this) inside it receives the callback object, not the model.
     */
    fun doLCALogin(userName: String, password: String) {
        Log.d("doLCALogin","request")
        val userDetails =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        ArrisLog.saveLog(TagUtil.shortFrom(this), "doLCALogin", "UserName = $userName")
        LoggerUtil.loggerRequest(
            "performLCALogin",
            "UserName = $userName"
        )
        val dmkSuccessResponseResponseHolder =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (presenter == null)
                        return
                    if (null != response.responseData?.respModel) {
                        val loginResponse =
                            response.getResponseData()!!.getRespModel() as LoginResponse
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this), "Response Success",
                            "ObConnectToNetworkFragment: Status = ${loginResponse.status}"
                        )
                        // The status is compared case-insensitively with "IncorrectCredentail";
                        // every other status takes the success branch, which passes the token on.
                        if (loginResponse.status.equals("IncorrectCredentail", ignoreCase = true)) {
                            LoggerUtil.loggerRequest(
                                "performLCALogin",
                                "IncorrectCredentail"
                            )
                            LoggerUtil.loggerRequest(
                                "performLCALogin",
                                "IncorrectCredentail"
                            )
                            presenter!!.inCorrectLCACredentials()
                        } else {
                            if (presenter != null) {
                                Log.d("doLCALogin","sucess")
                                LoggerUtil.loggerResponse(
                                    "performLCALogin",
                                    "LCA Success:-$loginResponse"
                                )
                                // The token is handed to the presenter before
                                // handleLCALoginResponse runs.
                                presenter!!.updateLCAToken(loginResponse.mToken)
                                presenter!!.handleLCALoginResponse()
                            }
                        }
                    } else {
                        // Every failure path ends in handleLcaLoginError with the error data,
                        // which is null in the last branch; only the described branch also checks
                        // the SSL marker and logs.
                        if (response.errorData != null) {
                            val description = response.errorData?.description
                            if (null != description) {
                                // An SSL failure keeps the secure flag set and is reported as a login error
                                if (description.contains(Const.isSSLERROR)) {
                                    ArrisApplication.isSecure = true
                                }
                                presenter!!.handleLcaLoginError(response.errorData)
                                Log.d("doLCALogin","error"+description)
                                LoggerUtil.loggerErrorResponse(
                                    "performLCALogin",
                                    "LCA error:-" + response.errorData
                                )
                            } else {
                                presenter!!.handleLcaLoginError(response.errorData)
                            }
                        } else {
                            LoggerUtil.loggerErrorResponse(
                                "ObConnectTONetworkFragment",
                                "LCA Login Error"
                            )
                            presenter!!.handleLcaLoginError(response.errorData)
                        }
                    }
                }
            }
        DMKBaseLayer.login(userDetails, dmkSuccessResponseResponseHolder)
    }

    /**
     * Passes the SSID to DMKBaseLayer; no callback and no presenter call.
     */
    fun updateConnectedSSID(ssid: String) {
        DMKBaseLayer.handleConnectedSSID(ssid)
    }

    /**
     * Asks DMKBaseLayer to cancel its counters; the model's own state is untouched.
     */
    fun stopWanCounter() {
        DMKBaseLayer.cancelCounters()
    }

    /**
     * Requests software update status with a caller-supplied timer and request body, tagged with
     * screenMapFrom "firmware_check"; nextCall is not changed here, and on ok the record node goes
     * to handleFirmwareCheckResponse with the model.
     */
    fun getFirmwareDetail(
        token: String,
        timer: Long,
        strRequest: String,
        lastCall: WOBAAPITypes
    ) {
        LoggerUtil.loggerRequest(
            "getFirmwareDetail ObPairRouterSuccess",
            lastCall.toString()
        )
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.getResponseData() != null) {
                    val responce = response.getResponseData()!!.getRespModel() as SwUpdateStatusModelResponce
                    // A timeout re-logs in to resume GET_SW_UPDATE_STATUS; any status other than
                    // "ok", and missing success data, report errorFailScanning.
                    if (responce.mDeviceInfo?.status == "SessionTimeout") {
                        setUpThePerformLoginMap(lastCall)
                        presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.GET_SW_UPDATE_STATUS
                        )
                    } else if (responce.mDeviceInfo?.status?.toLowerCase() == "ok") {
                        presenter!!.handleFirmwareCheckResponse(
                            responce,
                            wobaApiCallRecordNode
                        )
                    } else {
                        presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                    }
                } else {
                    presenter!!.errorFailScanning(null, wobaApiCallRecordNode)
                }
            }
        val wobaRequest = RouterRequest<String>()
        wobaRequest.request = strRequest
        wobaRequest.token = token
        wobaRequest.timer = timer
        wobaRequest.screenMapFrom = "firmware_check"
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val SW_UPDATE_STATUS_URL = WOBAURLGenerator
                .getWobaUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_SWUPDATESTATUS_ALL)
            DMKBaseLayer.obGetSWUpdateStatus(SW_UPDATE_STATUS_URL, wobaRequest, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * Sends RAT info to the router. Only a session timeout changes the flow; every other success
     * status, and even missing success data, calls handleSuccessProvisioningInfo.
     */
    fun setProvisioningInfo(token: String, lastCall: WOBAAPITypes) {
        Log.e("InfoRAT", "Request::setProvisioningInfo")
        wobaApiCallRecordNode.preCall = lastCall
        wobaApiCallRecordNode.currentCall = lastCall
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
                if (presenter == null)
                    return@DMKResponseCompletion
                if (response.getResponseData() != null) {
                    val deviceModeResponceModel = response.getResponseData()!!.getRespModel() as DeviceModeResponceModel
                    if (deviceModeResponceModel.mDeviceInfo?.status == "SessionTimeout") {
                        LoggerUtil.loggerRequest(
                            "setProvisioningInfo",
                            "setProvisioningInfo:-sessionTimeout"
                        )
                        setUpThePerformLoginMap(lastCall)
                        presenter!!.performLogin(
                            Const.WOBA_LOGIN_USERNAME,
                            Const.WOBA_LOGIN_PASSWORD,
                            WOBAAPITypes.POST_RAT_INFO
                        )
                    } else {
                        if (deviceModeResponceModel.mDeviceInfo != null && deviceModeResponceModel.mDeviceInfo!!.status != null) LoggerUtil.loggerRequest(
                            "setProvisioningInfo",
                            deviceModeResponceModel.mDeviceInfo!!.status!!
                        )
                        presenter!!.handleSuccessProvisioningInfo()
                    }
                } else {
                    presenter!!.handleSuccessProvisioningInfo()
                }
            }
        val wobaRequest = RouterRequest<OBRATInfoRequestModel>()
        val obratInfoRequestModel = OBRATInfoRequestModel()
        obratInfoRequestModel.opertype = Const.TAG_MODIFY
        val info = OBRatInfo()
        // stompurl and endpoint are read from ArrisUtils when the request is built.
        info.stompurl = ArrisUtils.getAwsStompURL()
        info.endpoint = ArrisUtils.endPointId
        // Holds the string stored under "SELECTED_MODEM" in Hawk, which may be null and is
        // compared with "WC4T" below.
        val isWc4t = Hawk.get<String>("SELECTED_MODEM")
        var hasSWUpdate = false

        // Software update details are only sent for non-WC4T modems on a supported production firmware
        if ((isWc4t != "WC4T" && Hawk.contains(Const.FIRMWARE_VERSION))) {
            val fwVersion: String = Hawk.get(Const.FIRMWARE_VERSION, "")
            // The stored firmware version must pass isVersionSupportedOrNot with the threshold
            // given here, and one of the two build constants must equal "production".
            if (ArrisUtils.isVersionSupportedOrNot(fwVersion, 325)) {
                if ("production" == Const.BUILD_STAGING || "production" == Const.BUILD_WOBA)
                    hasSWUpdate = true
            }
        }
        if (hasSWUpdate) {
            // Both values must be present and the timeout numeric; otherwise the update fields
            // stay unset and the request is still sent without them.
            if (!ArrisUtils.swUpdateUrl.isNullOrEmpty() && !ArrisUtils.profileSyncTimeOut.isNullOrEmpty() &&
                ArrisUtils.isNumber(ArrisUtils.profileSyncTimeOut!!)
            ) {
                info.swUpdateUrl = ArrisUtils.swUpdateUrl
                info.profileSyncTimeout = ArrisUtils.profileSyncTimeOut
            }
        }
        obratInfoRequestModel.ratInfo = info
        wobaRequest.request = obratInfoRequestModel
        if (presenter != null) LoggerUtil.loggerRequest(
            "setProvisioningInfo",
            obratInfoRequestModel.getJsonObj().toString()
        )
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val SET_MODE_URL = WOBAURLGenerator
                .setModeUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_SET_DATA)
            LoggerUtil.loggerRequest(
                "ObConnectToNetworkModel",
                "setProvisioningInfo:- " + obratInfoRequestModel.getJsonObj().toString()
            )
            DMKBaseLayer.obSetRATInfo(SET_MODE_URL, token, wobaRequest, dmkSuccessResponseResponseHolder)
        }
    }

    /**
     * Asks DMKBaseLayer to cancel the router login request; no model state changes.
     */
    fun stopApiCall() {
        DMKBaseLayer.cancelObLoginRequest()
    }

    // Records a session-timeout re-login for this call: 1 the first time, 2 when it repeats
    private fun setUpThePerformLoginMap(types: WOBAAPITypes) {
        // A key already present becomes 2, so later timeouts keep it at 2. The map lives in
        // StateManagerConstants, not in this model, and performLogin clears it when it finds a 2.
        if (StateManagerConstants.mLastCallKeyMap.containsKey(types.value)) StateManagerConstants.mLastCallKeyMap.put(
            types.value,
            2
        ) else StateManagerConstants.mLastCallKeyMap.put(types.value, 1)
    }

    fun disconnectScanning() {
        DMKBaseLayer.disconnectScanning()
    }

    /**
     * Logs only when a presenter is attached, but always asks DMKBaseLayer to disconnect.
     */
    fun disconnectAutoConnect() {
        Log.d("ObConnectToNetworkModel", "disconnectAutoConnect")
        presenter?.let {
            LoggerUtil.loggerResponse(
                it.screenMapEntry.screenId.alias,
                "disconnectAutoConnect networkModel"
            )
        }
        DMKBaseLayer.disconnectAutoConnect()
    }

    /**
     * Sends a reset request to the router's set-data URL. The callback is empty, so the outcome
     * never reaches the presenter and the record node is not changed.
     */
    fun factoryResetDevice(token: String) {
        val dmkSuccessResponseResponseHolder =
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { }

        val factoryReset = FactoryResetModel()
        // A plain "MODIFY" string, where the other requests use DMKConst.TAG_MODIFY or
        // Const.TAG_MODIFY.
        factoryReset.opertype = "MODIFY"
        val resetModel = ObResetModel()
        resetModel.setModel = "1"
        factoryReset.resetModel = resetModel
        if (DMKBaseLayer.getWobaBaseUrl() != null) {
            val SET_MODE_URL = WOBAURLGenerator
                .setModeUrl(DMKBaseLayer.getWobaBaseUrl()!!, WOBAConstants.WOBA_SET_DATA)
            DMKBaseLayer.wobaFactoryReset(SET_MODE_URL, factoryReset, token, dmkSuccessResponseResponseHolder)
        }
    }

}
