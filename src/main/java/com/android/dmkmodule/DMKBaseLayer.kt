/*
 * Serves as the one entry point the app uses to set up networking and then send requests to a
 * gateway or extender. Setup fills shared lateinit state in a fixed order: initialize stores the
 * Context, setConnectionMode stores the access type and base URL, setRetroClient builds Retrofit
 * and a DMKServiceImpl, and initDeviceConnection picks the onboarding service. Reading a lateinit
 * field before its setter has run throws UninitializedPropertyAccessException. Most public methods
 * then build headers with addHeaders from a session cookie and pass the request model and callback
 * to mDMKService or mOBAServices, which report results through DMKResponseCompletion rather than
 * return values. Bluetooth calls go to an optional BLEServiceImpl, and setWOBAClient requests a
 * Wi-Fi network whose arrival and loss are reported through the same callback type.
 */
package com.android.dmkmodule

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import com.android.devicetype.SslSocketProvider
import com.android.dmkmodule.ble.BLEServiceImpl
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.BLEAttributes
import com.android.dmkmodule.enums.DeviceOBType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.UrlType
import com.android.dmkmodule.models.RDKModels.RDKAdminLoginModel
import com.android.dmkmodule.models.RDKModels.RDKLoginConfigSetModel
import com.android.dmkmodule.models.amazon.request.AmazonFFS
import com.android.dmkmodule.models.modelGenerator.PostModelGenerator
import com.android.dmkmodule.models.obaModels.request.OBBackHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBFrontHaulRequestModel
import com.android.dmkmodule.models.obaModels.request.OBLCAInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBRATInfoRequestModel
import com.android.dmkmodule.models.obaModels.request.OBResetRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTimezoneRequestModel
import com.android.dmkmodule.models.obaModels.request.OBTurnOffOBARequestModel
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.BridgeModeRequestModel
import com.android.dmkmodule.models.request.CaptchaSetRequestModel
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.DHCPRangeRequest
import com.android.dmkmodule.models.request.DevicePriorityRequestModel
import com.android.dmkmodule.models.request.DeviceQosAllRequestModel
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.FactoryResetRequestModel
import com.android.dmkmodule.models.request.LACRequest
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.NetworkDNSRequest
import com.android.dmkmodule.models.request.NetworkMiscAllRequest
import com.android.dmkmodule.models.request.PCProfileRequestModel
import com.android.dmkmodule.models.request.ParentBlockOrPauseDeviceRequestModel
import com.android.dmkmodule.models.request.ParentURLFilterAllRequestModel
import com.android.dmkmodule.models.request.ParentalControlRequestModel
import com.android.dmkmodule.models.request.ParentalKeywordFilterAddDeleteRequestModel
import com.android.dmkmodule.models.request.ParentalURLBlockAddorDeleteRequestModel
import com.android.dmkmodule.models.request.PortForwardingRequest
import com.android.dmkmodule.models.request.QOSAllRequestModel
import com.android.dmkmodule.models.request.ReNewWanDhcpRequest
import com.android.dmkmodule.models.request.RemoteConfigRequestModel
import com.android.dmkmodule.models.request.RemoveDeviceRequest
import com.android.dmkmodule.models.request.SpeedTestBHAllRequestModel
import com.android.dmkmodule.models.request.SpeedTestWanAllRequestModel
import com.android.dmkmodule.models.request.StaticIpRequestModel
import com.android.dmkmodule.models.request.SubnetRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.WANIPV6Request
import com.android.dmkmodule.models.request.WANRequest
import com.android.dmkmodule.models.request.WPSUpdateRequestModel
import com.android.dmkmodule.models.request.WifiTriBandAllRequest
import com.android.dmkmodule.models.request.gatewayonboarding.ParentalGroupProfileRequestModel
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.FactoryResetModel
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.response.DNSProxyModel
import com.android.dmkmodule.models.response.UpdateAllModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TrustedDeviceRequestBaseModel
import com.android.dmkmodule.models.superset.WANSpeedTestBaseModel
import com.android.dmkmodule.models.superset.WiFiSetAllBaseModel
import com.android.dmkmodule.models.woba.ConnectModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.network.ApiInterface
import com.android.dmkmodule.network.RetrofitClient
import com.android.dmkmodule.responses.BLEDMKErrorResponse
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.services.DMKServices
import com.android.dmkmodule.services.IDMKOBAServices
import com.android.dmkmodule.utils.DMKUtils

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException

import retrofit2.Retrofit

/**
 * A Kotlin object, so there is one instance per process and every setter below changes the state
 * that all later callers see. The fields are plain vars and lateinit vars, so the setup methods
 * must run before the request methods that read them, as noted on each field.
 */
object DMKBaseLayer {

    /**
     * Assigned only in setRetroClient, from RetrofitClient.getRetro(), after the base URL and
     * optional OkHttp client have been handed to RetrofitClient.
     */
    private lateinit var mRetrofit: Retrofit
    /**
     * Created from mRetrofit in setRetroClient and shared by both services: mDMKService gets it
     * there, and mOBAServices gets it in initDeviceConnection, so initDeviceConnection must run
     * after setRetroClient or this read throws.
     */
    private lateinit var mApiInterface: ApiInterface
    /**
     * Set only by setUrlType and read only by getUrlType; calling getUrlType first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUrlType: UrlType
    /**
     * Read by login to choose the Content-Type header, so setDeviceType must be called before
     * login or the read throws.
     */
    private lateinit var mDeviceType: DeviceType
    /**
     * Set by setConnectionMode or setRATConnectionMode and read by setRetroClient (client choice
     * and SSL factory), by addRATHeader, and by both services through setAccessType. Changing it
     * later does not reach a service that was already built until setRetroClient or
     * initDeviceConnection runs again.
     */
    private lateinit var mModeType: AccessType
    private var mAgentId: String? = null
    /**
     * Stored by initialize and needed by setRetroClient, initDeviceConnection, getAllTimeZones,
     * setWOBAClient and obLogin; initialize must therefore come first in the setup order.
     */
    private lateinit var mContext: Context
    /**
     * Replaced by a new DMKServiceImpl each time setRetroClient runs; nearly every request method
     * below calls through it, so none of them may run before setRetroClient.
     */
    private lateinit var mDMKService: DMKServices
    /**
     * Created by initDeviceConnection as either the BOBA or the WOBA implementation.
     * connectOnboardingDeviceDevice is the only method here that checks whether it has been
     * created; the other onboarding methods throw if it has not.
     */
    private lateinit var mOBAServices: IDMKOBAServices
    /**
     * Public and only read when setRetroClient runs, so assigning it afterwards has no effect on
     * the existing Retrofit instance until setRetroClient is called again.
     */
    var mBaseURL: String = ""
    /**
     * Null until initBLE runs. The Bluetooth methods all use a null check or safe call, so before
     * initBLE they do nothing and isBluetoothEnable reports false.
     */
    private var mBleServices: BLEServiceImpl? = null
    /**
     * Cleared by setWOBAClient and set by both obLogin and obLogout. While it is true, the onLost
     * handler in setWOBAClient clears the stored network without sending an error to the observer.
     */
    private var mIsLogOut = false
    /**
     * Holds the Activity only weakly, so this long-lived object does not keep a finished Activity
     * from being garbage-collected; initBLE fills it.
     */
    var mWeakActivity: WeakReference<Activity>? = null
    private lateinit var mAppendUrl: String
    /**
     * Defaults to BOBA, so initDeviceConnection creates DMKBOBAServiceImpl unless setDeviceOBType
     * was called with another value first.
     */
    private var mDeviceOBType = DeviceOBType.BOBA
    var postBaseModel: Any? = null
    /**
     * Starts as an empty string; this object only stores it through setAwsToken and returns it
     * through getAwsToken.
     */
    private var mAwsToken = ""
    /**
     * Set from onAvailable and cleared in onLost inside setWOBAClient; getWobaClientNetwork
     * returns it, so it is null before a Wi-Fi network has been granted and after it is lost.
     */
    private var mNetwork: Network? = null
    /**
     * Stored by setWobaBaseUrl and returned by getWobaBaseUrl; null until the setter runs.
     */
    private var mWobaBaseUrl: String? = null
    /**
     * The callback most recently registered by setWOBAClient. It is kept so that the next
     * setWOBAClient call can unregister it before requesting again, leaving at most one request
     * from this object registered with ConnectivityManager.
     */
    private var mWobaNetworkCallback: ConnectivityManager.NetworkCallback? = null


    /**
     * Defaults to true; only setWobaCertificateType changes it and only getWobaCertificateType
     * reads it in this object.
     */
    private var mWsWobaCertificateSecure = true
    /**
     * Declared to return Any, so callers get the enum value without its type; initDeviceConnection
     * compares the result with DeviceOBType.BOBA by equality, which matches because the stored
     * enum instance is returned unchanged.
     */
    fun getDeviceOBType(): Any {
        return mDeviceOBType
    }

    /**
     * Must run before initDeviceConnection to take effect, since the onboarding service is chosen
     * only at that moment.
     */
    fun setDeviceOBType(OBType: DeviceOBType) {
        mDeviceOBType = OBType
    }

    fun setDeviceType(deviceType: DeviceType) {
        mDeviceType = deviceType
    }

    fun getDeviceType(): DeviceType {
        return mDeviceType
    }

    /**
     * The JvmName annotation is needed because this property's getter would otherwise compile to
     * getDeviceType() and clash with the function of that name; Java callers reach the property as
     * deviceType().
     */
    val deviceType: DeviceType
        @JvmName("deviceType") get() = mDeviceType

    fun getRATConnectionMode() {
    }

    /**
     * Only stores the mode and URL; the Retrofit client and services keep their old settings until
     * setRetroClient is called again.
     */
    fun setConnectionMode(type: AccessType, baseURL: String) {
        mModeType = type
        mBaseURL = baseURL
    }

