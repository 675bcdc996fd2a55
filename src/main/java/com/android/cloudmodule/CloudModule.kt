/*
 * Acts as one shared entry point that the app configures once through initialize and then calls
 * for Cognito user-pool auth, eco and Salesforce HTTP requests, app configuration, Fing tests, ISP
 * lookup and network settings. Each operation copies its arguments into a request or credential
 * holder, creates a new worker object, stores it in the matching field and hands the work to it.
 * Results come back through a ResultListener, or as a Retrofit Response from the suspend
 * app-config calls. State shared across calls is the flavor and base URL strings plus the lateinit
 * service fields. The app-config calls need initialize to have run first, and buildRetrofit needs
 * a base URL setter to have run first.
 */
package com.android.cloudmodule

import android.content.Context
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.regions.Regions
import com.android.cloudmodule.api.ApiService
import com.android.cloudmodule.api.ApiServiceImpl
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.api.request.ApiRequest
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoFriendlyNameUpdate
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.appconfig.AppConfigService
import com.android.cloudmodule.appconfig.AppConfigServicesImpl
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoAuthService
import com.android.cloudmodule.auth.ErrorConstants
import com.android.cloudmodule.auth.ErrorMapper
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.errors.credentials.ErrorMessage2
import com.android.cloudmodule.errors.credentials.UserAttributes
import com.android.cloudmodule.fing.FingClient
import com.android.cloudmodule.fing.FingClientImpl
import com.android.cloudmodule.fing.requests.FingReuest
import com.android.cloudmodule.fing.responses.FingErrorResponse
import com.android.cloudmodule.fing.responses.FingResponseHolder
import com.android.cloudmodule.fing.responses.FingSuccessResponse
import com.android.cloudmodule.isp.IspLoader
import com.android.cloudmodule.isp.IspRepository
import com.android.cloudmodule.model.ApiResponse
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.ErrorResult
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ResultPair
import com.android.cloudmodule.model.ValueErrorPair
import com.android.cloudmodule.networksettings.NetworkSettingsApi
import com.android.cloudmodule.networksettings.NetworkSettingsDataSource
import com.android.cloudmodule.salesforce.SalesForceApi
import com.android.cloudmodule.salesforce.SalesForceCustomer
import com.android.cloudmodule.salesforce.SalesForceDataSource
import com.android.cloudmodule.info.Credentials
import com.android.cloudmodule.info.LocationInfo
import com.google.gson.Gson
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object CloudModule {

    /**
     * Starts empty and is filled only by the three base URL setters; buildRetrofit reads it, so it
     * must be set before that call.
     */
    private var baseUrl: String = ""
    /**
     * Set by initialize and passed to every CognitoAuthService that the auth methods create;
     * before initialize runs it is empty.
     */
    private var flavor: String = ""
    /**
     * Replaced by a fresh CognitoAuthService on every auth call, so no timeout or other state
     * carries over from one call to the next.
     */
    private lateinit var mService: CloudService
    /**
     * Each eco method assigns a new ApiServiceImpl before using it, so the instance created in
     * initialize is overwritten on the first eco call.
     */
    private lateinit var mEcoService: ApiService
    private lateinit var mSalesForceService: SalesForceDataSource
    /**
     * Assigned only in initialize, so the fetch and post app-config calls throw
     * UninitializedPropertyAccessException if initialize has not run.
     */
    private lateinit var mAppConfigService: AppConfigService
    private lateinit var fingService: FingClient
    private lateinit var ispService: IspLoader
    private lateinit var networkSettingsService: NetworkSettingsDataSource
    /**
     * These four Cognito values are written only by initialize.
     */
    private var clientSecret: String = ""
    private var clientId: String = ""
    private var userPoolId: String = ""
    private lateinit var awsRegions: Regions
    private lateinit var retrofit: Retrofit
    /**
     * Stores the Cognito settings and flavor, builds the user pool that ErrorMapper holds, and
     * creates the auth, eco and app-config services.
     */
    fun initialize(
        mContext: Context,
        authKeys: String,
        awsUserClientSecret: String,
        awsUserClientId: String,
        awsUserPoolId: String,
        awsUserRegions: Regions,
        urlForEco: String,
        appConfigURL: String,
        inAppFeedbackURL: String,
        appFlavor: String
    ) {


        Gson().fromJson(authKeys, ErrorConstants::class.java)
        clientSecret = awsUserClientSecret
        clientId = awsUserClientId
        userPoolId = awsUserPoolId
        awsRegions = awsUserRegions

        // Fills ErrorMapper.instance only when it is empty, so calling initialize again keeps the
        // first assignment.
        if (ErrorMapper.instance == null) ErrorMapper.instance = ErrorMapper
        // The pool is built from the same id, secret and region values that are stored in the
        // fields above.
        ErrorMapper.userPool =
            CognitoUserPool(mContext, awsUserPoolId, awsUserClientId, awsUserClientSecret,awsUserRegions)

        // Created before flavor is assigned on the next line, but it takes appFlavor directly, so
        // both use the same value.
        mService = CognitoAuthService(appFlavor)
        flavor = appFlavor
        mEcoService = ApiServiceImpl()

        mAppConfigService = AppConfigServicesImpl(appConfigURL,inAppFeedbackURL)

    }

    /**
     * setBaseUrl, setEcoBaseUrl and setAppConfigBaseUrl all write the single baseUrl field, so
     * whichever runs last decides the URL that buildRetrofit uses.
     */
    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun setEcoBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun setAppConfigBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    /**
     * Retrofit tries converters in the order they are added, so the scalars converter handles
     * String and primitive bodies before Gson sees them. A new instance replaces the stored one on
     * each call, and Retrofit rejects a base URL that is empty or malformed.
     */
    fun buildRetrofit(): Retrofit {
        retrofit = Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()

        return retrofit
    }


    fun signUp(
        userName: String,
        generatedPassword: String,
        callBack: ResultListener<ValueErrorPair<AuthTokens, ExceptionResponse>>,
        timeout: Int
    ) {
        // userName is carried in country and generatedPassword in ip. Keep this pairing in step
        // with what signIn receives.
        val credentials = LocationInfo().apply {
            this.country = userName
            this.ip = generatedPassword
        }
        // Every auth method follows the same order: build a new service, apply the timeout, then
        // start the operation, so the timeout applies only to this call.
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        // The call that starts the work here is the service's signIn, and its AuthTokens result is
        // passed to the caller unchanged.
        mService.signIn(credentials, callBack)
    }

    /**
     * Puts only the username into Credentials and starts the service's forgotPassword flow, which
     * returns an ErrorMessage2 value.
     */
    fun signIn(
        userName: String,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>,
        timeout: Int
    ) {

        val credentials = Credentials().apply {
            this.username = userName
        }

        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.forgotPassword(credentials, callBack)
    }


    /**
     * Maps passCode to password and generatedPassword to token, then calls confirmForgotPassword
     * with those Credentials.
     */
    fun signInWithPasscode(
        userName: String,
        passCode: String,
        generatedPassword: String,
        callBack: ResultListener<ValueErrorPair<ErrorMessage2, ExceptionResponse>>,
        timeout: Int
    ) {

        val credentials = Credentials().apply {
            this.username = userName
            this.password = passCode
            this.token = generatedPassword
        }

        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.confirmForgotPassword(credentials, callBack)
    }

    fun registerUser(
        userRequest: LocationInfo,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>, timeout: Int
    ) {
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.registerUser(userRequest, callBack)
    }

    /**
     * The otp travels in the password field of Credentials to confirmRegistration.
     */
    fun verifyOtp(
        userName: String,
        otp: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>,
        timeout: Int
    ) {

        val credentials = Credentials().apply {
            this.username = userName
            this.password = otp
        }
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.confirmRegistration(credentials, callBack)
    }

    fun updateUserAttributes(
        listAttributes: HashMap<String, String>,
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>,
        timeout: Int
    ) {
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.updateAttributesRemote(listAttributes, userName, callBack)
    }

    fun resendOtp(
        userName: String, callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>, timeout: Int
    ) {
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.sendCode(userName, callBack)
    }

    /**
     * Builds its own JSON headers and sends a request with no body through sendJson. When
     * cloudType is exactly "MEGHA", the token is prefixed, so a token of abc becomes "Bearer abc";
     * any other value sends the token as it is.
     */
    fun postSalesforceEcoRequest(
        token: String, urlEndPoint: String,
        requestType: String, ecoUrl: String, cloudType: String, inputHeader: HashMap<String, String>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        val authHeaders = HashMap<String, String>()
        mEcoService = ApiServiceImpl()
        val request = ApiRequest<JSONObject>()
        authHeaders["Content-Type"] = "application/json"
        authHeaders["Accept"] = "application/json"
        if (cloudType == "MEGHA") {
            authHeaders["Authorization"] = "Bearer $token"
        } else {
            authHeaders["Authorization"] = token
        }
        request.headers = authHeaders
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        mEcoService.sendJson(request = request, callBack = callBack)
    }

    /**
     * Sends the caller's headers without changes and sets no body, using the raw JSON path of the
     * eco service.
     */
    fun postEcoRequest(
        urlEndPoint: String,
        requestType: String, ecoUrl: String, inputHeader: HashMap<String, String>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        mEcoService = ApiServiceImpl()
        val request = ApiRequest<JSONObject>()
        request.headers = inputHeader
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        mEcoService.sendJsonRaw(request = request, callBack = callBack)
    }

    /**
     * Sends the EcoFriendlyNameUpdate as a typed body through the generic send method.
     */
    fun postEcoRequestWithUserInfo(
        urlEndPoint: String,
        requestType: String, ecoUrl: String, inputHeader: HashMap<String, String>,
        userInfoParam: EcoFriendlyNameUpdate,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {

        mEcoService = ApiServiceImpl()
        val request = ApiRequest<EcoFriendlyNameUpdate>()
        request.headers = inputHeader
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        request.body = userInfoParam
        mEcoService.send(request = request, callBack = callBack)
    }

    /**
     * Passes userName and passCode to getUserDetails and returns the UserAttributes result.
     */
    fun confirmSignUp(
        userName: String,
        passCode: String,
        callBack: ResultListener<ValueErrorPair<UserAttributes, ExceptionResponse>>,
        timeout: Int
    ) {

        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.getUserDetails(userName, passCode, callBack)
    }

    /**
     * This is the only eco call that sets contentType, which it takes from
     * ApiConstants.ecoServiceCallName, and it is routed through sendWithKey.
     */
    fun postEcoRequestWithDeviceDetails(
        urlEndPoint: String,
        requestType: String, ecoUrl: String, inputHeader: HashMap<String, String>,
        deviceDetailParams: EcoRequestRegisterDevice,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {

        mEcoService = ApiServiceImpl()
        val request = ApiRequest<EcoRequestRegisterDevice>()
        request.headers = inputHeader
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        request.body = deviceDetailParams
        request.contentType = ApiConstants.ecoServiceCallName
        mEcoService.sendWithKey(request, callBack)
    }

    /**
     * Same shape as postEcoRequestWithUserInfo, but the body type is EcoDeviceListRequest.
     */
    fun postEcoRequestWithProfile(
        urlEndPoint: String,
        requestType: String, ecoUrl: String, inputHeader: HashMap<String, String>,
        userInfoParam: EcoDeviceListRequest,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {

        mEcoService = ApiServiceImpl()
        val request = ApiRequest<EcoDeviceListRequest>()
        request.headers = inputHeader
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        request.body = userInfoParam
        mEcoService.send(request = request, callBack = callBack)
    }

    /**
     * Hands userName to the service's signOut operation.
     */
    fun resendPasscode(
        userName: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>,
        timeout: Int
    ) {
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.signOut(userName, callBack)
    }


    /**
     * Builds a SOAP createRecords envelope by hand, sets the XML headers, and passes the envelope
     * together with key to SalesForceApi.
     */
    fun submitSalesforceRegistration(
        salesforceModel: SalesForceCustomer,
        key: String,
        callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>
    ) {
        mSalesForceService = SalesForceApi()
        // Every value passes through xmlEscape, which replaces & first so the entities it adds
        // later are not escaped again; for example a<b&c becomes a&lt;b&amp;c. Some tag names
        // differ from the property names: companyName fills PlaceOfPurchase and countryCode fills
        // ServiceProvider.
        val requestBody =
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sur=\"http://soap.sforce.com/schemas/class/SurfboardMaxProdRegistration\">\n" +
                    "   <soapenv:Header>\n" +
                    "   </soapenv:Header>\n" +
                    "   <soapenv:Body>\n" +
                    "      <sur:createRecords>\n" +
                    "          <sur:RetInfo>\n" +
                    "            <sur:Email>${xmlEscape(salesforceModel.email)}</sur:Email>\n" +
                    "            <sur:FirstName>${xmlEscape(salesforceModel.firstName)}</sur:FirstName>\n" +
                    "            <sur:LastName>${xmlEscape(salesforceModel.lastName)}</sur:LastName>\n" +
                    "            <sur:MACAddress>${xmlEscape(salesforceModel.macAddress)}</sur:MACAddress>\n" +
                    "            <sur:ModelNumber>${xmlEscape(salesforceModel.modelNumber)}</sur:ModelNumber>\n" +
                    "            <sur:Phone>${xmlEscape(salesforceModel.phoneNumber)}</sur:Phone>\n" +
                    "            <sur:PlaceOfPurchase>${xmlEscape(salesforceModel.companyName)}</sur:PlaceOfPurchase>\n" +
                    "            <sur:SerialNumb>${xmlEscape(salesforceModel.serialNumber)}</sur:SerialNumb>\n" +
                    "            <sur:ServiceProvider>${xmlEscape(salesforceModel.countryCode)}</sur:ServiceProvider>\n" +
                    "            <sur:MarketingOptIn>${xmlEscape(salesforceModel.marketingOptIn)}</sur:MarketingOptIn>\n" +
                    "         </sur:RetInfo>\n" +
                    "      </sur:createRecords>\n" +
                    "   </soapenv:Body>\n" +
                    "</soapenv:Envelope>"
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "text/xml"
        headers["SOAPAction"] = "''"

        mSalesForceService.registerSalesForce(requestBody, headers, key, callBack)
    }

    // Escapes XML special characters so user values cannot break the SOAP envelope; null stays "null".
    private fun xmlEscape(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    /**
     * Forwards the user name, the old password and lcaPassword to changePasswordRemote.
     */
    fun changePassword(
        userName: String,
        oldPassword: String,
        lcaPassword: String,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ExceptionResponse>>,
        timeout: Int
    ) {
        mService = CognitoAuthService(flavor)
        mService.setTimeout(timeout)
        mService.changePasswordRemote(userName, oldPassword, lcaPassword, callBack)
    }

    suspend fun fetchAppConfig(
        appConfigType: AppConfigType,
        mfgSource: String,
        model: String
    ): Response<String> {
        // Suspends until the app-config service returns its Response; status codes and errors are
        // left for the caller to check.
        return mAppConfigService.getAppConfigJSONFile(appConfigType, mfgSource, model)
    }

    suspend fun fetchAppConfigByUrl(
        url: String
    ): Response<ResponseBody> {
        return mAppConfigService.fetchDynamicAppConfigJSON(url)
    }

    suspend fun fetchAppConfigDefault(
        appConfigType: AppConfigType
    ): Response<String> {
        // Uses the same lookup as fetchAppConfig, with empty mfgSource and model.
        return mAppConfigService.getAppConfigJSONFile(appConfigType, "", "")
    }

    suspend fun postAppConfig(
        url: String,
        data: Map<String, String>
    ): Response<String> {
        // Posts the data map through the in-app feedback call of the app-config service.
        return mAppConfigService.sendInAppFeedback(url, data)
    }

    /**
     * Builds the same headers as postSalesforceEcoRequest, including the MEGHA Bearer rule, and
     * adds the serial number through sendWithSerial.
     */
    fun postEcoRequestWithSerial(
        sn: String,
        token: String,
        urlEndPoint: String,
        requestType: String,
        ecoUrl: String,
        cloudType: String,
        inputHeader: HashMap<String, String>,
        callBack: ResultListener<ValueErrorPair<NetworkDetails, ErrorDetail>>
    ) {
        val authHeaders = HashMap<String, String>()
        mEcoService = ApiServiceImpl()
        val request = ApiRequest<JSONObject>()
        authHeaders["Content-Type"] = "application/json"
        authHeaders["Accept"] = "application/json"
        if (cloudType == "MEGHA") {
            authHeaders["Authorization"] = "Bearer $token"
        } else {
            authHeaders["Authorization"] = token
        }
        request.headers = authHeaders
        request.urlPath = ecoUrl
        request.urlEndPoint = urlEndPoint
        request.requestMethod = requestType
        mEcoService.sendWithSerial(
            sn = sn, request = request, callBack = callBack
        )
    }

    fun runFingTest(
        request: FingReuest,
        callBack: ResultListener<FingResponseHolder<FingSuccessResponse?, FingErrorResponse?>>
    ) {
        // A new Fing client is created for each test, so nothing is shared between runs.
        fingService = FingClientImpl()
        fingService.send(request, callBack)
    }

    fun checkIsp(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        ispService = IspRepository()
        ispService.loadIspList(callBack)
    }

    /**
     * This call reads the Wi-Fi security type.
     */
    fun checkNetworkSettings(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        networkSettingsService = NetworkSettingsApi()
        networkSettingsService.getWiFiSecurityType(callBack)
    }

    /**
     * This call goes to getAdvancedRadioSettings on a new NetworkSettingsApi.
     */
    fun resetNetworkSettings(callBack: ResultListener<ResultPair<ApiResponse?, ErrorResult?>>) {
        networkSettingsService = NetworkSettingsApi()
        networkSettingsService.getAdvancedRadioSettings(callBack)
    }
}
