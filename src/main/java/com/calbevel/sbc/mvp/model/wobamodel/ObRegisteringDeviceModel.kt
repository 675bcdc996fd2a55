/*
 * Every network call of the onboarding registration flow goes out from here, and each outcome is
 * reported to ObRegisteringDevicePresenter, which picks the next step. Router onboarding calls
 * build their URL from DMKBaseLayer's base URL and quietly return when there is none. Most of them
 * share wobaCompletion, which sends a "SessionTimeout" status back through performLogin and
 * reports anything else as a reply or a scan failure. LCA calls pass the stored user details with
 * the token. Cloud calls initialise the cloud SDK before each request and report through
 * ResultListener callbacks, with "server_not_reachable" or an empty string when no error text
 * arrives.
 */
package com.calbevel.sbc.mvp.model.wobamodel

import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRatInfo
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.ObDevicemode
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.models.woba.SwUpdateStatusModelResponce
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes
import com.calbevel.firmware.FirmwareStore
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.woba.WobaApiCallRecordNode
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.wobapresenter.ObRegisteringDevicePresenter
import com.calbevel.sbc.mvp.xmlparser.XMLPullParserHandler
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.WOBAConstants
import com.calbevel.sbc.utils.WOBAURLGenerator
import com.android.dmkmodule.models.response.FirmwareResponseModel
import com.orhanobut.hawk.Hawk
import java.io.ByteArrayInputStream
import java.util.Locale
import javax.inject.Inject

/**
 * Model of the Wi-Fi onboarding registration screens (firmware success, extender success,
 * registering, registering error): the router's onboarding calls (device info, physical hash,
 * cloud and LCA settings, backhaul, device mode, firmware status), its LCA calls once the phone is
 * on the new network (encryption key, login, firmware, time zone), and the cloud's (eco
 * registration, Salesforce, Cognito attributes and session, friendly names). Each result goes to
 * the presenter; a result that arrives after the presenter is gone is dropped.
 */
class ObRegisteringDeviceModel @Inject constructor() : BaseModel<ObRegisteringDevicePresenter>() {

    /* Router onboarding calls (woba_getData / woba_setData) */

    fun getDeviceInfoAll(token: String, lastCall: WOBAAPITypes) {
        // With no base URL the method returns before any request, so the presenter gets no
        // callback for this step.
        val url = wobaUrl(WOBAConstants.WOBA_DEVICEINFO_ALL) ?: return
        // Only the reply's mDeviceInfo reaches the presenter; timeouts and failures go through
        // wobaCompletion.
        DMKBaseLayer.obGetDeviceInfo(url, token, wobaCompletion(lastCall) { presenter, reply ->
            presenter.cacheDeviceInfo(reply.mDeviceInfo)
        })
    }

    fun getPhysicalAccessHash(token: String, lastCall: WOBAAPITypes) {
        val url = wobaUrl(WOBAConstants.OB_PHYACCSSHASH_ALL) ?: return
        // The record node carries lastCall, so the presenter can tell which onboarding step
        // produced the hash.
        DMKBaseLayer.getPhysicalAccessHash(url, token, wobaCompletion(lastCall) { presenter, reply ->
            presenter.handleSuccessHashKey(reply, WobaApiCallRecordNode().apply { currentCall = lastCall })
        })
    }

    /**
     * The router's cloud settings: the stomp URL and eco end point, with the software-update URL
     * and profile sync timeout when they are set.
     */
    fun setProvisioningInfo(token: String, lastCall: WOBAAPITypes) {
        // Every set call posts to the same WOBA_SET_DATA URL; only the request body tells the
        // calls apart.
        val url = wobaSetUrl() ?: return
        val info = OBRatInfo()
        info.stompurl = ArrisUtils.getAwsStompURL()
        info.endpoint = ArrisUtils.endPointId
        // The two optional fields are sent together or not at all. If swUpdateUrl is empty or the
        // timeout fails isNumber, only stompurl and endpoint go out. A null timeout is checked as
        // an empty string.
        if (!ArrisUtils.swUpdateUrl.isNullOrEmpty() && ArrisUtils.isNumber(ArrisUtils.profileSyncTimeOut ?: "")) {
            info.swUpdateUrl = ArrisUtils.swUpdateUrl
            info.profileSyncTimeout = ArrisUtils.profileSyncTimeOut
        }
        val body = OBRATInfoRequestModel()
        body.opertype = Const.TAG_MODIFY
        body.ratInfo = info
        val request = RouterRequest<OBRATInfoRequestModel>()
        request.request = body
        DMKBaseLayer.obSetRATInfo(url, token, request, wobaCompletion(lastCall) { presenter, _ ->
            presenter.handleSuccessProvisioningInfo()
        })
    }