    /**
     * Does the same two assignments as setConnectionMode, so the same rule holds: call
     * setRetroClient afterwards for the new values to be used.
     */
    fun setRATConnectionMode(type: AccessType, baseURL: String) {
        mModeType = type
        mBaseURL = baseURL
    }

    /**
     * Must be the first setup call, because setRetroClient, initDeviceConnection and setWOBAClient
     * all read the stored Context.
     */
    fun initialize(context: Context) {
        mContext = context
    }

    fun getConnectionMode(): AccessType {
        return mModeType
    }

    fun setDiscoveredDevice(deviceFactory: DMKDeviceFactory) {

    }

    /**
     * Returns the same fixed list of four names on every call; no discovery or stored state is
     * involved.
     */
    fun getDiscoveredDevices(): List<String> {
        return (listOf("RDK", "TOUCHSTONE", "MAX", "SBR"))
    }

    fun setUrlType(urlType: UrlType) {
        mUrlType = urlType
    }

    fun getUrlType(): UrlType {
        return mUrlType
    }

    fun setAgentEndPointId(id: String) {
        mAgentId = id
    }

    /**
     * Adds an Authorization header only when the connection mode is RAT_LCA, built by
     * DMKUtils.getAuthorizationHeader from the user name and password with its third argument
     * false. In every other mode the map is left as it was. The caller's map is changed in place
     * and nothing is returned, so the caller must pass the same map on to its request.
     */
    fun addRATHeader(
        sessionRequestModel: UserDetail,
        headers: MutableMap<String, String>
    ) {

        // getConnectionMode reads the lateinit mode, so this throws if neither setConnectionMode
        // nor setRATConnectionMode has run.
        when (getConnectionMode()) {
            AccessType.RAT_LCA -> headers["Authorization"] =
                DMKUtils.getAuthorizationHeader(
                    sessionRequestModel.userName,
                    sessionRequestModel.password,
                    false
                )
            else -> null
        }
    }

    /**
     * Rebuilds the whole request stack from the current mode, base URL and Context: it resets the
     * Retrofit builder, optionally installs a new OkHttp client, sets the base URL, builds
     * Retrofit, creates the ApiInterface, and finally creates a fresh DMKServiceImpl that is given
     * the Context, the interface and the access type. Values given to the previous service
     * instance through setAppendRAT or setExtenderIpAddress are not passed to the new one here, so
     * those setters must be called again after a rebuild.
     */
    fun setRetroClient(enableInterceptor: Boolean, enableCanaryHeader: Boolean) {
        // Runs before setClient and setBaseUrl so that both of those apply to the fresh builder
        // that getRetro later uses.
        RetrofitClient.setRetroBuilder()
        if (enableInterceptor) {
            val interceptor = HttpLoggingInterceptor()
            // The logging interceptor is attached to the client but at Level.NONE it logs neither
            // headers nor bodies.
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            val client: OkHttpClient
            // Mode value 6 takes the branch without a custom SSL socket factory, so OkHttp's
            // default TLS setup is used; every other value builds its factory from
            // SslSocketProvider keyed on the mode value, which is also the only place
            // enableCanaryHeader has an effect.
            if (mModeType.value == 6) {
                // Read, write and connect timeouts are each 20 seconds, the same on both branches.
                client = OkHttpClient().newBuilder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build()
            } else {
                // The socket factory and the trust manager both come from
                // SslSocketProvider.factory, and OkHttp requires that pair to match; the factory
                // is created here from the Context, the mode value and the canary flag.
                client = OkHttpClient().newBuilder()
                    .sslSocketFactory(
                        SslSocketProvider.factory.create(
                            mContext,
                            mModeType.value,
                            enableCanaryHeader
                        ), SslSocketProvider.factory.trustManager
                    )
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    // OkHttp's own verifier checks the host name against the certificate
                    .addInterceptor(interceptor)
                    .build()
            }
            // Only reached when enableInterceptor is true; with false, no client is passed to
            // RetrofitClient by this call.
            RetrofitClient.setClient(client)
        }
        // Uses mBaseURL as it stands now, so setConnectionMode must have run before this call for
        // the intended host to be used.
        RetrofitClient.setBaseUrl(mBaseURL)
        mRetrofit = RetrofitClient.getRetro()
        mApiInterface = mRetrofit.create<ApiInterface>(ApiInterface::class.java)
        // A new instance on every call; request methods that run afterwards go through this one.
        mDMKService = DMKServiceImpl()
        mDMKService.initAppContext(mContext)
        mDMKService.setApiInterface(mApiInterface)
        // The access type passed here is the one current at build time; a later setConnectionMode
        // is not pushed to this service.
        mDMKService.setAccessType(mModeType)
    }

    /**
     * Creates the onboarding service that fits the current onboarding type
     * */
    fun initDeviceConnection() {
        // Chooses BOBA or WOBA from the onboarding type stored by setDeviceOBType; any value other
        // than BOBA gives the WOBA implementation.
        mOBAServices = if (getDeviceOBType() == DeviceOBType.BOBA) {
            DMKBOBAServiceImpl()
        } else {
            DMKWOBAServiceImpl()
        }
        // Mirrors the setup of mDMKService in setRetroClient: Context, then the shared
        // ApiInterface, then the access type. mApiInterface must already exist, so setRetroClient
        // has to run first.
        mOBAServices.initAppContext(mContext)
        mOBAServices.setApiInterface(mApiInterface)
        mOBAServices.setAccessType(mModeType)
    }


    fun setRetryCount(retryCount: Int) {
        // Writes a global field in DMKUtils, so the new count applies to every request started
        // after this call, from either service.
        DMKUtils.API_RETRY_COUNT = retryCount
    }

    /**
     * Stores the value and hands it to the current mDMKService; it needs setRetroClient to have
     * run, and it must be repeated after each later setRetroClient because a new service instance
     * is created there.
     */
    fun setAppendRAT(appnedUrl: String) {
        mAppendUrl = appnedUrl
        mDMKService.setAppendRatURl(mAppendUrl)
    }


    fun getLCAEncryptionKey(
        encryptKeyRequestModel: UserDetail,
       token : String ,
        authHeaders: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The token becomes the Cookie header through addHeaders; the parameter named authHeaders
        // is the completion callback, not a header map.
        val headers : Map<String,String> = addHeaders(token)
        mDMKService.getEncryptionKey(encryptKeyRequestModel, headers, authHeaders)

    }

    fun login(
        loginRequestModel: UserDetail,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Built locally rather than with addHeaders, so a login request never carries a Cookie
        // header.
        val headers: MutableMap<String, String> = HashMap()

        Log.d(
            "TAG",
            "login: >>>>>>>>>>>>>>>>>> ${getDeviceType()}Username  : ${loginRequestModel.userName}"
        )


        // TOUCHSTONE sends application/json; every other device type sends
        // application/x-www-form-urlencoded. For example, with device type TOUCHSTONE the map
        // holds only Content-Type application/json. Throws if setDeviceType has not run, since
        // getDeviceType reads a lateinit field.
        if (getDeviceType() != DeviceType.TOUCHSTONE) headers["Content-Type"] =
            "application/x-www-form-urlencoded" else headers["Content-Type"] =
            "application/json"



        mDMKService.loginRequest(loginRequestModel, headers, observers)
    }


    fun ratLoginAWS(
        loginRequestModel: UserDetail,
        header: HashMap<String, String>,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The caller's header map is passed through unchanged: no Content-Type or Cookie is added
        // here.
        mDMKService.ratLoginRequestAWS(loginRequestModel, header, observers)
    }

