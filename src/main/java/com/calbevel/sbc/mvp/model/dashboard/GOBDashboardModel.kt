/*
 * Fetches dashboard data for a gateway and an account from two backends and turns each
 * asynchronous result into presenter calls. DMKBaseLayer serves the gateway calls, built from a
 * UserDetail made out of the user name and password plus a token. CloudModule serves the account
 * and registration calls, built from hand-made headers. Each public request method builds the
 * request, then passes an anonymous completion object. That object sorts the reply into one of
 * three outcomes: success data for the presenter, a re-login request (getLCARATLogin or
 * getAwsSession), or an error carrying a tag string that names the call. Hawk storage is the
 * shared state, holding the cloud type, token, SSO values and stored credentials. The model also
 * listens to a background device service from construction until onCleared, and a flag set by that
 * service decides whether a network map refresh also updates the stored device table.
 */
package com.calbevel.sbc.mvp.model.dashboard

import com.calbevel.sbc.Const
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.fing.requests.Device
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.NetworkResponse
import com.android.dmkmodule.models.response.ParentalBlockDevicesResponseModel
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.dashboard.GOBDashboardPresenter
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.fing.FingService
import com.calbevel.sbc.services.fing.IFingNotification
import com.calbevel.sbc.ui.events.DeviceInfoDBEvent
import com.calbevel.sbc.ui.events.FriendlyNameEvent
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.LoggerUtil.loggerCustomResponse
import com.calbevel.sbc.utils.LoggerUtil.loggerErrorResponse
import com.calbevel.sbc.utils.LoggerUtil.loggerRequest
import com.calbevel.sbc.utils.LoggerUtil.loggerResponse
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * An injectable model tied to GOBDashboardPresenter through BaseModel. Every callback reaches the
 * presenter only through null-safe calls, so a reply that arrives after the presenter is gone is
 * dropped silently.
 */
