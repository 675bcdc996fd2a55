/*
 * Each public method starts one onboarding call through the device layer (DMKBaseLayer) or the
 * cloud layer (CloudModule). Every reply except connectToRouter's is reposted to the main thread
 * by onMain before a branch picks the presenter handler. Cloud calls first run an initialisation
 * on the application object, and local gateway calls carry a user-detail request built from name
 * and password, mostly with a session token. Retries are driven by a count argument: some methods
 * call themselves with count + 1, others hand count + 1 to a presenter retry method, and each
 * chain stops once count reaches NoOfTries.DEFAULT_TRIES. A presenter that is null when a reply
 * arrives means the reply is dropped.
 */
package com.calbevel.sbc.mvp.model.onboardingdescriptionmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.devices.MultiDeviceResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.salesforce.ProductOperatorsResponse
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.RDKModels.RDKAdminLoginModel
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigObject
import com.android.dmkmodule.models.obaModels.response.GetCapabilitiesAllResponseModelGOB
import com.android.dmkmodule.models.request.CAPTCHAINFO
import com.android.dmkmodule.models.request.CaptchaSetRequestModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.ResponseModel
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.BaseModel
import com.calbevel.sbc.mvp.presenter.gatewayonboarding.GOBStepsForActivationPresenter
import com.calbevel.sbc.mvp.xmlparser.XMLPullParserHandler
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NoOfTries
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.io.ByteArrayInputStream
import java.util.Locale
import javax.inject.Inject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

/**
 * Model of the gateway and modem onboarding screens: the ISP list, the phone's join to the
 * gateway's Wi-Fi, the gateway's local calls (capabilities, captcha, admin credentials, LCA login,
 * device info) and the cloud calls of the registration (Cognito attribute and session, eco
 * registration, Salesforce, friendly names, device list, account). Each result goes back to the
 * presenter's handler of that step; failures name the error screen's phase, code, type and the
 * screen that raised them.
 */
class GOBStepsForActivationModel @Inject constructor() : BaseModel<GOBStepsForActivationPresenter>() {