    fun logout(
        logoutRequestModel: UserDetail,
        token: String,
        refreshSessionChallengeId: String?,
        logoutResponse: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {

        // The session token goes into the Cookie header, and the nullable
        // refreshSessionChallengeId is forwarded as given, so the service decides what a null
        // means.
        val headers: Map<String, String> = addHeaders(token)

        mDMKService.logout(logoutRequestModel, headers, refreshSessionChallengeId, logoutResponse)
    }

    fun getDeviceCapability(
        deviceCapabilityRequestModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Like most request methods below, the token becomes a Cookie header plus a JSON
        // Content-Type and the model and callback go to mDMKService unchanged.
        val headers: Map<String, String> = addHeaders(token)
        mDMKService.getDeviceCapability(deviceCapabilityRequestModel, headers, callBack);

    }

    fun getFeatureCapabilitiesInfo(
        getFeatureCapabilitiesRequest: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Same header rule as above: an empty token yields only the Content-Type header.
        val headers: Map<String, String> = addHeaders(token)
        mDMKService.getFeatureCapabilitiesAll(getFeatureCapabilitiesRequest, headers, callBack);

    }

    /**
     * SDK Parental control
     */
    fun getTSTrustedDeviceMacInfo(
        getTrustedDeviceMacRequest: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Reads trusted-device MAC data with the cookie-based JSON headers; the result arrives
        // through the callback.
        val headers: Map<String, String> = addHeaders(token)
        mDMKService.getTrustedDeviceMac(getTrustedDeviceMacRequest, headers, callBack);

    }

    fun setTSTrustedDevice(
        setTrustedDeviceModifyRequest: UserDetail,
        token: String,
        trustedDeviceSetModifyDelete: TrustedDeviceRequestBaseModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable base model is first converted by PostModelGenerator, and that generated
        // object, not the caller's model, is what the service sends.
        val tsTrustedDeviceSetModify =
            PostModelGenerator.trustedDeviceSetModifyDelete(trustedDeviceSetModifyDelete)

        mDMKService.setTrustedDeviceModifyDelete(
            setTrustedDeviceModifyRequest,
            headers,
            tsTrustedDeviceSetModify,
            callBack
        );

    }

    fun getTSParentalURLFilterRules(
        getParentalURLFilterAllModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // No request body is involved; only the user detail, headers and callback are passed.
        val headers: Map<String, String> = addHeaders(token)
        mDMKService.getParentalURLFilterAll(getParentalURLFilterAllModel, headers, callBack);

    }

    fun setTSParentalURLFilterRule(
        setParentalURLFilterAllModel: UserDetail,
        token: String,
        parentURLFilterAllBaseModel: ParentURLFilterAllRequestModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Unlike setTSTrustedDevice, the nullable request model is forwarded without passing
        // through PostModelGenerator.
        mDMKService.setParentalURLFilterAll(
            setParentalURLFilterAllModel,
            headers,
            parentURLFilterAllBaseModel,
            callBack
        );

    }

    fun getRDKParentalControlBlockDevices(
        getParentalBlockDevicesAllModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads the block-device list for RDK with the same cookie-based headers.
        mDMKService.getParentalBlockDevicesAll(getParentalBlockDevicesAllModel, headers, callBack);

    }

    fun getTSParentalKeywordFilterRules(
        getParentalKeywordFilterAllModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Only the user detail, headers and callback go to the service; there is no body for this
        // read.
        mDMKService.getParentalKeywordFilterAll(
            getParentalKeywordFilterAllModel,
            headers,
            callBack
        );

    }

    fun setTSParentalKeywordFilter(
        setParentalKeywordFilterAddDeleteModel: UserDetail,
        token: String,
        parentalKeywordFilterAddDelete: ParentalKeywordFilterAddDeleteRequestModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable add/delete model is forwarded as is, together with the cookie-based
        // headers.
        mDMKService.setParentalKeywordFilterAddDelete(
            setParentalKeywordFilterAddDeleteModel,
            headers,
            parentalKeywordFilterAddDelete,
            callBack
        );

    }

    fun setTSParentalPauseStatus(
        setParentalPauseDeviceModel: UserDetail,
        token: String,
        parentalBlockOrPauseRequestModel: ParentBlockOrPauseDeviceRequestModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Calls the same service method as the model-based setRDKParentalBlockDevice;
        // isToShowLoader is passed through for the service to act on.
        mDMKService.setParentalBlockOrPauseDevice(
            setParentalPauseDeviceModel, headers,
            parentalBlockOrPauseRequestModel, callBack, isToShowLoader
        );

    }

    fun setRDKParentalBlockDevice(
        setParentalPauseDeviceModel: UserDetail,
        token: String,
        parentalBlockOrPauseRequestModel: ParentBlockOrPauseDeviceRequestModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Identical to setTSParentalPauseStatus: both names reach setParentalBlockOrPauseDevice
        // with a model body.
        mDMKService.setParentalBlockOrPauseDevice(
            setParentalPauseDeviceModel, headers,
            parentalBlockOrPauseRequestModel, callBack, isToShowLoader
        );

    }

    fun setRDKParentalBlockDevice(
        setParentalPauseDeviceModel: UserDetail,
        token: String,
        parentalParentalBlockOrPauseRequestModel: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // This overload sends the request body as a String instead of a model and otherwise
        // matches the model-based overload.
        mDMKService.setParentalBlockOrPauseDevice(
            setParentalPauseDeviceModel,
            headers,
            parentalParentalBlockOrPauseRequestModel,
            callBack,
            isToShowLoader
        );

    }

    /**
     * SDK Parental
     */

    /**
     * SDK Cloud and LogIn
     */

    fun getLoginConfigInfo(
        getLoginConfigAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Fetches the login configuration with the cookie-based JSON headers.
        mDMKService.getLoginConfigAll(getLoginConfigAllUserDetail, headers, callBack);

    }
    fun setLoginConfigInfo(
        setLoginConfigUserDetail: UserDetail,
        token: String,
        loginConfigReqModel: Any?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // loginConfigReqModel is typed Any? and is turned into the posted model by
        // PostModelGenerator.loginConfigSet before the service sees it.
        mDMKService.setLoginConfig(setLoginConfigUserDetail, headers,
            PostModelGenerator.loginConfigSet(loginConfigReqModel), callBack);

    }

    fun setUpdateAccountCredentialsToGateway(
        setAccCredentialsUserDetail: UserDetail,
        token: String,
        model: RDKLoginConfigSetModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable RDKLoginConfigSetModel is forwarded directly, without PostModelGenerator.
        mDMKService.setUpdateAccountCredentialsToGateway(setAccCredentialsUserDetail,headers, model,
            callBack);

    }

    fun getRemoteConfigInfo(
        remoteConfigUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads remote configuration; headers come from addHeaders as for the other reads.
        mDMKService.getRemoteConfigAll(remoteConfigUserDetail, headers, callBack);

    }

    fun setRemoteConfigInfo(
        remoteConfigUserDetail: UserDetail,
        token: String,
        remoteConfigRequestModel: RemoteConfigRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Takes a non-null RemoteConfigRequestModel and forwards it unchanged.
        mDMKService.setRemoteConfig(remoteConfigUserDetail, headers, remoteConfigRequestModel, callBack);

    }

    fun setWIFIOptimization(
        wifiOptimizationUserDetail: UserDetail,
        token: String,
        wifiOptimizationRequestModel: Any?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The Any? model is converted by PostModelGenerator.wifiOptimizationSet before sending.
        mDMKService.setWIFIOptimization(
            wifiOptimizationUserDetail, headers,
            PostModelGenerator.wifiOptimizationSet(wifiOptimizationRequestModel), callBack
        )
    }

    fun setIPERFSpeedTest(
        iperfSpeedTestUserDetail: UserDetail,
        token: String,
        iperfSpeedTestRequestModel: Any?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The Any? model is converted by PostModelGenerator.iperfSpeedTestOptimizationSet, and
        // isToShowLoader is forwarded to the service.
        mDMKService.setIPERFSpeedTestRequest(
            iperfSpeedTestUserDetail, headers,
            PostModelGenerator.iperfSpeedTestOptimizationSet(iperfSpeedTestRequestModel),
            callBack, isToShowLoader
        )
    }

    /**
     * SDK Cloud and LogIn
     */

    /**
     * SDK FrontHaul Wifi
     */

    fun getFrontHaulWiFiAll(
        frontHaulUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads all front-haul Wi-Fi settings at once; the 2.4 GHz and 5 GHz variants below call
        // separate service methods.
        mDMKService.getFrontHaulWiFiAll(frontHaulUserDetail, headers, callBack);

    }

    fun getFrontHaulWiFi24G(
        frontHaulWiFi_24G: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Same headers and callback shape as getFrontHaulWiFiAll, routed to the 2.4 GHz service
        // method.
        mDMKService.getFrontHaulWiFi24G(frontHaulWiFi_24G, headers, callBack);

    }

    fun getFrontHaulWiFi5G(
        frontHaulWiFi_5G: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Routed to the 5 GHz service method with the same cookie-based headers.
        mDMKService.getFrontHaulWiFi5G(frontHaulWiFi_5G, headers, callBack);

    }

    fun setFrontHaulWiFi(
        frontHaulUserDetail: UserDetail,
        token: String,
        frontHaulWiFiRequestModel: Any,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The request model is typed Any and is forwarded without conversion, so the service must
        // accept whatever concrete model the caller supplies.
        mDMKService.setFrontHaulWiFi(
            frontHaulUserDetail,
            headers,
            frontHaulWiFiRequestModel,
            callBack, isToShowLoader
        );

    }

    fun setWiFiNetworkModeUpdate(
        frontHaulUserDetail: UserDetail,
        token: String,
        frontHaulWiFiRequestModel: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Takes the body as a String rather than a model and forwards it with the loader flag.
        mDMKService.setWiFiNetworkModeUpdate(
            frontHaulUserDetail,
            headers,
            frontHaulWiFiRequestModel,
            callBack, isToShowLoader
        );

    }

    fun set8300AdminCredential(
        frontHaulUserDetail: UserDetail,
        token: String,
        frontHaulWiFiRequestModel: String,
        callBack: DMKResponseCompletion<Any>,
        isToShowLoader: Boolean,
        isParentControlSelected: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Differs from its neighbours in taking a DMKResponseCompletion<Any> callback and an extra
        // isParentControlSelected flag, both forwarded unchanged.
        mDMKService.set8300AdminCredential(
            frontHaulUserDetail,
            headers,
            frontHaulWiFiRequestModel,
            callBack, isToShowLoader,isParentControlSelected
        );

    }

    /**
     * SDK FrontHaul Wifi
     */

    /**
     * SDK Guest Network Wifi
     */

    fun getWiFiGuestAll(
        guestNetworkUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads every guest network; the 2.4 GHz and 5 GHz reads below use their own service
        // methods.
        mDMKService.getWiFiGuestAll(guestNetworkUserDetail, headers, callBack);

    }

    fun getWiFiGuest24G(
        getWIFIGuest24GUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards to the 2.4 GHz guest read with cookie-based headers.
        mDMKService.getWiFiGuest24GAll(getWIFIGuest24GUserDetail, headers, callBack);

    }

    fun getWiFiGuest5G(
        getWIFIGuest5GUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards to the 5 GHz guest read with cookie-based headers.
        mDMKService.getWiFiGuest5GAll(getWIFIGuest5GUserDetail, headers, callBack);

    }

    fun setGuestWifi(
        guestNetworkUserDetail: UserDetail,
        token: String,
        guestWiFiRequestModel: Any,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The guest model is typed Any and passed on without conversion, with the loader flag.
        mDMKService.setGuestWifi(
            guestNetworkUserDetail,
            headers,
            guestWiFiRequestModel,
            callBack, isToShowLoader
        )
    }

    /**
     * SDK Guest Network Wifi
     */

    fun getCaptchaInfoAll(
        getCaptchaUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<Any>

    ) {
        // The callback is typed DMKResponseCompletion<Any>, unlike the holder-typed callbacks
        // elsewhere, so callers must cast the result themselves.
        mDMKService.getCaptchaInfoAll(getCaptchaUserDetail, addHeaders(token), callBack);
    }

    fun setCaptchaRequest(
        captchaUserDetails: UserDetail,
        token: String,
        captchaSetRequestModel: CaptchaSetRequestModel,
        callBack: DMKResponseCompletion<Any>

    ) {
        // Headers are built inline with addHeaders; the captcha model and the Any-typed callback
        // are forwarded.
        mDMKService.setCaptchaValue(captchaUserDetails, addHeaders(token), captchaSetRequestModel, callBack);
    }

    /**
     * SDK LAN Static IP Reservations
     */

    fun getStaticIPReservation(
        lanIPReservationUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads static IP reservations; service method name differs from this method's but the
        // arguments pass straight through.
        mDMKService.getLANIPReservation(lanIPReservationUserDetail, headers, callBack);

    }

    fun setStaticIPReservation(
        staticIpUserDetailRequest: UserDetail,
        token: String,
        staticIpRequestModel: StaticIpRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the reservation model with cookie-based headers; there is no local validation
        // of the model.
        mDMKService.setStaticIPReservation(
            staticIpUserDetailRequest,
            headers,
            staticIpRequestModel,
            callBack
        );

    }

    /**
     * SDK LAN Static IP Reservations
     */

    /**
     *SDK Devices tabs for both AWS and RDK
     */

    fun getDeviceInfo(
        id: String?,
        deviceInfoUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable id is the first argument and is forwarded as given, so a null id reaches
        // the service unchanged.
        mDMKService.getDeviceInfoAll(id, deviceInfoUserDetail, headers, callBack);

    }

    fun setDeviceInfo(
        deviceInfoUserDetail: UserDetail,
        token: String,
        deviceInfoRequestModel: DeviceInfoBaseModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Takes a DeviceInfoBaseModel and the loader flag, both passed on without conversion.
        mDMKService.setDeviceInfoRequest(
            deviceInfoUserDetail,
            headers,
            deviceInfoRequestModel,
            callBack, isToShowLoader
        );

    }

    fun getDevicePriority(
        devicePriorityUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads device priority with cookie-based JSON headers.
        mDMKService.getDevicePriorityAll(devicePriorityUserDetail, headers, callBack);

    }

    fun setDevicePriority(
        devicePriorityUserDetail: UserDetail,
        token: String,
        devicePriorityRequestModel: DevicePriorityRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the priority model unchanged.
        mDMKService.setDevicePriority(
            devicePriorityUserDetail,
            headers,
            devicePriorityRequestModel,
            callBack
        );

    }

    fun getDeviceStatus(
        id: String?,
        deviceStatusUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // As with getDeviceInfo, the nullable id is passed straight through to the service.
        mDMKService.getDeviceStatusAll(id, deviceStatusUserDetail, headers, callBack);

    }

    fun getFirmwareInfo(
        id: String?,
        firmwareUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable id selects which firmware entry the service asks for; null is forwarded
        // unchanged.
        mDMKService.getFirmwareAll(id, firmwareUserDetail, headers, callBack);

    }

    fun getUpdateAll(
        updateAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads the combined update data with cookie-based JSON headers.
        mDMKService.getUpdateAll(updateAllUserDetail, headers, callBack);

    }

    fun setUpdateAll(
        updateAllUserDetail: UserDetail,
        token: String,
        updateAllRequest: UpdateAllModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the UpdateAllModel unchanged.
        mDMKService.setUpdateAll(updateAllUserDetail, headers, updateAllRequest, callBack);

    }

    fun getDNSProxyInfo(
        updateAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads DNS proxy data; the parameter name refers to update-all but only the user detail
        // is forwarded.
        mDMKService.getDNSProxyInfo(updateAllUserDetail, headers, callBack);

    }

    fun setDNSProxy(
        dnsProxyUserDetail: UserDetail,
        token: String,
        dnsProxyRequest: DNSProxyModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the DNSProxyModel with cookie-based headers.
        mDMKService.setDNSProxy(dnsProxyUserDetail, headers, dnsProxyRequest, callBack);

    }

    fun getMetricsInfo(
        deviceCapabilityRequestModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // addHeaders returns a new HashMap on each call, so declaring it mutable here lets the
        // service add entries without affecting any other request.
        val headers: MutableMap<String, String> = addHeaders(token)
        mDMKService.getDataMetricsAll(deviceCapabilityRequestModel, headers, callBack);

    }

    /**
     *SDK Devices tabs for both AWS and RDK
     */

    fun getLEDInfo(
        id: String?,
        ledRingAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // The nullable id is forwarded as given for the LED ring read.
        mDMKService.getLedRingAll(id, ledRingAllUserDetail, headers, callBack);

    }

    fun getBackHaulLinkSpeed(
        ledRingAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Reads back-haul link speed with cookie-based JSON headers.
        mDMKService.getBackHaulLinkSpeedApi(ledRingAllUserDetail, headers, callBack)
    }


    fun getWiFiTriBandInfo(
        firmwareIPUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads tri-band Wi-Fi settings.
        mDMKService.getWifiTriBandAll(firmwareIPUserDetail, headers, callBack);

    }

    fun setWiFiTriBandInfo(
        firmwareIPUserDetail: UserDetail,
        token: String,
        wifiTriBandAllRequest: WifiTriBandAllRequest,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the tri-band request model unchanged.
        mDMKService.setWifiTriBandAll(
            firmwareIPUserDetail,
            headers,
            wifiTriBandAllRequest,
            callBack
        );

    }

    fun getNetworkMap(
        deviceCapabilityRequestModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Requests the network map; cancelNetworkMapAll further down asks the service to cancel
        // this request.
        mDMKService.getNetworkMapAll(deviceCapabilityRequestModel, headers, callBack);

    }

    fun getDevicePlacementAll(
        placementAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Reads device placement data with the usual headers.
        mDMKService.getDevicePlacementAll(placementAllUserDetail, headers, callBack)
    }

    fun getNetworkDNSInfo(
        networkDNSAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Reads network DNS settings; setNetworkDNSInfo writes them.
        mDMKService.getNetworkDNSAll(networkDNSAllUserDetail, headers, callBack);

    }

    fun getPortForwardingInfo(
        portForwardUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Reads port-forwarding rules; setPortForwardingInfo writes them.
        mDMKService.getDataPortForwardingAll(portForwardUserDetail, headers, callBack);

    }

    fun getHostsInfo(
        hostsAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Requests the host list; stopHostAllcalls further down asks the service to cancel these
        // calls.
        mDMKService.getAllHosts(hostsAllUserDetail, headers, callBack);

    }

    fun getAllTimeZones(
        timeZoneUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // Unlike the other reads, this one also passes the stored Context, so initialize must have
        // run.
        mDMKService.getAllTimeZones(mContext, timeZoneUserDetail, headers, callBack);

    }

    fun getCurrentTimeZone(
        timeZoneUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads the current time zone; the GOBA variant further down uses a separate service
        // method.
        mDMKService.getCurrentTimeZone(timeZoneUserDetail, headers, callBack);

    }

    fun setTimeZone(
        timeZoneUserDetail: UserDetail,
        token: String,
        timeZoneRequestModel: Any?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The Any? model is converted by PostModelGenerator.timezoneSet before sending, and
        // isToShowLoader is forwarded.
        mDMKService.setTimeZone(
            timeZoneUserDetail, headers,
            PostModelGenerator.timezoneSet(timeZoneRequestModel),
            callBack, isToShowLoader
        );
    }

    fun setTurnOffBLE(
        bleUserDetail: UserDetail,
        bleStopModel: OBTurnOffOBARequestModel,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Sent through mDMKService, whereas obsSetTurnOffOBA sends the same request model type
        // through the onboarding service. The model comes before the token in this signature.
        val header: Map<String, String> = addHeaders(token)
        mDMKService.setTurnOffBLE(
            bleUserDetail,
            header, bleStopModel, callBack
        );
    }

    fun getWANSpeedTestInfo(
        ooklaSpeedTestAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Calls the same service method as getSpeedTestOokla further down.
        mDMKService.getOoklaSpeedTestAll(ooklaSpeedTestAllUserDetail, headers, callBack);

    }

    fun setWANSpeedTestInfo(
        ooklaSpeedTestAllUserDetail: UserDetail,
        token: String,
        ooklaSpeedTestSetModel: WANSpeedTestBaseModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        isToShowLoader: Boolean
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable base model is converted by PostModelGenerator.ooklaSpeedTestSet, while
        // setSpeedTestOokla sends its model unconverted.
        mDMKService.setOoklaSpeedTestAll(
            ooklaSpeedTestAllUserDetail,
            headers,
            PostModelGenerator.ooklaSpeedTestSet(ooklaSpeedTestSetModel),
            callBack,
            isToShowLoader
        );
    }

    fun getSpeedTestBH(
        id: String?,
        speedTestBHUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable id is forwarded first, as in the other id-keyed reads.
        mDMKService.getSpeedTestBHAll(id, speedTestBHUserDetail, headers, callback)
    }

    fun setSpeedTestBH(
        speedTestBHUserDetail: UserDetail,
        token: String,
        speedTestBHAll: SpeedTestBHAllRequestModel?,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The nullable back-haul speed-test model is forwarded without conversion.
        mDMKService.setSpeedTestBHAll(speedTestBHUserDetail, headers, speedTestBHAll, callback)
    }

    fun getParentalURLBlockRules(
        parentalURLBlockUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads URL block rules with cookie-based headers.
        mDMKService.getParentalURLBlockAll(
            parentalURLBlockUserDetail,
            headers, callback
        )
    }

    fun setParentalURLBlockRule(
        parentalURLBlockUserDetails: UserDetail,
        token: String,
        parentalURLBlockAddorDeleteRequestModel: ParentalURLBlockAddorDeleteRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the add-or-delete model unchanged.
        mDMKService.setParentalURLBlockAll(
            parentalURLBlockUserDetails, headers,
            parentalURLBlockAddorDeleteRequestModel, callback
        )
    }

    fun getLastTimeAccess(
        lastTimeAccessUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads last access times with cookie-based JSON headers.
        mDMKService.getLastTimeAccess(lastTimeAccessUserDetail, headers, callback)
    }

    fun getVendorInfo(
        vendorInfoUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads vendor information with the same headers.
        mDMKService.getVendorInfoAll(vendorInfoUserDetail, headers, callback)
    }

    fun getWPSStatus(
        wPSStatusUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads WPS status; setWPSStatus writes it.
        mDMKService.getWPSFeatureStatus(wPSStatusUserDetail, headers, callback)
    }

    fun setWPSStatus(
        wPSStatusUserDetail: UserDetail,
        token: String,
        wPSUpdateRequestModel: WPSUpdateRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the WPS update model unchanged.
        mDMKService.setWPSStatus(
            wPSStatusUserDetail, headers, wPSUpdateRequestModel,
            callback
        )
    }

    fun getExtenderPlacement(
        extenderPlacementUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads extender placement data with cookie-based headers.
        mDMKService.getExtenderPlacement(extenderPlacementUserDetail, headers, callback)
    }

    /**
     * SDK Devices tabs for both AWS and RDK service adding here
     */

    /**CO,MON Service Here**/
    fun setWiFiBackHaulInfo(
        backHaulUserDetails: UserDetail,
        token: String,
        backHaulWiFiRequestModel: BackHaulWiFiRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the back-haul Wi-Fi model unchanged.
        mDMKService.setBackHaulWiFi(backHaulUserDetails, headers, backHaulWiFiRequestModel, callBack)
    }

    fun getWANStaticIPInfo(
        wanStaticIPUserDetail: UserDetail,
        token: String,
        requestExpand: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // requestExpand is forwarded as a separate argument after the headers; this object does
        // not inspect it.
        mDMKService.getWANStaticIPVAll(
            wanStaticIPUserDetail,
            headers, requestExpand, callBack
        )
    }

    fun setPortForwardingInfo(
        portForwardUserDetail: UserDetail,
        portForwardingRequest: PortForwardingRequest,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The service takes the request model before the headers here, the reverse of most set
        // calls, and this wrapper keeps that order.
        mDMKService.setPortForwarding(
            portForwardUserDetail,
            portForwardingRequest,
            headers,
            callback
        )
    }

    fun getWiFiBackHaulInfo(
        backHaulUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads back-haul Wi-Fi settings with cookie-based headers.
        mDMKService.getBackHaulWiFi(backHaulUserDetail, headers, callBack);

    }

    fun getNetworkMiscInfo(
        networkMiscAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads miscellaneous network settings.
        mDMKService.getNetworkMiscAll(networkMiscAllUserDetail, headers, callBack)
    }

    fun setNetworkMiscInfo(
        portForwardUserDetail: UserDetail,
        networkMiscAllRequest: NetworkMiscAllRequest,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // As with port forwarding, the request model is passed before the headers.
        mDMKService.setNetworkMiscAll(
            portForwardUserDetail,
            networkMiscAllRequest,
            headers,
            callback
        )
    }

    fun getNetworkIPInfo(
        networkIpAllDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads network IP data with cookie-based headers.
        mDMKService.getNetworkIpAll(networkIpAllDetail, headers, callBack);

    }


    fun getGlobalParentalControlInfo(
        parentControlUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads the global parental-control setting.
        mDMKService.getParentalControl(parentControlUserDetail, headers, callBack);

    }

    fun setGlobalParentalControlInfo(
        parentControlUserDetail: UserDetail,
        token: String,
        parentalControlRequestModel: ParentalControlRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the parental-control model unchanged.
        mDMKService.setParentalControl(
            parentControlUserDetail,
            headers,
            parentalControlRequestModel, callBack
        );

    }

    fun setDeviceReset(
        deviceResetUserDetail: UserDetail,
        token: String,
        deviceResetRequestModel: DeviceResetRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the device-reset model with cookie-based headers.
        mDMKService.setDeviceRest(deviceResetUserDetail, headers, deviceResetRequestModel, callBack)
    }

    fun setFactoryReset(
        factoryResetUserDetail: UserDetail,
        token: String,
        factoryResetRequestModel: FactoryResetRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the factory-reset model to mDMKService; wobaFactoryReset below sends a
        // different model through the onboarding service.
        mDMKService.setFactoryRest(
            factoryResetUserDetail,
            headers,
            factoryResetRequestModel,
            callBack
        )
    }

    fun getSpeedTestWan(
        speedUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads WAN speed-test data through getSpeedTestWan, a different service method from the
        // Ookla reads.
        mDMKService.getSpeedTestWan(speedUserDetail, headers, callBack)
    }

    fun setSpeedTestWan(
        speedUserDetail: UserDetail,
        token: String,
        speedTestWanRequestModel: SpeedTestWanAllRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the WAN speed-test model unchanged.
        mDMKService.setSpeedTestWan(speedUserDetail, headers, speedTestWanRequestModel, callBack)
    }

    fun setWANStaticIPInfo(
        wanRequest: WANRequest,
        detail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The WANRequest comes before the user detail in both this signature and the service call.
        mDMKService.setWANStaticIPV(wanRequest, detail, headers, callback)
    }

    fun setNetworkDNSInfo(
        networkDNSAllUserDetail: UserDetail,
        token: String,
        networkDNSModel: NetworkDNSRequest,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the DNS model with cookie-based headers.
        mDMKService.setNetworkDNS(networkDNSAllUserDetail, headers, networkDNSModel, callback);

    }

    /**
     * SDK mAX Service
     */
    fun setmAXParentalControlProfile(
        pcProfileUserDetail: UserDetail,
        token: String,
        pcProfileRequestModel: PCProfileRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Headers are built the same way as elsewhere; the profile model is forwarded unchanged.
        val headers: MutableMap<String, String> = addHeaders(token)

        mDMKService.setParentalControlProfile(
            pcProfileUserDetail,
            headers,
            pcProfileRequestModel,
            callback
        );

    }


    fun getmAXParentalControlProfileList(
        profileRequestModel: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        // Reads the parental-control profile list.
        val headers: MutableMap<String, String> = addHeaders(token)

        mDMKService.getProfileList(
            profileRequestModel,
            headers,
            callback
        );

    }


    /**
     * Builds a fresh map on each call with a JSON Content-Type, adding a Cookie header only when
     * the token is non-empty. For example, "sid=1" gives two entries, while an empty string gives
     * only Content-Type. Because each caller gets its own map, a service that adds headers cannot
     * affect another request.
     */
    private fun addHeaders(cookie: String): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        if (cookie.isNotEmpty()) headers["Cookie"] = cookie
        return headers
    }

