/*
 * Issues the cloud and device requests behind the onboarding completion screen and hands each
 * outcome to a CongratulationsPresenter. Every method builds a one-shot listener, prepares headers
 * or request data, starts the request and returns at once, so results arrive later through the
 * listener. Cloud calls share one Authorization rule keyed on the stored CLOUD_TYPE. getAwsSession
 * can replay a presenter call once new tokens are saved.
 */
package com.calbevel.sbc.mvp.model.blescanmodel

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.blescanpresenter.CongratulationsPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import org.json.JSONArray

/**
 * The presenter comes from BaseModel and is read inside each callback when the reply arrives, not
 * captured when the request starts.
 */
class CongratulationModel @Inject constructor() : BaseModel<CongratulationsPresenter>() {

    /**
     * Fetches account details from the eco URL. A value goes to handlegetAccountInfoResp and an
     * error description goes to errorEcoAccount, and both receive the caller's dbHelper unchanged.
     */
    fun getAccountInfo(tokenId: String, urlEndpointAccountDetails: String, requestTypeGet: String, dbHelper: DBHelper) {
        LoggerUtil.loggerRequest("getAccountInfo", ArrisUtils.getAwsUserEcoUrl())
        val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> =
                object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                    override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                        // Returning here discards the reply when no presenter is set, so nothing
                        // is logged either.
                        if (presenter == null)
                            return
                        if (result.value != null) {
                            presenter?.handlegetAccountInfoResp(result.value!!, dbHelper)
                            LoggerUtil.loggerResponse("getAccountInfo", result.value.toString())
                        } else {
                            val errorString: String = result.error!!.description
                            presenter?.errorEcoAccount(errorString, dbHelper)
                            LoggerUtil.loggerErrorResponse("getAccountInfo", result.error.toString())
                        }
                    }
                }
        val extraHeaders = HashMap<String, String>()
        val extraHeadersMap: HashMap<String, String> = extraHeaders
        extraHeadersMap["Content-Type"] = "application/json"
        extraHeadersMap["Accept"] = "application/json"
        // Chooses the Authorization form. For tokenId "abc", a stored CLOUD_TYPE of "MEGHA" sends
        // "Bearer abc". Any other value, or no CLOUD_TYPE at all, sends the bare "abc".
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA")
            extraHeadersMap["Authorization"] = "Bearer $tokenId"
        else
            extraHeadersMap["Authorization"] = tokenId

        // Subtracting the key yields a new map without Authorization, so the log shows only the
        // content headers and never the token.
        LoggerUtil.loggerResponse("header", (extraHeaders - "Authorization").toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest(urlEndpointAccountDetails, requestTypeGet, ArrisUtils.getAwsUserEcoUrl(), extraHeadersMap, listener)
    }

    /**
     * Sends userInfoParams as the body to urlEndpointPostAddDevice. On success the reply and
     * dbHelper go to handleUpdateAddFriendlyName. On failure errorUpdateAddFriendlyName gets the
     * error description, or an empty string when the reply carries neither a value nor an error.
     */
    fun updateAddFriendlyName(tokenId: String, urlEndpointPostAddDevice: String, requestTypePost: String, userInfoParams: EcoDeviceListRequest, dbHelper: DBHelper) {
        val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (presenter == null) return
                if (result.value != null) {
                    LoggerUtil.loggerResponse("updateAddFriendlyName", urlEndpointPostAddDevice)
                    presenter!!.handleUpdateAddFriendlyName(result.value!!, dbHelper)
                } else if (result.error != null) {
                    LoggerUtil.loggerErrorResponse("updateAddFriendlyName", urlEndpointPostAddDevice)
                    presenter!!.errorUpdateAddFriendlyName(result.error!!.description)
                } else {
                    presenter!!.errorUpdateAddFriendlyName("")
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        val extraHeaders = HashMap<String, String>()
        val extraHeadersMap: HashMap<String, String> = extraHeaders
        extraHeadersMap["Content-Type"] = "application/json"
        // Uses the same Authorization rule as getAccountInfo, but no Accept header is added here.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") extraHeadersMap["Authorization"] = "Bearer $tokenId" else extraHeadersMap["Authorization"] = tokenId
        LoggerUtil.loggerRequest("updateFriendlyName-   header-", (extraHeaders - "Authorization").toString())

        CloudModule.postEcoRequestWithProfile(urlEndpointPostAddDevice, requestTypePost, ArrisUtils.getAwsUserEcoUrl(), extraHeadersMap, userInfoParams, listener)
    }

    /**
     * Obtains auth tokens for userName and password, saves them through the presenter, and then
     * replays the call named by repeatCall. For example, "writeFriendlyNameQuery" leads to
     * writeFriendlyNameQuery(dbHelper), and "updateAddFriendlyName()", parentheses included, leads
     * to updateAddFriendlyName(dbHelper). Any other string only saves the tokens.
     */
    fun getAwsSession(userName: String, password: String, repeatCall: String, dbHelper: DBHelper) {
        val listener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (presenter == null) return
                if (result.value != null) {
                    val mAuthTokens = result.value
                    LoggerUtil.loggerResponse("AWS_SIGN_IN", result.value.toString())
                    presenter!!.saveAuthTokens(mAuthTokens)
                    if (repeatCall == "writeFriendlyNameQuery") presenter!!.writeFriendlyNameQuery(dbHelper) else if (repeatCall == "updateAddFriendlyName()") presenter!!.updateAddFriendlyName(dbHelper)
                } else if (result.error != null) {
                    LoggerUtil.loggerErrorResponse("AWS_SIGN_IN", result.error.toString())
                    presenter!!.errorAwsLogin(result.error!!)
                } else {
                    presenter!!.showErrorResponse("")
                }
            }
        }
        // Only userName and repeatCall are written to the log; the password is left out.
        LoggerUtil.loggerRequest("AWS_SIGN_IN", "userName $userName repeatCall-$repeatCall")
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, listener, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Asks the device layer for device info, using a request built from userName and password plus
     * the token. When the status reports a session timeout, the tag "getDeviceInfoIP" goes to
     * getLCARATLogin. When a deviceInfo is present, its erouterMac and serialKey are stored and
     * success is shown. Every other outcome ends in showErrorResponse.
     */
    fun getDeviceInfoIp(userName: String, password: String, token: String) {
        LoggerUtil.loggerRequest("getDeviceInfoIP", "userName $userName")

        val deviceInfoHandler = object: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (presenter == null) return

                // The success path and the errorData checks below are separate ifs, so a holder
                // with both a response model and errorData reports to the presenter twice.
                if (dmkResponseHolder.responseData != null && dmkResponseHolder.responseData?.respModel != null) {

                    val responseHolder = dmkResponseHolder.responseData?.respModel as ResponseHolder<*>
                    if (responseHolder.response != null) {
                        val responseModel: DeviceInfoBaseModel = responseHolder.response as DeviceInfoBaseModel
                        // Because contains is used, any status that includes "SessionTimeout"
                        // matches. A null status compares false against true and falls through to
                        // the device-info path.
                        if (responseModel.status?.contains("SessionTimeout") == true){
                            presenter?.getLCARATLogin("getDeviceInfoIP")
                        }else {
                            val deviceInfo: DeviceInfo? = responseModel.deviceInfo

                            LoggerUtil.loggerResponse("getDeviceInfoIP", (responseModel.toString() + deviceInfo))
                            if (deviceInfo != null && presenter != null) {
                                presenter!!.updateDeviceInfoToHawk(responseModel.deviceInfo!!.erouterMac, responseModel.deviceInfo!!.serialKey)
                                presenter!!.showApisSuccessResponse(responseModel)
                            } else {
                                if (presenter != null) presenter!!.showErrorResponse(dmkResponseHolder.toString())
                            }
                        }
                    } else {
                        // This report and the errorData reports below also require isViewAttached,
                        // while the reports in the branch above need only a presenter.
                        if (presenter != null && presenter!!.isViewAttached) {
                            presenter!!.showErrorResponse(dmkResponseHolder.toString())
                        }
                    }
                }
                // When errorData has a description, it is logged before the report; errorData
                // without one is reported without logging. Both cases send errorData.toString().
                if (dmkResponseHolder.errorData?.description != null) {
                    LoggerUtil.loggerErrorResponse("getDeviceInfoIP", dmkResponseHolder.errorData?.description.toString())
                    if (presenter != null && presenter!!.isViewAttached) presenter!!.showErrorResponse(dmkResponseHolder.errorData.toString())
                } else if (dmkResponseHolder.errorData != null) {
                    if (presenter != null && presenter!!.isViewAttached) {
                        presenter!!.showErrorResponse(dmkResponseHolder.errorData.toString())
                    }
                }
                // Catches a holder that has no response model and no errorData, which would
                // otherwise get no callback. This includes a responseData whose respModel is null.
                if (dmkResponseHolder.responseData?.respModel == null && dmkResponseHolder.errorData == null) presenter?.showErrorResponse("")
            }
        }
        val requestDevice = UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getDeviceInfo(null, requestDevice, token, deviceInfoHandler)
    }

    fun disconnectBluetoothService() {
        LoggerUtil.loggerResponse("disconnectBluetoothService", "stopBluetoothLeService && unRegisterReciever")
        DMKBaseLayer.stopBluetoothLeService()
        DMKBaseLayer.unRegisterReciever()
    }

    /**
     * Fetches the devices added to the account, using the stored key_auth_token instead of a
     * parameter. Unlike the other listeners, this one has no early return for a null presenter, so
     * each presenter call is guarded on its own.
     */
    fun getMultipleDeivceAdded() {
        val listener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (result.value != null) {
                    // In this reply, the priority field carries the status code that is logged,
                    // and hostname carries the JSON body that is parsed.
                    val errorCodeString: String = result.value!!.priority.toString()
                    val responseStr: String? = result.value!!.hostname
                    LoggerUtil.loggerResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $errorCodeString Body-$responseStr")

                    val mMultiDeviceResponse = MultiDeviceResponse()

                    try {
                        // For example, [{"deviceModel":"X","macAddress":"M"}] gives one entry with
                        // deviceModel X, macAddress M, ishnc false, and empty oui and sn, because
                        // the opt readers return those defaults for missing keys. "[]" still
                        // reports success, with an empty list.
                        val body = JSONArray(responseStr)

                        var list: ArrayList<MultiDeviceResponse.MultiDeviceListEntry> = ArrayList()

                        var i = 0
                        var length = body.length()
                        while (i < length) {

                            var ishnc = false
                            var deviceModel = ""
                            var macAddress = ""
                            var oui = ""
                            var sn = ""
                            val listing = body.getJSONObject(i)
                            sn = listing.optString(ApiConstants.snKey)
                            ishnc = listing.optBoolean(ApiConstants.ishncKey)
                            deviceModel = listing.optString("deviceModel")
                            macAddress = listing.optString("macAddress")
                            oui = listing.optString(ApiConstants.ouiFieldKey)

                            var resultListing = MultiDeviceResponse.MultiDeviceListEntry(
                                    deviceModel,
                                    ishnc,
                                    macAddress,
                                    oui,
                                    sn
                            )
                            list.add(resultListing);
                            i++
                        }

                        mMultiDeviceResponse.setMultiDeviceList(list)
                    } catch (e: Exception) {
                        // a body that is not a valid device array is reported as an error
                        LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", e.toString())
                        if (presenter != null && presenter!!.isViewAttached) presenter!!.showErrorResponse(e.toString())
                        return
                    }
                    // Success is reported only when the body parsed, so the presenter receives a
                    // response whose list was set.
                    if (presenter != null) presenter!!.successGetDeviceListResponse(mMultiDeviceResponse)
                } else {
                    val errorCodeString: String = result.error!!.errorCode.toString()
                    val errorDescription = result.error!!.description
                    LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  $errorCodeString Body-$errorDescription")
                    if (presenter != null && presenter!!.isViewAttached) presenter!!.errorGetDeviceListEcoAccount(errorDescription)
                }
            }
        }


        val accessToken = Hawk.get<String>("key_auth_token")
        val extraHeaders = HashMap<String, String>()
        val extraHeadersMap: HashMap<String, String> = extraHeaders
        extraHeadersMap["Content-Type"] = "application/json"
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") extraHeadersMap["Authorization"] = "Bearer $accessToken" else extraHeadersMap["Authorization"] = accessToken
        LoggerUtil.loggerRequest("updateInfo-   header-", (extraHeaders - "Authorization").toString())

        ArrisApplication.getInstance().initCloudSDK()

        // The token goes both as its own argument and inside the Authorization header. CLOUD_TYPE
        // is read again from Hawk and handed to the SDK, and the method is given explicitly as
        // "GET".
        CloudModule.postSalesforceEcoRequest(
                accessToken,
                ArrisUtils.getAddedDeviceList(),
                "GET",
                ArrisUtils.getAwsUserEcoUrl(),
                Hawk.get<String>("CLOUD_TYPE"),
                extraHeadersMap,
                listener
        )
    }


}