    /**
     * Screen names handed to the presenter's failure handlers as the last argument, so the error
     * screen knows which step failed.
     */
    private val registrationScreen = "GOBOnBoardingDeviceRegistrationFragment"
    private val connectingScreen = "GOBConnectingDeviceToNetworkFragment"
    private val captchaScreen = "GOBCaptchaSecurityCheckFragment"
    /**
     * Main-looper handler shared by both onMain wrappers; every wrapped callback is posted through
     * it.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Fetches the ISP list from the cloud; the listener is defined first and wrapped by onMain
     * when the call is made.
     */
    fun getISPList() {
        val listener = object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
            override fun onCompletion(outcome: ResultPair<ApiResponse?, ErrorResult?>) {
                val body = outcome.first?.body
                // Only a ProductOperatorsResponse body counts as success; any other body, or none,
                // is reported as having no internet.
                if (body is ProductOperatorsResponse) {
                    LoggerUtil.loggerResponse("Get ISP List API", Gson().toJson(body))
                    presenter?.handleISPSuccess(body)
                } else {
                    LoggerUtil.loggerErrorResponse("Get ISP List API", "" + outcome.second?.message)
                    // The same no-internet constant fills both the code argument and the type
                    // argument.
                    presenter?.handleISPErrors(
                        StateManagerConstants.GOB_ISP_PHASE,
                        StateManagerConstants.GOB_ISP_NO_INTERNET,
                        StateManagerConstants.GOB_ISP_NO_INTERNET,
                        "GOBStepFourChooseISPFragment"
                    )
                }
            }
        }
        // The ISP list uses its own cloud initialisation, not the initCloudSDK call that the later
        // cloud calls run.
        ArrisApplication.getInstance().initCloudForISPList()
        CloudModule.checkIsp(onMain(listener))
    }

    /**
     * Joins the phone to the gateway's Wi-Fi; the plugin reports progress first and then success or
     * the reason of the failure.
     */
    fun connectToRouter(ssid: String, password: String) {
        val model = ConnectModel()
        model.ssid = ssid
        model.password = password
        // This completion is not reposted through onMain, so the presenter handlers below run on
        // the thread the plugin calls back on.
        val connect = object : DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>> {
            override fun onCompletion(data: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>) {
                // Read once into a local, so the rest of the callback works with one non-null
                // presenter.
                val presenter = presenter ?: return
                val response = data.responseData?.respModel as? ResponseModel
                if (response != null) {
                    // Progress states return without any presenter call, and only
                    // wifiConnectedSuccess ends the attempt as a success. An unknown response
                    // string, or no ResponseModel at all, falls through to the failure path below.
                    when (response.response) {
                        "onScanResultFound", "ssidMatched", "wifiConnectionInProgress" -> return
                        "wifiConnectedSuccess" -> {
                            presenter.handleWiFiConnectionSuccess()
                            return
                        }
                    }
                }
                val error = data.errorData?.resRespMessage as? ResponseModel
                // Only the scan-not-found error maps to the cannot-find-network code; any other
                // error code maps to the failed-to-connect code. The chosen code fills both the
                // code and the type arguments.
                val code = if (error?.wifiConnectionError == WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value)
                    StateManagerConstants.GOB_CAN_NOT_FIND_HOME_NETWORK else StateManagerConstants.GOB_FAILED_TO_CONNECT_TO_HOME_NETWORK
                presenter.handleWifiConnectionFailure(StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE, code, code, connectingScreen)
            }
        }
        // The device connection is initialised before each connect request.
        DMKBaseLayer.initDeviceConnection()
        DMKBaseLayer.connectOnboardingDeviceDevice(model, connect)
    }

    /**
     * The first call after the phone joined the gateway's Wi-Fi: the local API is looked for at
     * that network's gateway.
     */
    fun getDeviceCapabilitiesAllGOB(userName: String, password: String, token: String) {
        // Points the device layer at LAN LCA access, with an empty third argument, before the
        // capability request goes out.
        ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
        DMKBaseLayer.getDeviceCapabilityGOB(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            onMain(DMKResponseCompletion { data ->
                data.logger?.let { LoggerUtil.loggerCustomResponse("Get Device Capability", it) }
                val holder = data.responseData?.respModel as? ResponseHolder<*>
                // Success needs both an OK code and a GetCapabilitiesAllResponseModelGOB payload;
                // an OK reply with any other payload is still a failure.
                if (data.responseData?.code == Const.OK_RESPONSE && holder?.response is GetCapabilitiesAllResponseModelGOB) {
                    presenter?.handleDeviceCapabilitiesSuccess()
                } else {
                    presenter?.handleWifiConnectionFailure(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_GET_CAPABILITIES_FAILED,
                        StateManagerConstants.GOB_GET_CAPABILITY,
                        connectingScreen
                    )
                }
            }))
    }

    /**
     * The router answers CAPTCHA_INFO with the captcha picture, Base64-encoded, in CAPTCHA.
     */
    fun getCaptcha(userName: String, password: String, token: String) {
        DMKBaseLayer.getCaptchaInfoAll(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            onMain(DMKResponseCompletion { data ->
                val reply = (data as? Response<*>)?.body() as? ResponseBody
                // The reply is expected as a Retrofit Response whose body is an OkHttp
                // ResponseBody. Any other shape, or a body that captchaPicture cannot turn into a
                // bitmap, gives a null picture and the failure branch.
                val picture = reply?.let { captchaPicture(it.string()) }
                if (picture != null) {
                    presenter?.showCaptcha(picture)
                } else {
                    LoggerUtil.loggerErrorResponse("GetCaptcha", data.toString())
                    presenter?.handleCaptchaFailureResponse(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_FAILURE_GET_CAPTCHA,
                        StateManagerConstants.GOB_GET_CAPTCHA,
                        captchaScreen
                    )
                }
            }))
    }

    /**
     * Walks RESPONSE, then CAPTCHA_INFO, then CAPTCHA in the JSON reply, and decodes that Base64
     * text into a bitmap. Any JSON or Base64 error returns null. BitmapFactory also returns null
     * for bytes it cannot decode, so both cases end in the caller's failure branch.
     */
    private fun captchaPicture(reply: String): Bitmap? = try {
        val captcha = JSONObject(reply).getJSONObject("RESPONSE").getJSONObject("CAPTCHA_INFO").getString("CAPTCHA")
        val bytes = Base64.decode(captcha, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        null
    }

    /**
     * A reply with STATUS ok passes the check; another status means a wrong answer, so a new
     * captcha is fetched and shown with the error.
     */
    fun verifyCaptcha(userName: String, password: String, token: String, captchaText: String) {
        // The typed answer is sent as the CAPTCHAINFO of a MODIFY request.
        val request = CaptchaSetRequestModel("MODIFY", CAPTCHAINFO(captchaText))
        DMKBaseLayer.setCaptchaRequest(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, request,
            onMain(DMKResponseCompletion { data ->
                if (data !is ResponseBody) {
                    // A reply that is not an OkHttp ResponseBody counts as a failed call, not a
                    // wrong answer, and goes to the captcha failure screen.
                    LoggerUtil.loggerErrorResponse("SetCaptcha", data.toString())
                    presenter?.handleCaptchaFailureResponse(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_FAILURE_SET_CAPTCHA,
                        StateManagerConstants.GOB_SET_CAPTCHA,
                        captchaScreen
                    )
                    // Ends only this callback lambda, skipping the status check below.
                    return@DMKResponseCompletion
                }
                // JSON that cannot be parsed, or a RESPONSE without STATUS, gives an empty status,
                // which is then treated as a wrong answer.
                val status = try {
                    JSONObject(data.string()).getJSONObject("RESPONSE").optString("STATUS")
                } catch (e: Exception) {
                    ""
                }
                // Compared ignoring case with the login-success value, the same constant that the
                // LCA login accepts.
                if (status.equals(RouterConnectStatus.LOGIN_SUCCESS.value, ignoreCase = true)) {
                    presenter?.handleCaptchaVerifyResponse()
                } else {
                    // Attempts are not limited: each wrong answer triggers one more getCaptcha
                    // with the same credentials, and the presenter sees the new picture through
                    // showCaptcha.
                    getCaptcha(userName, password, token)
                }
            }))
    }

    /**
     * Writes userName and password as the gateway's admin email and password in a MODIFY request,
     * and authenticates with those same values. The request is the same either way; on an OK code,
     * isAdminEmail only selects which success handler runs.
     */
    fun setAdminCredential(userName: String, password: String, isAdminEmail: Boolean, token: String) {
        val login = RDKLoginConfigObject()
        login.email = userName
        login.password = password
        val model = RDKAdminLoginModel()
        model.opertype = "MODIFY"
        model.loginObject = login
        DMKBaseLayer.setAdminCredentialsGOBA(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, model,
            onMain(DMKResponseCompletion { data ->
                if (data.responseData?.code == Const.OK_RESPONSE) {
                    if (isAdminEmail) presenter?.handleSetEmailSuccess() else presenter?.handleSetPasswordSuccess()
                } else {
                    LoggerUtil.loggerErrorResponse("SET_ADMIN_LOGIN_GOBA", "" + data.errorData?.description)
                    presenter?.handleAdminFailureResponse(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_SET_ADMIN_FAILED,
                        StateManagerConstants.GOB_SET_ADMIN_CREDENTIALS,
                        registrationScreen
                    )
                }
            }))
    }

    /**
     * A login that the router accepts keeps its session token for the calls that follow.
     */
    fun doLCALoginGOBA(userName: String, password: String) {
        DMKBaseLayer.loginLCAGOBA(
            UserDetailsUtils.constructUserDetailRequest(userName, password),
            onMain(DMKResponseCompletion { data ->
                val login = data.responseData?.respModel as? LoginResponse
                // A reply that is not a LoginResponse, or that has no status, gives an empty
                // status, which matches none of the accepted values.
                val status = login?.status ?: ""
                // Three statuses pass, each compared ignoring case: login success, login ok, and
                // already logged in.
                if (status.equals(RouterConnectStatus.LOGIN_SUCCESS.value, true) ||
                    status.equals(RouterConnectStatus.LOGIN_OK.value, true) ||
                    status.equals(RouterConnectStatus.IS_ALREADY_LOGIN.value, true)
                ) {
                    // The token is saved under the LCA login type; a missing token saves nothing.
                    login?.mToken?.let { UserDetailsUtils.saveToken(it, "LCA_LOGIN_TYPE") }
                    // On a Puma6 device the credential, when present, is saved under the same
                    // login type right after the token.
                    if (ArrisUtils.isPuma6Device()) login?.credential?.let { UserDetailsUtils.saveToken(it, "LCA_LOGIN_TYPE") }
                    presenter?.handleLCASuccess()
                } else {
                    LoggerUtil.loggerErrorResponse("LCA_LOGIN_GOBA", status + data.errorData?.description)
                    presenter?.handleLCAFailure(
                        StateManagerConstants.GOB_CONNECTING_TO_WIFI_PHASE,
                        StateManagerConstants.GOB_LCA_LOGIN_FAILED,
                        StateManagerConstants.GOB_LCA_LOGIN,
                        registrationScreen
                    )
                }
            }))
    }

    /**
     * Reads the gateway's device info and hands five identifiers to the presenter, in this order:
     * client MAC, eRouter MAC, serial, DUID and OUI. Each one becomes an empty string when
     * missing.
     */
    fun getDeviceInfoAll(userName: String, password: String, token: String) {
        DMKBaseLayer.getGOBDeviceInfo(
            null, UserDetailsUtils.constructUserDetailRequest(userName, password), token,
            onMain(DMKResponseCompletion { data ->
                val holder = data.responseData?.respModel as? ResponseHolder<*>
                val info = (holder?.response as? DeviceInfoBaseModel)?.deviceInfo
                // Only a missing info block fails; a block with every field null still succeeds,
                // with five empty strings.
                if (info != null) {
                    presenter?.handleDeviceInfoSuccess(
                        info.clientMacAddress ?: "", info.erouterMac ?: "", info.serialKey ?: "",
                        info.duid ?: "", info.oui ?: ""
                    )
                } else {
                    presenter?.handleDeviceInfoAPIFailure(
                        StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                        StateManagerConstants.GOB_GET_DEVICE_INFO_FAILED,
                        StateManagerConstants.GET_DEVICE_INFO_ALL_API,
                        registrationScreen
                    )
                }
            }))
    }

    /**
     * Sends the controller URL to the gateway. The registration goes on meanwhile (the presenter
     * does not wait for it), so a failure is only retried, up to the default number of tries.
     */
    fun setDeviceInfoAll(
        userName: String, password: String, token: String, request: DeviceInfoBaseModel,
        tag: String, count: Int
    ) {
        DMKBaseLayer.setDeviceInfo(
            UserDetailsUtils.constructUserDetailRequest(userName, password), token, request,
            onMain(DMKResponseCompletion { data ->
                if (data.responseData?.code == Const.OK_RESPONSE) {
                    // Success is only logged; no presenter handler runs on any path of this
                    // callback.
                    LoggerUtil.loggerResponse(tag, "ok")
                } else if (count < NoOfTries.DEFAULT_TRIES.value) {
                    // Each retry resends the same request with count + 1, so a call started at
                    // count 0 sends at most DEFAULT_TRIES + 1 times before the last failure is
                    // logged under the tag.
                    setDeviceInfoAll(userName, password, token, request, tag, count + 1)
                } else {
                    LoggerUtil.loggerErrorResponse(tag, "" + data.errorData?.description)
                }
            }), false
        )
    }

    /**
     * Stores the encrypted gateway password in the account's Cognito attributes.
     */
    fun updateAWSData(passInJsonFormat: String, userName: String, count: Int) {
        val attribute = HashMap<String, String>()
        // The value is stored under the Cognito custom attribute custom:lcapassword exactly as
        // given.
        attribute["custom:lcapassword"] = passInJsonFormat
        // Only the attribute names are logged, never the value.
        LoggerUtil.loggerRequest("updateAWSData", "attributes " + attribute.keys + " username " + userName)
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.updateUserAttributes(attribute, userName,
            onMain(object : ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ExceptionResponse>) {
                    val presenter = presenter ?: return
                    // Branch order matters. Success comes first. A not-authenticated error leads
                    // to a sign-in only on the first attempt (count 0). Other errors are retried
                    // through the presenter until count reaches DEFAULT_TRIES, and after that the
                    // failure screen is shown.
                    if (outcome.value != null) {
                        presenter.handleAWSUpdateSuccess()
                    } else if (count == 0 && outcome.error?.exceptionType == CognitoError.NOTAUTENTICATEDERROR.errorType) {
                        // An account signed up on the screens has no session yet: sign in, then update.
                        getAwsSession(userName, Hawk.get(Const.KEY_GENERATED_PASSWORD, ""), "API_UPDATE_AWS_OB_COMPLETE_STATE", 0)
                    } else if (count < NoOfTries.DEFAULT_TRIES.value) {
                        // Example: a not-authenticated error at count 0 leads to a sign-in. The
                        // resumed update arrives with count 1, so a second not-authenticated error
                        // lands here as a presenter retry instead of another sign-in.
                        presenter.retryUpdateAWSData(passInJsonFormat, userName, count + 1)
                    } else {
                        presenter.handleAWSUpdateFailure(
                            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                            StateManagerConstants.GOB_SERVER_NOT_REACHABLE,
                            StateManagerConstants.AWS_UPDATE_API,
                            registrationScreen
                        )
                    }
                }
            }), NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Signs in, and goes on from the call that found no session: the attribute update (lastCall
     * API_UPDATE_AWS_OB_COMPLETE_STATE, once more), else the friendly names, whose call or one
     * after it found the token expired.
     */
    fun getAwsSession(userName: String, password: String, lastCall: String, count: Int) {
        ArrisApplication.getInstance().initCloudSDK()
        // The session comes from CloudModule.signUp with the given name and password; the
        // presenter saves the returned tokens before either follow-up call runs.
        CloudModule.signUp(userName, password,
            onMain(object : ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>> {
                override fun onCompletion(outcome: ValueErrorPair<AuthTokens, ExceptionResponse>) {
                    val presenter = presenter ?: return
                    val tokens = outcome.value
                    if (tokens != null) {
                        presenter.saveAuthTokens(tokens)
                        // Resumes the attribute update with count 1, so it will not sign in again,
                        // and sends the value stored under encryption_password. Any other lastCall
                        // goes on to the friendly-name update.
                        if (lastCall == "API_UPDATE_AWS_OB_COMPLETE_STATE") updateAWSData(Hawk.get("encryption_password", ""), userName, 1)
                        else presenter.updateAddFriendlyName()
                    } else if (count < NoOfTries.DEFAULT_TRIES.value) {
                        // Retries go through the presenter with count + 1 and the same lastCall.
                        // Once count reaches DEFAULT_TRIES, the failure reports the account as
                        // invalid.
                        presenter.retryAWSSession(userName, password, lastCall, count + 1)
                    } else {
                        presenter.handleAWSUpdateFailure(
                            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                            StateManagerConstants.GOB_ACCOUNT_INVALID,
                            StateManagerConstants.AWS_GET_SESSION_API,
                            registrationScreen
                        )
                    }
                }
            }), NoOfTries.DEFAULT_TRIES_ONE.value
        )
    }

    /**
     * Posts the device details to the eco endpoint with the headers from ecoHeaders. The request
     * JSON is kept as a string and handed to the presenter with either outcome.
     */
    fun doEcoDeviceRegistration(urlEndPoint: String, requestType: String, token: String, deviceDetailParams: EcoRequestRegisterDevice) {
        LoggerUtil.loggerRequest("doEcoDeviceRegistration", "request:- " + deviceDetailParams.toJson())
        val request = deviceDetailParams.toJson()
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithDeviceDetails(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), ecoHeaders(token), deviceDetailParams,
            onMain(object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val presenter = presenter ?: return
                    val value = outcome.value
                    if (value != null) {
                        presenter.handleEcoRegistrationSuccess(value, request)
                    } else {
                        // A failure without an error detail is reported with a new ErrorDetail
                        // whose description is server_not_reachable, so the presenter always
                        // receives an error object.
                        val error = outcome.error ?: ErrorDetail().apply { description = "server_not_reachable" }
                        LoggerUtil.loggerErrorResponse("doEcoDeviceRegistration", "" + error.errorCode + " " + error.description)
                        presenter.handleEcoRegisterFailure(
                            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                            StateManagerConstants.GOB_REGISTER_DEVICE_API_FAILED,
                            StateManagerConstants.ECO_UPDATE_API,
                            registrationScreen, request, error
                        )
                    }
                }
            }))
    }

    /**
     * Builds a Salesforce customer from the given fields and submits it; the reply body is XML and
     * is reduced to one result string.
     */
    fun doSalesForceRegistration(
        firstName: String, lastName: String, email: String, modelNumber: String,
        macAddress: String, serialNumber: String, marketOptIn: String
    ) {
        val customer = SalesForceCustomer()
        customer.firstName = firstName
        customer.lastName = lastName
        customer.email = email
        customer.macAddress = macAddress
        customer.serialNumber = serialNumber
        customer.modelNumber = modelNumber
        customer.marketingOptIn = marketOptIn
        LoggerUtil.loggerRequest("SALESFORCE", customer.toString())
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.submitSalesforceRegistration(customer, ArrisUtils.SF_ACCOUNT_METHOD,
            onMain(object : ResultListener<ResultPair<ApiResponse?, ErrorResult?>> {
                override fun onCompletion(outcome: ResultPair<ApiResponse?, ErrorResult?>) {
                    val presenter = presenter ?: return
                    val body = outcome.first?.body?.toString()
                    // The body's string form is encoded as UTF-8, parsed by XMLPullParserHandler,
                    // and lowercased with the default locale.
                    val result = body?.let {
                        XMLPullParserHandler().parseXMLReponse(ByteArrayInputStream(it.toByteArray(Charsets.UTF_8))).lowercase(Locale.getDefault())
                    }
                    // Only the text true, in any case, counts as success. Example: a body that
                    // parses to TRUE becomes true and succeeds; one that parses to false fails
                    // with the registration-failed code; no body at all fails with the
                    // server-not-reachable code.
                    if (result == "true") {
                        presenter.handleSalesForceSuccess()
                        return
                    }
                    // The log shows the parsed result when there is one, otherwise the error
                    // message.
                    LoggerUtil.loggerErrorResponse("SALESFORCE", "" + (result ?: outcome.second?.message))
                    presenter.handleSalesForceError(
                        StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                        if (result == null) StateManagerConstants.GOB_SF_SERVER_NOT_REACHABLE else StateManagerConstants.GOB_SF_REGISTRATION_FAILED,
                        StateManagerConstants.SALES_FORCE_OPERATION_API,
                        registrationScreen,
                        customer.toString()
                    )
                }
            }))
    }

    /**
     * Posts the friendly-name profile request. Success goes to the presenter; any failure, with no
     * unauthorized check here, opens the generic error screen through cloudFailure.
     */
    fun updateAddFriendlyName(token: String, urlEndPoint: String, requestType: String, params: EcoDeviceListRequest) {
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequestWithProfile(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), ecoHeaders(token), params,
            onMain(object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val value = outcome.value
                    if (value != null) {
                        presenter?.handleUpdateAddFriendlyName(value)
                    } else {
                        cloudFailure("UPDATE_FRIENDLY_NAME", outcome.error)
                    }
                }
            }))
    }

    /**
     * The account's devices; a 401 asks for a new session first.
     */
    fun getMultipleDeviceAdded() {
        // The token is read from storage under key_auth_token rather than passed in; an absent
        // entry gives an empty token.
        val token = Hawk.get("key_auth_token", "")
        ArrisApplication.getInstance().initCloudSDK()
        // The stored cloud type is passed to the call directly and also decides the header form in
        // ecoHeaders.
        CloudModule.postSalesforceEcoRequest(token, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(),
            Hawk.get("CLOUD_TYPE", ""), ecoHeaders(token),
            onMain(object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val presenter = presenter ?: return
                    val value = outcome.value
                    // In this reply the status travels in priority and the device list in
                    // hostname. Anything but 200 fails, except the unauthorized code, which asks
                    // the presenter for a new session instead of showing an error.
                    if (value == null || value.priority != 200) {
                        if (value?.priority == ApiConstants.unauthorizedCode) {
                            presenter.getAWSSession()
                            return
                        }
                        presenter.handleMultipleDeviceApiFailure(
                            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
                            StateManagerConstants.GOB_SERVER_NOT_REACHABLE,
                            StateManagerConstants.ECO_UPDATE_API,
                            registrationScreen
                        )
                        return
                    }
                    // If hostname is not a JSON array, or an entry is not an object, the exception
                    // is logged and setMultiDeviceList is never called.
                    // successGetDeviceListResponse still runs with that response.
                    val response = MultiDeviceResponse()
                    try {
                        val devices = JSONArray(value.hostname)
                        val list = ArrayList<MultiDeviceResponse.MultiDeviceListEntry>()
                        // Each entry becomes a MultiDeviceListEntry built from deviceModel, the
                        // hnc flag, macAddress, the OUI and the serial number, with the keys named
                        // by ApiConstants. optString and optBoolean give empty text or false for
                        // missing keys.
                        for (i in 0 until devices.length()) {
                            val device = devices.getJSONObject(i)
                            list.add(
                                MultiDeviceResponse.MultiDeviceListEntry(
                                    device.optString("deviceModel"), device.optBoolean(ApiConstants.ishncKey),
                                    device.optString("macAddress"), device.optString(ApiConstants.ouiFieldKey),
                                    device.optString(ApiConstants.snKey)
                                )
                            )
                        }
                        response.setMultiDeviceList(list)
                    } catch (e: Exception) {
                        LoggerUtil.loggerErrorResponse("GET_MULTIPLE_DEVICE_LIST", "" + e.message)
                    }
                    presenter.successGetDeviceListResponse(response)
                }
            }))
    }

    /**
     * Unlike the device list, any non-null reply other than the unauthorized code counts as
     * success, whatever its priority.
     */
    fun getAccountInfo(token: String, urlEndPoint: String, requestType: String) {
        ArrisApplication.getInstance().initCloudSDK()
        CloudModule.postEcoRequest(urlEndPoint, requestType, ArrisUtils.getAwsUserEcoUrl(), ecoHeaders(token),
            onMain(object : ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>> {
                override fun onCompletion(outcome: ValueErrorPair<NetworkDetails, ErrorDetail>) {
                    val value = outcome.value
                    // The unauthorized check must stay first, because an unauthorized reply is
                    // also non-null and would otherwise reach the success handler.
                    when {
                        value?.priority == ApiConstants.unauthorizedCode -> presenter?.getAWSSession()
                        value != null -> presenter?.handleGetAccountInfoResp(value)
                        else -> cloudFailure("GET_ACCOUNT_INFO", outcome.error)
                    }
                }
            }))
    }

    /**
     * Shared failure path of the friendly-name and account calls. It logs the error code under the
     * call's name, which is null text when no error came, and opens the generic error screen with
     * the server-not-reachable code.
     */
    private fun cloudFailure(call: String, error: ErrorDetail?) {
        LoggerUtil.loggerErrorResponse(call, "" + error?.errorCode)
        presenter?.showGenericErrorFragment(
            StateManagerConstants.GOB_PRODUCT_REGISTRATION_PHASE,
            StateManagerConstants.GOB_SERVER_NOT_REACHABLE,
            StateManagerConstants.ECO_UPDATE_API,
            registrationScreen
        )
    }

    /** Results reach the presenter, which shows them, on the main thread. */
    private fun <T> onMain(listener: ResultListener<T>) = ResultListener<T> { outcome -> main.post { listener.onCompletion(outcome) } }

    /**
     * Applies the same main-thread repost to device-layer completions; the wrapped completion runs
     * later on the main looper, in the order of posting.
     */
    private fun <T> onMain(completion: DMKResponseCompletion<T>) = DMKResponseCompletion<T> { data -> main.post { completion.onCompletion(data) } }

    /**
     * The MEGHA cloud takes a bearer token, the other cloud the bare token.
     */
    private fun ecoHeaders(token: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // Every eco call sends a JSON content type.
        headers["Content-Type"] = "application/json"
        // Example: with CLOUD_TYPE set to MEGHA and token abc the header is Bearer abc; with any
        // other cloud type, or none stored, it is just abc.
        headers["Authorization"] = if (Hawk.get("CLOUD_TYPE", "") == "MEGHA") "Bearer $token" else token
        return headers
    }
}