    private fun addHeaders_sales(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["SOAPAction"] = ""
        return headers
    }

    /***Bluetooth service need to init***/
    fun initBLE(activity: Activity) {
        // The Activity is wrapped weakly before being handed to the new BLEServiceImpl; calling
        // initBLE again replaces the previous BLE service with a new one.
        mWeakActivity = WeakReference<Activity>(activity)
        mBleServices = BLEServiceImpl()
        mBleServices?.setActivityContext(mWeakActivity!!)

    }

    /********* Ble Related methods **************************/
    fun registerCallback(callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, BLEDMKErrorResponse>>) {
        // The callback is set before the receiver is registered, so it is in place when the
        // receiver starts delivering events; both calls are skipped if initBLE has not run.
        mBleServices?.setCallback(callback)
        mBleServices?.registerReceiver()
    }

    fun unRegisterReceiver() {
        // Does nothing when initBLE has not run, because of the safe call.
        mBleServices?.unRegisterReceiver()
    }

    fun makeConnection(devAddress: String) {
        // Forwards the device address; a no-op until initBLE has created the service.
        mBleServices?.makeConnection(devAddress)
    }

    fun startDeviceScan(
        filterAttribute: String,
        connectionTimeout: Long,
        connectionInterval: Long
    ) {
        // The filter and both time values go to the BLE service unchanged; this object applies no
        // defaults or range checks.
        mBleServices?.startScan(filterAttribute, connectionTimeout, connectionInterval)
    }

