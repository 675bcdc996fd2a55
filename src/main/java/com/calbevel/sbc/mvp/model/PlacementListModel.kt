/*
 * Bridges the placement-list presenter to two transports: Bluetooth LE characteristic writes and
 * router calls through DMKBaseLayer, and cloud account and session requests through CloudModule.
 * Every network method builds an anonymous completion object, starts the request and returns at
 * once; the result reaches the presenter only when that object's onCompletion runs. Each reply is
 * sorted into a success or an error branch and sent to a matching presenter handler. The presenter
 * reference is nullable, so every call goes through a safe call and some callbacks also check it
 * explicitly. The DBHelper and repeatCall arguments are never read here; they are only passed back
 * to the presenter handlers so it can continue its own flow.
 */
package com.calbevel.sbc.mvp.model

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
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.response.BackHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.presenter.PlacementListPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import javax.inject.Inject

/**
 * None of the methods return a value. BLE writes are fire-and-forget, and every other result
 * arrives later on the callback thread chosen by the library.
 */
class PlacementListModel @Inject constructor() : BaseModel<PlacementListPresenter>() {


    /**
     * Each characteristic write follows the same order: log the request, record the
     * characteristic's value with presenter.lastRequest, then write. The record is therefore in
     * place before the write is issued.
     */
    fun writeSetType(currentPass: String) {
        LoggerUtil.loggerRequest("writeSetType", BLEAttributes.SET_TYPE_UUID.value)
        presenter?.lastRequest(BLEAttributes.SET_TYPE_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.SET_TYPE_UUID, currentPass)
    }

    /**
     * Same log, record, write sequence, aimed at the P14 user-name/password characteristic; value
     * is sent unchanged.
     */
    fun writePFourteenUserName(value: String) {
        LoggerUtil.loggerRequest(
            "writePFourteenUserName",
            BLEAttributes.P14_USER_NAME_PWD_UUID.value
        )
        presenter?.lastRequest(BLEAttributes.P14_USER_NAME_PWD_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P14_USER_NAME_PWD_UUID, value)
    }

    /**
     * Same sequence for the P13 user-name/password characteristic.
     */
    fun writePThirteenUserName(value: String) {
        LoggerUtil.loggerRequest(
            "writePThirteenUserName",
            BLEAttributes.P13_USER_NAME_PWD_UUID.value
        )
        presenter?.lastRequest(BLEAttributes.P13_USER_NAME_PWD_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P13_USER_NAME_PWD_UUID, value)
    }

    /**
     * Same sequence for the P12 user-name/password characteristic.
     */
    fun writePTweleveUserName(value: String) {
        LoggerUtil.loggerRequest(
            "writePTweleveUserName",
            BLEAttributes.P12_USER_NAME_PWD_UUID.value
        )
        presenter?.lastRequest(BLEAttributes.P12_USER_NAME_PWD_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P12_USER_NAME_PWD_UUID, value)
    }

    /**
     * Same sequence for the P11 user-name/password characteristic.
     */
    fun writePElevenUserName(value: String) {
        LoggerUtil.loggerRequest(
            "writePElevenUserName",
            BLEAttributes.P11_USER_NAME_PWD_UUID.value
        )
        presenter?.lastRequest(BLEAttributes.P11_USER_NAME_PWD_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.P11_USER_NAME_PWD_UUID, value)
    }

    /**
     * Same sequence for the time-zone characteristic; the time string is written exactly as the
     * caller formatted it.
     */
    fun writeTimeZone(time: String) {
        LoggerUtil.loggerRequest(
            "writeTimeZone",
            BLEAttributes.SetTimeZone_UUID.value
        )
        presenter?.lastRequest(BLEAttributes.SetTimeZone_UUID.value)
        DMKBaseLayer.writeData(BLEAttributes.SetTimeZone_UUID, time)
    }

