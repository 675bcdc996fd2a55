/*
 * Drives sign-in and gateway setup against two back ends: a cloud account service reached through
 * CloudModule, and a local gateway layer reached through DMKBaseLayer. Each public request method
 * builds an anonymous completion object and fires one asynchronous request. When the reply
 * arrives, the completion logs it, writes selected values into Hawk storage and hands control back
 * to the attached presenter, which picks the next step. State shared across calls lives in Hawk
 * keys (KEY_LCA_EMAIL_ID, KEY_LCA_PASSWORD, key_auth_token, CLOUD_TYPE, IS_SECURE) and in the
 * application's secure flag, so later methods read what earlier ones stored. Some error paths flip
 * that flag or re-enter a login method on their own, without going through the presenter.
 */
package com.calbevel.sbc.mvp.model.authetication

import android.util.Log
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.devices.MultiDeviceResponse.MultiDeviceListEntry
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllModel
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKUtils
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.models.GenericModel
import com.calbevel.sbc.models.UserDetailModel
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.authetication.AuthPresenter
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.ormlite.model.OwnedDevicesDBModel
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.ErrorMessage
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.orhanobut.hawk.Hawk
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import javax.inject.Inject

/**
 * The presenter comes from BaseModel and may be null. Callbacks read it when the reply arrives,
 * not when the request was sent. Where a callback checks for null, a reply that arrives with no
 * presenter attached is logged at most and then dropped.
 */
class AuthModel @Inject constructor() : BaseModel<AuthPresenter?>() {
    @Inject
    lateinit var errorMessage: ErrorMessage