    fun readDataAndNotify(gattAttr: BLEAttributes, blNotification: Boolean) {
        // Only reads and logs when the BLE service exists; otherwise the call is silently ignored.
        if (mBleServices != null) {
            mBleServices!!.readDataAndNotify(gattAttr, blNotification)
            Log.d("Blue::readNotfy", blNotification.toString() + "::" + gattAttr.value)
        }
    }

    fun setCharacteristicNotify(gattCharUUID: String, blNotification: Boolean) {
        // Same guard as readDataAndNotify: without a BLE service nothing is sent and nothing is
        // logged.
        if (mBleServices != null) {
            mBleServices!!.setCharacteristicNotify(gattCharUUID, blNotification)
            Log.d("Blue::setNotify", gattCharUUID + ":::" + blNotification)
        }

    }

    fun writeData(gattAttr: BLEAttributes, value: String) {
        // The write and its log line happen only when initBLE has run.
        if (mBleServices != null) {
            mBleServices!!.writeData(gattAttr, value)
            Log.d("Bluetooth::writeData", gattAttr.value + ":::" + value)
        }
    }

    fun stopBLEScan() {
        // Safe call, so stopping a scan before initBLE does nothing.
        mBleServices?.stopScan()
    }

    fun stopBluetoothLeService() {
        // Asks the BLE service to unbind; the mBleServices reference itself is kept.
        mBleServices?.unbindService()
    }