    /**
     * Sends requestTypeGet to urlEndpointAccountDetails against the base URL from
     * ArrisUtils.getAwsUserEcoUrl(). dbHelper is not used here; it is handed back to whichever
     * presenter handler receives the result.
     */
    fun getAccountInfo(
        tokenId: String,
        urlEndpointAccountDetails: String,
        requestTypeGet: String,
        dbHelper: DBHelper
    ) {
        LoggerUtil.loggerRequest(
            "getAccountInfo",
            ArrisUtils.getAwsUserEcoUrl()
        )

        val cloudListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    // A non-null value means success. The else branch expects error to be set
                    // whenever value is null.
                    if (response.value != null) {
                        var eachAccountDetails: NetworkDetails = response.value!!
                        presenter?.handlegetAccountInfoResp(
                            eachAccountDetails,
                            dbHelper
                        )
                        LoggerUtil.loggerResponse(
                            "getAccountInfo",
                            response.value.toString()
                        )
                    } else {
                        val errorDescription: String = response.error!!.description
                        presenter?.errorEcoAccount(errorDescription, dbHelper)
                        LoggerUtil.loggerErrorResponse(
                            "getAccountInfo",
                            response.error.toString()
                        )
                    }
                }
            }
        // Asks for JSON in both directions; updateAddFriendlyName sends only Content-Type.
        val headerMap = HashMap<String, String>()
        headerMap["Content-Type"] = "application/json"
        headerMap["Accept"] = "application/json"
        // The Bearer prefix is added only when Hawk holds CLOUD_TYPE equal to "MEGHA" (exact
        // match). A missing key or any other value sends the raw token, e.g. token abc becomes
        // "Bearer abc" or just "abc".
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE")=="MEGHA") {
            headerMap["Authorization"] = "Bearer $tokenId"
        }
        else{
            headerMap["Authorization"] = "$tokenId"
        }

        // the Authorization token is left out of the log
        LoggerUtil.loggerRequest("getAccountInfo-   header-", (headerMap - "Authorization").toString())

        // The cloud SDK is initialised on every call, before the request is posted.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest(
            urlEndpointAccountDetails,
            requestTypeGet,
            ArrisUtils.getAwsUserEcoUrl(),
            headerMap,
            cloudListener
        )
    }

    /**
     * Posts userInfoParams as the request body to urlEndpointPostAddDevice. Success and failure go
     * to handleUpdateAddFriendlyName and errorUpdateAddFriendlyName, with dbHelper passed through.
     */
    fun updateAddFriendlyName(
        tokenId: String,
        urlEndpointPostAddDevice: String,
        requestTypePost: String,
        userInfoParams: EcoDeviceListRequest,
        dbHelper: DBHelper
    ) {
        val cloudListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(response: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    // Both branches log only the endpoint, not the response body or the error.
                    if (response.value != null) {
                        LoggerUtil.loggerResponse(
                            "updateAddFriendlyName",
                            urlEndpointPostAddDevice
                        )
                        var eachAccountDetails: NetworkDetails = response.value!!
                        eachAccountDetails.priority.toString()

                        presenter?.handleUpdateAddFriendlyName(
                            response.value!!,
                            dbHelper
                        )
                    } else {
                        LoggerUtil.loggerErrorResponse(
                            "updateAddFriendlyName",
                            urlEndpointPostAddDevice
                        )
                        response.error!!.errorCode.toString()
                        // Only the error description reaches the presenter.
                        val errorDescription: String = response.error!!.description
                        presenter?.errorUpdateAddFriendlyName(
                            errorDescription,
                            dbHelper
                        )
                    }
                }
            }
        val headerMap = HashMap<String, String>()
        headerMap["Content-Type"] = "application/json"
        // Same Authorization rule as in getAccountInfo: Bearer prefix only for CLOUD_TYPE "MEGHA".
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE")=="MEGHA") {
            headerMap["Authorization"] = "Bearer $tokenId"
        }
        else{
            headerMap["Authorization"] = "$tokenId"
        }
        // the Authorization token is left out of the log
        LoggerUtil.loggerRequest("UpdateFriendly-   header-", (headerMap - "Authorization").toString())

        ArrisApplication.getInstance().initCloudSDK()
        // Unlike getAccountInfo, this uses the profile variant of the call, which also carries the
        // request body.
        CloudModule.postEcoRequestWithProfile(
            urlEndpointPostAddDevice,
            requestTypePost,
            ArrisUtils.getAwsUserEcoUrl(),
            headerMap,
            userInfoParams,
            cloudListener
        )
    }


    /**
     * Obtains auth tokens through CloudModule.signUp with a single try. repeatCall names the
     * presenter action to run once the tokens are saved, and it is also handed to errorAwsSession
     * on failure.
     */
    fun getAWSSession(
        userName: String,
        password: String,
        repeatCall: String,
        dbHelper: DBHelper
    ) {
        val cloudListener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> =
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(response: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    if (response.value != null) {
                        LoggerUtil.loggerErrorResponse(
                            "getAWSSession",
                            response.value.toString()
                        )

                        // save header token
                        val authResponse: AuthTokens? = response.value
                        if (authResponse == null) {
                            if (response.error != null && presenter != null) {
                                presenter?.showError(response.error.toString())
                            }
                            return
                        }

                        // Tokens are saved before the follow-up call starts, so that call runs
                        // with the new tokens already stored.
                        if (presenter != null) {
                            presenter?.saveAuthTokens(authResponse)
                            // Only the exact strings "writeFriendlyNameQuery" and
                            // "updateAddFriendlyName" trigger a follow-up. Any other value just
                            // saves the tokens.
                            if (repeatCall.equals("writeFriendlyNameQuery")) {
                                presenter?.writeFriendlyNameQuery(dbHelper)
                            } else if (repeatCall.equals("updateAddFriendlyName")) {
                                presenter?.updateAddFriendlyName(dbHelper)
                            }
                        }

                    } else {
                        // If both value and error are null, nothing is logged and the presenter is
                        // not told.
                        if (response.error != null) {
                            LoggerUtil.loggerErrorResponse(
                                "getAWSSession",
                                response.error.toString()
                            )
                            presenter?.errorAwsSession(
                                response.error.toString(), repeatCall, dbHelper
                            )
                        }
                    }
                }
            }

        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, cloudListener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Asks the router for its full network map via DMKBaseLayer.getNetworkMap, using a user detail
     * request built from the credentials plus the token. The reply is classified by the type of
     * its response model.
     */
    fun getNetworkMapAll(userName: String, password: String, token: String) {

        LoggerUtil.loggerRequest("getNetworkMapAll", "userName $userName")

        val completionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // With no presenter attached, the whole reply is dropped without logging.
                    if (presenter == null) {
                        return
                    }

                    Log.d("Init::Calling", "Response")
                    // A NetworkResponse model is always treated as a failure or status report. Any
                    // other non-null model falls to the next branch and is cast to
                    // NetWorkMapAllResponse as the success result.
                    if (response.responseData != null && response.responseData!!.respModel != null &&
                        response.responseData!!.respModel is NetworkResponse
                    ) {
                        val networkResponse: NetworkResponse =
                            response.responseData!!.respModel as NetworkResponse

                        if (!networkResponse.status.isNullOrEmpty()) {
                            LoggerUtil.loggerResponse(
                                "getNetworkMapAll",
                                "Status :- " + networkResponse.status.toString() + " CheckExtenderInNetwork" + networkResponse
                            )
                            LoggerUtil.loggerResponse(
                                "getNetworkMapAll",
                                "AccessType :- " + NetworkUtil.getGlobalAccessType() + " "
                            )

                            // The status is compared ignoring case, so "sessiontimeout" also takes
                            // the session path with the tag "NetworkMapAll". "Server Error" and
                            // every other non-empty status end in handleNetworkMappError.
                            if (networkResponse.status.equals("SessionTimeout", true)) {
                                presenter?.handleSessionCalling("NetworkMapAll")
                            } else if (networkResponse.status.equals("Server Error", true)) {
                                presenter?.handleNetworkMappError()
                                LoggerUtil.loggerResponse("getNetworkMapAll", "Server Error")
                            } else {
                                LoggerUtil.loggerResponse(
                                    "getNetworkMapAll",
                                    "Error :- CheckExtenderInNetwork No Response"
                                )
                                presenter?.handleNetworkMappError()
                            }
                        } else {
                            // A NetworkResponse with a null or empty status is treated like an
                            // unknown status.
                            LoggerUtil.loggerResponse(
                                "getNetworkMapAll",
                                "Error :- CheckExtenderInNetwork No Response"
                            )
                            presenter?.handleNetworkMappError()
                        }
                    } else if (response.responseData != null && (response.responseData!!.respModel != null)) {
                        val networkResponse: NetWorkMapAllResponse =
                            response.responseData!!.respModel as NetWorkMapAllResponse
                        LoggerUtil.loggerResponse(
                            ":input params",
                            "username: " + userName
                        )
                        // responseJson must be non-null here, or the !! throws before the
                        // presenter is told.
                        LoggerUtil.loggerResponse(
                            "getNetworkMapAll",
                            "Success :- CheckExtenderInNetwork" + networkResponse.responseJson!!
                        )

                        presenter?.successNetworkMapAll(networkResponse)
                    } else {
                        // Both the error-only reply and a reply with neither data nor error end in
                        // handleNetworkMappError; they differ only in what is logged.
                        if (response.responseData == null && response.errorData != null) {
                            val error: String? =
                                response.errorData?.description
                            LoggerUtil.loggerResponse(
                                "getNetworkMapAll",
                                "CheckExtenderInNetwork :- Error $error"
                            )
                            presenter?.handleNetworkMappError()
                        } else {
                            LoggerUtil.loggerResponse(
                                "getNetworkMapAll",
                                "Error :- CheckExtenderInNetwork No Response"
                            )
                            presenter?.handleNetworkMappError()
                        }
                    }
                }
            }

        DMKBaseLayer.getNetworkMap(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            completionCallback
        )
    }

    /**
     * Writes the fixed command string "SETOBCOMPLETE". Unlike the other writes, it is neither
     * logged nor recorded via lastRequest.
     */
    fun obaComplete() {
        DMKBaseLayer.writeData(BLEAttributes.OBA_COMPLETE_UUID, "SETOBCOMPLETE")
    }

    /**
     * Only stops scanning; any open connection is left as it is.
     */
    fun stopBluetoothService() {
        DMKBaseLayer.stopBLEScan()
    }

    /**
     * Stops the BLE service first, then unregisters the receiver.
     */
    fun disConnectBLEService() {
        DMKBaseLayer.stopBluetoothLeService()
        DMKBaseLayer.unRegisterReciever()
    }

    /**
     * Sends backHaulWiFiRequestModelModel to the router via setWiFiBackHaulInfo. The int i is not
     * part of that request; it goes only into a small JSON object that is later passed to the
     * presenter as a string.
     */
    fun disableDFSInMainAP(
        userName: String,
        password: String,
        token: String,
        backHaulWiFiRequestModelModel: BackHaulWiFiRequestModel,
        i: Int
    ) {

        LoggerUtil.loggerRequest(
            "disableDFSInMainAP",
            "userName $userName"
        )

        Log.d("Called:::Cloud", ":disableDFSInMainAP")
        val jsonRequest = JSONObject()
        // For example, i = 0 gives the string {"enable":0} in dfsInMainSuccess.
        jsonRequest.put("enable", i)

        val completionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Any non-null response model counts as success. It is cast to ResponseHolder,
                    // and its inner response is cast to BackHaulWiFiResponseModel.
                    if (response.responseData?.respModel != null) {
                        val holder: ResponseHolder<*> =
                            response.responseData?.respModel as ResponseHolder<*>
                        Log.d(
                            "Called:::Cloud",
                            "Success:disableDFSInMainAP$holder"
                        )
                        val backHaulWiFiResponseModel =
                            holder.response as BackHaulWiFiResponseModel
                        if (presenter != null) {
                            presenter?.dfsInMainSuccess(
                                backHaulWiFiResponseModel,
                                jsonRequest.toString()
                            )
                        }
                    } else {
                        // The error description, or an empty string when there is no errorData, is
                        // only logged. errorDisableDFS receives no details.
                        var value = ""
                        value = if (response.errorData != null) {
                            response.errorData?.description.toString()
                        } else {
                            ""
                        }
                        LoggerUtil.loggerErrorResponse(
                            "disableDFSInMainAP",
                            value
                        )
                        if (presenter != null) {
                            presenter?.errorDisableDFS()
                        }
                    }
                }
            }
        DMKBaseLayer.setWiFiBackHaulInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            token,
            backHaulWiFiRequestModelModel,
            completionCallback
        )
    }

    /**
     * Logs in to the router with a user detail request built from the credentials. repeatCall is
     * passed unchanged to handleLCASuccess or failToSuccess so the presenter knows which action to
     * resume.
     */
    fun doLCALogin(userName: String, password: String, repeatCall: String) {
        val userLoginDetail = UserDetailsUtils.constructUserDetailRequest(userName, password)

        val completionCallback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> =
            object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(response: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    // Any non-null response model counts as success, and the model is cast to
                    // LoginResponse.
                    if (response.responseData?.respModel != null) {
                        val responseModel: LoginResponse =
                            response.responseData!!.respModel as LoginResponse
                        if (presenter != null) {
                            presenter?.handleLCASuccess(responseModel, repeatCall)
                        }
                        LoggerUtil.loggerResponse(
                            "performLCALogin",
                            response.responseData.toString()
                        )
                    } else {
                        // value stays empty unless errorData carries a non-null description.
                        // failToSuccess is therefore called with either that description or "",
                        // never with null.
                        var value: String = ""
                        if (response.errorData != null) {
                            if (response.errorData != null) {
                                val description: String? = response.errorData?.description
                                if (description != null) {
                                    LoggerUtil.loggerErrorResponse(
                                        "performLCALogin",
                                        response.errorData.toString()
                                    )
                                    value = description
                                }
                            }
                            if (presenter != null) {
                                presenter?.failToSuccess(value, repeatCall)
                            }
                        } else {
                            if (presenter != null) {
                                presenter?.failToSuccess("", repeatCall)
                            }
                        }
                    }
                }
            }
        // The request is logged after the callback is built but before login starts, so the log
        // always precedes any response entry.
        LoggerUtil.loggerRequest(
            "performLCALogin",
            "userName $userName repeatCall-$repeatCall"
        )
        DMKBaseLayer.login(userLoginDetail, completionCallback)
    }

}