    /** The LCA account the router takes: the user's e-mail and the generated password. */
    fun setLCAInfo(token: String, lastCall: WOBAAPITypes) {
        val url = wobaSetUrl() ?: return
        val lcaInfo = OBLCAInfoRequestModel.LCAInfo()
        // Hawk falls back to an empty string, so a missing e-mail or password is sent as empty
        // rather than stopping the call.
        lcaInfo.userName = Hawk.get("KEY_EMAIL_ID", "")
        lcaInfo.password = Hawk.get(Const.KEY_GENERATED_PASSWORD, "")
        val body = OBLCAInfoRequestModel()
        body.opertype = Const.TAG_MODIFY
        body.lcaInfo = lcaInfo
        val request = RouterRequest<OBLCAInfoRequestModel>()
        request.request = body
        // The completion uses the fixed POST_LCA_INFO type instead of lastCall, so a timeout retry
        // or a failure record points at the LCA step.
        DMKBaseLayer.obSetLCAInfo(url, token, request, wobaCompletion(WOBAAPITypes.POST_LCA_INFO) { presenter, _ ->
            presenter.handleLcaSuccessResponse()
        })
    }

    fun routeSetBHInfo(token: String, request: OBBackHaulRequestModel, wobaCalls: WobaApiCallRecordNode) {
        val url = wobaSetUrl() ?: return
        // This completion is built by hand because a failure goes to errorSettingBHInfo with the
        // raw errorData, and the retry type comes from wobaCalls.
        DMKBaseLayer.routeSetBHInfo(url, token, request, DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            val reply = response.responseData?.respModel as? DeviceModeResponceModel
            when {
                // Timeout is checked before the non-null case because a timed-out reply is itself
                // non-null. A null currentCall falls back to POST_BH_WIFI for the retry.
                reply?.mDeviceInfo?.status == SESSION_TIMEOUT ->
                    presenter.performLogin(Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD, wobaCalls.currentCall ?: WOBAAPITypes.POST_BH_WIFI)
                reply != null -> presenter.handleSuccessBHInfo(reply)
                else -> presenter.errorSettingBHInfo(response.errorData)
            }
        })
    }

    fun setDeviceMode(token: String, deviceMode: String, lastCall: WOBAAPITypes) {
        val url = wobaSetUrl() ?: return
        val mode = ObDevicemode()
        mode.deviceMode = deviceMode
        val body = DeviceRouterMode()
        body.opertype = DMKConst.TAG_MODIFY
        body.oBDeviceMode = mode
        val request = RouterRequest<DeviceRouterMode>()
        request.request = body
        // obSetDeviceMode takes the request before the token, unlike the other set calls.
        DMKBaseLayer.obSetDeviceMode(url, request, token, wobaCompletion(lastCall) { presenter, _ ->
            presenter.handleSuccessSetDeviceMode()
        })
    }

    fun checkFirmwareVersion(token: String, lastCall: WOBAAPITypes) {
        val url = wobaUrl(WOBAConstants.WOBA_SWUPDATESTATUS_ALL) ?: return
        // The status query sends an empty body, and the token travels inside the RouterRequest
        // instead of as a separate argument.
        val request = RouterRequest<String>()
        request.request = ""
        request.token = token
        // The reply is a SwUpdateStatusModelResponce rather than a DeviceModeResponceModel, so
        // wobaCompletion cannot be used. A reply of any other type falls into the failure branch.
        DMKBaseLayer.obGetSWUpdateStatus(url, request, DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            val reply = response.responseData?.respModel as? SwUpdateStatusModelResponce
            when {
                reply?.mDeviceInfo?.status == SESSION_TIMEOUT ->
                    presenter.performLogin(Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD, lastCall)
                reply != null -> presenter.handleFirmwareCheckResponse(reply)
                else -> presenter.errorFailScanning(response.errorData?.resRespMessage as? ResponseModel, WobaApiCallRecordNode().apply { currentCall = lastCall })
            }
        })
    }

    /** A new onboarding session; the presenter then repeats the call that found the old one gone. */
    fun performLogin(name: String, password: String, lastCall: WOBAAPITypes) {
        // Without a base URL no login is attempted and the presenter is not called back.
        val baseUrl = DMKBaseLayer.getWobaBaseUrl() ?: return
        // Setting both currentCall and nextCall to lastCall lets the presenter repeat the
        // interrupted step after login. The same record goes with a failure so the error names
        // that step.
        val record = WobaApiCallRecordNode().apply { currentCall = lastCall; nextCall = lastCall }
        val user = WobaUserDetails()
        user.userName = name
        user.password = password
        DMKBaseLayer.obLogin(WOBAURLGenerator.getWobaLoginUrl(baseUrl), user, DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            val login = response.responseData?.respModel as? LoginResponceModel
            if (login != null) {
                presenter.handleLoginSuccessResponse(login, record)
            } else {
                presenter.errorFailScanning(response.errorData?.resRespMessage as? ResponseModel, record)
            }
        })
    }

    fun disconnectAutoConnect() {
        LoggerUtil.loggerRequest("ObRegisteringDeviceModel", "disconnectAutoConnect")
        DMKBaseLayer.disconnectAutoConnect()
    }

    /* Router LCA calls, on the new network */

    fun getEncryptionKey(userName: String, password: String, token: String) {
        // On success the whole responseData is handed over unwrapped. On failure a missing
        // description becomes an empty string.
        DMKBaseLayer.getLCAEncryptionKey(UserDetailsUtils.constructUserDetailRequest(userName, password), token, DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            val reply = response.responseData
            if (reply != null) {
                presenter.handleEncryptionKeyResponse(reply)
            } else {
                presenter.handleEncryptionError(response.errorData?.description ?: "")
            }
        })
    }

    fun doLoginToLCA(userName: String, password: String) {
        // The LCA login needs only the user details; no token is passed.
        DMKBaseLayer.login(UserDetailsUtils.constructUserDetailRequest(userName, password), DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            val login = response.responseData?.respModel as? LoginResponse
            if (login != null) {
                presenter.handleLCAResponse(login)
            } else {
                presenter.lcaErrorHolder(response.errorData?.description)
            }
        })
    }

    /**
     * The router's firmware, stored as the current one; then the time zone. A session timeout
     * logs in again over LCA and resumes here (showLoginResponse with "getFirmwareAll").
     */
    fun getFirmwareIpAll(userName: String, password: String, token: String) {
        DMKBaseLayer.getFirmwareInfo(null, UserDetailsUtils.constructUserDetailRequest(userName, password), token, DMKResponseCompletion { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            // Two casts unwrap the reply: respModel as ResponseHolder, then its response as
            // FirmwareResponseModel. Any mismatch or null along the way counts as a firmware
            // error.
            val firmware = (response.responseData?.respModel as? ResponseHolder<*>)?.response as? FirmwareResponseModel
            if (firmware == null) {
                presenter.handleFirmwareErrorHandling()
            } else if (firmware.status == SESSION_TIMEOUT) {
                performLCALogin(userName, password, "getFirmwareAll", false)
            } else {
                // A reply with no firmware object skips storing but still goes on to the time
                // zone.
                firmware.firmware?.let {
                    // The version string is saved under "current_firmware" before FirmwareStore
                    // gets the whole object.
                    Hawk.put("current_firmware", it.swVersion)
                    FirmwareStore.updateFirmware(it)
                }
                presenter.setTimeZone()
            }
        })
    }

    /** Whatever the router answers, registration goes on with the LCA password. */
    fun setTimeZone(userName: String, password: String, token: String, request: CurrentTimeZoneBaseModel) {
        DMKBaseLayer.setTimeZone(UserDetailsUtils.constructUserDetailRequest(userName, password), token, request, DMKResponseCompletion { response ->
            response.errorData?.description?.let { LoggerUtil.loggerErrorResponse("setTimeZone", it) }
            // Reached on both success and failure; only a missing presenter stops the flow here.
            presenter?.updateLCAPassword()
        }, ArrisUtils.isPuma6Device())
    }

    /* Cloud calls */

    fun doEcoDeviceRegistration(urlEndPoint: String, requestType: String, token: String, deviceDetailParams: EcoRequestRegisterDevice) {
        // The JSON is built up front so a failure can report the request. It also lets the error
        // callback tell whether physicalAccessHash was part of it.
        val request = deviceDetailParams.toJson()
        LoggerUtil.loggerRequest("doEcoDeviceRegistration", "urlEndPoint $urlEndPoint")
        // The cloud SDK is initialised before each cloud call in this class.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), ecoHeaders(token), deviceDetailParams,
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val presenter = presenter ?: return
                    val value = outcome.value
                    if (value != null) {
                        presenter.handleEcoRegisterationResponse(value, request.toString())
                    } else {
                        // Without an error description the presenter receives
                        // "server_not_reachable".
                        presenter.ecoLoginError(outcome.error?.description ?: "server_not_reachable", request.toString(), request.has("physicalAccessHash"))
                    }
                }
            })
    }

    fun salesForceRegistration(firstName: String, lastName: String, email: String, modelNumber: String,
                               macAddress: String, serialNumber: String, marketOptIn: String) {
        val customer = SalesForceCustomer()
        customer.firstName = firstName
        customer.lastName = lastName
        customer.email = email
        customer.macAddress = macAddress
        customer.serialNumber = serialNumber
        customer.modelNumber = modelNumber
        customer.marketingOptIn = marketOptIn
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.submitSalesforceRegistration(customer, ArrisUtils.SF_ACCOUNT_METHOD,
            object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                override fun onCompletion(outcome: ResultPair<ApiResponse?, ErrorResult?>) {
                    val presenter = presenter ?: return
                    // The reply body is parsed as XML and lowercased, so "TRUE" and "True" both
                    // match "true". A null body leaves result null, and the else branch reports
                    // the transport error.
                    val result = outcome.first?.body?.toString()?.let {
                        XMLPullParserHandler().parseXMLReponse(ByteArrayInputStream(it.toByteArray(Charsets.UTF_8))).lowercase(Locale.getDefault())
                    }
                    when (result) {
                        "true" -> {
                            // On success the pending Salesforce record is removed before the flow
                            // moves on to fetching the encryption key.
                            presenter.removeSalesForce()
                            presenter.getEncryptionKey()
                        }
                        "false" -> presenter.errorRegisteringSalesForce(customer.toString(), "")
                        else -> presenter.errorRegisteringSalesForce(customer.toString(), outcome.second?.message ?: "server_not_reachable")
                    }
                }
            })
    }

    /** The router's LCA password, encrypted, kept with the account (custom:lcapassword). */
    fun updateLCAPassword(passInJsonFormat: String, userName: String) {
        // A single attribute entry is sent; its value is the password already encoded in JSON form
        // by the caller.
        val attributes = HashMap<String, String>()
        attributes["custom:lcapassword"] = passInJsonFormat
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.updateUserAttributes(attributes, userName,
            object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                    val presenter = presenter ?: return
                    if (outcome.value != null) {
                        // A non-null value means success. Otherwise the exception type, or an
                        // empty string, is passed on.
                        presenter.lcaPasswordUpdated()
                    } else {
                        presenter.lcaPasswordUpdateError(outcome.error?.exceptionType ?: "")
                    }
                }
            }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Signs in again and resumes the call named by lastCall; a cloud type ("ECO", "MEGHA") as
     * lastCall means the account moved clouds, and its session opens the cloud sign-in screen.
     */
    fun getAWSSession(userName: String, password: String, lastCall: String) {
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password,
            object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(outcome: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    val presenter = presenter ?: return
                    val tokens = outcome.value
                    if (tokens != null) {
                        // The new tokens are saved before the interrupted call is resumed.
                        presenter.saveAuthTokens(tokens)
                        // Three call names resume their own step. Any other lastCall, including
                        // the cloud types, ends in getAwsSessionSuccess with the user name.
                        when (lastCall) {
                            "doEcoDeviceRegistration" -> presenter.doEcoDeviceRegistration()
                            "updateLCAPassword" -> presenter.updateLCAPassword()
                            "updateAddFriendlyName" -> presenter.updateAddFriendlyName()
                            else -> presenter.getAwsSessionSuccess(userName)
                        }
                    } else if (lastCall == "doEcoDeviceRegistration" || lastCall == "updateLCAPassword") {
                        // The two named steps get only the error message. Every other lastCall
                        // gets the whole error object.
                        presenter.handleAwsSessionError(outcome.error?.errorMessage ?: "", lastCall)
                    } else {
                        presenter.handleAWSErrors(outcome.error, lastCall)
                    }
                }
            }, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    fun updateAddFriendlyName(token: String, urlEndPoint: String, requestType: String, params: EcoDeviceListRequest) {
        // The request JSON is kept for the error report, and the stored physical hash flag shows
        // whether the account came from a hash-based registration.
        val request = params.toJson()
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithProfile(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), ecoHeaders(token), params,
            object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val presenter = presenter ?: return
                    val value = outcome.value
                    if (value != null) {
                        presenter.handleUpdateAddFriendlyName(value)
                    } else {
                        presenter.errorUpdateAddFriendlyName(outcome.error?.description ?: "", request.toString(), Hawk.contains(Const.KEY_PHYSICAL_HASH))
                    }
                }
            })
    }

    private fun ecoHeaders(token: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        // Only the "MEGHA" cloud type gets the Bearer prefix. For example, token "abc" becomes
        // "Bearer abc" there and stays "abc" for any other CLOUD_TYPE, including none stored.
        headers["Authorization"] = if (Hawk.get("CLOUD_TYPE", "") == "MEGHA") "Bearer $token" else token
        return headers
    }

    /**
     * Null when DMKBaseLayer has no base URL, which makes the calling method return early.
     */
    private fun wobaUrl(key: String): String? =
        DMKBaseLayer.getWobaBaseUrl()?.let { WOBAURLGenerator.getWobaUrl(it, key) }

    /**
     * Points at WOBA_SET_DATA, the endpoint every set call here posts to.
     */
    private fun wobaSetUrl(): String? =
        DMKBaseLayer.getWobaBaseUrl()?.let { WOBAURLGenerator.setModeUrl(it, WOBAConstants.WOBA_SET_DATA) }

    /**
     * A woba_getData/setData reply: a session timeout logs in again and repeats lastCall; a reply
     * goes to onReply; no reply goes through the presenter's connection check and retry.
     */
    private fun wobaCompletion(lastCall: WOBAAPITypes, onReply: (ObRegisteringDevicePresenter, DeviceModeResponceModel) -> Unit) =
        DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> { response ->
            val presenter = presenter ?: return@DMKResponseCompletion
            // A reply of another type fails the cast and is treated like no reply, ending in
            // errorFailScanning.
            val reply = response.responseData?.respModel as? DeviceModeResponceModel
            when {
                // Timeout comes first because a timed-out reply is non-null and would otherwise
                // reach onReply.
                reply?.mDeviceInfo?.status == SESSION_TIMEOUT ->
                    presenter.performLogin(Const.WOBA_LOGIN_USERNAME, Const.WOBA_LOGIN_PASSWORD, lastCall)
                reply != null -> onReply(presenter, reply)
                else -> presenter.errorFailScanning(response.errorData?.resRespMessage as? ResponseModel, WobaApiCallRecordNode().apply { currentCall = lastCall })
            }
        }

    private companion object {
        /**
         * The mDeviceInfo status value that the router completions treat as an expired onboarding
         * session.
         */
        const val SESSION_TIMEOUT = "SessionTimeout"
    }
}