    fun isBluetoothEnable(): Boolean {
        // Returns false both when Bluetooth is off and when initBLE has never run.
        return mBleServices?.isBluetoothEnable() ?: false
    }

    fun setLEDInfo(
        networkUserDetail: UserDetail,
        token: String,
        ledBrightnessChangeRequestModel: LedBrightnessChangeRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the LED brightness model with cookie-based headers.
        mDMKService.setLEDBrightness(
            networkUserDetail,
            headers,
            ledBrightnessChangeRequestModel,
            callBack
        )
    }

    fun getLACDetails(
        lacUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads LAC details; the map is mutable so the service may add to it.
        mDMKService.getLACDetails(lacUserDetail, headers, callBack)
    }

    fun setLACDetails(
        lacUserDetail: UserDetail,
        lacRequest: LACRequest,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)

        // The LAC request comes before the headers in the service call.
        mDMKService.setLACDetails(
            lacUserDetail, lacRequest, headers,
            callback
        )
    }

    fun setRemoveDevice(
        removeDeviceUserDetail: UserDetail,
        removeDeviceReq: RemoveDeviceRequest,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // As with LAC, the request model is passed before the headers.
        mDMKService.setRemoveDevice(
            removeDeviceUserDetail, removeDeviceReq, headers,
            callback
        )
    }


    /**
     * SDK mAX Service
     */

    fun obSetTimeZone(
        networkUserDetail: UserDetail,
        token: String,
        timeZoneRequestModel: OBTimezoneRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Goes through the onboarding service rather than mDMKService, so initDeviceConnection
        // must have run first.
        mOBAServices.setWOBATimeZone(
            networkUserDetail,
            headers,
            timeZoneRequestModel,
            callBack
        )
    }

    fun obSetReset(
        networkUserDetail: UserDetail,
        token: String,
        obResetRequestModel: OBResetRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Also routed through mOBAServices with the usual cookie-based headers.
        mOBAServices.setWOBAReset(
            networkUserDetail,
            headers,
            obResetRequestModel,
            callBack
        )
    }

    fun obsSetTurnOffOBA(
        bleUserDetail: UserDetail,
        token: String,
        obStopModel: OBTurnOffOBARequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // The onboarding counterpart of setTurnOffBLE; requires initDeviceConnection.
        mOBAServices.setTurnOffOBA(
            bleUserDetail,
            headers, obStopModel, callBack
        )
    }

    fun getHNCClientSteeringAll(
        clientSteering: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads client-steering data through mDMKService.
        mDMKService.getHNCClientSteeringAll(clientSteering, headers, callBack)
    }

    fun setAllWiFi(
        setAllWiFiUserDetails: UserDetail,
        token: String,
        wiFiSetAllBaseModel: WiFiSetAllBaseModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Forwards the combined Wi-Fi model unchanged.
        mDMKService.setWiFiAll(setAllWiFiUserDetails, headers, wiFiSetAllBaseModel, callBack)
    }

    fun getFriendlyNames(
        friendlyNamesUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads friendly names with cookie-based headers.
        mDMKService.getFriendlyNames(friendlyNamesUserDetail, headers, callBack)
    }

    fun getMcAfeeDeviceIds(
        mcafeeDeviceIdsUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads device ids with cookie-based headers.
        mDMKService.getMcAfeeDeviceIdsAll(mcafeeDeviceIdsUserDetail, headers, callBack)
    }

    /**
     * Asks Android for a Wi-Fi network and reports through observers: success when the network
     * becomes available, an error when it is lost, unless a login or logout has set mIsLogOut
     * since. onAvailable calls mOBAServices.initNetwork, so initDeviceConnection must run before
     * this; initialize must also have run because mContext is read.
     */
    fun setWOBAClient(observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) {
        // Cleared first so that a later loss of this network is reported to the observer.
        mIsLogOut = false
        // Requests a Wi-Fi network and keeps it for the onboarding calls
        val networkCall = object : ConnectivityManager.NetworkCallback() {
            fun initNetwork(context: Context) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build()
                // Removes the callback from an earlier setWOBAClient call before registering the
                // new one, so only the latest request from this object stays registered.
                mWobaNetworkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
                connectivityManager.requestNetwork(request, this)
                // Stored after requestNetwork so the next setWOBAClient call can unregister this
                // exact callback.
                mWobaNetworkCallback = this
            }

            override fun onAvailable(network: Network) {
                // The network is stored before the onboarding service is told about it and before
                // success is reported, so an observer that calls getWobaClientNetwork from
                // onCompletion sees it.
                mNetwork = network
                mOBAServices.initNetwork(network)
                val holder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                // Success is reported with an otherwise empty DMKSuccessResponse whose
                // resRespMessage is "success".
                holder.responseData = DMKSuccessResponse().apply { resRespMessage = "success" }
                holder.errorData = null
                observers.onCompletion(holder)
            }

            override fun onLost(network: Network) {
                // Cleared whether or not the loss is reported, so getWobaClientNetwork returns
                // null from here on.
                mNetwork = null
                // obLogin and obLogout set mIsLogOut to true, so after either call the loss goes
                // unreported; otherwise an empty DMKErrorResponse is sent.
                if (!mIsLogOut) {
                    val holder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
                    holder.responseData = null
                    holder.errorData = DMKErrorResponse()
                    observers.onCompletion(holder)
                }
            }
        }
        // Starts the request right away; the observer only hears back when the system calls
        // onAvailable or onLost.
        networkCall.initNetwork(mContext)
    }

    fun getWobaClientNetwork(): Network? {
        return mNetwork
    }

    fun setExtenderIpAddress(ipAddress: String) {
        // Needs mDMKService, so it throws if setRetroClient has not run; the extenderIpAddress
        // property setter also goes through here.
        mDMKService.setExtenderIpAddress(ipAddress)
    }

    /**
     * Setting the property stores the value and also pushes it to the current mDMKService; the
     * JvmName annotations give Java callers extenderIpAddress() and extenderIpAddress(value)
     * instead of the default getter and setter names.
     */
    var extenderIpAddress: String = ""
        @JvmName("extenderIpAddress") get
        @JvmName("extenderIpAddress") set(value) {
            field = value
            setExtenderIpAddress(value)
        }

    fun getCloudSetting(
        lanIPReservationUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Reads cloud settings with cookie-based headers.
        mDMKService.getCloudSetting(lanIPReservationUserDetail, headers, callback)
    }

    fun setWobaBaseUrl(baseUrl: String) {
        mWobaBaseUrl = baseUrl
    }

    fun getWobaBaseUrl(): String? {
        return mWobaBaseUrl
    }

    fun scanOnboardingDeviceDevice(
        connectModel: ConnectModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Unlike connectOnboardingDeviceDevice, this does not check that the onboarding service
        // exists and throws if initDeviceConnection has not run.
        mOBAServices.scanDevice(connectModel, observers)
    }

    fun connectOnboardingDeviceDevice(
        connectModel: ConnectModel,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The isInitialized check on the lateinit reference lets the method answer with an error
        // instead of throwing when initDeviceConnection has not run.
        if (::mOBAServices.isInitialized) {
            mOBAServices.connectDevice(connectModel, observers)
            return
        }
        // No onboarding service yet: report an error to the caller
        val response = DMKErrorResponse()
        // The caller gets a holder with no response data and an empty DMKErrorResponse, the same
        // shape onLost sends.
        val holder = DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>()
        holder.responseData = null
        holder.errorData = response
        observers.onCompletion(holder)
    }

    fun obLogin(
        requestUrl: String,
        userDetail: WobaUserDetails,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Set before the request so that losing the Wi-Fi network during or after onboarding login
        // is not reported as an error by setWOBAClient.
        mIsLogOut = true
        // Fills the user detail's login parameters from its user name, password and the stored
        // Context before it is sent, so the caller's object is changed in place.
        userDetail.wobaLoginPerms =
            DMKUtils.getLcaLoginParam(userDetail.userName, userDetail.password, mContext, false)
        mOBAServices.obLogin(requestUrl, userDetail, callBack)
    }

    fun obGetRouterInfo(
        requestUrl: String,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Onboarding calls take a full request URL and a raw token instead of headers from
        // addHeaders.
        mOBAServices.getWOBARouterInfo(requestUrl, token, callBack)
    }

    fun readDeviceMode(
        requestUrl: String,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Forwards the URL and token to the onboarding service's device-mode read.
        mOBAServices.readDeviceMode(requestUrl, token, callBack)
    }

    fun obSetDeviceMode(
        requestUrl: String,
        deviceModeRequest: RouterRequest<DeviceRouterMode>,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // The RouterRequest wrapper around DeviceRouterMode is passed through unchanged.
        mOBAServices.setWOBADeviceMode(requestUrl, deviceModeRequest, token, callBack)
    }

    fun wobaFactoryReset(
        requestUrl: String,
        deviceModeRequest: FactoryResetModel,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Sends the WOBA factory-reset model through the onboarding service, not through
        // setFactoryReset's path.
        mOBAServices.factoryResetDevice(requestUrl, deviceModeRequest, token, callBack)
    }

    fun obGetWANStatus(
        requestUrl: String,
        wanStatusUserDetail: RouterRequest<String>,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The RouterRequest<String> is forwarded as given; no token parameter is involved.
        mOBAServices.getOBAWanStatus(requestUrl, wanStatusUserDetail, callback)
    }

    fun obGetSWUpdateStatus(
        requestUrl: String,
        swUpdatesUserDetail: RouterRequest<String>,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Same shape as obGetWANStatus: URL, wrapped request and callback only.
        mOBAServices.getWOBASWUpdateStatus(requestUrl, swUpdatesUserDetail, callBack)
    }

    fun obGetDeviceInfo(
        requestUrl: String,
        token: String,
        completion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>? = null
    ) {
        // The completion defaults to null, so callers may omit it; the null is forwarded to the
        // service.
        mOBAServices.getOBADeviceInfo(requestUrl, token, completion)
    }

    fun getPhysicalAccessHash(
        requestUrl: String,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Forwards URL and token for the physical-access hash read.
        mOBAServices.getOBAPhysicalAccessHash(requestUrl, token, callBack)
    }


    fun obSetRATInfo(
        requestUrl: String,
        token: String,
        obRATInfoRequestModel: RouterRequest<OBRATInfoRequestModel>,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // The wrapped RAT info model is passed on unchanged.
        mOBAServices.setWOBARATInfo(
            requestUrl,
            token,
            obRATInfoRequestModel,
            callBack
        )
    }

    fun obSetLCAInfo(
        requestUrl: String,
        token: String,
        obLCAInfoRequestModel: RouterRequest<OBLCAInfoRequestModel>,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // The wrapped LCA info model is passed on unchanged.
        mOBAServices.setWOBALCAInfo(
            requestUrl,
            token,
            obLCAInfoRequestModel,
            callBack
        )
    }

    fun obSetFHWiFi(
        requestUrl: String,
        token: String,
        obFrontHaulRequestModel: RouterRequest<OBFrontHaulRequestModel>,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // The wrapped front-haul model is passed on unchanged.
        mOBAServices.setWOBAFHWiFi(
            requestUrl,
            token,
            obFrontHaulRequestModel,
            callBack
        )
    }


    fun obLogout(
        requestUrl: String,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Set before the request is sent, so the onLost handler from setWOBAClient stops reporting
        // errors from this point.
        mIsLogOut = true
        mOBAServices.obLogout(requestUrl, token, callback)
    }

    fun routeSetBHInfo(
        requestUrl: String,
        token: String,
        obBackHaulRequestModel: OBBackHaulRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Takes the back-haul model unwrapped, unlike the other onboarding setters that take a
        // RouterRequest.
        mOBAServices.setWOBABHWiFi(
            requestUrl,
            token,
            obBackHaulRequestModel,
            callback
        )
    }

    fun handleConnectedSSID(ssid: String) {
        // Passes the SSID to the onboarding service; throws if initDeviceConnection has not run.
        mOBAServices.connectedSSID(ssid)
    }

    fun getAwsToken(): String {
        return mAwsToken
    }

    fun setAwsToken(token: String) {
        mAwsToken = token
    }

    fun stopHostAllcalls() {
        // Asks mDMKService to cancel host-list calls started by getHostsInfo.
        mDMKService.cancelHostAllCall()
    }

    fun cancelNetworkMapAll() {
        // Asks mDMKService to cancel a network-map request started by getNetworkMap.
        mDMKService.cancelNetworkMapAll()
    }

    fun cancelCounters() {
        // Stops the onboarding service's WAN counter; needs initDeviceConnection to have run.
        mOBAServices.stopWanCounter()
    }

    fun setWobaCertificateType(certificateSecure: Boolean) {
        mWsWobaCertificateSecure = certificateSecure
    }

    fun getWobaCertificateType(): Boolean {
        return mWsWobaCertificateSecure
    }

    fun getSurfboardVersion(
        requestUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>,
        requestBaseParentControlURl: String
    ) {
        // The callback comes before the extra URL argument here, and that order is kept when
        // forwarding.
        mDMKService.getSurfboardVersion(
            requestUserDetail,
            addHeaders(token),
            callback,
            requestBaseParentControlURl
        )
    }

    fun cancelObLoginRequest() {
        // Asks the onboarding service to cancel a login started by obLogin; mIsLogOut stays as
        // obLogin left it.
        mOBAServices.cancelObaLoginRequest()
    }

    fun disconnectAutoConnect() {
        // Forwarded to the onboarding service; throws if that service has not been created.
        mOBAServices.disconnectAutoConnect()
    }

    fun disconnectScanning() {
        // Forwarded to the onboarding service, like disconnectAutoConnect.
        mOBAServices.disconnectScanning()
    }

    fun getParentalControlFeatures(
        parentControlFeatures: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Headers are built inline; the feature read otherwise matches the other parental reads.
        mDMKService.getParentalControlFeatures(parentControlFeatures, addHeaders(token), callback)
    }

    /**
     *           IPv6
     *          StaticIP's
     * */

    fun getWANStaticIPV6Info(
        wanStaticIPUserDetail: UserDetail,
        token: String,
        requestExpand: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // IPv6 counterpart of getWANStaticIPInfo; requestExpand is forwarded after the headers in
        // the same way.
        mDMKService.getWANStaticIPV6All(wanStaticIPUserDetail, addHeaders(token), requestExpand, callBack)
    }

    fun setWANStaticIPV6info(
        wanRequest: WANIPV6Request,
        detail: UserDetail,
        token: String,
        setCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The IPv6 request comes before the user detail, matching the IPv4 setter's order.
        mDMKService.setWANStaticIPV6(wanRequest, detail, addHeaders(token), setCompletion)
    }

    //Subnet ipv4

    fun getSubnetIpv4Status(
        subnetIPv4UserDetails: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads IPv4 subnet status with cookie-based headers.
        mDMKService.getSubnetIpv4Status(subnetIPv4UserDetails, addHeaders(token), callBack)
    }

    fun setSubnetIpv4Status(
        subnetRequest: SubnetRequestModel,
        subnetUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The subnet request is the first argument, ahead of the user detail and headers.
        mDMKService.setSubnetIpv4Status(subnetRequest, subnetUserDetail, addHeaders(token), callback)
    }

    //Subnet ipv6
    fun getSubnetIpv6Status(
        subnetIPv4UserDetails: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // IPv6 subnet read; it takes the same arguments as the IPv4 read.
        mDMKService.getSubnetIpv6Status(subnetIPv4UserDetails, addHeaders(token), callBack)
    }

    fun setSubnetIpv6Status(
        subnetRequest: SubnetRequestModel,
        subnetUserDetail: UserDetail,
        token: String,
        setCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Uses the same SubnetRequestModel type as the IPv4 setter.
        mDMKService.setSubnetIpv6Status(subnetRequest, subnetUserDetail, addHeaders(token), setCompletion)
    }

    //DHCP range ipv4
    fun getDHCPRangeIpv4Status(
        dhcpUserDetails: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Reads the IPv4 DHCP range with cookie-based headers.
        mDMKService.getDHCPRangeIpv4Status(dhcpUserDetails, addHeaders(token), callBack)
    }

    fun setDHCPRangeIpv4Status(
        dhcpRange: DHCPRangeRequest,
        subnetUserDetail: UserDetail,
        token: String,
        setCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The range request comes first, then the user detail and headers.
        mDMKService.setDHCPRangeIpv4Status(dhcpRange, subnetUserDetail, addHeaders(token), setCompletion)
    }

    //DHCP range ipv6
    fun getDHCPRangeIpv6Status(
        dhcpUserDetails: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // IPv6 DHCP range read with the same arguments as the IPv4 read.
        mDMKService.getDHCPRangeIpv6Status(dhcpUserDetails, addHeaders(token), callBack)
    }

    fun setDHCPRangeIpv6Status(
        dhcpRange: DHCPRangeRequest,
        subnetUserDetail: UserDetail,
        token: String,
        setCompletion: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Uses the same DHCPRangeRequest type as the IPv4 setter.
        mDMKService.setDHCPRangeIpv6Status(dhcpRange, subnetUserDetail, addHeaders(token), setCompletion)
    }

    fun getDeviceModeInfo(
        bridgeModeUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads the device mode; setDeviceModeInfo writes it.
        mDMKService.getDeviceModeStatus(bridgeModeUserDetail, headers, callBack)
    }

    fun setDeviceModeInfo(
        bridgeModeRequestModel: BridgeModeRequestModel,
        bridgeModeUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // The bridge-mode request comes before the user detail in this call.
        mDMKService.setDeviceModeStatus(bridgeModeRequestModel, bridgeModeUserDetail, headers, callback)
    }

    fun setReNewWanDetails(
        reNewWANUserDetail: UserDetail,
        renewWanDhcpRequest: ReNewWanDhcpRequest,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Forwards the WAN DHCP renew request with cookie-based headers.
        mDMKService.setReNewWanDetails(reNewWANUserDetail, headers, renewWanDhcpRequest, callBack)
    }

    fun getBandSteeringInfo(
        bandSteeringUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads band-steering status.
        mDMKService.getBandSteeringStatus(bandSteeringUserDetail, headers, callBack)
    }

    fun setBandSteeringInfo(
        bandSteeringRequestModel: BandSteeringRequestModel,
        bandSteeringUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // The band-steering model comes first, then the user detail and headers.
        mDMKService.setBandSteeringStatus(bandSteeringRequestModel, bandSteeringUserDetail, headers, callback)
    }

    /** QoS service */

    fun setQOSAllInfo(
        qosAllRequestModel: QOSAllRequestModel,
        qosAllUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // The QoS model comes first, then the user detail and headers.
        mDMKService.setQOSAllStatus(qosAllRequestModel, qosAllUserDetail, headers, callback)
    }

    fun getQOSAllInfo(
        qosAllUserDetail: UserDetail,
        token: String,
        requestExpand: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // requestExpand is forwarded after the headers, as in the other expand-style reads.
        mDMKService.getQOSAllStatus(qosAllUserDetail, headers, requestExpand, callBack)
    }

    /** Device QoS service */

    fun setDeviceQOSAllInfo(
        deviceQosAllRequestModel: DeviceQosAllRequestModel,
        deviceQosAllUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Per-device QoS setter with the same argument order as setQOSAllInfo.
        mDMKService.setDeviceQOSAllStatus(deviceQosAllRequestModel, deviceQosAllUserDetail, headers, callback)
    }

    fun getDeviceQOSAllInfo(
        deviceQosAllUserDetail: UserDetail,
        token: String,
        requestExpand: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Per-device QoS read; requestExpand is passed through unchanged.
        mDMKService.getDeviceQOSAllStatus(deviceQosAllUserDetail, headers, requestExpand, callBack)
    }

    fun getDeviceSettingFeatureAll(
        deviceSettingUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads the device-settings feature set with cookie-based headers.
        mDMKService.getDeviceSettingFeatureAll(deviceSettingUserDetail, headers, callBack)
    }


    fun getWanSettingsFeatureAll(
        wanSettingUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads WAN-settings features.
        mDMKService.getWanSettingsFeatureAll(wanSettingUserDetail, headers, callBack)
    }

    fun getWanSpeedTestFeatureAll(
        wanSpeedTestUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads WAN speed-test features.
        mDMKService.getWanSpeedTestFeatureAll(wanSpeedTestUserDetail, headers, callBack)
    }

    fun getLanSettingsFeatureAll(
        lanSettingUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads LAN-settings features.
        mDMKService.getLanSettingsFeatureAll(lanSettingUserDetail, headers, callBack)
    }

    fun getWifiSettingsFeatureAll(
        wifiSettingUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads Wi-Fi-settings features.
        mDMKService.getWifiSettingsFeatureAll(wifiSettingUserDetail, headers, callBack)
    }

    fun getWifiSpeedTestFeatureAll(
        wifiSpeedTestUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads Wi-Fi speed-test features.
        mDMKService.getWifiSpeedTestFeatureAll(wifiSpeedTestUserDetail, headers, callBack)
    }

    fun getDevicePriorityFeatureAll(
        devicePriorityUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads device-priority features.
        mDMKService.getDevicePriorityFeatureAll(devicePriorityUserDetail, headers, callBack)
    }

    fun getQOSFeatureAll(
        qosFeatureUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads QoS features.
        mDMKService.getQOSFeatureAll(qosFeatureUserDetail, headers, callBack)
    }

    fun getParentalControlFeatureAll(
        parentalControlUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads parental-control features through a different service method from
        // getParentalControlFeatures.
        mDMKService.getParentalControlFeatureAll(parentalControlUserDetail, headers, callBack)
    }

    fun getSubscriptionsFeatureAll(
        subscriptionUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads subscription features with cookie-based headers.
        mDMKService.getSubscriptionsFeatureAll(subscriptionUserDetail, headers, callBack)
    }

    fun getAmazonFFSDetails(
        userDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Headers are built inline; only the user detail and callback go with them.
        mDMKService.getAmazonFFSDetails(userDetail, addHeaders(token), callback)
    }

    fun setAmazonFFFeature(
        userDetail: UserDetail,
        ffsResponse: AmazonFFS,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // The AmazonFFS model comes before the headers in the service call.
        mDMKService.setAmazonFFFeature(userDetail, ffsResponse, addHeaders(token), callback)
    }


    /**
     * DFS setting Get Models
     */

    fun getDFSSetting(
        deviceSettingUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads DFS settings with cookie-based headers.
        mDMKService.getDFSSetting(deviceSettingUserDetail, headers, callBack)
    }

    fun setDFSSettingInfo(
        dfsSettingsRequestModel: DFSSettingsRequestModel,
        dfsSettingUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        val headers: MutableMap<String, String> = addHeaders(token)

        // The DFS model comes first, then the user detail and headers.
        mDMKService.setDFSSettingsStatus(
            dfsSettingsRequestModel,
            dfsSettingUserDetail,
            headers,
            callback
        )
    }

    /**
     * SDK GOBADeviceInfo
     */

    fun getGOBDeviceInfo(
        id: String?,
        deviceInfoUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getDeviceInfo; the nullable id is forwarded in the same position.
        mDMKService.getGOBDeviceInfoAll(id, deviceInfoUserDetail, headers, callBack);

    }

    /**
     * SDK GOBA Front Haul info
     */

    fun getFrontHaulWiFiGOBAAll(
        frontHaulUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getFrontHaulWiFiAll with the same arguments.
        mDMKService.getFrontHaulWiFiGOBAAll(frontHaulUserDetail, headers, callBack)
    }

    fun getNetworkMapGOBA(
        deviceCapabilityRequestModel: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // GOBA variant of getNetworkMap; cancelNetworkMapAll is not shown to cover this call.
        mDMKService.getNetworkMapGOBAAll(deviceCapabilityRequestModel, headers, callBack);

    }

    fun getWiFiGuest24GGOBA(
        getWIFIGuest24GUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // GOBA 2.4 GHz guest read with headers built inline.
        mDMKService.getWiFiGuest24GGOBAAll(
            getWIFIGuest24GUserDetail,
            addHeaders(token),
            callback
        )

    }

    fun getGOBALEDInfo(
        id: String?,
        ledRingAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token);
        // GOBA variant of getLEDInfo; the nullable id is forwarded as given.
        mDMKService.getGOBALedRingAll(id, ledRingAllUserDetail, headers, callBack);

    }

    fun getGOBACurrentTimeZone(
        timeZoneUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getCurrentTimeZone.
        mDMKService.getCurrentTimeZoneGOBA(timeZoneUserDetail, headers, callBack);

    }

    fun getGOBAFirmwareInfo(
        id: String?,
        firmwareUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getFirmwareInfo with the nullable id first.
        mDMKService.getFirmwareAllGOBA(id, firmwareUserDetail, headers, callBack);

    }

    /**
     * SDK Guest Network
     */

    fun getWiFiGuestGOBAAll(
        guestNetworkUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getWiFiGuestAll.
        mDMKService.getWiFiGuestGOBAAll(guestNetworkUserDetail, headers, callBack);

    }

    fun getParentGroupDeviceAll(
        parentGrpDeviceAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads parental group devices with cookie-based headers.
        mDMKService.getParentGroupDeviceAll(parentGrpDeviceAllUserDetail, headers, callBack)
    }

    fun getParentKeyWordFilterAll(
        getParentBlockDeviceAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads keyword filters through a different service method from
        // getTSParentalKeywordFilterRules.
        mDMKService.getParentKeyWordFilterAll(getParentBlockDeviceAllUserDetail, headers, callBack)
    }

    fun getParentURLFilterAll(
        getParentBlockDeviceAllUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: MutableMap<String, String> = addHeaders(token)
        // Reads URL filters through a different service method from getTSParentalURLFilterRules.
        mDMKService.getParentURLFilterAll(getParentBlockDeviceAllUserDetail, headers, callBack)
    }

    /**
     * GoBA RDK login and LCA login
     */
    @Throws(JSONException::class)
    fun setAdminCredentialsGOBA(
        setAccCredentialsUserDetail: UserDetail,
        token: String,
        model: RDKAdminLoginModel?,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // The JSONException annotation only declares the exception for Java callers; nothing in
        // this body throws it, so it can only come from the service call.
        val headers: Map<String, String> = addHeaders(token)
        mDMKService.setAdminCredentialsGOBA(
            setAccCredentialsUserDetail, headers, model,
            callBack
        );

    }


    fun getAdminLoginGOBA(
        userDetails: UserDetail,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Built locally without a Cookie and with a form-encoded Content-Type, as in login for
        // devices other than TOUCHSTONE.
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        mDMKService.getAdminLoginGOBA(userDetails, headers, callBack);

    }

    fun loginLCAGOBA(
        loginRequestModel: UserDetail,
        observers: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {
        // Always JSON and never a Cookie, regardless of the device type that login would check.
        val headers: MutableMap<String, String> = HashMap()

        headers["Content-Type"] = "application/json"

        mDMKService.loginRequestLCAGOBA(loginRequestModel, headers, observers)
    }

    /**
     * SDK Group Parental control profile name
     */

    fun setParentalGroupProfileGOB(
        pcProfileUserDetail: UserDetail,
        token: String,
        pcGroupProfileRequestModelRequestModel: ParentalGroupProfileRequestModel,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>
    ) {

        val headers: MutableMap<String, String> = addHeaders(token)

        // Forwards the group profile model with cookie-based headers.
        mDMKService.setParentalGroupProfileGOB(
            pcProfileUserDetail,
            headers,
            pcGroupProfileRequestModelRequestModel,
            callback
        );

    }
    /**
     * SDK Device capability GOB
     */


    fun getDeviceCapabilityGOB(
        deviceCapabilityRequestModel: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // GOBA variant of getDeviceCapability.
        mDMKService.getDeviceCapabilityGOB(deviceCapabilityRequestModel, headers, callback);

    }

    /**
     * SDK Ookla Speed test
     */

    fun getSpeedTestOokla(
        speedUserDetail: UserDetail,
        token: String,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // Uses the same service call as getWANSpeedTestInfo, so both return the same data.
        mDMKService.getOoklaSpeedTestAll(speedUserDetail, headers, callBack)
    }

    fun setSpeedTestOokla(
        speedUserDetail: UserDetail,
        token: String,
        speedTestWanRequestModel: SpeedTestWanAllRequestModel,
        callBack: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        val headers: Map<String, String> = addHeaders(token)
        // The model is sent without PostModelGenerator and the loader flag is always true, unlike
        // setWANSpeedTestInfo, which converts its model and takes the flag from the caller.
        mDMKService.setOoklaSpeedTestAll(
            speedUserDetail,
            headers,
            speedTestWanRequestModel,
            callBack,
            true
        )
    }

    fun getWiFiGuest5GGOBA(
        getWIFIGuest24GUserDetail: UserDetail,
        token: String,
        callback: DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>

    ) {
        // Sends its request through the 5 GHz GOBA guest service method with headers built inline.
        mDMKService.getWiFiGuest5GGOBAAll(
            getWIFIGuest24GUserDetail,
            addHeaders(token),
            callback
        )

    }

    fun unRegisterReciever() {
    }

}