class GOBDashboardModel @Inject constructor() :
        BaseModel<GOBDashboardPresenter>(), IFingNotification {

    /**
     * Each model instance builds its own service instance. The init block registers this model as
     * the service's listener, and onCleared removes it.
     */
    private var mFingService: FingService = FingService()
    /**
     * Starts true, so the first successful network map also refreshes the device table. After that
     * it follows the last value reported through onFingCompletedNotification.
     */
    private var mISFingRequestCompleted: Boolean = true

    /**
     * The listener must be registered before any notification can reach the presenter. onCleared
     * is the only place that undoes this registration.
     */
    init {
        mFingService.setListener(this)
    }

    /**
     * Requests the full network map for the given credentials. The reply ends in one of three
     * outcomes: showMap, a re-login tagged SHOWNETWORKMAPALL, or showErrorResponse with that same
     * tag. requestTypeGet appears only in the log line.
     */
    fun getNetworkMap(userName: String, password: String, token: String, requestTypeGet: String) {

        // The token and base URL are masked in the log text. The user name is logged as given.
        val logger = "Request Params- userName $userName Base Url-**** token-**** requestTypeGet=$requestTypeGet"

        loggerRequest("getNetworkMap", logger)

        val responseCompletion = object :
            DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // The holder may carry its own log text, which is written before the reply is
                // inspected.
                dmkResponseHolder.logger?.let {
                    loggerCustomResponse("getNetworkMapAll", it)
                }
                // Serializing the whole holder is only for logging. If Gson fails, the exception
                // message and the holder's toString are logged instead, and handling continues.
                try {
                    val gson = Gson()
                    val response = gson.toJson(dmkResponseHolder)
                    loggerResponse("GetNetworkMap Response", response)
                } catch (ex: java.lang.Exception) {
                    loggerResponse("GetNetworkMap Response json", ex.message + dmkResponseHolder)
                }
                // This block always ends in a return, so the run branch below is reached only when
                // responseData is null.
                dmkResponseHolder.responseData?.let {

                    // A reply with no model is reported as a network map error, and the callback
                    // stops there.
                    val models = it.respModel ?: let {
                        presenter?.let {
                            it.showErrorResponse("Networkmap error", "SHOWNETWORKMAPALL")
                        }
                        return
                    }
                    // A NetworkResponse is treated as a status reply. Any other model type is
                    // taken to be the map itself.
                    if (models is NetworkResponse) {
                        val networkResponse = models
                        if (networkResponse.json != null) {
                            try {
                                val gson = Gson()
                                val response = gson.toJson(networkResponse.json)
                                loggerResponse("GetNetworkMap NetworkResponse", response)
                            } catch (ex: java.lang.Exception) {
                                loggerResponse("GetNetworkMap NetworkResponse Error", ex.message + networkResponse.json)
                            }
                        }
                        // A NetworkResponse with a null or empty status falls through to the
                        // return at the end of this block, so the presenter hears nothing.
                        if (!networkResponse.status.isNullOrEmpty()) {
                            val inputTokens = ":input params username-$userName,Password****,token-****"
                            loggerResponse("GetNetworkMap Respone", inputTokens + ":Response Status-" + networkResponse.status)
                            // The comparison ignores case, so "sessiontimeout" or "SESSIONINVALID"
                            // also leads to re-login. Any other non-empty status besides "Server
                            // Error" is reported as a topology error.
                            if (networkResponse.status.equals("SessionTimeout", true) || networkResponse.status.equals("SessionInvalid", true)) {
                                presenter?.getLCARATLogin("SHOWNETWORKMAPALL")
                                return
                            } else if (networkResponse.status.equals("Server Error", true)) {
                                presenter?.let {
                                    it.showErrorResponse("SERVER_ERROR", "SHOWNETWORKMAPALL")
                                }
                                return
                            } else {
                                presenter?.let {
                                    it.showErrorResponse("topology error", "SHOWNETWORKMAPALL")
                                }
                                return
                            }
                        }
                    } else {
                        // This cast expects every model that is not a NetworkResponse to be a
                        // NetWorkMapAllResponse. A different type throws here. responseJson must
                        // also be non-null for the log calls that follow.
                        val networkResponse = models as NetWorkMapAllResponse
                        try {
                            loggerResponse("Get Network Map All Json Response", networkResponse.responseJson!!)
                        } catch (ex: java.lang.Exception) {
                            loggerResponse("Get Network Map All Json Response", networkResponse.responseJson!!)
                        }
                        loggerResponse(":input params", "username: $userName , Password: **** , token: ****")
                        loggerResponse("GetNetworkMap", networkResponse.responseJson!!)
                        // The map is shown before the device table refresh, so a failure in that
                        // refresh cannot hide the map.
                        presenter?.let {
                            it.showMap(networkResponse)

                        }
                        // The refresh runs only when the presenter exists, the feature check
                        // passes and the service reported that its last request completed. It
                        // passes the presenter's stored devices to the service, which later
                        // answers through the listener methods below.
                        if (presenter != null && ArrisUtils.isFingEnable() && mISFingRequestCompleted) {
                            presenter?.let {
                                mFingService.updateDBWithFingResponse(it.getAllFingDevicesFromDB())
                            }
                        }

                    }
                    return

                } ?: run {
                    // Reached only with no responseData. The error description is shown when
                    // present, and "networkmaperror" is used when the description or the whole
                    // errorData is missing.
                    dmkResponseHolder.errorData?.let {
                        val errorMessage = it.description
                        LoggerUtil.loggerResponse("getNetworkMap", "Error " + errorMessage.toString())
                        presenter?.let {
                            it.showErrorResponse(errorMessage ?: "networkmaperror", "SHOWNETWORKMAPALL")
                        }
                    }
                            ?: let {
                                presenter?.let {
                                    it.showErrorResponse("networkmaperror", "SHOWNETWORKMAPALL")
                                }
                            }
                }
            }

        }
        // Builds the UserDetail through the shared helper and starts the request. The completion
        // above runs when DMKBaseLayer answers.
        DMKBaseLayer.getNetworkMapGOBA(constructUserDetailRequest(userName, password),
                token, responseCompletion)
    }

    /**
     * Fetches account details from the cloud endpoint. On success it stores the SSO values from
     * the body in Hawk before handing the body to the presenter. Errors and timeouts use the tag
     * GET_FRIENDLY_NAME.
     */
    fun getAccountInfo(tokenId: String, urlEndpointAccountDetails: String, requestTypeGet: String) {


        val logger = "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-$urlEndpointAccountDetails requestTypeGet=$requestTypeGet"

        loggerRequest("getAccountInfo", logger)

        val resultListener = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(networkDetailsErrorDetailValueErrorPair: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                // The listener reads NetworkDetails.priority as the response code and hostname as
                // the response body, which is how the log line below labels them.
                networkDetailsErrorDetailValueErrorPair.value?.let {

                    // toString turns a null field into the text "null". So a missing hostname
                    // gives "null" here, not an empty string.
                    val priority = it.priority.toString()
                    val hostName = it.hostname.toString()
                    // A 401 code only asks the presenter to renew the cloud session. Nothing is
                    // logged and no error is shown for it.
                    if (priority.equals("401", true)) {
                        presenter?.getAwsSession()
                        return
                    }
                    // The empty branch is taken only for a body that is exactly "", because a null
                    // body has already become "null". In that case a FriendlyNameEvent is posted
                    // instead of calling the presenter.
                    if (!hostName.isNullOrEmpty()) {

                        if (hostName.equals("Timeout", true)) {
                            presenter?.let {
                                it.showErrorResponse("Timeout",
                                        "GET_FRIENDLY_NAME")
                            }
                        } else {
                            presenter?.let {
                                val sess = hostName
                                try {
                                    // This parse and the two lookups after it throw on a body that
                                    // is not a JSON object or lacks either key. The catch then
                                    // clears both stored values.
                                    val `object` = JSONObject(sess)
                                    // The value read from SSOKey is stored under SSOKey, and the
                                    // value from SSOEncryptedPassword under SSOEncryptedPassword.
                                    // A JSON null reads back as the text "null".
                                    val encryptedPass = `object`["SSOKey"].toString()
                                    val ssokey = `object`["SSOEncryptedPassword"].toString()
                                    // Both values are kept only when neither is a JSON null. For
                                    // example, a body with "SSOKey": null stores "" under both
                                    // keys.
                                    if (encryptedPass != "null" && ssokey != "null") {
                                        Hawk.put("SSOEncryptedPassword", ssokey)
                                        Hawk.put("SSOKey", encryptedPass)
                                    } else {
                                        Hawk.put("SSOEncryptedPassword", "")
                                        Hawk.put("SSOKey", "")
                                    }

                                } catch (e: Exception) {
                                    Hawk.put("SSOEncryptedPassword", "")
                                    Hawk.put("SSOKey", "")
                                }

                                // The raw body goes to the presenter whether the SSO values were
                                // stored or cleared.
                                it.showApisSuccessResponse(sess)
                            }

                        }
                    } else {
                        EventBus.getDefault().post(FriendlyNameEvent())
                    }
                    LoggerUtil.loggerResponse("getAccountInfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-" +
                            "$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  " + priority + " Body-" + hostName)



                } ?: run {
                    // This branch expects error to be set whenever value is null; the non-null
                    // assertion throws otherwise.
                    val errorDetail = networkDetailsErrorDetailValueErrorPair.error
                    val priority = "" + errorDetail!!.errorCode

                    val hostName = errorDetail!!.description
                    LoggerUtil.loggerErrorResponse("getAccountinfo", "Request Params- tokenId **** Base Url-${ArrisUtils.getAwsUserEcoUrl()} urlEndpointAccountDetails-" +
                            "$urlEndpointAccountDetails requestTypeGet=$requestTypeGet" + "Response- code  " + priority + " Body-" + hostName)

                    presenter?.let {
                        it.showErrorResponse(
                                if (!hostName.isNullOrEmpty()) {
                                    if (hostName.equals("Timeout", true)) {
                                        "Timeout"
                                    } else {
                                        priority + hostName
                                    }
                                } else {
                                    errorDetail
                                }, "GET_FRIENDLY_NAME")
                    }

                }
            }

        }

        // The same header pattern is built in each cloud request method of this class.
        val headers = HashMap<String, String>()
        headers.put("Content-Type", "application/json")
        headers.put("Accept", "application/json")
        // The token gets the "Bearer " prefix only when CLOUD_TYPE is stored and equals the
        // literal in this check. Otherwise the raw token is the Authorization value.
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers.put("Authorization", "Bearer " + tokenId)
        } else {
            headers.put("Authorization", tokenId)
        }
        // Map plus returns a new map in which the later Authorization pair replaces the real one.
        // The log shows "****" while the headers sent keep the token.
        LoggerUtil.loggerRequest("getAccountInfo-   header-", (headers + ("Authorization" to "****")).toString())

        // The SDK is initialised right before every CloudModule call in this class.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest(urlEndpointAccountDetails, requestTypeGet, ArrisUtils.getAwsUserEcoUrl(), headers, resultListener)

    }

    /**
     * Fetches the front-haul Wi-Fi settings. A model carrying a response goes to
     * showApisSuccessResponse. Session expiry and 401 lead to re-login tagged FRONTHAUL.
     */
    fun getFrontHaulWiFi(userName: String, password: String, token: String) {

        val logger = "userName $userName password-****"

        loggerRequest("getFrontHaulWiFiAll", logger)

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                dmkResponseHolder.responseData?.let {
                    if (it.respModel != null) {
                        // The model is expected to be a ResponseHolder whose response is a
                        // FrontHaulWiFiResponseModel. Either cast throws on another type.
                        val responseHolder = it.respModel as ResponseHolder<*>
                        if (responseHolder.response != null) {
                            val response = responseHolder.response as FrontHaulWiFiResponseModel
                            // This status test is case-sensitive, unlike the one in getNetworkMap,
                            // so "sessiontimeout" is not treated as expired here.
                            if (!response.status.isNullOrEmpty() && (response.status == "SessionTimeout" || response.status == "SessionInvalid")) {
                                presenter?.getLCARATLogin("FRONTHAUL")
                                return
                            }
                            val wifi24GInfo = response.wifi24G
                            val wifi5GInfo = response.wifi5G
                            LoggerUtil.loggerResponse("getFrontHaulWiFiAll", "$response$wifi24GInfo$wifi5GInfo")
                            presenter?.let {
                                it.showApisSuccessResponse(response)
                            }
                            return
                        }
                    }
                    // If the model or its inner response is missing, a 401 triggers re-login;
                    // otherwise the method returns silently without telling the presenter.
                    if (it.code == 401) {
                        presenter?.getLCARATLogin("FRONTHAUL")
                    }
                    return
                } ?: run {
                    dmkResponseHolder.responseData?.let {

                        if (it.code == 401) {
                            presenter?.getLCARATLogin("FRONTHAUL")
                            return
                        }
                    }
                    dmkResponseHolder.errorData?.let {
                        val error = it.description
                        LoggerUtil.loggerErrorResponse("getFrontHaulWiFiAll", "" + error)
                        presenter?.let {
                            // The error is shown only while the view is attached. A reply that
                            // arrives after the view has detached is logged and then dropped.
                            if (it.isViewAttached) {
                                it.showErrorResponse(dmkResponseHolder.errorData!!, "FRONTHAUL")
                            }
                        }
                    }
                }
            }
        }
        DMKBaseLayer.getFrontHaulWiFiGOBAAll(constructUserDetailRequest(userName, password), token, responseCompletion)
    }

    /**
     * Fetches gateway device identity. On success it stores the identifiers through the presenter,
     * then shows the response. When no device info comes back, it posts DeviceInfoDBEvent. An SSL
     * socket error updates the URL and retries.
     */
    fun getDeviceInfoIp(userName: String, password: String, token: String) {

        val logger = "userName $userName password-****"

        loggerRequest("getDeviceInfoIP", logger)

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                dmkResponseHolder.logger?.let {
                    loggerCustomResponse("getDeviceInfoIP", it)
                }
                dmkResponseHolder.responseData?.let {
                    // The success path needs code OK_RESPONSE. Every other code falls through to
                    // the 401 and error handling below.
                    if (it.code == Const.OK_RESPONSE) {
                        // A code OK reply with no model reaches the return at the end of this
                        // block without notifying anyone.
                        if (it.respModel != null) {
                            val responseHolder = it.respModel as ResponseHolder<*>
                            if (responseHolder.response != null) {
                                val response = responseHolder.response as DeviceInfoBaseModel
                                if (!response.status.isNullOrEmpty() && (response.status == "SessionTimeout" || response.status == "SessionInvalid")) {
                                    presenter?.getLCARATLogin("DEVICEINFOIP")
                                    return
                                }
                                val deviceInfo = response.deviceInfo
                                loggerResponse("getDeviceInfoIP", "$response$deviceInfo")
                                if (null != deviceInfo) {
                                    presenter?.let {
                                        // The identifiers are stored before
                                        // showApisSuccessResponse, so the presenter can read them
                                        // while it handles the response.
                                        it.updateDeviceInfoToHawk(response.deviceInfo?.erouterMac, response.deviceInfo?.serialKey, response.deviceInfo?.duid, response.deviceInfo?.oui)

                                        if (response.deviceInfo != null)
                                            // The MAC check runs only when the client MAC is
                                            // present.
                                            response.deviceInfo?.clientMacAddress?.let { clientMacAddress -> ArrisUtils.deviceMacAddressValidCheck(clientMacAddress) }
                                        it.showApisSuccessResponse(response)
                                    }
                                } else {
                                    // The DeviceInfoDBEvent is posted both when deviceInfo is null
                                    // and when the holder has no response.
                                    EventBus.getDefault().post(DeviceInfoDBEvent())
                                }
                                return
                            }
                            EventBus.getDefault().post(DeviceInfoDBEvent())
                        }
                        return
                    }
                }

                // Reached when responseData is null or its code is not OK. Only a 401 code is
                // handled here.
                dmkResponseHolder.responseData?.let {
                    if (it.code == 401) {
                        presenter?.getLCARATLogin("DEVICEINFOIP")
                        return
                    }
                    //End 401 Session Invalid
                    //start socket error
                }
                dmkResponseHolder.errorData?.let {
                    // For an SSL socket error the presenter first updates the URL, then repeats
                    // the device info request. The order matters so the retry uses the new URL.
                    if (it.isSSLSocketError) {
                        presenter?.updateURL()
                        presenter?.getDeviceInfo()
                        return
                    } else {
                        //Start Normal DMK error
                        val error = dmkResponseHolder.errorData?.description
                        loggerErrorResponse("getDeviceInfoIP", error.toString())
                        val errorDesc = dmkResponseHolder.errorData?.description
                        presenter?.let {
                            if (it.isViewAttached) {
                                // A description is shown through the string overload with an empty
                                // third argument. Without one, the ErrorDetail object itself is
                                // passed.
                                if (errorDesc != null) {
                                    it.showErrorResponse(errorDesc, "DEVICEINFOIP", "")
                                } else {
                                    it.showErrorResponse(dmkResponseHolder.errorData!!, "DEVICEINFOIP")
                                }
                            }
                        }
                    }
                    //End DMK error
                    return

                } ?: let {

                    // Runs when there is no errorData. That covers a non-OK, non-401 code, or no
                    // data at all, in which case the code text is "null". For example, code 500 is
                    // reported as "500" with SERVER_ERROR.
                    loggerErrorResponse("DEVICEINFOIP", dmkResponseHolder.responseData?.code.toString())
                    //Start Normal error

                    presenter?.let {
                        it.showErrorResponse(dmkResponseHolder.responseData?.code.toString(), "DEVICEINFOIP", "SERVER_ERROR")
                        return
                    }
                    //End Normal error
                }
            }
        }
        // The first argument is passed as null. Only the user detail and token are supplied.
        DMKBaseLayer.getDeviceInfo(null, constructUserDetailRequest(userName, password), token, responseCompletion)
    }

    /**
     * The single place where this model turns credentials into a UserDetail; all of it is
     * delegated to UserDetailsUtils.
     */
    private fun constructUserDetailRequest(userName: String, password: String): UserDetail {
        return UserDetailsUtils.constructUserDetailRequest(userName, password)
    }

    /**
     * Signs in to the cloud with the given credentials and a single attempt. On success the tokens
     * are saved before getFriendlyName runs, so that follow-up call can use them.
     */
    fun getAWSSession(userName: String, password: String) {

        val mResultListener: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(pair: ValueErrorPair<AuthTokens, ExceptionResponse>) {

                pair.value?.let {
                    LoggerUtil.loggerErrorResponse("getAWSSession", pair.value.toString())
                    presenter?.let {
                        pair.value?.let { authTokens -> it.saveAuthTokens(authTokens) }
                        it.getFriendlyName()

                    } ?: run {

                        presenter?.let {
                            pair.error?.let { error -> it.showError(error.toString()) }
                        }
                    }
                    return
                } ?: pair.error?.let {
                    LoggerUtil.loggerErrorResponse("getAWSSession", pair.error.toString())

                    presenter?.let {
                        // The tag getAwsSession tells the presenter which call failed.
                        it.showErrorResponse(pair.error.toString(), "getAwsSession"

                        )
                    }

                }


            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, mResultListener, NoOfTries.DEFAULT_TRIES_ONE.value)

    }

    /**
     * Fetches the guest Wi-Fi settings. apiTag is used for the request log and the re-login tag.
     * Errors are always reported under GUEST_NETWORK_API_CALL whatever apiTag is.
     */
    fun getGuestWifi24G(userName: String, password: String, token: String, apiTag: String) {

        val logger = "userName $userName password-****"

        loggerRequest(apiTag, logger)

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                // The whole responseData is written to the log as JSON before any checks.
                dmkResponseHolder.responseData?.let {
                    val gson = Gson()
                    val request = gson.toJson(dmkResponseHolder.responseData)
                    loggerResponse("Guest Wifi", request)

                    // Both a model and code 200 are required. A 401 triggers re-login; any other
                    // responseData is reported as a guest network error on the next lines and returns.
                    if (it.respModel != null && it.code == Const.OK_RESPONSE) {
                        // Expects a ResponseHolder that wraps a WiFiGuestResponseModel. Either
                        // cast throws otherwise.
                        val response = (it.respModel as ResponseHolder<*>).response as WiFiGuestResponseModel
                        if (!response.status.isNullOrEmpty() && (response.status == "SessionTimeout" || response.status == "SessionInvalid")) {
                            presenter?.getLCARATLogin(apiTag)
                            return
                        }
                        presenter?.let {
                            it.showApisSuccessResponse(response)
                        }
                        return
                    }
                    if (it.code == 401) {
                        presenter?.getLCARATLogin(apiTag)
                        return
                    }
                    //Guest wifi error
                    loggerErrorResponse(apiTag, dmkResponseHolder.responseData?.resRespMessage.toString())

                    presenter?.let {
                        it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                "GUEST_NETWORK_API_CALL")
                    }
                    return
                }
                dmkResponseHolder.responseData?.let {
                    if (it.code == 401) {
                        presenter?.getLCARATLogin(apiTag)
                        return
                    }
                }
                // The block above always returns, so this point is reached only when responseData
                // is null.
                dmkResponseHolder.errorData?.let {

                    // toString turns a null description into the text "null". That text then goes
                    // to the default branch below.
                    var error = dmkResponseHolder.errorData?.description.toString()
                    loggerErrorResponse("getGuestWifi24G", error)
                    presenter?.let {
                        // A timeout or SessionInvalid description, in any case, is shown with
                        // SERVER_ERROR as the third argument. Any other description gets an empty
                        // third argument.
                        if (error != null && (error.equals("timeout", true) || error.equals("SessionInvalid", true))) {
                            it.showErrorResponse(error, "GUEST_NETWORK_API_CALL",
                                "SERVER_ERROR")
                        }
                        else
                        {
                            it.showErrorResponse(error, "GUEST_NETWORK_API_CALL",
                                    "")
                        }

                    }
                    return
                } ?: let {
                    // Runs only when both responseData and errorData are missing. The holder's
                    // toString is logged.
                    loggerErrorResponse(apiTag, dmkResponseHolder.toString())
                    presenter?.let {
                        it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                "GUEST_NETWORK_API_CALL")

                    }
                }
            }
        }
        DMKBaseLayer.getWiFiGuestGOBAAll(constructUserDetailRequest(userName, password), token, responseCompletion)

    }

    /**
     * Fetches the devices added to the account, using the token stored under key_auth_token. It
     * parses the body into a MultiDeviceResponse for the presenter. Errors are split into a
     * timeout, a code-plus-description message, or the raw ErrorDetail.
     */
    fun getMultipleDeivceAdded() {

        val mResultListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(pair: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                pair.value?.let {
                    // As in getAccountInfo, priority carries the response code and hostname
                    // carries the body. A 401 code renews the cloud session and stops.
                    val priority = pair.value!!.priority.toString()
                    val hostName = pair.value!!.hostname
                    if (priority.equals("401", true)) {
                        presenter?.getAwsSession()
                        return
                    }
                    LoggerUtil.loggerResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  " + priority + " Body-" + hostName)

                    val response = MultiDeviceResponse()
                    try {
                        // The body must be a JSON array of objects. A body that is a single object
                        // throws, and the catch below takes over.
                        val jsonArray = JSONArray(hostName)

                        val list = ArrayList<MultiDeviceResponse.MultiDeviceListEntry>()
                        // Missing keys give "" from optString and false from optBoolean. For
                        // example, an object holding only deviceModel and macAddress becomes an
                        // entry with an empty serial number and OUI, and isHnc false.
                        for (i in 0 until jsonArray.length()) {
                            val innerJsonObj = jsonArray.getJSONObject(i)
                            val serialNumber = innerJsonObj.optString(ApiConstants.snKey)
                            val isHnc = innerJsonObj.optBoolean(ApiConstants.ishncKey)
                            val deviceModel = innerJsonObj.optString("deviceModel")
                            val macAddress = innerJsonObj.optString("macAddress")
                            val ouiField = innerJsonObj.optString(ApiConstants.ouiFieldKey)
                            val multiDeviceListEntry = MultiDeviceResponse.MultiDeviceListEntry(deviceModel, isHnc, macAddress, ouiField, serialNumber)
                            list.add(multiDeviceListEntry)
                        }

                        // The list is set only after every element has parsed. An exception
                        // partway through the loop discards the entries already built.
                        response.setMultiDeviceList(list)
                    } catch (e: java.lang.Exception) {
                        // a malformed body leaves the response without a device list
                    }
                    presenter?.let {
                        it.showApisSuccessResponse(response)


                    }
                    return
                } ?: run {
                    val error = pair.error
                    // In this branch hostName holds the error code and priority holds the
                    // description, the reverse of the success branch above.
                    val hostName = "" + error!!.errorCode
                    val priority = error!!.description
                    LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", "Response- code  " + hostName + " Body-" + priority)

                    // A Timeout description, in any case, goes to showError. Any other description
                    // is joined to the code, so 404 and "NotFound" show "404NotFound".
                    if (!priority.isNullOrEmpty()) {

                        if (priority.equals("Timeout", true)) {
                            presenter?.let {
                                it.showError("Timeout")
                                return
                            }
                        } else {
                            presenter?.let {
                                it.showErrorMessage(hostName + priority)
                                return
                            }
                        }
                    } else {

                        // With no description, the ErrorDetail itself is shown under the tag
                        // GET_MULTIPLE_DEVICES_ALL.
                        presenter?.let {
                            it.showErrorResponse(pair.error!!, "GET_MULTIPLE_DEVICES_ALL")
                        }
                    }
                }

            }
        }
        // The token comes from Hawk storage, not from the caller. It goes into the Authorization
        // header and is also passed to the request call itself.
        var token = Hawk.get<String>("key_auth_token")

        val headers = HashMap<String, String>()
        headers.put("Content-Type", "application/json")
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers.put("Authorization", "Bearer " + token)
        } else {
            headers.put("Authorization", token)
        }

        LoggerUtil.loggerRequest("updateInfo-   header-", (headers + ("Authorization" to "****")).toString())

        ArrisApplication.getInstance().initCloudSDK()
        // Sends a GET to the endpoint from getAddedDeviceList on the user base URL, together with
        // the stored cloud type and these headers.
        CloudModule.postSalesforceEcoRequest(token, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(), Hawk.get("CLOUD_TYPE"), headers, mResultListener)

    }

    /**
     * Registers a device with the cloud. The request parameters are logged as JSON, and that same
     * JSON goes back to the presenter with the result. Some error results count as success, as
     * shown below.
     */
    fun doEcoDeviceRegistration(urlEndPoint: String, requestType: String, token: String, deviceDetailParams: EcoRequestRegisterDevice) {
        Log.d("RegisteringDevice", "request:- " + deviceDetailParams.toJson())
        loggerRequest("doEcoDeviceRegistration", "request:- " + deviceDetailParams.toJson())

        val mResultListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(networkDetailsErrorDetailValueErrorPair: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                Log.d("RegisteringDevice", "Response")
                networkDetailsErrorDetailValueErrorPair.value?.let {
                    Log.d("Details", it.toString())
                    // The success branch passes the NetworkDetails themselves to
                    // handleEcoRegisterationResponse.
                    val networkDetails = networkDetailsErrorDetailValueErrorPair.value

                    loggerRequest("doEcoDeviceRegistration", networkDetails?.hostname + "\n" + networkDetails?.address + "\n" + networkDetails?.domain)
                    loggerRequest("doEcoDeviceRegistration", networkDetails?.priority.toString())
                    presenter?.let {
                        it.handleEcoRegisterationResponse(networkDetails, deviceDetailParams.toJson().toString())

                    }
                    return

                } ?: run {

                    val errorDetail = networkDetailsErrorDetailValueErrorPair.error
                    // A null errorDetail makes this the text "null", so the 205 test below fails
                    // for it.
                    val priority = "" + errorDetail?.errorCode

                    val hostName = errorDetail?.description
                    // A description equal to the success constant, or code 205, counts as a
                    // successful registration. The presenter then receives null details with the
                    // same request JSON.
                    val isStatusSuccess = hostName != null && TextUtils.equals(hostName, ApiConstants.successValue)
                    if (isStatusSuccess || priority.equals("205", true)) {
                        loggerErrorResponse("doEcoDeviceRegistration", "::Code:- $priority: Desc :- $hostName")
                        presenter?.handleEcoRegisterationResponse(null, deviceDetailParams.toJson().toString())
                    } else {
                        loggerErrorResponse("doEcoDeviceRegistration", "::Code:- : Desc :- $networkDetailsErrorDetailValueErrorPair")
                        // Any other failure is reported with the method name as both the message
                        // and the tag.
                        presenter?.showErrorResponse("doEcoDeviceRegistration", "doEcoDeviceRegistration")
                    }

                }
            }
        }
        loggerRequest("doEchoLogin", "urlPath${ArrisUtils.getAwsUserEcoUrl()}urlEndPoint$urlEndPoint" + "requestType$requestType" +
                "params$deviceDetailParams")
        val headers = HashMap<String, String>()
        headers.put("Content-Type", "application/json")
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers.put("Authorization", "Bearer " + token)
        } else {
            headers.put("Authorization", token)
        }
        LoggerUtil.loggerRequest("deviceRegister-   header-", (headers + ("Authorization" to "****")).toString())

        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), headers, deviceDetailParams, mResultListener)
    }

    /**
     * Sends the user profile parameters to update the SSO key and password. The result goes to
     * updateSsoKeyPasswordSuccess or updateSsoKeyPasswordError, and only when a presenter is
     * attached.
     */
    fun updateSsoKeyPassword(tokenId: String, urlEndpointPostAddDevice: String, requestTypePost: String, userInfoParams: EcoDeviceListRequest) {

        val mResultListener: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            override fun onCompletion(networkDetailsErrorDetailValueErrorPair: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                // Value takes priority over error. When both are null, the error callback gets an
                // empty string.
                presenter?.let {
                    when {
                        networkDetailsErrorDetailValueErrorPair.value != null -> {
                            loggerResponse("updateSsoKeyPassword", urlEndpointPostAddDevice)
                            it.updateSsoKeyPasswordSuccess(networkDetailsErrorDetailValueErrorPair.value as NetworkDetails)
                        }
                        networkDetailsErrorDetailValueErrorPair.error != null -> {
                            loggerErrorResponse("updateSsoKeyPassword", urlEndpointPostAddDevice)
                            it.updateSsoKeyPasswordError((networkDetailsErrorDetailValueErrorPair.error as ErrorDetail).description)
                        }
                        else -> {
                            it.updateSsoKeyPasswordError("")
                        }
                    }
                }
            }
        }
        // Here the SDK is initialised before the headers are built, not just before the call.
        // Either order comes before the request.
        ArrisApplication.getInstance().initCloudSDK()

        val headers = HashMap<String, String>()
        headers.put("Content-Type", "application/json")
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            headers.put("Authorization", "Bearer " + tokenId)
        } else {
            headers.put("Authorization", tokenId)
        }
        LoggerUtil.loggerRequest("updateSsoKeyPassword-   header-", (headers + ("Authorization" to "****")).toString())
        LoggerUtil.loggerRequest("updateSSOKeySSOPassword", "urlPath${ArrisUtils.getAwsUserEcoUrl()}urlEndPoint$urlEndpointPostAddDevice" + "requestType$requestTypePost" +
                "params${userInfoParams.toJson()}")

        // postEcoRequestWithProfile
        CloudModule.postEcoRequestWithProfile(urlEndpointPostAddDevice, requestTypePost, ArrisUtils.getAwsUserEcoUrl(), headers, userInfoParams, mResultListener)
    }


    /**
     * Fetches the subscription feature flags using credentials and a token read from storage. The
     * whole request is skipped, with no callback at all, unless both credential keys are stored.
     */
    fun getSubscriptionsFeatureAll() {
        if (Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD")) {
            // The empty-string defaults apply only if a key vanishes between the contains check
            // and the read.
            val userName = Hawk.get<String>("KEY_LCA_EMAIL_ID", "")
            val password = Hawk.get<String>("KEY_LCA_PASSWORD", "")

            val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
                override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                    dmkResponseHolder.logger?.let {
                        LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", it)

                    }
                    dmkResponseHolder.responseData?.let {
                        if (it.code == Const.OK_RESPONSE) {
                            if (it.respModel != null) {
                                // Expects a ResponseHolder that wraps a
                                // SubscriptionsFeatureResponse. Either cast throws otherwise.
                                val response = (it.respModel as ResponseHolder<*>).response as SubscriptionsFeatureResponse
                                if (!response.status.isNullOrEmpty()) {
                                    if (response.status == "SessionTimeout" || response.status == "SessionInvalid") {
                                        presenter?.let {
                                            it.getLCARATLogin("GET_SUBSCRIPTION_FEATURE_ALL")
                                        }
                                        return
                                    }
                                }
                                LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", response.toString())

                                // The capability follows the nested feature flag when it is
                                // present. The text comparison is exact, so "true" enables it
                                // while "TRUE" or "1" disable it.
                                if (response.subscriptionsFeature != null) {
                                    response.subscriptionsFeature?.let {
                                        val amazonFfs = it.amazonFfs
                                        if (amazonFfs != null) {
                                            presenter?.let {
                                                it.updateCapabilities(response.subscriptionsFeature?.amazonFfs == "true")
                                            }

                                            LoggerUtil.loggerCustomResponse("GET_SUBSCRIPTION_FEATURE_ALL", "subscriptionsFeature" + response.subscriptionsFeature.toString() + "amazonFfs" + response.subscriptionsFeature?.amazonFfs.toString())

                                            Log.d("subscriptionsFeature", "subscriptionsFeature" + response.subscriptionsFeature.toString() + "amazonFfs" + response.subscriptionsFeature?.amazonFfs.toString())
                                            return
                                        }
                                    }
                                }
                                // Reached when the feature block or its flag is missing. The
                                // capability is then switched off instead of reported as an error.
                                presenter?.let {
                                    it.updateCapabilities(false)
                                }
                                LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                                Log.d("subscriptionsFeature", "DashboardFragment Error")


                            } else {
                                // A code OK reply with no model is reported as a capability error,
                                // not as a disabled capability.
                                presenter?.let {
                                    it.updateCapabilitiesError()
                                    LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                                    Log.d("subscriptionsFeature", "DashboardFragment Error")
                                }

                            }
                            return
                        }

                    }
                    // For a non-OK code, 401 asks for re-login tagged
                    // GET_SUBSCRIPTION_FEATURE_ALL. Any other code, and a missing responseData, is
                    // reported as a capability error below.
                    dmkResponseHolder.responseData?.let {
                        if (it.code == 401) {
                            presenter?.getLCARATLogin("GET_SUBSCRIPTION_FEATURE_ALL")
                            return
                        }
                    }
                    presenter?.let {
                        it.updateCapabilitiesError()
                        LoggerUtil.loggerErrorResponse("GET_SUBSCRIPTION_FEATURE_ALL", "DashboardFragment Error")
                        Log.d("subscriptionsFeature", "DashboardFragment Error")
                    }
                }
            }
            DMKBaseLayer.getSubscriptionsFeatureAll(
                constructUserDetailRequest(userName, password),
                UserDetailsUtils.retrieveToken(), responseCompletion
            )
        }
    }

    /**
     * Fetches the feature details for the given user and token. The presenter hears back only when
     * the code is OK: it gets the enable value, or handleErrorGetAFFS if the model or the nested
     * object is missing.
     */
    fun getAmazonFFSDetails(userDetail: UserDetail, token: String) {

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {

            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                dmkResponseHolder.logger?.let {
                    LoggerUtil.loggerCustomResponse("", it)
                }


                // A null responseData or a non-OK code skips everything below. Such replies are
                // only written to the log.
                if (dmkResponseHolder.responseData != null && dmkResponseHolder.responseData?.code == Const.OK_RESPONSE) {

                    val respModel = dmkResponseHolder.responseData?.respModel
                    if (respModel != null) {

                        val response = (dmkResponseHolder.responseData?.respModel as ResponseHolder<*>).response

                        // The wrapped response is expected to be an AmazonFFS. Another type throws
                        // here.
                        val amazonAffsResponse = response as AmazonFFS

                        val wiFiamazonFfs = amazonAffsResponse.wifiamazonffs

                        if (wiFiamazonFfs != null) {
                            val gson = Gson()
                            val request = gson.toJson(wiFiamazonFfs)

                            LoggerUtil.loggerCustomResponse("AMAZON API Dashboard", request)


                            // The return sits inside the presenter block. With no presenter the
                            // code falls through to the error call below, which is then also
                            // skipped.
                            presenter?.let {
                                it.showAmazonFfsDetails(wiFiamazonFfs.enable)
                                return
                            }


                        }

                        // A model without the nested Wi-Fi object is treated as an error.
                        presenter?.handleErrorGetAFFS()
                        return
                    }

                    // A code OK reply whose model is null is logged as a JSON error before the
                    // presenter's error handler runs.
                    presenter?.let {
                        Log.d("getAmazonFFSDetails", "DashboardFragment")
                        Log.d("getAmazonFFSDetails", "Error")
                        LoggerUtil.loggerCustomResponse("AMAZON API Dashboard", "Error in JSON")
                        it.handleErrorGetAFFS()
                    }

                }


            }
        }

        DMKBaseLayer.getAmazonFFSDetails(userDetail, token, responseCompletion)

    }

    /**
     * Fetches the parental control group devices. Success goes to showResponse with the caller's
     * apiTag. Session expiry and 401 lead to re-login with apiTag. Errors from errorData use the
     * fixed tag GET_PARENT_GROUP_DEVICE_ALL.
     */
    fun getParentGroupDeviceAll(userName: String, password: String, token: String, apiTag: String) {

        val logger = "userName $userName password-****"

        loggerRequest("PARENT_GROUP_DEVICE_ALL", logger)

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                dmkResponseHolder.responseData?.let {
                    if (it.code == Const.OK_RESPONSE) {
                        if (it.respModel != null) {
                            // Expects a ResponseHolder that wraps a ParentGroupDeviceAllModel.
                            // Either cast throws otherwise.
                            val response = (it.respModel as ResponseHolder<*>).response as ParentGroupDeviceAllModel
                            if (!response.status.isNullOrEmpty() && (response.status == "SessionTimeout" || response.status == "SessionInvalid")) {
                                presenter?.let {
                                    it.getLCARATLogin(apiTag)
                                }
                                return
                            }
                            LoggerUtil.loggerResponse(apiTag, response.toString())
                            presenter?.let {
                                it.showResponse(response, apiTag)

                            }
                            return
                        }
                        //Parental group device error
                        loggerErrorResponse(apiTag, dmkResponseHolder.toString())
                        // A code OK reply with no model is shown with the server message and
                        // SERVER_ERROR.
                        presenter?.let {
                            it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                    apiTag, "SERVER_ERROR")
                        }
                        return
                    }
                }
                // Reached only when responseData is null or its code is not OK, because every code
                // OK path above returns.
                dmkResponseHolder.responseData?.let {
                    if (it.code == 401) {
                        presenter?.let {
                            it.getLCARATLogin(apiTag)
                        }
                        return
                    }
                }
                dmkResponseHolder.errorData?.let {

                    var error = dmkResponseHolder.errorData?.description.toString()
                    loggerErrorResponse("GET_PARENT_GROUP_DEVICE_ALL", error)
                    presenter?.let {
                        // Only a timeout description, in any case, gets SERVER_ERROR as the third
                        // argument. Every other description gets "".
                        if (error.equals("timeout", true)) {
                            it.showErrorResponse(error, "GET_PARENT_GROUP_DEVICE_ALL",
                                "SERVER_ERROR")
                        } else {
                            it.showErrorResponse(error, "GET_PARENT_GROUP_DEVICE_ALL",
                                "")
                        }

                    }
                    return
                } ?: let {
                    // Runs when there is no errorData. That covers a non-OK, non-401 code, or no
                    // data at all, and the message text may then be "null".
                    loggerErrorResponse(apiTag, dmkResponseHolder.responseData?.resRespMessage.toString())
                    presenter?.let {
                        it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                "GET_PARENT_GROUP_DEVICE_ALL", "SERVER_ERROR")
                    }
                }
            }
        }
        DMKBaseLayer.getParentGroupDeviceAll(constructUserDetailRequest(userName, password),
                token, responseCompletion)

    }


    /**
     * Fetches the blocked devices for parental control. Its branches match
     * getParentGroupDeviceAll, except that apiTag appears only in the logs. The presenter always
     * receives the fixed tag GET_PARENT_BLOCK_DEVICES_ALL.
     */
    fun getParentDeviceBlockAll(userName: String, password: String, token: String, apiTag: String) {

        val logger = "userName $userName password-****"

        loggerRequest(apiTag, logger)

        val responseCompletion = object :
                DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {

                dmkResponseHolder.responseData?.let {
                    if (it.code == Const.OK_RESPONSE) {
                        if (it.respModel != null) {
                            val response = (it.respModel as ResponseHolder<*>).response as ParentalBlockDevicesResponseModel
                            // The blocked device list is read before the session check but used
                            // only in the log line.
                            val parentBlockDevicesInfo = response.parentBlockDevices
                            if (!response.status.isNullOrEmpty() && (response.status == "SessionTimeout" || response.status == "SessionInvalid")) {
                                presenter?.let {
                                    it.getLCARATLogin("GET_PARENT_BLOCK_DEVICES_ALL")
                                }
                                return
                            }
                            LoggerUtil.loggerResponse(apiTag, "$response$parentBlockDevicesInfo")
                            presenter?.let {
                                // The fixed tag lets the presenter's showResponse tell this reply
                                // apart from the group device reply.
                                it.showResponse(response,
                                        "GET_PARENT_BLOCK_DEVICES_ALL")

                            }
                            return
                        }

                        // A code OK reply with no model is logged in full and shown with
                        // SERVER_ERROR.
                        loggerErrorResponse(apiTag, dmkResponseHolder.toString())
                        presenter?.let {
                            it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                    "GET_PARENT_BLOCK_DEVICES_ALL", "SERVER_ERROR")
                        }
                        return
                    }
                }
                dmkResponseHolder.responseData?.let {
                    if (it.code == 401) {
                        presenter?.let {
                            it.getLCARATLogin("GET_PARENT_BLOCK_DEVICES_ALL")
                        }
                        return
                    }
                }
                // Reached with errorData only after the code OK and 401 cases have been ruled out.
                dmkResponseHolder.errorData?.let {

                    var error = dmkResponseHolder.errorData?.description.toString()
                    loggerErrorResponse(apiTag, error)
                    presenter?.let {
                        if (error.equals("timeout", true)) {
                            it.showErrorResponse(error, "GET_PARENT_BLOCK_DEVICES_ALL",
                                "SERVER_ERROR")
                        } else {
                            it.showErrorResponse(error, "GET_PARENT_BLOCK_DEVICES_ALL", "")
                        }

                    }
                    return
                } ?: let {

                    // Both responseData and errorData are missing, or the code was neither OK nor
                    // 401.
                    loggerErrorResponse(apiTag, dmkResponseHolder.responseData?.resRespMessage.toString())
                    presenter?.let {
                        it.showErrorResponse(dmkResponseHolder.responseData?.resRespMessage.toString(),
                                "GET_PARENT_BLOCK_DEVICES_ALL", "SERVER_ERROR")
                    }
                }
            }
        }
        DMKBaseLayer.getRDKParentalControlBlockDevices(constructUserDetailRequest(userName, password),
                token, responseCompletion)

    }

    /**
     * Called by the service with pending devices. Each device's MAC gets its own updateHitCount
     * call, so a MAC listed twice is counted twice. A null list, or no presenter, does nothing.
     */
    override fun onUpdateCountChangeNotification(pendingDeviceList: List<Device>?) {
        presenter?.let { dashboardPresenter ->
            pendingDeviceList?.let { deviceList ->
                for (device in deviceList) {
                    dashboardPresenter.updateHitCount(device.mac)
                }
            }
        }
    }

    /**
     * Forwards a non-null device record to the presenter's table update. A null record or a
     * missing presenter is ignored.
     */
    override fun onUpdateFingInfoNotification(fingDeviceDB: FingDeviceDB?) {
        presenter?.let { dashboardPresenter ->
            fingDeviceDB?.let { dashboardPresenter.updateFingInfoTable(it) }
        }
    }

    /**
     * Stores the service's completion state, which getNetworkMap checks before starting another
     * table refresh.
     */
    override fun onFingCompletedNotification(isFingRequestCompleted: Boolean) {
        mISFingRequestCompleted = isFingRequestCompleted
    }

    /**
     * The base class clears first, then the listener registered in the init block is removed, so
     * the service stops calling this model.
     */
    override fun onCleared() {
        super.onCleared()
        mFingService.removeListener(this)
    }

}