    /**
     * Authenticates the cloud account in userDetailModel by passing its email and generated
     * password to CloudModule.signUp with DEFAULT_TRIES_ONE. On success the tokens go to the
     * presenter and the email and password are written to Hawk. The KEY_LCA_EMAIL_ID written here
     * is what getCapability later reads back when it caches credentials. On failure,
     * handleAWSErrors receives the tag errorTypeThree and the model's toString() as context.
     */
    fun signIn(userDetailModel: UserDetailModel) {
        LoggerUtil.loggerRequest("AWS_SIGN_IN",userDetailModel.toString())
        val callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                // A non-null value is the success test; the error object is read only in the else
                // branch.
                if (result.value != null) {
                    val authTokens = result.value
                    if (authTokens == null) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error","Error")
                        presenter?.handleGeneralError("AwsError", "errorTypeThree", userDetailModel.toString())
                    } else {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success","Success-$authTokens")
                        // Tokens and the Hawk writes below happen only while a presenter is
                        // attached; otherwise the successful result is discarded without storing
                        // anything.
                        if (presenter != null) {
                            presenter?.saveAuthTokens(authTokens)
                            LoggerUtil.loggerResponse("KEY_LCA_PASSWORD","****")
                            // Stored under SPLASH_LCA_PASSWORD, which is a different key from the
                            // KEY_LCA_PASSWORD that getCapability reads.
                            Hawk.put("SPLASH_LCA_PASSWORD",userDetailModel.generatedPassword)
                            Hawk.put("KEY_LCA_EMAIL_ID",userDetailModel.email)
                            presenter?.getAwsSessionSuccess(userDetailModel.email)

                        }
                    }
                } else {
                    // Inside the anonymous object, "this" is the callback instance, so the tag is
                    // derived from it rather than from the model.
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "signIn","Error-"+result.error?.description)
                    presenter?.handleAWSErrors(result.error, userDetailModel.toString(), "errorTypeThree")
                }
            }
        }
        // The cloud SDK is initialised right before the request. The same pairing comes before
        // every CloudModule call in this class.
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(
            userDetailModel.email,
            userDetailModel.generatedPassword,
            callBack,
            NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Gets cloud tokens for userName and password through the same signUp call that signIn uses.
     * On success it skips the Hawk credential writes and goes straight on to loading the device
     * list. Errors are reported only while a presenter is attached, with an empty context string
     * and the tag errorTypeOne.
     */
    fun getAwsSession(userName: String, password: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "getAwsSession","UserName = $userName")
        val callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> = object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                if (result.value != null) {
                    val authTokens = result.value
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success", "****")
                    if (presenter != null) {
                        presenter?.saveAuthTokens(authTokens)
                        LoggerUtil.loggerResponse("getAwsSession", "")
                        // Fetch the added devices only when the internet is reachable
                        ArrisUtils.hasInternetConnection()!!.subscribe { hasInternet: Boolean ->
                            LoggerUtil.loggerResponse("getAwsSession", "hasInternet$hasInternet")
                            // With internet access the device list is fetched from the cloud
                            // through the presenter. Without it, control goes to
                            // multiDeviceListDetails, the same fallback that
                            // getMultipleDeivceAdded uses when the cloud reply has no body.
                            if (hasInternet) {
                                presenter!!.getMultipleDeivceAdded()
                            } else presenter!!.multiDeviceListDetails()
                        }

                    }
                } else {
                    if (presenter != null) {
                        result.error?.errorMessage?.let {
                            LoggerUtil.loggerErrorResponse(TagUtil.shortFrom(this), it)
                        }
                        presenter?.handleAWSErrors(result.error, "", "errorTypeOne")
                    }
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.signUp(userName, password, callBack, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Requests the gateway's encryption key, using a UserDetail built from userName and password
     * plus the given token. Success passes the whole DMKSuccessResponse to
     * handleEncryptionKeyResponse. An error reaches handleEncryptionError only if it carries a
     * description. A holder with neither data nor error triggers no presenter call at all.
     */
    fun getEncryptionKey(userName: String, password: String, token: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "getEncryptionKey","UserName = $userName token ****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Any log text attached by the gateway layer is forwarded before the outcome is
                // checked, so it is recorded for both success and error.
                if (dmkResponseHolder.logger != null) {
                    LoggerUtil.loggerCustomResponse(
                        "ENCRYPTION",
                        dmkResponseHolder.logger!!
                    )
                }
                if (dmkResponseHolder.responseData != null) {
                    if (presenter != null) {
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Success",""+dmkResponseHolder.responseData!!.respModel.toString())
                        presenter?.handleEncryptionKeyResponse(dmkResponseHolder.responseData!!)
                    }
                } else if (dmkResponseHolder.errorData != null) {
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error","getEncryptionKey Error" )
                    dmkResponseHolder.errorData?.description?.let {
                        presenter!!.handleEncryptionError(it)
                        ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error",it)
                    }
                }
            }
        }
        val userDetail: UserDetail =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getLCAEncryptionKey(userDetail, token, completion)
    }

    /**
     * Logs in to the gateway with at most one automatic retry. On an error while the secure flag
     * is on, the flag is turned off, false is written to IS_SECURE, the gateway layer is updated
     * through updateDMK, and the method calls itself with the same credentials. If isSecure() then
     * reports false, a second error takes the else branch. Example: secure attempt fails,
     * non-secure retry fails, the flag returns to true and the presenter gets a single
     * lcaErrorHolder call.
     */
    fun doLoginToLCA(userName: String, password: String) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "doLoginToLCA","UserName = $userName")
        val userDetail: UserDetail =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.logger != null) {
                    LoggerUtil.loggerCustomResponse(
                        "performLCALogin",
                        dmkResponseHolder.logger!!
                    )
                }
                if (dmkResponseHolder.responseData != null) {
                    // Assumes the reply model is a LoginResponse; any other type makes this cast
                    // throw inside the callback.
                    val loginResponse =
                        dmkResponseHolder.responseData!!.respModel as LoginResponse
                    LoggerUtil.loggerResponse("performLCALogin", "LCA_SUCCESS")
                    // Writes back the current IS_SECURE value, or true when the key is absent.
                    // After a success the key therefore always exists, and it keeps any false
                    // written by the retry path below.
                    Hawk.put(
                        "IS_SECURE",
                        Hawk.get("IS_SECURE", true)
                    )
                    if (presenter != null) {
                        presenter?.handleLCAResponse(loginResponse)
                    }
                } else if (dmkResponseHolder.errorData != null) {
                    // Retry the login once with secure mode turned off
                    if (ArrisApplication.isSecure()) {
                        LoggerUtil.loggerErrorResponse(
                            "performLCALogin",
                            "isSecure " + ArrisApplication.isSecure()
                        )
                        ArrisApplication.setSecure(false)
                        Hawk.put(
                            "IS_SECURE",
                            false
                        )
                        // updateDMK runs before the recursive login, so the retry goes through the
                        // gateway layer as reconfigured after the flag change.
                        ArrisApplication.getInstance().updateDMK(true, NetworkUtil.getAccessType(), "")
                        doLoginToLCA(userName, password)
                    } else {
                        // Final failure: secure mode is restored to true in memory and in
                        // IS_SECURE, so the next login begins again with the secure attempt.
                        ArrisApplication.setSecure(true)
                        Hawk.put(
                            "IS_SECURE",
                            true
                        )
                        if (presenter != null) {
                            dmkResponseHolder.errorData!!.description?.let {
                                LoggerUtil.loggerErrorResponse(
                                    "performLCALogin",
                                    it
                                )
                            }
                            presenter?.lcaErrorHolder()
                        }
                    }
                }
            }
        }
        DMKBaseLayer.login(userDetail, completion)
    }

    /**
     * Creates a cloud account. The request body is a LocationInfo built by
     * constructUserRequestModel from the email, first name, last name and generated password, in
     * that order. Success moves the presenter to showConfirmPasscode. Failure goes to
     * handleAWSErrors with errorTypeFour and the model's toString() as context.
     */
    fun registerUser(detail: UserDetailModel){
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "registerUserRequest "+detail.toString())
        val callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> = object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (result.value != null) {
                    LoggerUtil.loggerResponse("REGISTER_USER","Response-"+result.value.toString())
                    presenter!!.showConfirmPasscode()
                } else {
                    LoggerUtil.loggerErrorResponse("REGISTER_USER","Error-"+result.error)
                    presenter!!.handleAWSErrors(result.error, detail.toString(), "errorTypeFour")
                }
            }
        }

        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.registerUser(
            constructUserRequestModel(detail.email, detail.firstName, detail.lastName,
                detail.generatedPassword), callBack, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * Field mapping as called from registerUser: name (the email) fills both url and country,
     * region (the first name) fills city, city (the last name) fills region, and ipAdd (the
     * generated password) fills ip. A null ipAdd becomes an empty string.
     */
    private fun constructUserRequestModel(name: String, region: String, city: String, ipAdd: String?): LocationInfo {
        val locationInfo = LocationInfo()
        locationInfo.url = name
        locationInfo.city = region
        locationInfo.region = city
        locationInfo.country = name
        locationInfo.ip = ipAdd.orEmpty()
        return locationInfo
    }

    /**
     * Sends a BLE turn-off request to the gateway with credentials, token and bleStopModel. Both
     * outcomes are only logged. The presenter is not called in either branch, so callers receive
     * no completion signal from this method.
     */
    fun turnOfBLE(userName: String, password: String, token: String, bleStopModel: OBTurnOffOBARequestModel) {
        LoggerUtil.loggerRequest("turnOfBLE",bleStopModel.toString())
        ArrisLog.saveLog(TagUtil.shortFrom(this), "turnOfBLE","UserName = $userName")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.logger != null) {
                    LoggerUtil.loggerCustomResponse(
                        "turnOfBLE",
                        dmkResponseHolder.logger!!
                    )
                }
                if (dmkResponseHolder.responseData != null) {
                    // The success payload is expected to be a JsonElement and is used only for its
                    // string in the log.
                    val response = dmkResponseHolder.responseData?.respModel as JsonElement
                    LoggerUtil.loggerResponse("turnOfBLE",response.toString())
                } else if (dmkResponseHolder.errorData != null) {
                    // Calling toString() on a null description yields the text "null" instead of
                    // throwing.
                    val error = dmkResponseHolder.errorData?.description.toString()
                    if (presenter != null) {
                        LoggerUtil.loggerErrorResponse("turnOfBLE",
                            error
                        )
                        Log.d("turnOfBLE","error"+dmkResponseHolder.errorData)
                    }
                    ArrisLog.saveLog(TagUtil.shortFrom(this), "Response Error", ""+dmkResponseHolder.errorData.toString())
                }
            }
        }
        DMKBaseLayer.setTurnOffBLE(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            bleStopModel, token, completion
        )
    }

    /**
     * Queries the gateway layer on every read; the value is not cached.
     */
    val isBluetoothEnable: Boolean
        get() = DMKBaseLayer.isBluetoothEnable()

    /**
     * Logs in to LCA and stores the returned token.
     */
    fun doLCALoginGOBA(userName: String, password: String) {
        // Logged under the doLoginToLCA tag, so both login methods share one tag in the saved log.
        // On success the token comes from the credential field (and subscription is stored in
        // Hawk) when the device-type check is true, and from mToken otherwise. Unlike doLoginToLCA
        // there is no retry: any reply without data sets secure mode to true and calls
        // handleGWLCAFailure.
        ArrisLog.saveLog(TagUtil.shortFrom(this), "doLoginToLCA","UserName = $userName")
        val userDetail: UserDetail =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.responseData != null) {
                    LoggerUtil.loggerResponse("performLCALogin", "LCA_SUCCESS")
                    val gson = Gson()
                    // The whole success holder is serialised with Gson only so it can be logged.
                    val json = gson.toJson(dmkResponseHolder.responseData!!)
                    LoggerUtil.loggerResponse("performLCALogin", json)
                    if (presenter != null) {
                        val response = dmkResponseHolder.responseData!!.respModel as LoginResponse
                        val token: String?
                        if (ArrisUtils.isPuma6Device()) {
                            token = response.credential
                            Hawk.put("IS_MCAFEE_DEVICE", response.subscription)
                            Log.d(
                                "GOBMCAFAA",
                                "GOBMCAFCCCC ----> doLCALoginGOBA" + response.subscription
                            )
                        } else {
                            token = response.mToken
                        }
                        // Example: token null or "" stores nothing and calls handleGWLCAFailure.
                        // Token "abc" is saved as LCA_KEY_TOKEN and handleGWSuccessLCALogin
                        // receives the same UserDetail used for the request.
                        if (!token.isNullOrEmpty()) Hawk.put("LCA_KEY_TOKEN", token)
                        if (token.isNullOrEmpty()) presenter!!.handleGWLCAFailure() else presenter!!.handleGWSuccessLCALogin(
                            userDetail
                        )
                    }
                } else {
                    // Reached for an error holder and also for a holder with neither data nor
                    // error. Both end in handleGWLCAFailure, and a description is logged only if
                    // one exists.
                    ArrisApplication.setSecure(true)
                    if (presenter != null) {
                        presenter!!.handleGWLCAFailure()
                        if (dmkResponseHolder.errorData != null) {
                            dmkResponseHolder.errorData!!.description?.let {
                                LoggerUtil.loggerErrorResponse(
                                    "performLCALogin",
                                    it
                                )
                            }
                        }
                    }
                }
            }
        }
        DMKBaseLayer.login(userDetail, completion)
    }

    /**
     * Fetches the device capabilities with the given token.
     * @param userName email id of the user
     * @param password password of the user
     * @param token encryption key
     */
    fun getCapability(userName: String, password: String, token: String) {
        // The reply is unwrapped twice: respModel is cast to ResponseHolder, and its response is
        // cast to GetCapabilitiesAllResponseModel. Any other status than SessionTimeout counts as
        // success: the firmware version is stored, cached credentials are re-sent to the
        // presenter, and app config files are updated. Failures branch on access type: RAT_LCA
        // reports handleRATError(null); any other type forces the secure flag to true and starts
        // doRATLogin.
        LoggerUtil.loggerRequest("getDeviceCapability","userName $userName password-****")
        val completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(dmkResponseHolder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                if (dmkResponseHolder.logger != null) {
                    LoggerUtil.loggerCustomResponse(
                        "getDeviceCapability",
                        dmkResponseHolder.logger!!
                    )
                }
                if (dmkResponseHolder.responseData != null && dmkResponseHolder.responseData!!.respModel != null) {
                        val getCapabilitiesAllResponseModel =
                            (dmkResponseHolder.responseData!!.respModel as ResponseHolder<*>).response as GetCapabilitiesAllResponseModel
                    val status = getCapabilitiesAllResponseModel.status
                    // The early return skips the firmware write, credential caching and config
                    // update for a timed-out session, leaving recovery to doMAXLCALogin.
                    if (status == "SessionTimeout") {
                        if (presenter != null) {
                            presenter!!.doMAXLCALogin()
                        }
                        return
                    }
                        var getCapabilitiesAllModel: GetCapabilitiesAllModel? = null
                        getCapabilitiesAllModel = getCapabilitiesAllResponseModel.getCapabilitiesAllModel
                        // A missing model or a null firmwareVersion leaves any earlier
                        // current_firmware value in place.
                        if (getCapabilitiesAllModel != null && getCapabilitiesAllModel.firmwareVersion != null) {
                            Hawk.put("current_firmware", getCapabilitiesAllModel.firmwareVersion)
                        }
                        LoggerUtil.loggerResponse(
                            "getDeviceCapability",
                            getCapabilitiesAllModel.toString()
                        )
                        // Reads KEY_LCA_EMAIL_ID, written by signIn, and KEY_LCA_PASSWORD, written
                        // by setAdminCredential. Either comes back null from Hawk if that method
                        // has not stored it yet.
                        if (presenter != null) presenter!!.cacheAuthCredential(
                            Hawk.get("KEY_LCA_EMAIL_ID"),
                            Hawk.get("KEY_LCA_PASSWORD")
                        )
                        if (presenter != null) presenter!!.updateAppConfigFiles()
                } else if (dmkResponseHolder.responseData == null && dmkResponseHolder.errorData != null) {
                    LoggerUtil.loggerErrorResponse("getDeviceCapability", dmkResponseHolder.errorData?.description.toString())
                    // The identity comparison works because enum constants are singletons.
                    // Example: with RAT_LCA, only handleRATError(null) runs and the secure flag is
                    // left as it is.
                    if (NetworkUtil.getAccessType()===AccessType.RAT_LCA) {
                        if (presenter != null) presenter!!.handleRATError(null)
                    } else if (presenter != null) {
                        ArrisApplication.setSecure(true)
                        presenter!!.doRATLogin()
                    }
                }
                else {
                    // Covers replies where responseData exists but respModel is null, and holders
                    // with neither data nor error. They are handled like the error branch, with an
                    // empty log message.
                    LoggerUtil.loggerErrorResponse("getDeviceCapability", "")
                    if (NetworkUtil.getAccessType()===AccessType.RAT_LCA) {
                        if (presenter != null) presenter!!.handleRATError(null)
                    } else if (presenter != null) {
                        ArrisApplication.setSecure(true)
                        presenter!!.doRATLogin()
                    }
                }
            }
        }
        val userDetail: UserDetail =
            UserDetailsUtils.constructUserDetailRequest(userName, password)
        DMKBaseLayer.getDeviceCapability(userDetail, token, completion)
    }

    /**
     * Fetches the account details from the cloud.
     * @param tokenId authorization token
     * @param urlEndpointAccountDetails account detail endpoint passed to [CloudModule.postEcoRequest]
     * @param requestTypeGet request method to use
     */
    fun getAccountInfo( tokenId: String, urlEndpointAccountDetails: String, requestTypeGet: String) {
        // Uses getAwsUserEcoUrl() both as the logged target and as the base URL handed to
        // postEcoRequest, along with the endpoint and method. A reply counts as success only if
        // both the value and its hostname field are non-null. Otherwise the presenter falls back
        // to multiDeviceListDetails. With no presenter attached, the reply is ignored entirely.
        LoggerUtil.loggerRequest("getAccountInfo",ArrisUtils.getAwsUserEcoUrl())
        val callBack = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {

            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if(presenter!=null) {
                    if (result.value != null && result.value?.hostname != null) {
                        presenter?.handleGetAccountInfoResp(result.value!!)
                        LoggerUtil.loggerResponse("getAccountInfo", result.value.toString())
                    } else {
                        LoggerUtil.loggerErrorResponse("getAccountInfo", result.error.toString())
                        presenter?.multiDeviceListDetails()
                    }
                }
            }
        }
        val header =HashMap<String,String>()
        header["Content-Type"] = "application/json"
        header["Accept"] = "application/json"
        // CLOUD_TYPE decides the Authorization format. The value MEGHA produces "Bearer <token>";
        // any other value, or a missing key, sends the bare token. Example: token t1 with
        // CLOUD_TYPE MEGHA gives "Bearer t1".
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            header["Authorization"] = "Bearer $tokenId"
        } else {
            header["Authorization"] = tokenId
        }
        // header plus the pair builds a new map in which the later Authorization entry replaces
        // the real one. The log shows "****" while header itself still carries the token.
        LoggerUtil.loggerResponse("header",(header + ("Authorization" to "****")).toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest( urlEndpointAccountDetails, requestTypeGet,
            ArrisUtils.getAwsUserEcoUrl(),header,callBack)
    }

    /**
     * Fetches the list of devices added to the cloud account.
     */
    fun getMultipleDeivceAdded() {
        // Loads the devices attached to the cloud account with a GET request. It uses the token
        // from key_auth_token and the same Authorization rule as getAccountInfo. The reply's
        // hostname field is read as the JSON body and priority as the code, as the log line labels
        // them. A missing value or body sends the presenter to multiDeviceListDetails.
        val callBack = object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {

            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                if (result.value != null) {
                    LoggerUtil.loggerResponse("GET_MULTIPLE_DEVICE_LIST","Response- code  "+result.value?.priority.toString()+" Body-"+result.value?.hostname)
                    if (result.value?.hostname == null) presenter?.multiDeviceListDetails()
                    else {
                        val response = MultiDeviceResponse()
                        try {
                            val multiDeviceListArray = ArrayList<MultiDeviceListEntry>()
                            // Each array object becomes one entry. optString and optBoolean return
                            // "" or false for missing keys, so a partial object still yields an
                            // entry. Example: [{"macAddress":"m1"}] gives one entry with mac m1,
                            // empty strings elsewhere and the flag false.
                            val jsonArray = JSONArray(result.value!!.hostname)
                            val size = jsonArray.length()
                            for (index in 0 until size) {
                                val multipleDeviceObj = jsonArray.getJSONObject(index)
                                multiDeviceListArray.add(
                                    MultiDeviceListEntry(
                                        multipleDeviceObj.optString("deviceModel"),
                                        multipleDeviceObj.optBoolean(ApiConstants.ishncKey),
                                        multipleDeviceObj.optString("macAddress"),
                                        multipleDeviceObj.optString(ApiConstants.ouiFieldKey),
                                        multipleDeviceObj.optString(ApiConstants.snKey)
                                    )
                                )
                            }
                            response.setMultiDeviceList(multiDeviceListArray)

                        } catch (e: Exception) {
                        }
                        // A parse exception is caught with no action. Because setMultiDeviceList
                        // runs after the loop, a failure on any element leaves the list unset, yet
                        // the presenter still receives the response together with the raw reply.
                        if (presenter != null)
                            presenter?.successGetDeviceListResponse(response, result.value!!)
                    }
                }else  presenter?.multiDeviceListDetails()
            }
        }
        // The token is read from Hawk when the request is built, and is passed both on its own and
        // inside the header.
        val tokenId = Hawk.get<String>("key_auth_token")
        val header = HashMap<String, String>()
        header["Content-Type"] = "application/json"
        if (Hawk.contains("CLOUD_TYPE") && Hawk.get<String>("CLOUD_TYPE") == "MEGHA") {
            header["Authorization"] = "Bearer $tokenId"
        } else {
            header["Authorization"] = tokenId
        }

        LoggerUtil.loggerRequest("updateInfo-   header-",(header + ("Authorization" to "****")).toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postSalesforceEcoRequest(
            tokenId,
            ArrisUtils.getAddedDeviceList(),
            "GET",
            ArrisUtils.getAwsUserEcoUrl(),
            Hawk.get<String>("CLOUD_TYPE"),
            header,
            callBack
        )
    }

    /**
     * Sets the admin credential through the set admin API.
     * @param email email id of the user
     * @param password new generated password
     * @param token auth key
     * @param oldPassword old password, by default it is empty
     */
    fun setAdminCredential(email: String, password: String, token: String, oldPassword: String = "") {
        // Sets the gateway admin password. An empty oldPassword is replaced by the literal
        // "password" before encoding. The payload is "1:" + encoded old password + ":" + encoded
        // new password, Base64-encoded and then wrapped by getRequestToChangePassword. Example:
        // oldPassword "" and password p2 give "1:" + enc("password") + ":" + enc("p2"), then
        // Base64. Every failure path calls the presenter with the same three state constants.
        val userDetail = UserDetail()
        userDetail.userName = email
        userDetail.password = password
        LoggerUtil.loggerRequest(
            "SetAdmin API",
            "BuildConfig.BUILD_TYPE is:- release"
        )
        val passwordBase64: String
        val oldPasswordToEncode = if (oldPassword.isEmpty()) "password" else oldPassword

        val passwordFormat = ("1:" + DMKUtils.encodeUserCredential(oldPasswordToEncode) + ":"
                + DMKUtils.encodeUserCredential(password))
        passwordBase64 =
            DMKUtils.convertStringToBase64(passwordFormat)
        val request = ArrisUtils.getRequestToChangePassword(passwordBase64)
        LoggerUtil.loggerRequest("SetAdmin API", "Password Format is:- ****")
        LoggerUtil.loggerRequest("SetAdmin API", "Base 64 Password is:- ****")
        LoggerUtil.loggerRequest("SetAdmin API", "Request is  ****")
        val completion: DMKResponseCompletion<Any> = object : DMKResponseCompletion<Any> {
            override fun onCompletion(response: Any) {
                // Only a Retrofit Response is treated as a reply. Any other object is logged as
                // JSON and reported as the set-admin failure.
                if (response is Response<*>) {
                    val responseBody = (response as Response<ResponseBody>).body()
                    val jsonResponse = responseBody!!.string()
                    LoggerUtil.loggerCustomResponse(
                        "setAdmin Password",
                        "Response is of Response Body & Valid"
                    )
                    LoggerUtil.loggerCustomResponse(
                        "setAdmin Password",
                        "Response is $response"
                    )
                    val gson = Gson()
                    // Parsing and the non-null check on response sit inside the try. Malformed
                    // JSON or a missing response field therefore ends in the same failure call as
                    // a non-ok status.
                    try {
                        val loginResponse =
                            gson.fromJson(jsonResponse, GenericModel::class.java)
                        // Access the responseDetail object:
                        val status = loginResponse.response!!
                        // The status is compared ignoring case, so "OK" succeeds too. The new
                        // password is then stored as both KEY_GENERATED_PASSWORD and
                        // KEY_LCA_PASSWORD; getCapability reads the latter.
                        if (status.status.equals("ok", ignoreCase = true)) {
                            LoggerUtil.loggerResponse(
                                "setAdmin Password",
                                "Success OK, Response is $response"
                            )
                            Hawk.put("KEY_GENERATED_PASSWORD", password)
                            Hawk.put("KEY_LCA_PASSWORD", password)
                            ArrisApplication.setMigrationPuma6LCAPassword(password)
                            presenter!!.handleAdminLoginSuccess()
                        } else {
                            Log.d(TAG, "onCompletion: ")
                            LoggerUtil.loggerResponse(
                                "setAdmin Password",
                                "Status is NOT OK & ERROR :- $response"
                            )
                            presenter!!.handleAdminFailureResponse(
                                StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                                StateManagerConstants.GOB_SET_ADMIN_FAILED,
                                StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS
                            )
                        }
                    } catch (error: Exception) {
                        LoggerUtil.loggerErrorResponse(
                            "setAdmin Password",
                            ("Error(Catch Case Exception):- "
                                    + Gson().toJson(response))
                        )
                        presenter!!.handleAdminFailureResponse(
                            StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                            StateManagerConstants.GOB_SET_ADMIN_FAILED,
                            StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS
                        )
                    }
                } else {
                    LoggerUtil.loggerErrorResponse(
                        "setAdmin Password", "Error:- "
                                + Gson().toJson(response)
                    )
                    presenter!!.handleAdminFailureResponse(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_SET_ADMIN_FAILED,
                        StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS
                    )
                }
            }
        }
        DMKBaseLayer.set8300AdminCredential(
            userDetail, token, request, completion,
            false, true
        )
    }

    /**
     * Changes the cloud account password from oldPassword to lcaPwd. The presenter caches userName
     * and lcaPwd before the request is sent, whatever the outcome. Success updates the stored
     * gateway credentials and KEY_GENERATED_PASSWORD, then calls onExistingDeviceList with the
     * multi-device list first. Failure sends a JSON object with email, old_password and
     * lca_password as context to handleAWSErrors, tagged errorTypeEleven.
     */
    fun updateAwsPassword(userName: String, oldPassword: String, lcaPwd: String, ownedDeviceList: List<OwnedDevicesDBModel>, multiDeviceList: List<MultipleDeviceDBModel>) {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "UPDATE_PASSWORD_AWS","userName = $userName password = **** lcaPassword = ****")
        if (presenter != null) presenter!!.cacheAuthCredential(userName, lcaPwd)
        val callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> = object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            override fun onCompletion(result: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                if (result.value != null) {
                    LoggerUtil.loggerRequest("UPDATE_PASSWORD_AWS",result.value!!.name)
                    UserDetailsUtils.updateLCACredentials(
                        userName,
                        lcaPwd
                    )
                    Hawk.put("KEY_GENERATED_PASSWORD", lcaPwd)
                    LoggerUtil.loggerResponse("KEY_LCA_PASSWORD","****")
                    if (presenter != null) presenter!!.onExistingDeviceList(
                        multiDeviceList,
                        ownedDeviceList
                    )
                } else {
                    ArrisLog.saveLog(TagUtil.shortFrom(this),"UPDATE_PASSWORD_AWS", "Error - " + result.error!!.description)
                    var credentialsJson = JSONObject()
                    credentialsJson.put("email", userName)
                    credentialsJson.put("old_password", oldPassword)
                    credentialsJson.put("lca_password", lcaPwd)
                    if (presenter != null) presenter!!.handleAWSErrors(
                        result.error,
                        credentialsJson.toString(),
                        "errorTypeEleven"
                    )
                }
            }
        }
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.changePassword(userName, oldPassword, lcaPwd, callBack, NoOfTries.DEFAULT_TRIES_ONE.value)
    }

    /**
     * No live data is observed here; results reach the presenter only through the request
     * callbacks above.
     */
    override fun onReadyToSubscribeLiveData() {

    }
}
