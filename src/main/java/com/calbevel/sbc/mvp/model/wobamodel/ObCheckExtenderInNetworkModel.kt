/*
 * Wraps two asynchronous back ends for the presenter: CloudModule account, profile and sign-up
 * requests, and DMKBaseLayer device queries for the network map, hosts, BLE shutdown, a version
 * string and device status. Each method builds its request, hands the library a one-off callback
 * and returns at once. The callback later routes a value, an error or a "SessionTimeout" status to
 * one presenter method. Every callback null-checks the presenter from BaseModel before using it,
 * so results arriving with no presenter attached are dropped. The network map and hosts requests
 * cancel earlier in-flight calls of the same kind before starting.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import android.util.Log

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.response.DeviceStatusResponseModel
import com.android.dmkmodule.models.response.HostsResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObCheckExtenderInNetworkPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.JsonElement
import com.orhanobut.hawk.Hawk
import javax.inject.Inject

/**
 * Built by injection; the presenter it reports to is the nullable one inherited from BaseModel, so
 * each use below is guarded before the presenter!! dereference.
 */
class ObCheckExtenderInNetworkModel @Inject
constructor() : BaseModel<ObCheckExtenderInNetworkPresenter>() {

    var wobaApiCallRecordNode = WobaApiCallRecordNode()
    // Fetches account network details through CloudModule. baseUrl only appears in the request
    // log; the request itself goes to the shared awsUserEcoUrl with urlEndpointAccountDetails and
    // the caller's request type.
    fun getAccountInfo(
        tokenId: String,
        baseUrl: String,
        urlEndpointAccountDetails: String,
        requestTypeGet: String,
        dbHelper: DBHelper
    ) {
        LoggerUtil.loggerRequest("getAccountInfo", baseUrl)
        // A value goes to handleGetAccountInfoResp. Anything else goes to errorEcoAccount with the
        // error's description, and dbHelper is passed through either way.
        val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    if (result.value != null) {
                        if (null != presenter) {
                            presenter!!.handleGetAccountInfoResp(result.value!!, dbHelper)
                        }
                        LoggerUtil.loggerResponse(
                            "getAccountInfo",
                            result.value.toString()
                        )
                    } else {
                        // Assumes a result without a value always carries an error, since error is
                        // dereferenced with !!.
                        val error = result.error!!.description
                        if (null != presenter) {
                            presenter!!.errorEcoAccount(error, dbHelper)
                        }
                        LoggerUtil.loggerErrorResponse("getAccountInfo", result.error.toString())
                    }
                }
            }
        // Both JSON headers are sent here, while updateAddFriendlyName sends only Content-Type.
        val headersMap = HashMap<String, String>()
        headersMap["Content-Type"] = "application/json"
        headersMap["Accept"] = "application/json"

        // The token gets a "Bearer " prefix only when Hawk holds CLOUD_TYPE equal to "MEGHA". A
        // missing key or any other value sends the token as is, so token "abc" becomes "Bearer
        // abc" or stays "abc".
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headersMap["Authorization"] = "Bearer $tokenId"
        } else {
            headersMap["Authorization"] = tokenId
        }

        // The Authorization entry is filtered out so the token never reaches the request log.
        LoggerUtil.loggerRequest(
            "getAccountInfo-   header-",
            headersMap.filterKeys { it != "Authorization" }.toString()
        )
        CloudModule.postEcoRequest(
            urlEndpointAccountDetails, requestTypeGet, ArrisUtils.awsUserEcoUrl,
            headersMap, listener
        )
    }


    // Sends userInfoParams as the request body through postEcoRequestWithProfile. It uses the same
    // awsUserEcoUrl target and the same authorization rule as getAccountInfo, and the outcome goes
    // to handleUpdateAddFriendlyName or errorUpdateAddFriendlyName.
    fun updateAddFriendlyName(
        tokenId: String,
        baseUrl: String,
        urlEndpointPostAddDevice: String,
        requestTypePost: String,
        userInfoParams: EcoDeviceListRequest,
        dbHelper: DBHelper
    ) {
        // Both branches log only the endpoint path, not the response or error body.
        val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    if (result.value != null) {
                        LoggerUtil.loggerResponse("updateAddFriendlyName", urlEndpointPostAddDevice)
                        val statusCode = result.value!!.priority.toString()
                        if (null != presenter) {
                            presenter!!.handleUpdateAddFriendlyName(result.value!!, dbHelper)
                        }
                    } else {
                        LoggerUtil.loggerErrorResponse("updateAddFriendlyName", urlEndpointPostAddDevice)
                        val errorType = result.error!!.errorCode.toString()
                        val error = result.error!!.description
                        if (null != presenter) {
                            presenter!!.errorUpdateAddFriendlyName(error, dbHelper)
                        }
                    }
                }
            }
        val headersMap = HashMap<String, String>()
        headersMap["Content-Type"] = "application/json"
        // Same CLOUD_TYPE check as getAccountInfo; the two must be kept in step if the token
        // format changes.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headersMap["Authorization"] = "Bearer $tokenId"
        } else {
            headersMap["Authorization"] = tokenId
        }
        LoggerUtil.loggerRequest(
            "Updatefriendlyname-   header-",
            headersMap.filterKeys { it != "Authorization" }.toString()
        )
        CloudModule.postEcoRequestWithProfile(
            urlEndpointPostAddDevice, requestTypePost, ArrisUtils.awsUserEcoUrl,
            headersMap, userInfoParams, listener
        )
    }

    // Signs in through CloudModule.signUp with a single try. On success it saves the tokens and
    // replays the call named by repeatCall; on failure it reports errorAwsSession with repeatCall,
    // so the presenter knows which call was interrupted.
    fun getAWSSession(userName: String, password: String, repeatCall: String, dbHelper: DBHelper) {
        val listener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> =
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(result: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    if (result.value != null) {

                        LoggerUtil.loggerErrorResponse(
                            "getAWSSession",
                            result.value.toString()
                        )
                        val token = result.value
                        if (token != null) {
                            if (presenter != null) {
                                presenter!!.saveAuthTokens(token)
                                // Only the literals "writeFriendlyNameQuery" and
                                // "updateAddFriendlyName" trigger a replay. Any other repeatCall
                                // value just saves the tokens.
                                if (repeatCall == "writeFriendlyNameQuery") {
                                    presenter!!.writeFriendlyNameQuery(dbHelper)
                                } else if (repeatCall == "updateAddFriendlyName") {
                                    presenter!!.updateAddFriendlyName(dbHelper)
                                }
                            }

                        } else {
                            val error: ExceptionResponse? = result.error
                            if (error != null && presenter != null) presenter!!.showError(error.toString())
                        }
                    } else {
                        // If the result has neither a value nor an error, the presenter gets no
                        // callback at all.
                        if (result.error != null) {

                            LoggerUtil.loggerErrorResponse(
                                "getAWSSession",
                                result.error.toString()
                            )

                            val error = result.error

                            if (presenter != null) {
                                presenter!!.errorAwsSession(error.toString(), repeatCall, dbHelper)
                            }
                        }
                    }
                }
            }

        // The DEFAULT_TRIES_ONE constant's value is passed to signUp as its try count.
        val noOfTres = NoOfTries.DEFAULT_TRIES_ONE

        CloudModule.signUp(userName, password, listener, noOfTres.value)
    }

    // Requests the whole network map from DMKBaseLayer using a user detail request built from the
    // credentials plus the token. wOBAType and networkCheck are not sent; they are only carried
    // back to the presenter so it can tell which call produced the reply.
    fun getNetworkMapAll(
        userName: String,
        password: String,
        token: String,
        wOBAType: WobaApiCallRecordNode,
        networkCheck: String
    ) {
        LoggerUtil.loggerRequest(
            "getNetworkMapAll",
            "userName $userName"
        )
        // Any earlier network map call is cancelled first, but only while a presenter is attached.
        if (null != presenter) {
            cancelNetworkMapAll()
        }
        val getNetworks =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // A detached presenter ends the callback before any logging, so late replies
                    // are ignored silently.
                    if (null == presenter) {
                        return
                    }
                    if (response.responseData != null) {
                        if (response.responseData?.respModel != null) {
                            // A plain NetworkResponse means the map was not returned. A null or
                            // empty status is a map error, and "SessionTimeout" in any letter case
                            // asks for a new session under EX_GET_NETWORK. Any other status
                            // produces no presenter callback.
                            if (response.responseData?.respModel is NetworkResponse) {
                                val networkResponse = response.responseData!!.respModel as NetworkResponse
                                val status = networkResponse.status
                                if (status == null || status.isEmpty()) {
                                    presenter!!.handleNetworkMappError(wOBAType)
                                } else {
                                    if (networkResponse.status.equals(
                                            "SessionTimeout",
                                            ignoreCase = true
                                        )
                                    ) {
                                        presenter!!.handleSessionCalling(WOBAAPITypes.EX_GET_NETWORK.value)
                                    }
                                }
                            } else {
                                // Any model other than NetworkResponse is cast to
                                // NetWorkMapAllResponse, and its responseJson must be non-null for
                                // the log call below.
                                val netWorkMapAllResponse =
                                    response.responseData!!.respModel as NetWorkMapAllResponse
                                LoggerUtil.loggerResponse(
                                    ":input params",
                                    ("username: " + userName)
                                )
                                LoggerUtil.loggerResponse(
                                    "getNetworkMapAll",
                                    netWorkMapAllResponse.responseJson!!
                                )
                                presenter!!.successNetworkMapAll(
                                    netWorkMapAllResponse,
                                    wOBAType,
                                    networkCheck
                                )
                            }
                        }
                    } else {
                        // With networkCheck "current", a missing response counts as BLE success
                        // and returns before error logging. For example, a failed fetch with
                        // "current" calls successBLEResp, while the same failure with any other
                        // value calls handleNetworkMappError.
                        if (networkCheck == "current") {
                            presenter!!.successBLEResp()
                            return
                        }

                        // The description is logged only when both errorData and its description
                        // exist, but the map error is reported regardless.
                        if (response.errorData != null && response.errorData?.description != null) {
                            LoggerUtil.loggerErrorResponse(
                                "getNetworkMapAll", response.errorData?.description.toString()
                            )
                        }
                        presenter!!.handleNetworkMappError(wOBAType)
                    }
                }
            }
        DMKBaseLayer.getNetworkMap(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, getNetworks
        )
    }

    // Asks the device to turn off BLE with bleStopModel, then reads STATUS from the RESPONSE
    // object of the returned JSON.
    fun turnOfBLE(
        userName: String,
        password: String,
        token: String,
        bleStopModel: OBTurnOffOBARequestModel
    ) {
        LoggerUtil.loggerRequest("turnOfBLE", bleStopModel.toString())
        ArrisLog.saveLog(
            TagUtil.shortFrom(this), "turnOfWifi", "UserName = " + userName
        )
        val ttol =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (response.responseData != null) {
                        // The success model is taken to be a JsonElement whose object holds
                        // RESPONSE with a STATUS member. A different shape throws during the cast
                        // or the lookup.
                        val jsonElement =
                            response.responseData!!.respModel as JsonElement
                        LoggerUtil.loggerResponse(
                            "turnOfBLE", jsonElement.toString()
                        )

                        val status: JsonElement =
                            jsonElement.asJsonObject.getAsJsonObject("RESPONSE")["STATUS"]
                        // "SessionTimeout" in any case asks for a new session under
                        // LCA_TURN_OFF_WIFI. Any other status is treated as success.
                        if (status.asString.equals("SessionTimeout", ignoreCase = true)) {
                            if (presenter != null) {
                                presenter!!.handleSessionCalling(WOBAAPITypes.LCA_TURN_OFF_WIFI.value)
                            }
                        } else {
                            LoggerUtil.loggerResponse(
                                "turnOfBLE", jsonElement.toString()
                            )
                            if (presenter != null) {
                                // The follow-up check uses the stored credentials and the saved
                                // token rather than this method's parameters.
                                val lcaUserName = Hawk.get<String>("KEY_LCA_EMAIL_ID")
                                val lcaPassword =
                                    Hawk.get<String>("KEY_LCA_PASSWORD")
                                val lcaToken = UserDetailsUtils.retrieveToken()
                                val callRecordNode = WobaApiCallRecordNode()
                                // A fresh record node marked EX_GET_NETWORK is built, and
                                // networkCheck "current" is passed. That is the same literal
                                // getNetworkMapAll tests to turn a failed map fetch into
                                // successBLEResp.
                                callRecordNode.currentCall = WOBAAPITypes.EX_GET_NETWORK
                                presenter!!.checkObConnectionState(
                                    lcaUserName,
                                    lcaPassword,
                                    lcaToken,
                                    callRecordNode,
                                    "current"
                                )
                                Log.d("turnOfBLE", "success$jsonElement")
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            val error = response.errorData!!.description.toString()
                            LoggerUtil.loggerErrorResponse("turnOfBLE", error)
                        }
                        // errorData is handed over as is and may be null when the holder carried
                        // neither side.
                        if (presenter != null) {
                            presenter!!.errorTurningOffBLE(response.errorData)
                        }
                    }
                }
            }
        DMKBaseLayer.setTurnOffBLE(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            bleStopModel, token, ttol
        )
    }

    // Fetches the host list, cancelling earlier host calls first when a presenter is attached. The
    // reply is routed to handleSessionCalling, showApisSuccessResponse or handleHostAllErrorCase,
    // with wOBAType passed back unchanged.
    fun getAllHosts(
        userName: String,
        passcode: String,
        token: String,
        wOBAType: WobaApiCallRecordNode
    ) {
        LoggerUtil.loggerRequest(
            "getAllHosts",
            "userName $userName"
        )
        if (null != presenter) {
            CancelHostAllCall()
        }
        val getHostsListener =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (null == presenter) {
                        return
                    }
                    if (null != response.responseData) {
                        if (null != response.responseData?.respModel) {
                            // The model is expected to be a ResponseHolder wrapping a
                            // HostsResponseModel. A holder with a null response produces no
                            // presenter callback.
                            val hostsResponse = response.responseData?.respModel as ResponseHolder<*>
                            if (hostsResponse.response != null) {

                                val hostsResponseModel = hostsResponse.response as HostsResponseModel
                                val status = hostsResponseModel.status

                                // Unlike the other methods, this timeout check is case-sensitive,
                                // so "sessiontimeout" falls through to the host list branch.
                                if (status != null && status.isNotEmpty() && (status.equals(
                                        "SessionTimeout",
                                        ignoreCase = false
                                    ))
                                ) {

                                    presenter!!.handleSessionCalling(WOBAAPITypes.EX_HOST_ALL.value)
                                } else {
                                    val hostsList = hostsResponseModel.hostsList
                                    LoggerUtil.loggerResponse(
                                        "getAllHosts",
                                        hostsResponseModel.toString() + hostsList
                                    )

                                    // Only a non-empty host list reaches the presenter; a null or
                                    // empty list is logged and nothing else happens.
                                    if (hostsList != null && !hostsList.isEmpty()) {
                                        presenter!!.showApisSuccessResponse(
                                            hostsResponseModel,
                                            wOBAType
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        if (response.errorData != null) {
                            val error = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getAllHosts", error)
                        }

                        if (presenter != null) {
                            presenter!!.handleHostAllErrorCase(wOBAType)
                        }
                    }
                }
            }
        DMKBaseLayer.getHostsInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, passcode),
            token, getHostsListener
        )
    }

    // Thin wrapper so getAllHosts and callers can stop pending host calls in DMKBaseLayer.
    fun CancelHostAllCall() {
        DMKBaseLayer.stopHostAllcalls()
    }

    // Thin wrapper around DMKBaseLayer's network map cancellation, used at the start of
    // getNetworkMapAll.
    fun cancelNetworkMapAll() {
        DMKBaseLayer.cancelNetworkMapAll()
    }

    // Reads the version string from the device at baseUrl, using credentials from Hawk and the
    // saved token. The first whitespace-separated token is reported through
    // successSurfboardVersion.
    fun getSurfboardVersion(baseUrl: String) {
        // Missing credentials default to empty strings instead of null.
        val username = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
        val passcode = Hawk.get<String>("KEY_LCA_PASSWORD", "")
        val token = UserDetailsUtils.retrieveToken()
        val listener =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    if (null == presenter) {
                        return
                    }
                    // The success model must be a String; any other type throws on the cast.
                    if (response.responseData != null && response.responseData?.respModel != null) {
                        val versionResponse = response.responseData!!.respModel as String
                        LoggerUtil.loggerResponse(
                            "OBCheckExtenderInNetworkFragment",
                            "getSurfboardVersion = $versionResponse"
                        )
                        // Splits on single whitespace characters, so "1.2.3 build7" gives
                        // ["1.2.3", "build7"] and "1.2.3" is reported.
                        val listVersionNo = Regex("\\s").split(versionResponse)
                        if (listVersionNo.isNotEmpty()) {
                            LoggerUtil.loggerResponse(
                                "OBCheckExtenderInNetworkFragment",
                                "getSurfboardVersion = " + listVersionNo
                            )
                            presenter!!.successSurfboardVersion(listVersionNo[0])
                        } else {
                            presenter!!.showErrorResponse()
                        }
                    } else {
                        // Both error paths call showErrorResponse; errorData only decides whether
                        // a description is logged.
                        if (response.errorData != null) {
                            LoggerUtil.loggerErrorResponse(
                                "getLEDRingAll",
                                response.errorData?.description.toString()
                            )
                            presenter!!.showErrorResponse()
                        } else {
                            presenter!!.showErrorResponse()
                        }
                    }
                }
            }
        DMKBaseLayer.getSurfboardVersion(
            UserDetailsUtils.constructUserDetailRequest(
                username,
                passcode
            ), token, listener, baseUrl
        )
    }


    // Queries device status. lastCall is forwarded unchanged to whichever presenter handler
    // receives the outcome, so the presenter can resume the call that triggered this one.
    fun getDeviceStatusAll(
        userName: String,
        password: String,
        token: String,
        lastCall: String
    ) {
        LoggerUtil.loggerRequest(
            "getDeviceStatusAll",
            "userName $userName"
        )
        val getNetworks =
            object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    val deviceStatusResponse: DeviceStatusResponseModel
                    if (null != response.responseData && null != response.responseData?.respModel) {
                        // Expects a ResponseHolder wrapping a DeviceStatusResponseModel. With no
                        // presenter attached, the cast still runs but nothing is reported.
                        deviceStatusResponse =
                            (response.responseData!!
                                .respModel as ResponseHolder<*>).response as DeviceStatusResponseModel

                        if (null != presenter) {
                            // Case-insensitive timeout check. The status must be non-null here,
                            // since the log call below uses status!!.
                            if (deviceStatusResponse.status.equals(
                                    "SessionTimeout",
                                    ignoreCase = true
                                )
                            ) {
                                LoggerUtil.loggerResponse(
                                    "getDeviceStatusAll",
                                    deviceStatusResponse.status!!
                                )
                                presenter!!.handleSessionCalling(lastCall)
                            } else {
                                LoggerUtil.loggerResponse(
                                    "getDeviceStatusAll",
                                    deviceStatusResponse.toString()
                                )
                                presenter!!.handleDeviceStatusResp(deviceStatusResponse, lastCall)
                            }
                        }
                    } else {
                        // Stays an empty string when errorData is absent, so the presenter then
                        // receives "" as the error.
                        var error = ""
                        if (response.errorData != null) {
                            // Calling toString on a null description yields the text "null", not
                            // an empty string.
                            error = response.errorData?.description.toString()
                            LoggerUtil.loggerErrorResponse("getDeviceStatusAll", error)
                            // A certificate problem is recognised either by the flag or by the
                            // error text containing Const.isSSLERROR.
                            if (response.errorData!!.isSSLSocketError || error.contains(Const.isSSLERROR)) {
                                LoggerUtil.loggerErrorResponse(
                                    "getDeviceStatusAll",
                                    "Trust Certificate Error"
                                )
                                // On a certificate error, keep the secure mode on and report the error
                                if (!ArrisApplication.isSecure) {
                                    ArrisApplication.isSecure = true
                                }
                            }
                        }
                        if (presenter != null) {
                            presenter!!.handleDeviceStatusErrorResponse(error, lastCall)
                        }
                    }
                }
            }
        // The first argument is passed as null, and the user detail request and token follow as in
        // the other DMKBaseLayer calls.
        DMKBaseLayer.getDeviceStatus(
            null, UserDetailsUtils.constructUserDetailRequest(userName, password),
            token, getNetworks
        )
    }
}
