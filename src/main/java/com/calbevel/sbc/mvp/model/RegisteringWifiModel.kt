/*
 * Wraps the router SDK (DMKBaseLayer, which does local login, Bluetooth reads and writes, and
 * router settings) and the cloud SDK (CloudModule) for the final onboarding steps, and reports
 * each outcome to the attached presenter. Each method builds an anonymous completion listener,
 * sends exactly one request, and the listener branches on value, error or neither to choose a
 * presenter callback. Methods here never call each other for the next step; the listener asks the
 * presenter instead (for example setTimeZone or updateRouterState), so the presenter drives the
 * order of steps. State shared across calls lives in the nullable presenter and in Hawk keys such
 * as CLOUD_TYPE, key_auth_token and current_firmware.
 */
package com.calbevel.sbc.mvp.model

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.firmware.FirmwareStore
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.presenter.RegisteringWifiPresenter
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Built by injection with no arguments; presenter comes from BaseModel and may be null, so every
 * callback reaches it through a safe call and is skipped when no presenter is set.
 */
class RegisteringWifiModel @Inject constructor() : BaseModel<RegisteringWifiPresenter>() {

    /**
     * Marks the cloud user's onboarding as finished by setting the custom:maxRouterState attribute
     * to OBComplete, with a single try. Success hands off to the presenter's
     * updateSSOKeySSOPassword. An error carrying an exceptionType goes to errorAddingAttribute.
     * When the response has neither a value nor an exceptionType, neither branch runs and the
     * presenter hears nothing.
     */
    fun updateRouterState(userName: String) {
        Log.d("UPDATE_ROUTER_STATE", "UPDATE_ROUTER_STATE")
        ArrisLog.saveLog(TagUtil.shortFrom(this), "UPDATE_ROUTER_STATE", "UserName = $userName")

        val resultListener = object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (response.value != null) {

                    Log.d("UPDATE_ROUTER_STATE", "success" + response.value)
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success", "")
                    presenter?.run {
                        updateSSOKeySSOPassword()
                    }

                } else if (response?.error?.exceptionType != null) {
                    Log.d("UPDATE_ROUTER_STATE", "error" + response?.error?.exceptionType)
                    presenter?.run {
                        errorAddingAttribute(response?.error?.exceptionType!!)
                    }
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", response?.error.toString() + "::" + response?.error?.exceptionType!!)
                }
            }
        }
        // Every CloudModule call in this class is preceded by initCloudSDK on the application
        // instance.
        ArrisApplication.getInstance().initCloudSDK()
        val userAttributes = HashMap<String, String>()
        userAttributes["custom:maxRouterState"] = "OBComplete"
        CloudModule.updateUserAttributes(
            userAttributes,
            userName,
            resultListener,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }


    /**
     * Logs in to the router locally with the given credentials and routes the result to the
     * presenter's login or troubleshooting handlers.
     */
    fun doLCALogin(userName: String, password: String) {
        Log.d("doLCALogin", "request")
        val request =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        ArrisLog.saveLog(TagUtil.shortFrom(this), "doLCALogin", "UserName = $userName")
        LoggerUtil.loggerRequest("performLCALogin", "UserName = $userName")
        // Credentials are cached on the presenter before the request is sent, so they are stored
        // whatever the login outcome.
        presenter?.run { cacheAuthCredential(userName, password) }

        val respCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // Three outcomes are possible. A response model is treated as a LoginResponse.
                // Otherwise, error data is forwarded as is. When both are missing, the
                // troubleshooter is called with null.
                if (response.responseData?.getRespModel() != null) {
                    val loginResponse = response.responseData?.respModel as LoginResponse
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success", "Status = " + loginResponse + ".status")
                    // The status is compared ignoring case against the exact string the router
                    // returns for rejected credentials; a match is reported as a troubleshooting
                    // problem with no error detail.
                    if (loginResponse.status.equals("IncorrectCredentail", ignoreCase = true)) {
                        LoggerUtil.loggerRequest("performLCALogin", "IncorrectCredentail")
                        presenter?.run {
                            LoggerUtil.loggerRequest("performLCALogin", "IncorrectCredentail")
                            handleTroubleShootProblem(null)
                        }
                        return
                    }else{
                        presenter?.run {
                            Log.d("doLCALogin", "sucess")
                            // The new token is handed to the presenter before the full login
                            // response, so the token is already stored when handleLCALoginResponse
                            // runs.
                            updateLCAToken(loginResponse.mToken)
                            handleLCALoginResponse(loginResponse)
                        }
                        return
                    }
                }else if (response.errorData != null) {
                    response.errorData?.description?.let { description ->
                        Log.d("doLCALogin", "error" + description)
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success", description)
                    }
                    presenter?.run {
                        handleTroubleShootProblem(response.errorData)
                    }
                    return
                }else{
                    presenter?.run {
                        handleTroubleShootProblem(null)
                    }
                    return
                }
            }
        }
        DMKBaseLayer.login(request, respCompletion)
    }

    /**
     * Sends the request that turns off the router's onboarding Bluetooth, using a fresh credential
     * request plus the given token.
     */
    fun turnOfBLE(userName: String, password: String, token: String, bleStopModel: OBTurnOffOBARequestModel) {
        LoggerUtil.loggerRequest("turnOfBLE", bleStopModel.toString())
        ArrisLog.saveLog(TagUtil.shortFrom(this), "turnOfBLE", "UserName = $userName")

        val respCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // The callback runs only when responseData is present. If responseData is null,
                // the presenter receives neither the success call nor the error call.
                if (response.responseData != null) {
                    if (response.responseData?.getRespModel() != null) {
                        val element = response.responseData?.respModel as? JsonElement
                        // Success needs a JSON object of the form {"RESPONSE":{"STATUS":"ok"}},
                        // with the status compared after lowercasing, so "OK" also matches. Any
                        // other shape, including a missing RESPONSE or STATUS key, falls through
                        // to the error path below.
                        if (element?.isJsonObject == true) {
                            LoggerUtil.loggerResponse("turnOfBLE", element.toString())
                            val jsonObject = element as JsonObject
                            if (jsonObject.has("RESPONSE")) {
                                val jsonObjectInner = jsonObject.getAsJsonObject("RESPONSE")
                                if (jsonObjectInner.has("STATUS")) {
                                    val status = jsonObjectInner.get("STATUS").asString.toLowerCase()
                                    if (status == "ok") {
                                        presenter?.successBLEResp()
                                        return
                                    }
                                }
                            }
                        }
                    }


                    // Reached for every non-null responseData that did not return early above, so
                    // a response that is well formed but not ok is reported the same way as a
                    // failed one.
                    presenter?.run {
                        LoggerUtil.loggerErrorResponse("turnOfBLE", "Error Turn of Bluetooth")
                        errorTurningOffBLE()
                        Log.d("turnOfBLE", "error" + response.errorData)
                    }
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", response.errorData.toString())

                }

            }
        }
        DMKBaseLayer.setTurnOffBLE(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            bleStopModel, token, respCompletion
        )
    }

    /**
     * Pushes the phone's time-zone model to the router; the final argument tells DMKBaseLayer
     * whether this is a Puma6 device.
     */
    fun setTimeZone(
        userName: String,
        password: String,
        token: String,
        currentTimeZoneRequestModel: CurrentTimeZoneBaseModel
    ) {
        Log.d("setTimeZone", "request")
        ArrisLog.saveLog(TagUtil.shortFrom(this), "setTimeZone", "userName = $userName")

        val respCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {


                // A time-zone success is only logged. Control then falls through to the
                // updateRouterState call at the end, so success, error and an empty response all
                // move on to updateRouterState.
                if (response.responseData != null) {
                    // The response model is expected to be a ResponseHolder that wraps a
                    // CurrentTimeZoneBaseModel; both casts are unchecked.
                    val timeZoneResponse =
                        (response.responseData?.respModel as ResponseHolder<*>).getResponse() as CurrentTimeZoneBaseModel
                    Log.d("setTimeZone", "success")
                    presenter?.run {
                        LoggerUtil.loggerResponse("turnOfBLE", timeZoneResponse.toString())
                    }
                } else if (response.errorData != null) {
                    val msg = response.errorData?.description.toString()
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", msg)
                    presenter?.run {
                        updateRouterState()
                        LoggerUtil.loggerErrorResponse("turnOfBLE", msg)
                        Log.d("setTimeZone", "error" + msg)
                    }
                    // The return keeps the error path from calling updateRouterState a second time
                    // at the bottom.
                    return
                }
                presenter?.run { updateRouterState() }
            }
        }
        DMKBaseLayer.setTimeZone(UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, currentTimeZoneRequestModel, respCompletion, ArrisUtils.isPuma6Device())
    }

    /**
     * Stops the Bluetooth LE service and then unregisters the receiver; disConnectBLEService does
     * the same work in the same order under a different log tag.
     */
    fun disconnectBluetoothService() {
        LoggerUtil.loggerResponse("disconnectBluetoothService", "stopBluetoothLeService && unRegisterReciever")
        DMKBaseLayer.stopBluetoothLeService()
        DMKBaseLayer.unRegisterReciever()
    }

    /**
     * Gets cloud auth tokens by calling CloudModule.signUp with the user's credentials. repeatCall
     * chooses what happens after success: "UPDATE_ROUTER_STATE" resumes updateRouterState, "MEGHA"
     * and "ECO" both go to cloudMigrationNavigation, and any other value only saves the tokens.
     */
    fun getAWSSession(userName: String, password: String, repeatCall: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "getAwsSession", "UserName = $userName repeatCall $repeatCall")
        LoggerUtil.loggerResponse("GET_AWS_SESSION", "getAWSSession")
        val resultListener = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (response.value != null) {

                    val authTokens = response.value
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success", authTokens.toString())
                    if (authTokens != null) {
                        // The tokens are saved before any follow-up step runs, so the next call
                        // can use them.
                        presenter?.run { saveAuthTokens(authTokens) }
                        when (repeatCall) {
                            "UPDATE_ROUTER_STATE" -> presenter?.run { updateRouterState() }
                            "MEGHA", "ECO" -> presenter?.run { cloudMigrationNavigation() }
                        }
                    } else if (response.error != null) {
                        when (repeatCall) {
                            "UPDATE_ROUTER_STATE" -> presenter?.run { showError(response.error.toString()) }
                            else -> presenter?.run { handleAWSErrors(response.error) }
                        }
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", response.toString() + ".errorData")
                    }
                } else {
                    // No token value was returned. For "UPDATE_ROUTER_STATE", only the error
                    // message text reaches handleAwsSessionError, falling back to an empty string
                    // when the message is null. Every other repeatCall passes the whole error
                    // object to handleAWSErrors.
                    if (response.error != null) {
                        presenter?.run {
                            val msg = response.error?.errorMessage ?: ""
                            when (repeatCall) {
                                "UPDATE_ROUTER_STATE" -> handleAwsSessionError(msg)
                                else -> presenter?.run { handleAWSErrors(response.error) }
                            }
                        }
                    } else if (presenter != null) {
                        when (repeatCall) {
                            "UPDATE_ROUTER_STATE" -> presenter?.handleAwsSessionError("")
                            else -> presenter?.run { handleAWSErrors(response.error) }
                        }
                    }
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(
            userName,
            password,
            resultListener,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Starts a notifying Bluetooth read of the 2.4 GHz primary BSSID characteristic. The presenter
     * is told the UUID through lastRequest before the read is issued, and nothing in this method
     * receives the value that is read.
     */
    fun readwifi24PrimaryBSSID() {
        Log.d("setTimeZone", "BSSID_UUID")
        LoggerUtil.loggerRequest("BSSID_UUID", BLEAttributes.BSSID24_UUID.value)
        presenter?.run { lastRequest(BLEAttributes.BSSID24_UUID.value) }
        DMKBaseLayer.readDataAndNotify(BLEAttributes.BSSID24_UUID, false)
    }

    /**
     * Same as the 2.4 GHz read, but for the 5 GHz BSSID characteristic.
     */
    fun readwifi50PrimaryBSSID() {
        LoggerUtil.loggerRequest("BSSID_UUID", BLEAttributes.BSSID50_UUID.value)
        presenter?.run { lastRequest(BLEAttributes.BSSID50_UUID.value) }
        DMKBaseLayer.readDataAndNotify(BLEAttributes.BSSID50_UUID, false)
    }

    /**
     * Fetches the router's firmware information. On success it stores the firmware and asks the
     * presenter to continue with setTimeZone; a session timeout is handled by logging in again.
     */
    fun getFirmwareIpAll(userName: String, password: String, token: String) {
        Log.d("setTimeZone", "getFirmwareIpAll")
        LoggerUtil.loggerRequest("getFirmwareIpAll", "userName $userName")
        val respCompletion = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                if (response.responseData?.respModel != null) {
                    Log.d("setTimeZone", "success" + response.responseData?.respModel)
                    val firmwareInfoResponse = (response.responseData?.respModel as ResponseHolder<*>).response as FirmwareResponseModel
                    // The status check is case sensitive: "SessionTimeout" matches, but
                    // "sessiontimeout" does not and is treated as a normal firmware response.
                    if (firmwareInfoResponse.status != null && firmwareInfoResponse.status.equals("SessionTimeout", ignoreCase = false)) {
                        LoggerUtil.loggerRequest("getFirmwareIpAll", "Session Timeout")
                        // The re-login path depends on the access type. Any access type other than
                        // RAT_LCA logs in again locally. RAT_LCA with CLOUD_TYPE MEGHA logs in
                        // through AWS with the LCA email and password held in Hawk. RAT_LCA with
                        // any other cloud type does nothing further.
                        if (NetworkUtil.getAccessType() != AccessType.RAT_LCA) {
                            performLCALogin(userName, password, "getFirmwareIpAll", false)
                        } else if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE", "") == "MEGHA") {
                            performRATLoginAWS(
                                Hawk.get("KEY_LCA_EMAIL_ID"),
                                Hawk.get("KEY_LCA_PASSWORD"), "getFirmwareIpAll"
                            )
                        }
                        // Every timeout path returns here, so a timeout never reaches
                        // handleFirmwareErrorHandling.
                        return
                    } else {
                        val firmwareInfo = firmwareInfoResponse.firmware
                        val logInformation = "Status + " + firmwareInfoResponse.status + " " + firmwareInfo?.toString()
                        // When firmware details are present, the software version is saved under
                        // current_firmware and FirmwareStore is updated. setTimeZone is asked for
                        // either way, even when firmware is null.
                        firmwareInfo?.let {
                            Hawk.put("current_firmware", it.swVersion)
                            FirmwareStore.updateFirmware(it)
                        }
                        presenter?.run {
                            LoggerUtil.loggerResponse("getFirmwareIpAll", logInformation)
                            setTimeZone()
                        }
                        return
                    }

                } else if (response.responseData?.getResRespMessage() != null) {
                    val msg = response.responseData?.getResRespMessage() as RouterConnectStatus
                    if (msg == RouterConnectStatus.LOGIN_SUCCESS) {
                        presenter?.setTimeZone()
                        return
                    }else{
                        presenter?.handleFirmwareErrorHandling()
                        return
                    }
                } else if (response.errorData != null) {
                    val msg = response.errorData?.description.toString()
                    Log.d("setTimeZone", "error" + msg)
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", msg)
                    presenter?.run { LoggerUtil.loggerErrorResponse("getFirmwareIpAll", msg) }
                }
                // Reached after logging error data, and also when the response has no model, no
                // message and no error, so both cases end in handleFirmwareErrorHandling.
                presenter?.handleFirmwareErrorHandling()

            }
        }

        // The first argument to getFirmwareInfo is passed as null; the credentials and token come
        // next.
        DMKBaseLayer.getFirmwareInfo(null, UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, respCompletion)
    }

    /**
     * Writes the fixed command SETOBCOMPLETE to the onboarding-complete Bluetooth characteristic.
     * Any reply arrives outside this method.
     */
    fun obaComplete() {
        LoggerUtil.loggerRequest("obaComplete", BLEAttributes.OBA_COMPLETE_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.OBA_COMPLETE_UUID, "SETOBCOMPLETE")
    }


    /**
     * Stops the Bluetooth service through disconnectServiec and then unregisters the receiver, in
     * that order.
     */
    fun disConnectBLEService() {
        disconnectServiec()
        DMKBaseLayer.unRegisterReciever()
    }

    fun disconnectServiec() {
        LoggerUtil.loggerRequest("disConnectBLEService", "disConnectBLEService")
        DMKBaseLayer.stopBluetoothLeService()
    }

    /**
     * Sends the eco cloud request built from userInfoParams to the given endpoint with the given
     * HTTP method. The endpoint is resolved against the AWS user eco base URL. A value is passed
     * to handleUpdateSSOKeySSOPassword, and an error to errorMultiDeviceFlow with the
     * PATCH_SSO_KEY_PASSWORD error type.
     */
    fun updateSSOKeySSOPassword(
        tokenId: String, urlEndpointPostAddDevice: String, requestTypePost: String,
        userInfoParams: EcoDeviceListRequest
    ) {
        val resultListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                presenter?.run {
                    if (response?.value != null) {
                        LoggerUtil.loggerResponse(
                            "updateAddFriendlyName",
                            urlEndpointPostAddDevice
                        )
                        handleUpdateSSOKeySSOPassword(response?.value!!)
                    } else if (response?.error != null) {
                        LoggerUtil.loggerErrorResponse(
                            "updateAddFriendlyName",
                            urlEndpointPostAddDevice
                        )
                        errorMultiDeviceFlow(response?.error!!, "ERROR_TYPE_PATCH_SSO_KEY_PASSWORD")
                    } else {
                        errorMultiDeviceFlow(response?.error!!, "ERROR_TYPE_PATCH_SSO_KEY_PASSWORD")
                    }


                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // For the MEGHA cloud type the token is sent as "Bearer <token>". For any other type, or
        // when CLOUD_TYPE is unset, the raw token is sent as the Authorization value.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers["Authorization"] = "Bearer $tokenId"
        } else {
            headers["Authorization"] = tokenId
        }

        // Only header names are logged so the token stays out of the log
        LoggerUtil.loggerRequest("updateFriendlyName-   header-", headers.keys.toString())
        LoggerUtil.loggerRequest(
            "updateSSOKeySSOPassword",
            "urlPath" + ArrisUtils.getAwsUserEcoUrl() + "urlEndPoint" + urlEndpointPostAddDevice
                    + "requestType" + requestTypePost + "params" + userInfoParams.toJson()
        )
        CloudModule.postEcoRequestWithProfile(
            urlEndpointPostAddDevice,
            requestTypePost,
            ArrisUtils.getAwsUserEcoUrl(), headers, userInfoParams, resultListener
        )
    }


    /**
     * Fetches the list of devices added to the cloud account with a GET request. The Authorization
     * header is built from the token stored under key_auth_token. The result is returned to the
     * presenter as a MultiDeviceResponse.
     */
    fun getMultipleDeivceAdded() {
        val resultListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (response?.value != null) {
                    // The cloud module returns the HTTP status in NetworkDetails.priority and the
                    // raw body in hostname, so these fields are read as status code and body here.
                    val statusCode: String =
                        response.value!!.priority.toString()
                    val responseBody = response.value!!.hostname
                    LoggerUtil.loggerResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $statusCode Body-$responseBody")
                    var multiDeviceResponse = MultiDeviceResponse()
                    try {
                        // The body must be a JSON array of objects. For example,
                        // [{"deviceModel":"X","macAddress":"M"}] gives one entry: the missing
                        // serial and ownership fields become "", and the missing HNC flag becomes
                        // false.
                        var multiDeviceEntryArray = JSONArray(responseBody)
                        val multiDeviceEntries = ArrayList<MultiDeviceResponse.MultiDeviceListEntry>()
                        for (i in 0 until multiDeviceEntryArray.length()) {
                            var iThEntry: JSONObject = multiDeviceEntryArray.getJSONObject(i)

                            var deviceSN: String = iThEntry.optString(ApiConstants.snKey)
                            var isHNCDeviceBoolean: Boolean = iThEntry.optBoolean(ApiConstants.ishncKey)
                            var deviceModel: String = iThEntry.optString("deviceModel")
                            var macAddress: String = iThEntry.optString("macAddress")
                            var ownershipTxt: String = iThEntry.optString(ApiConstants.ouiFieldKey)

                            var multiDeviceEntry = MultiDeviceResponse.MultiDeviceListEntry(
                                deviceModel,
                                isHNCDeviceBoolean,
                                macAddress,
                                ownershipTxt,
                                deviceSN
                            )
                            multiDeviceEntries.add(multiDeviceEntry)
                        }

                        multiDeviceResponse.setMultiDeviceList(multiDeviceEntries)

                    } catch (ex: Exception) {

                    }

                    presenter?.run {
                        successGetDeviceListResponse(multiDeviceResponse)
                    }
                } else {
                    var statusCode: String =
                        response.error!!.errorCode.toString()
                    var responseBody = response.error!!.description
                    LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $statusCode Body-$responseBody")
                    // The error is reported only while the presenter's view is attached; otherwise
                    // it is logged and dropped.
                    if (presenter?.isViewAttached() == true) {
                        presenter?.run {
                            presenter?.errorMultiDeviceFlow(
                                response.error,
                                "ERROR_TYPE_GET_MULTIPLE_DEVICE_LIST"
                            )
                        }

                    }
                }

            }
        }

        val bearerToken = Hawk.get<String>("key_auth_token")

        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers["Authorization"] = "Bearer $bearerToken"
        } else {
            headers["Authorization"] = bearerToken
        }

        // Only header names are logged so the token stays out of the log
        LoggerUtil.loggerRequest("updateInfo-   header-", headers.keys.toString())

        ArrisApplication.getInstance().initCloudSDK()
        // The token is passed separately as well as inside the headers, together with the stored
        // cloud type and the added-device-list path.
        CloudModule.postSalesforceEcoRequest(
            bearerToken, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(),
            Hawk.get<String>("CLOUD_TYPE"), headers, resultListener
        )

    }
}
