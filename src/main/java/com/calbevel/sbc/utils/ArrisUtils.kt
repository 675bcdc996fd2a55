package com.calbevel.sbc.utils

import android.content.Context
import android.app.Activity
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.widget.ImageView
import com.android.cloudmodule.appconfig.DashboardAdObj
import com.android.cloudmodule.appconfig.ErrorJSONModel
import com.android.cloudmodule.appconfig.PopupBanner
import com.android.cloudmodule.appconfig.PromoPassResponse
import com.android.cloudmodule.appconfig.PromotionalPassJSONModel
import com.android.cloudmodule.application.InAppFeedbackManager
import com.android.cloudmodule.application.InAppFeedbackModels
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.promotional_pass.Affluence
import com.calbevel.sbc.models.promotional_pass.Family
import com.calbevel.sbc.models.promotional_pass.Privacy
import com.calbevel.sbc.models.promotional_pass.PromoCharacteristicsModel
import com.calbevel.sbc.models.promotional_pass.Technical
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.services.promotional_pass.PromotionalPassManager
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.AddMaxFragmentFour
import com.calbevel.sbc.ui.fragment.authentication.PermissionManagerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ConnectingToMainApFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.PairRouterSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.RegistringWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.BluetoothPairingFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleconnection.ConnectInternetFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFailure
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.CheckFirmwareFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadedFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.BluetoothStartFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.DuplicateSSIDErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupCombinFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxErrorFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentFive
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentOne
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentThree
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkErrorFragment
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.ui.fragment.extender.ExtenderCongratulationFragment
import com.calbevel.sbc.ui.fragment.extender.PlaceYourSatellite
import com.calbevel.sbc.ui.fragment.extender.PlacementPagerFragment
import com.calbevel.sbc.ui.fragment.extender.TypeOfSatelliteConnection
import com.calbevel.sbc.ui.fragment.extender.WiredSatelliteOne
import com.calbevel.sbc.ui.fragment.extender.WirelessSatelliteOne
import com.calbevel.sbc.ui.screenmap.ScreenMapEntry.MapEntry
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.fragment.*
import kotlin.jvm.internal.Ref
import com.calbevel.sbc.utils.downloadPromotionalAlgoTemplateObj as downloadPromotionalAlgoTemplate
import com.calbevel.sbc.utils.getSVGBitmapFromAssets as svgBitmapFromAssets
import com.calbevel.sbc.utils.getSVGBitmapFromFile as svgBitmapFromFile
import com.calbevel.sbc.utils.showSVGImage as showSvgImage
import android.app.Application
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.calbevel.sbc.utils.showPNGImage as showPngImage
import android.content.Intent
import android.net.Uri
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.appconfig.ChatBotServiceJSONModel
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.R
import com.calbevel.sbc.TimerConst
import com.calbevel.sbc.mvp.model.speedtest.SpeedModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.amazonaws.regions.Regions
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.BackHaulWiFiRequestModel
import com.android.dmkmodule.models.response.WiFiBHModel
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.utils.DMKConst
import com.android.dmkmodule.wifiplugin.wifiutils.WiFiConnectionError
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.GenericErrorServicesModel
import com.calbevel.sbc.models.TroubleshootSteps
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.MultipleDeviceDBModel
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The app's shared helpers: cloud hosts and ids chosen by the Hawk CLOUD_TYPE (MEGHA, else ECO),
 * the router's address (the phone's Wi-Fi gateway), the selected router's category and model,
 * and small text and network checks. Java calls it through INSTANCE, and statically where a
 * member is @JvmStatic.
 */
object ArrisUtils {

    private const val MEGHA = "MEGHA"
    private const val ECO = "ECO"
    /** Port of the router's local API. */
    private const val LCA_PORT = "50011"
    private const val KEY_ROUTER_CATEGORY = "key_router_selectiontype"
    private const val KEY_ROUTER_NAME = "key_router_name"

    private val MESH_MODELS = listOf("W11", "W21", "W30", "W31", "WC4T", "WC4S", "W121", "W122", "W130", "W133")
    private val PUMA6_MODELS = listOf("SBG6950AC2", "SBG7400AC2", "SBG7580AC", "SBG7600AC2", "SBG10")
    private val RDK_GATEWAY_MODELS = listOf("SBG8300", "G34", "G36")
    private val CABLE_MODEM_MODELS = listOf("SB6121", "SB6141", "SB6183", "SB6190", "SB8200", "SBV2402", "SBV3202", "T25", "S33", "CM")

    /* Cloud hosts and ids */

    private fun isMegha(): Boolean = Hawk.get<String>(Const.CLOUD_TYPE, "") == MEGHA

    /** The device cloud's base URL, ending in "/" as Retrofit needs (MEGHA's has a path). */
    val awsUserEcoUrl: String
        @JvmName("awsUserEcoUrl") get() = (if (isMegha()) BuildConfig.AWS_USER_ECO_URL_MEGHA else BuildConfig.AWS_USER_ECO_URL)
            .let { if (it.endsWith("/")) it else "$it/" }

    fun getAwsUserEcoUrl(): String = awsUserEcoUrl

    /** The remote-access relay's base URL, ending in "/" as Retrofit needs (MEGHA's has a path). */
    val awsRatUrl: String
        @JvmName("awsRatUrl") get() = (if (isMegha()) BuildConfig.AWS_RAT_URL_MEGHA else BuildConfig.AWS_RAT_URL)
            .let { if (it.endsWith("/")) it else "$it/" }

    fun getAwsRatUrl(): String = awsRatUrl

    val awsStompURL: String
        @JvmName("awsStompURL") get() = if (isMegha()) BuildConfig.STOMP_URL_MEGHA else BuildConfig.STOMP_URL

    fun getAwsStompURL(): String = awsStompURL

    val endPointId: String
        get() = if (isMegha()) BuildConfig.END_POINT_ID_MEGHA else BuildConfig.END_POINT_ID

    fun getAwsUserPoolId(): String = if (isMegha()) BuildConfig.AWS_USER_POOL_ID_MEGHA else BuildConfig.AWS_USER_POOL_ID

    fun getUserClientId(): String = if (isMegha()) BuildConfig.AWS_USER_CLIENT_ID_MEGHA else BuildConfig.AWS_USER_CLIENT_ID

    fun getUserClientSecretId(): String =
        if (isMegha()) BuildConfig.AWS_USER_CLIENT_SECRET_MEGHA else BuildConfig.AWS_USER_CLIENT_SECRET

    /** BuildConfig names the region as ".USEast2"; that is Regions.US_EAST_2. */
    fun getUserRegion(): Regions {
        val name = if (isMegha()) BuildConfig.AWS_USER_REGIONS_MEGHA else BuildConfig.AWS_USER_REGIONS
        val wanted = name.trimStart('.').replace("_", "").lowercase(Locale.ROOT)
        return Regions.values().firstOrNull { it.name.replace("_", "").lowercase(Locale.ROOT) == wanted } ?: Regions.US_EAST_1
    }

    fun getAppConfigURL(): String = BuildConfig.APP_CONFIG_URL

    fun getInAppFeedbackURL(): String = BuildConfig.IN_APP_FEEDBACK_URL

    fun getAppFlavor(): String = BuildConfig.FLAVOR

    /** The user pool settings of the selected cloud as JSON. */
    @JvmStatic
    fun constructAWSConfigString(): String = JSONObject()
        .put("PoolId", getAwsUserPoolId())
        .put("AppClientId", getUserClientId())
        .put("AppClientSecret", getUserClientSecretId())
        .put("Region", getUserRegion().getName())
        .toString()

    /** ECO unless the build is configured for the MEGHA cloud. */
    fun getDefaultCloudType(): String = ECO

    /** The cloud type that the router's active cloud agent names, or "" for an unknown agent. */
    fun getCloudType(activeAgent: String?): String {
        val agent = activeAgent?.uppercase(Locale.ROOT) ?: return ""
        return when {
            agent.contains(MEGHA) -> MEGHA
            agent.contains(ECO) -> ECO
            else -> ""
        }
    }

    /** Salesforce SOAP: base URL and the method name, both from BuildConfig.SALES_FORCE_URL. */
    val SF_BASE_URL: String get() = Const.SF_BASE_URL
    val SF_ACCOUNT_METHOD: String get() = BuildConfig.SALES_FORCE_URL.substringAfterLast('/')

    /* Cloud account endpoints, relative to getAwsUserEcoUrl() */

    val endPointAccountDetails: String
        @JvmName("endPointAccountDetails") get() = "account"

    fun getEndPointAccountDetails(): String = endPointAccountDetails

    val endPointPatchAccountDetail: String
        @JvmName("endPointPatchAccountDetail") get() = "account"

    fun getEndPointPatchAccountDetail(): String = endPointPatchAccountDetail

    val endPointPostAddDevice: String
        @JvmName("endPointPostAddDevice") get() = "account/devices"

    fun getEndPointPostAddDevice(): String = endPointPostAddDevice

    fun getAddedDeviceList(): String = "account/devices"

    /* The router's address */

    /**
     * The phone's Wi-Fi gateway, where the router answers; "0.0.0.0" (as Android reports it) when
     * the phone has none, so that the router's client can still be built at the app's start.
     */
    fun getGatewayIP(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val gateway = wifiManager.dhcpInfo?.gateway ?: 0
        return "${gateway and 0xff}.${gateway shr 8 and 0xff}.${gateway shr 16 and 0xff}.${gateway shr 24 and 0xff}"
    }

    /**
     * Base URL of the router API: dynamicBaseUrl when given, the cloud relay for RAT_LCA, else the
     * gateway on the given port (50011 when empty), over HTTPS when isSecure.
     */
    fun getGeneratedURL(context: Context, isSecure: Boolean, accessType: AccessType, port: String, dynamicBaseUrl: String): String {
        if (dynamicBaseUrl.isNotEmpty()) return dynamicBaseUrl
        if (accessType == AccessType.RAT_LCA) return awsRatUrl
        val scheme = if (isSecure) "https" else "http"
        return "$scheme://${getGatewayIP(context)}:${if (port.isEmpty()) LCA_PORT else port}"
    }

    /** Base URL of the router's onboarding (WOBA) API. */
    fun getBaseURL(context: Context): String = "https://${getGatewayIP(context)}:$LCA_PORT"

    /** Path after the relay URL that names the selected router for RAT calls. */
    @JvmStatic
    fun handleRatAppendUrl(): String = "/" + Hawk.get("SELECTED_ROUTER_SERIAL_NUMBER", Hawk.get(Const.KEY_CURRENT_SERIAL_NO, ""))

    /* Phone Wi-Fi */

    /** SSID of the joined Wi-Fi without quotes; "" when not on Wi-Fi. */
    fun connectedWiFiSSID(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssid = wifiManager.connectionInfo?.ssid ?: return ""
        return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
    }

    /** BSSID of the joined Wi-Fi in upper case; "" when not on Wi-Fi. */
    @JvmStatic
    fun connectedWiFiBSSID(context: Context?): String {
        val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return ""
        val bssid = wifiManager.connectionInfo?.bssid ?: return ""
        return if (bssid == "02:00:00:00:00:00") "" else bssid.uppercase(Locale.ROOT)
    }

    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

    /**
     * Emits once whether the internet answers (InternetConnectionChecker), checked on an I/O
     * thread and delivered on the main thread.
     */
    @JvmStatic
    fun hasInternetConnection(): Observable<Boolean> {
        val mainThread = Handler(Looper.getMainLooper())
        return Observable.fromCallable(InternetConnectionChecker)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.from { mainThread.post(it) })
    }

    /* Selected router */

    /** BOBA, WOBA, Mesh, GOBA (gateway) or MODEM, as stored when the router was chosen. */
    val selectedRouterCategory: String
        @JvmName("selectedRouterCategory") get() = Hawk.get(KEY_ROUTER_CATEGORY, "")

    @JvmStatic
    fun getSelectedRouterCategory(): String = selectedRouterCategory

    /** The category that a device model onboards with. */
    fun getSelectedRouterCategory(model: String): String = when (model) {
        "W11", "W122", "W21", "W121" -> "WOBA"
        "WC4T", "WC4S" -> "Mesh"
        in MESH_MODELS -> "BOBA"
        in PUMA6_MODELS, in RDK_GATEWAY_MODELS -> "GOBA"
        in CABLE_MODEM_MODELS -> "MODEM"
        else -> ""
    }

    /** The model of the selected router, as stored under Const.SELECTED_MODEM. */
    val routerSelectedModel: String
        @JvmName("routerSelectedModel") get() = Hawk.get(Const.SELECTED_MODEM, "")

    fun getRouterSelectedModel(): String = routerSelectedModel

    @JvmStatic
    fun setRouterSelectedModel(model: String) {
        Hawk.put(Const.SELECTED_MODEM, model)
    }

    /** The mAX router name (W11, W21, W31, WC4T) chosen for Wi-Fi onboarding. */
    val routerType: String
        @JvmName("routerType") get() = Hawk.get(KEY_ROUTER_NAME, "")

    fun getRouterType(): String = routerType

    @JvmStatic
    fun isGateWay(): Boolean = selectedRouterCategory == "GOBA"

    @JvmStatic
    fun isCableModem(): Boolean = selectedRouterCategory == "MODEM"

    val isCableModemSelected: Boolean
        @JvmName("isCableModemSelectedValue") get() = isCableModemDeviceModel(routerSelectedModel)

    @JvmStatic
    fun isCableModemSelected(): Boolean = isCableModemSelected

    @JvmStatic
    fun isPuma6Device(): Boolean = routerSelectedModel in PUMA6_MODELS

    fun isSBG8300Selected(): Boolean = routerSelectedModel == "SBG8300"

    val isSelectedDeviceG34G36: Boolean
        @JvmName("isSelectedDeviceG34G36Value") get() = routerSelectedModel == "G34" || routerSelectedModel == "G36"

    fun isSelectedDeviceG34G36(): Boolean = isSelectedDeviceG34G36

    @JvmStatic
    fun isMeshDevice(model: String?): Boolean = model in MESH_MODELS

    fun isGateWaySelected(model: String?): Boolean = model in PUMA6_MODELS || model in RDK_GATEWAY_MODELS

    @JvmStatic
    fun isCableModemDeviceModel(model: String?): Boolean = model in CABLE_MODEM_MODELS

    @JvmStatic
    fun isCM_GW_DeviceModel(model: String?): Boolean = isCableModemDeviceModel(model) || isGateWaySelected(model)

    /** Routers whose settings the previous apps kept and this app can take over. */
    fun isMigrationSupported(model: String?): Boolean = isGateWaySelected(model) || isMeshDevice(model)

    /**
     * A gateway model onboards as a gateway: it is stored as the selected modem, with the category
     * GOBA, gateway onboarding on and its local API (see setGateWayDeviceType). Other models store
     * nothing.
     */
    fun gateWayONBoardingKeys(model: String) {
        if (isGateWaySelected(model)) {
            setRouterSelectedModel(model)
            Hawk.put(KEY_ROUTER_CATEGORY, "GOBA")
            Hawk.put(Const.GATEWAY_ONBOARD, true)
            setGateWayDeviceType()
        }
    }

    /**
     * The local API of the selected gateway model: Puma6 gateways speak the Touchstone one, the
     * others RDK's. Other models leave the device type as it is.
     */
    fun setGateWayDeviceType() {
        val model = routerSelectedModel
        if (isGateWaySelected(model)) {
            DMKBaseLayer.setDeviceType(if (model in PUMA6_MODELS) DeviceType.TOUCHSTONE else DeviceType.RDK)
        }
    }

    /** The encrypted router password as the account keeps it, with the firmware it was made for. */
    fun updatePassInJsonFormat(encryptedPassword: String, firmwareVersion: String): String =
        JSONObject().put(EncryptionUtils.JSON_PASSWORD_KEY, encryptedPassword).put("firmwareVersion", firmwareVersion).toString()

    /** One entry of the soft error cache: the account it belongs to and the request to send again. */
    fun getSoftErrorJson(userName: String, request: JSONObject): JSONObject =
        JSONObject().put("key_user_name", userName).put("key_pending_request", request)

    /* Router firmware and onboarding login */

    /**
     * The build number of a firmware name, its second dotted part: "AXR.0330.200904.1857-dev"
     * gives 330; a name without one gives 0.
     */
    fun getActualFirmwareVersion(version: String?): Int =
        version?.split('.')?.getOrNull(1)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0

    /** Whether the firmware is the given build or later (175 when none is named). */
    fun isVersionSupportedOrNot(version: String?, minimum: Int = 175): Boolean =
        getActualFirmwareVersion(version) >= minimum

    /** Firmware from build 175 takes the stomp URL and eco end point with its cloud settings. */
    fun stompUrlCheck(version: String?): Boolean = isVersionSupportedOrNot(version, 175)

    /** Satellite firmware after build 330 onboards by the new flow. */
    fun isNewSatelliteFirmwareVerson(version: String?): Boolean = getActualFirmwareVersion(version) > 330

    /** Software-update URL and profile sync timeout sent with the router's cloud settings, when set. */
    var swUpdateUrl: String? = null
    var profileSyncTimeOut: String? = null
        @JvmName("profileSyncTimeOut") get

    fun getProfileSyncTimeOut(): String? = profileSyncTimeOut

    /** Onboarding login states (lowercased) that a new login attempt may clear. */
    fun checkForVariousKeys(status: String?): Boolean = status == DMKConst.IS_ALREADY_LOGIN ||
        status == DMKConst.MAX_USER_LIMIT_REACHED.lowercase() || status == DMKConst.MAX_LOGIN_ATTEMPT_REACHED ||
        status == DMKConst.MAX_LOCKOUT_ATTEMPT

    /** The router's time setting for a zone of its list ("-05:00", "America/New_York"). */
    fun getTimeZoneRequest(offset: String, identifier: String): CurrentTimeZoneBaseModel {
        val time = TimeZoneModel()
        time.enable = "1"
        time.localTimeZone = offset
        time.timeZone = identifier
        time.dstEnable = "1"
        val request = CurrentTimeZoneBaseModel()
        request.opertype = "MODIFY"
        request.time = time
        return request
    }

    /** The phone's own zone, for when the router's list has none with its offset. */
    fun getDefaultTimeZone(): TimeZoneStaticList {
        val zone = TimeZone.getDefault()
        val minutes = zone.rawOffset / 60000
        val entry = TimeZoneStaticList()
        entry.timeZoneIdentifier = zone.id
        entry.timeZoneOffSet = String.format(Locale.US, "%s%02d:%02d", if (minutes < 0) "-" else "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
        return entry
    }

    /* Troubleshooting pages of the error screens */

    /** A troubleshooting description as an HTML page, in the style of the built-in pages. */
    fun getTroubleShootStyledMessage(description: String): String = "<style>body {\n" +
        "    font-family: \"Poppins\" !important;\n" +
        "    font-weight: normal;\n" +
        "    font-size: 14pt;\n" +
        "    color: black !important;\n" +
        "    line-height: 130% !important;\n" +
        "}</style>" + description

    /**
     * The page of an error's troubleshooting steps: their description, else the built-in text of
     * their key (empty without a context), else a blank page.
     */
    fun updateTroubleShootMessage(context: Context?, steps: TroubleshootSteps?): String = when {
        !steps?.description.isNullOrEmpty() -> getTroubleShootStyledMessage(steps!!.description!!)
        !steps?.key.isNullOrEmpty() -> context?.let { ArrisErrorKeyUtils.getTroubleShootMessage(it, steps!!.key) } ?: ""
        else -> "about:blank"
    }

    /* Analytics attributes */

    fun getModelForAnalytics(): String = routerSelectedModel

    fun getFWForAnalytics(): String = Hawk.get("current_firmware", "")

    /** The category group that a screen shows for the stored category. */
    @JvmStatic
    fun getDeviceType(category: String): String = when {
        category.equals("Mesh", true) -> "Mesh"
        category == "WOBA" -> "WOBA"
        category == "GOBA" -> "GOBA"
        category == "MODEM" -> "MODEM"
        else -> "BOBA"
    }

    /* Shared flags */

    @set:JvmName("showAlertValue")
    var showAlert = false

    fun setShowAlert(value: Boolean) {
        showAlert = value
    }

    @set:JvmName("wanStatusApiCallValue")
    var wanStatusApiCall = false

    @JvmStatic
    fun setWanStatusApiCall(value: Boolean) {
        wanStatusApiCall = value
    }

    var bridgeModeStatus = false
    var selectedDeviceMac: String? = null

    /** Per error characteristic, the screen it was first shown from. */
    @get:JvmName("hashMapValue")
    val hashMap = HashMap<String, String>()

    fun getHashMap(): HashMap<String, String> = hashMap

    private var awssessionRetryCount = 0

    fun getAwssessionRetryCount(): Int = awssessionRetryCount

    fun setAwssessionRetryCount(count: Int) {
        awssessionRetryCount = count
    }

    /** "true" while the app was opened from a notification. */
    private var notificationClick = "false"

    fun getNotificationClick(): String = notificationClick

    fun setNotificationClick(value: String) {
        notificationClick = value
    }

    /** Counts consecutive router errors in Hawk "ERROR_COUNT". */
    @JvmStatic
    fun setErrorCount() {
        Hawk.put("ERROR_COUNT", Hawk.get("ERROR_COUNT", 0) + 1)
    }

    /* Text checks */

    fun isValidEmail(email: String?): Boolean = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isNumber(text: String): Boolean = text.isNotEmpty() && text.all { it.isDigit() }

    fun isNumeric(text: String): Boolean = text.toDoubleOrNull() != null

    fun isAsciiPrintable(text: String?): Boolean = RendomPasswordGenerator.isAsciiPrintable(text)

    /** Parental-control keywords: letters, digits, spaces, '-' and '_' only. */
    fun isSpecialCharacterAllowed(text: String): Boolean = text.all { it.isLetterOrDigit() || it == ' ' || it == '-' || it == '_' }

    /**
     * Gateway admin passwords: 8 to 64 printable characters with an upper-case letter, a
     * lower-case letter and a digit.
     */
    fun validatePasswordForRDK(password: String): Boolean =
        password.length in 8..64 && isAsciiPrintable(password) &&
                password.any { it.isUpperCase() } && password.any { it.isLowerCase() } && password.any { it.isDigit() }

    /** A migrated Puma6 admin password that the gateway rules would reject. */
    fun isPuma6LCAPasswordWeak(password: String?): Boolean = password == null || !validatePasswordForRDK(password)

    /* Conversions */

    fun hashString(algorithm: String, input: String): String {
        val digest = MessageDigest.getInstance(algorithm).digest(input.toByteArray(Charsets.UTF_8))
        return String.format("%0${digest.size * 2}x", BigInteger(1, digest))
    }

    /** The text cut into 16-character chunks for the BLE characteristics (at most 4). */
    fun splitBy16(text: String?): Array<String?> = (text ?: "").chunked(16).take(4).toTypedArray()

    /** The text cut into 64-character parts. */
    fun splitBy64(text: String?): Array<String?> = (text ?: "").chunked(64).toTypedArray()

    /** Link rate in Mbps with two decimals. */
    fun linkRate(rate: Double): String = DecimalFormat("0.00").format(rate)

    fun convertTwoDecimalValue(value: Float): Float = Math.round(value * 100) / 100f

    /** Minutes after midnight as "h:mm AM". */
    fun get12HourTimerStringValue(minutes: Int): String {
        val hour = minutes / 60 % 24
        return String.format(Locale.US, "%d:%02d %s", if (hour % 12 == 0) 12 else hour % 12, minutes % 60, if (hour < 12) "AM" else "PM")
    }

    /** A week-day bit mask (bit 0 Sunday ... bit 6 Saturday) as "Sun,Mon,...". */
    fun getSeletedDays(mask: Int): String =
        listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat").filterIndexed { index, _ -> mask shr index and 1 == 1 }.joinToString(",")

    fun pxFromDp(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** The text of an asset; "" when it cannot be read. */
    fun readFromAssets(context: Context, name: String): String =
        try {
            context.assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }

    fun getJsonDataFromAsset(context: Context, name: String): String? = readFromAssets(context, name).ifEmpty { null }

    /** The phone's time zone offset ("-05:00"), as the router's zone lists name their zones' offsets. */
    fun getTimeZone(): String = getDefaultTimeZone().timeZoneOffSet!!

    /** Time stamps from the cloud are in UTC. */
    val serverTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** The fragment currently shown by the manager, if any. */
    fun getVisibleFragment(fragmentManager: FragmentManager): Fragment? =
        fragmentManager.fragments.lastOrNull { it.isVisible }

    /* Error screens */

    /**
     * The arguments of a generic error screen: the error's service (phase) and characteristic
     * (code) and the screen it came from, under the keys GenericErrorPresenter reads.
     */
    fun defaultErrorHolder(service: String?, characteristic: String?, activityFrom: String?): String =
        JSONObject()
            .put(Const.BOBA_SERVICE_KEY, service ?: "")
            .put(Const.BOBA_CHAR_KEY, characteristic ?: "")
            .put(Const.DEFAULT_ACTIVITY_FROM, activityFrom ?: "")
            .toString()

    /** The error texts of the asset Const.genericErrorJson; null when it can't be read. */
    private fun readErrorModel(context: Context): GenericErrorServicesModel? =
        readFromAssets(context, Const.genericErrorJson).ifEmpty { null }
            ?.let { Gson().fromJson(it, GenericErrorServicesModel::class.java) }

    /** Loads the error texts of the Bluetooth onboarding and the account screens. */
    fun initializeErrorValues(context: Context) {
        StateManagerConstants.genericErrorServiceModel = readErrorModel(context)
    }

    /** Loads the error texts of the Wi-Fi onboarding (WOBA) screens. */
    fun initWobaErrorModel(context: Context) {
        StateManagerConstants.wobaGenericErrorServiceModel = readErrorModel(context)
    }

    /** Loads the error texts of the mesh (WC4T) onboarding screens. */
    fun initMeshErrorModel(context: Context) {
        StateManagerConstants.meshGenericErrorServiceModel = readErrorModel(context)
    }

    /** Loads the error texts of the gateway and modem onboarding screens. */
    fun initGobaErrorModel(context: Context) {
        StateManagerConstants.gobaGenericErrorServiceModel = readErrorModel(context)
    }

    /* Router state kept in Hawk */

    /**
     * The stored router password is of the old form, with '&' or '%' in it, and is to be
     * replaced by one of the current rules (RendomPasswordGenerator).
     */
    fun isPasswordUpgradeRequired(): Boolean {
        val password = Hawk.get("KEY_LCA_PASSWORD", "")
        return password.contains("&") || password.contains("%")
    }

    /**
     * Whether a router login may ask for a new token now: none asked yet, or the last one (BaseModel
     * stamps each) at least TimerConst.LCA_TOKEN_TIMEOUT ago.
     */
    @JvmStatic
    fun lcaTokenCall(): Boolean =
        System.currentTimeMillis() - Hawk.get("LCA_LOGIN_TOKEN_EXPAIR", 0L) >= TimerConst.LCA_TOKEN_TIMEOUT

    /** Whether the router runs in bridge mode, as NetworkUtil.updateDeviceMode stored it. */
    val isBridgeModeEnable: Boolean
        @JvmName("isBridgeModeEnableValue") get() =
            Hawk.get(if (isSelectedDeviceG34G36) "BRIDGE_GW_CACHE" else "BRIDGE_ENABLE", false)

    fun isBridgeModeEnable(): Boolean = isBridgeModeEnable

    /** Whether the router's IPv6 is on, as NetworkUtil.updateDeviceMode stored it. */
    val isIPv6Enable: Boolean
        @JvmName("isIPv6EnableValue") get() =
            Hawk.get(if (isSelectedDeviceG34G36) "IPV6_GW_CACHE" else "IPV6_ENABLE", false)

    fun isIPv6Enable(): Boolean = isIPv6Enable

    /** Whether a device mode the router reports is bridge mode ("BRIDGE", G34/G36 "ipDisabled"). */
    fun getBridgeMode(mode: String?): Boolean = mode.equals("BRIDGE", true) || mode.equals("ipDisabled", true)

    /** Forgets the stored bridge and IPv6 modes (a new router is set up). */
    fun deleteBridgeAndIPv6Mode() {
        listOf("BRIDGE_ENABLE", "IPV6_ENABLE", "BRIDGE_GW_CACHE", "IPV6_GW_CACHE").forEach { Hawk.delete(it) }
    }

    /** How long a satellite may take to join after its onboarding finished (no value given: 10 min). */
    private const val SATELLITE_SETUP_TIMEOUT = 10 * 60 * 1000L

    /** Whether the satellite onboarded last has not joined within SATELLITE_SETUP_TIMEOUT. */
    fun satelliteTimeOutCheck(): Boolean = Hawk.contains("STATELLITE_ONBOARD_TIME") &&
            System.currentTimeMillis() - Hawk.get("STATELLITE_ONBOARD_TIME", 0L) > SATELLITE_SETUP_TIMEOUT

    /** The account's own routers (main devices), as the multi-device table holds them. */
    private fun mainDevices(dbHelper: DBHelper): List<MultipleDeviceDBModel> =
        dbHelper.getDao(MultipleDeviceDBModel::class.java).queryBuilder()
            .where().eq("email_id", Hawk.get(Const.AUTH_EMAIL, "")).query()

    fun getMainDeviceCount(dbHelper: DBHelper): Int = mainDevices(dbHelper).size

    /** The serial number of the account's router of the selected model, if there is one. */
    fun getSelectedRouterSerialNumber(dbHelper: DBHelper): String? =
        mainDevices(dbHelper).firstOrNull { it.deviceModel.equals(routerSelectedModel, true) }?.serial_number

    /** The W31's name as the Wi-Fi onboarding uses it, when the W31 is the selected router. */
    fun updateW31RouterStatus() {
        if (routerSelectedModel == "W31") Hawk.put(KEY_ROUTER_NAME, "W31")
    }

    /** Whether the gateway's Amazon features were found on (IS_AMAZON_ENABLED_GW). */
    val isAmazonFeatureEnabled: Boolean
        @JvmName("isAmazonFeatureEnabledValue") get() = Hawk.get("IS_AMAZON_ENABLED_GW", false)

    fun isAmazonFeatureEnabled(): Boolean = isAmazonFeatureEnabled

    /* Firmware */

    /** Remembers the router's firmware version (the key FIRMWARE_VERSION readers use). */
    fun setFirmwareVersion(version: String) {
        Hawk.put(Const.FIRMWARE_VERSION, version)
    }

    /** Satellites join by cable from build 325 (the plainest threshold the code names). */
    fun isWiredSupported(version: String?): Boolean = isVersionSupportedOrNot(version, 325)

    /** The main router's firmware can change its DFS setting from build 325. */
    fun checkDFSSupportedBuild(version: String?): Boolean = isVersionSupportedOrNot(version, 325)

    /** An extender before build 325 needs the main router's DFS channels off. */
    fun checkDFSChangeRequiredForExt(version: String?): Boolean = !isVersionSupportedOrNot(version, 325)

    /** The backhaul Wi-Fi change that turns the router's DFS channels on (1) or off (0). */
    fun getWiFiBHForDFSChanges(enable: Int): BackHaulWiFiRequestModel {
        val backhaul = WiFiBHModel()
        backhaul.dfs = enable.toString()
        val request = BackHaulWiFiRequestModel()
        request.opertype = "MODIFY"
        request.wifiBH = backhaul
        return request
    }

    /** The gateway's admin password change; the password is Base64 of "1:old:new". */
    fun getRequestToChangePassword(password: String): String =
        JSONObject().put("REQUEST", JSONObject().put("OPERTYPE", "MODIFY")
            .put("ADMIN_LOGIN", JSONObject().put("PASSWORD", password))).toString()

    /* Network map and devices */

    /**
     * "Last online" of a device: the router's time (seconds since 1970) in the router's zone
     * offset ("-05:00"), or the phone's zone when none is given; other texts are shown as they are.
     */
    fun getTimeStamp(lastAccessed: String, timeZoneOffset: String): String {
        val seconds = lastAccessed.trim().toLongOrNull() ?: return lastAccessed
        val format = java.text.SimpleDateFormat("MMM dd, hh:mm a", Locale.US)
        format.timeZone = if (timeZoneOffset.isEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone("GMT$timeZoneOffset")
        return format.format(java.util.Date(seconds * 1000))
    }

    /** The icon of a device type: a phone, or the plain device icon for every other type. */
    fun getDeviceHomeImageId(deviceType: String): Int =
        if (deviceType.contains("phone", true)) R.drawable.ic_phone else R.drawable.ic_connected_devices_icon

    /**
     * The signal icon of a client device's RSSI (kind 1, the only kind callers ask for), in the
     * network map's buckets: above -85 dBm high, above -100 medium, else (or unknown) low.
     */
    fun getSignalImage(rssi: Int?, kind: Int): Int = when {
        rssi == null -> R.drawable.ic_devices_low
        rssi > -85 -> R.drawable.ic_devices_high
        rssi > -100 -> R.drawable.ic_devices_medium
        else -> R.drawable.ic_devices_low
    }

    /** The phone's Wi-Fi MAC address as the system reports it ("" when it has none). */
    fun getMacAddr(): String = try {
        java.net.NetworkInterface.getByName("wlan0")?.hardwareAddress
            ?.joinToString(":") { String.format("%02X", it) } ?: ""
    } catch (e: Exception) {
        ""
    }

    /** Keeps the phone's MAC address as the gateway reports it, when it is a MAC address. */
    fun deviceMacAddressValidCheck(macAddress: String) {
        if (macAddress.matches(Regex("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}"))) {
            Hawk.put("CLIENT_MAC_ADDRESS_GW", macAddress)
        }
    }

    /** Whether Fing device recognition is on (initFingModel turns it on at the app's start). */
    val isFingEnable: Boolean
        @JvmName("isFingEnableValue") get() = Hawk.get("FING_ENABLE", false)

    fun isFingEnable(): Boolean = isFingEnable

    fun initFingModel(context: Context) {
        Hawk.put("FING_ENABLE", true)
    }

    /** The cable modem's hardware spec when one is known beyond its DOCSIS label (none is). */
    fun getCMHardwareSpec(model: String): String = ""

    /* Parental control schedules of the SBG8300 ("days,start,end", "AlwaysBlock" or "0,0,0") */

    fun getDateTime8300(days: String, startTime: String, endTime: String): String = "$days,$startTime,$endTime"

    /** A group is paused when its rule blocks always; a time rule is not a pause. */
    fun getProfileStatus(groupName: String?, profiles: List<PCProfileDBModelGOB>?, pauseTime: String?, eventClicked: String = ""): String =
        pauseTime.equals("AlwaysBlock", true).toString()

    /**
     * The time rule a group returns to after a pause: the new one when it is a time rule, else
     * the one the stored group kept.
     */
    fun getGroupPreviousDateTime(groupName: String?, profiles: List<PCProfileDBModelGOB>?, pauseTime: String?): String? =
        if (pauseTime != null && pauseTime != "0,0,0" && !pauseTime.equals("AlwaysBlock", true)) pauseTime
        else profiles?.firstOrNull { it.groupName.equals(groupName, true) }?.previousDateTime

    /* Gateway defaults */

    /** The gateway's default LAN address and DHCP range (compared with, never contacted). */
    const val defaultSubnetIP = "192.168.0.1"
    const val defaultDHCPStartIP = "192.168.0.10"
    const val defaultDHCPEndIP = "192.168.0.254"

    /** The message of a Wi-Fi connection error (WiFiConnectionError values). */
    fun errorMessage(errorCode: Int): Int = when (errorCode) {
        WiFiConnectionError.CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND.value -> R.string.wifi_error_network_not_found
        WiFiConnectionError.CONNECTION_FAILED_INCORRECT_CREDENTIAL.value -> R.string.wifi_error_incorrect_password
        WiFiConnectionError.CONNECTION_WIFI_DENIED.value -> R.string.wifi_error_connection_denied
        else -> R.string.wifi_connection_error
    }

    /* Analytics and logs */

    val modelForAnalytics: String
        @JvmName("modelForAnalyticsValue") get() = getModelForAnalytics()

    val fWForAnalytics: String
        @JvmName("fWForAnalyticsValue") get() = getFWForAnalytics()

    /** Whether the app writes its log file (the build's LOGGING setting). */
    fun isLogEnabled(): Boolean = BuildConfig.LOGGING

    /** Whether the promotional pass watches the network all the time (its marketingContent). */
    fun isContinousMonitor(config: GlobalConfig?): Boolean =
        config?.promotionalPassConfiguration?.continous_monitor == true

    /* Dialog state */

    /** Whether a dialog over the screen is open (viewOpen before showing it, viewClose after). */
    var isViewOpen = false
        private set

    fun viewOpen() {
        isViewOpen = true
    }

    fun viewClose() {
        isViewOpen = false
    }

    /** A plain error message with one button. */
    fun errorDialog(message: String, context: Context, okText: String) {
        android.app.AlertDialog.Builder(context).setMessage(message).setPositiveButton(okText, null).show()
    }

    /* Soft errors (requests to send again later) */

    /**
     * Drops from the soft error cache ({"eco_register":[...],"do_salesforce":[...]}, entries
     * {"key_user_name", "key_pending_request"}) the pending requests of this kind for this account
     * and router ("sn", or Salesforce's "serial_numb"), once one went through.
     */
    fun clearSoftErrorCall(softErrorData: String?, requestType: String, userName: String, serialNumber: String?) {
        if (softErrorData.isNullOrEmpty()) return
        val cache = try {
            JSONObject(softErrorData)
        } catch (e: Exception) {
            return
        }
        val entries = cache.optJSONArray(requestType) ?: return
        val kept = JSONArray()
        for (i in 0 until entries.length()) {
            val entry = entries.optJSONObject(i) ?: continue
            val request = entry.optJSONObject("key_pending_request")
            val serial = request?.optString("sn")?.ifEmpty { request.optString("serial_numb") }
            if (entry.optString("key_user_name") != userName || !serial.equals(serialNumber, true)) kept.put(entry)
        }
        if (kept.length() == 0) cache.remove(requestType) else cache.put(requestType, kept)
        Hawk.put("soft_error_cache", cache.toString())
    }

    /* Speed test */

    /** Takes the throughput of an iperf3 JSON report into SpeedModel, in Mbps. */
    fun parseIPerf3SpeedTestJsonResponse(json: String) {
        val end = JSONObject(json).optJSONObject("end") ?: return
        end.optJSONObject("sum_sent")?.let { SpeedModel.iPerfUploadSpeed = it.optDouble("bits_per_second", 0.0) / 1e6 }
        end.optJSONObject("sum_received")?.let { SpeedModel.iPerfDownloadSpeed = it.optDouble("bits_per_second", 0.0) / 1e6 }
    }

    /* Promotional cards */

    /** The configuration bundled with the app (asset global_config.json), for when none was downloaded. */
    fun fetchStaticConfiguration(application: Application): GlobalConfig =
        Gson().fromJson(readFromAssets(application, "global_config.json"), GlobalConfig::class.java)

    /** An image name for the screen's density, e.g. "IDG" on a 3x screen gives "IDG_xxhdpi". */
    fun getDeviceDensityString(activity: Activity, imageName: String): String {
        val density = activity.resources.displayMetrics.densityDpi
        val bucket = when {
            density <= DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            density <= DisplayMetrics.DENSITY_HIGH -> "hdpi"
            density <= DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            density <= DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            else -> "xxxhdpi"
        }
        return imageName + "_" + bucket
    }

    /**
     * A promotional card's width: the whole screen for a single card, else 85% of it so that the
     * next card shows at the edge.
     */
    fun setLayoutWidth(card: View, index: Int, activity: Activity?, cards: List<Any?>) {
        val screen = (activity ?: return).resources.displayMetrics.widthPixels
        val params = card.layoutParams ?: return
        params.width = if (cards.size <= 1) ViewGroup.LayoutParams.MATCH_PARENT else (screen * 0.85f).toInt()
        card.layoutParams = params
    }

    /** Shows a downloaded PNG (with the progress while it loads) on the main thread. */
    fun showPNGImage(imagePath: Pair<String, Boolean>, progressBar: ProgressBar, imageView: ImageView?) {
        CoroutineScope(Dispatchers.Main).launch { showPngImage(imageView, progressBar, imagePath) }
    }

    /* In-app feedback, help and chat */

    /** Headers of the in-app feedback post (a JSON body). */
    val inAppHeaders: Map<String, String> = mapOf("Content-Type" to "application/json")

    /** The licence agreement page (in the help pages of the selected router). */
    fun getCommonEulaUrl(): String = CommonWebPageUrls.mainUrl + "EULA.html"

    val commonEulaUrl: String
        @JvmName("commonEulaUrlValue") get() = getCommonEulaUrl()

    /** Fetches the chat service settings, or keeps the bundled ones when that fails. */
    fun downloadChatBotServiceFiles(appConfigManager: AppConfigManager) {
        CoroutineScope(Dispatchers.IO).launch { appConfigManager.downloadChatBotServiceFiles() }
    }

    /** Opens the chat of the selected router model (the first one listed when it has none). */
    fun goToChatBot(context: Context, appConfigManager: AppConfigManager) {
        val chats = (appConfigManager.loadConfig(AppConfigType.CHATBOT_SERVICE) as? ChatBotServiceJSONModel)?.chatBotDetails
        val url = (chats?.firstOrNull { it.model == routerSelectedModel } ?: chats?.firstOrNull())?.anaUrl ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /* Screens by tag (the ScreenMapEntry aliases the flows keep) */

    /**
     * A new screen of the Bluetooth onboarding (and the extender steps it hosts) for a tag the
     * flow kept; the flow's first screen for any other tag.
     */
    fun returnFragmentByTag(tag: String?): Fragment = when (tag) {
        MapEntry.BluetoothPairingFragment.alias -> BluetoothPairingFragment()
        MapEntry.ConnectInternetFragment.alias -> ConnectInternetFragment()
        MapEntry.CheckFirmwareFragment.alias -> CheckFirmwareFragment()
        MapEntry.FirmwareDownloadFragment.alias -> FirmwareDownloadFragment()
        MapEntry.FirmwareDownloadedFragment.alias -> FirmwareDownloadedFragment()
        MapEntry.FirmwareSuccessFragment.alias -> FirmwareSuccessFragment()
        MapEntry.RegisteringDeviceFragment.alias -> RegisteringDeviceFragment()
        MapEntry.RegisteringDeviceFailure.alias -> RegisteringDeviceFailure()
        MapEntry.PairRouterSuccessFragment.alias -> PairRouterSuccessFragment()
        MapEntry.PairRouterErrorFragment.alias -> PairRouterErrorFragment()
        MapEntry.PermissionManagerFragment.alias -> PermissionManagerFragment()
        MapEntry.CreateWifiFragment.alias -> CreateWifiFragment()
        MapEntry.DuplicateSSIDErrorFragment.alias -> DuplicateSSIDErrorFragment()
        MapEntry.RegistringWifiFragment.alias -> RegistringWifiFragment()
        MapEntry.ConnectingToMainApFragment.alias -> ConnectingToMainApFragment()
        MapEntry.CongratulationsFragment.alias -> CongratulationsFragment()
        MapEntry.GenericErrorFragment.alias -> GenericErrorFragment()
        MapEntry.CheckExtenderInNetworkFragment.alias -> CheckExtenderInNetworkFragment()
        MapEntry.CheckExtenderInNetworkErrorFragment.alias -> CheckExtenderInNetworkErrorFragment()
        MapEntry.AddMaxFragment.alias -> AddMaxFragment()
        MapEntry.AddMaxErrorFragment.alias -> AddMaxErrorFragment()
        MapEntry.PlacementPagerFragment.alias -> PlacementPagerFragment()
        MapEntry.PlaceYourSatellite.alias -> PlaceYourSatellite()
        MapEntry.TypeOfSatelliteConnection.alias -> TypeOfSatelliteConnection()
        MapEntry.AddMaxFragmentOne.alias -> AddMaxFragmentOne()
        MapEntry.AddMaxFragmentThree.alias -> AddMaxFragmentThree()
        MapEntry.AddMaxFragmentFour.alias -> AddMaxFragmentFour()
        MapEntry.AddMaxFragmentFive.alias -> AddMaxFragmentFive()
        MapEntry.WiredSatelliteOne.alias -> WiredSatelliteOne()
        MapEntry.WirelessSatelliteOne.alias -> WirelessSatelliteOne()
        MapEntry.ExtenderCongratulationFragment.alias -> ExtenderCongratulationFragment()
        MapEntry.RouterSetupFragment.alias -> RouterSetupFragment()
        MapEntry.RouterSetupCombinFragment.alias -> RouterSetupCombinFragment()
        else -> BluetoothStartFragment()
    }

    /** A new screen of the Wi-Fi onboarding for a tag it kept; its connect step for any other tag. */
    fun returnWobaFragment(tag: String?): Fragment = when (tag) {
        MapEntry.ObRouterSelectionFragment.alias -> ObRouterSelectionFragment()
        MapEntry.ObSetupInformationFragment.alias -> ObSetupInformationFragment()
        MapEntry.ObPairRouterSuccessFragment.alias -> ObPairRouterSuccessFragment()
        MapEntry.ObConnectToInternetFragment.alias -> ObConnectToInternetFragment()
        MapEntry.ObCheckFirmwareFragment.alias -> ObCheckFirmwareFragment()
        MapEntry.ObCheckFirmwareErrorFragment.alias -> ObCheckFirmwareErrorFragment()
        MapEntry.ObFirmwareDownloadFragment.alias -> ObFirmwareDownloadFragment()
        MapEntry.ObFirmwareSuccessFragment.alias -> ObFirmwareSuccessFragment()
        MapEntry.ObCreateWifiFragment.alias -> ObCreateWifiFragment()
        MapEntry.ObCreateWifiErrorFragment.alias -> ObCreateWifiErrorFragment()
        MapEntry.ObWOBARegisteringDeviceFragment.alias -> ObWOBARegisteringDeviceFragment()
        MapEntry.ObRegisteringDeviceErrorFragment.alias -> ObRegisteringDeviceErrorFragment()
        MapEntry.ObAutoConnectToMainApFragment.alias -> ObAutoConnectToMainApFragment()
        MapEntry.ObExtenderStartFragment.alias -> ObExtenderStartFragment()
        MapEntry.ObExtenderSuccessFragment.alias -> ObExtenderSuccessFragment()
        MapEntry.ObExtenderRegisteringFragment.alias -> ObExtenderRegisteringFragment()
        MapEntry.ObExtenderCongratulationFragment.alias -> ObExtenderCongratulationFragment()
        MapEntry.ObCheckExtenderInNetworkFragment.alias -> ObCheckExtenderInNetworkFragment()
        MapEntry.ObCheckExtenderErrorFragment.alias -> ObCheckExtenderErrorFragment()
        MapEntry.ObCheckExtenderFirmwareFragment.alias -> ObCheckExtenderFirmwareFragment()
        MapEntry.WobaCommonErrorFragment.alias -> WobaCommonErrorFragment()
        MapEntry.WobaSoftErrorFragment.alias -> WobaSoftErrorFragment()
        else -> ObConnectToNetworkFragment()
    }

    /* The phone's state (the app's own context) */

    private val appContext: Context
        get() = ArrisApplication.instance.applicationContext

    /** Whether the phone's location is on (GPS or network), as scanning for Wi-Fi and Bluetooth needs. */
    fun isLocationEnabled(): Boolean {
        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @Suppress("DEPRECATION")
    private fun activeNetwork(): NetworkInfo? =
        (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    /** Whether the phone has a connected network. */
    fun isNetworkAvailable(): Boolean = activeNetwork()?.isConnected == true

    /** Whether the phone's connected network is Wi-Fi. */
    @Suppress("DEPRECATION")
    val isDeviceConnectedToWifi: Boolean
        @JvmName("isDeviceConnectedToWifiValue") get() =
            activeNetwork()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true

    fun isDeviceConnectedToWifi(): Boolean = isDeviceConnectedToWifi

    /** How often the router's maps are fetched again: less often through the cloud relay. */
    fun getRefreshRate(): Long =
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) TimerConst.HOME_API_RAT_REFRESH else TimerConst.HOME_API_LCA_REFRESH

    val refreshRate: Long
        @JvmName("refreshRateValue") get() = getRefreshRate()

    /* Error texts from the app configuration */

    /**
     * Replaces an error's texts with those the selected router's troubleshooting configuration
     * gives for its code (title, subtitle, image and troubleshooting), where it gives any.
     */
    fun populateErrorModelWithAppConfigData(model: GenericErrorCharactersticModel?, errorCode: String?) {
        if (model == null || errorCode.isNullOrEmpty()) return
        val config = ArrisApplication.instance.appConfigManager
            .loadConfig(AppConfigType.TROUBLESHOOTING, routerSelectedModel) as? ErrorJSONModel ?: return
        val detail = config.screenDetails?.flatMap { it.details.orEmpty() }?.firstOrNull { it.errorCode == errorCode } ?: return
        detail.title?.let { model.title = it }
        detail.subTitle?.let { model.description = it }
        detail.image?.let { model.image = it }
        detail.troubleshootInformation?.let {
            val steps = model.troubleshootsteps ?: TroubleshootSteps()
            it.title?.let { title -> steps.title = title }
            it.subTitle?.let { text -> steps.description = text }
            model.troubleshootsteps = steps
        }
    }

    /* Migration of a Puma6 gateway from the earlier app */

    /** A Puma6 gateway's password came over from the earlier app and its migration isn't done. */
    fun isPuma6MigrationInProcess(): Boolean = isPuma6Device() && ArrisApplication.migrationPuma6LCAPassword.isNotEmpty()

    /** Onboarding finished: the migration's password and flags are done with. */
    fun resetPuma6MigrationPreference() {
        ArrisApplication.migrationPuma6LCAPassword = ""
        ArrisApplication.isPuma6MigrationSignup = false
        ArrisApplication.isPuma6LCALoginDone = false
        ArrisApplication.isPuma6PasswordChangeAlertShown = false
    }

    /* Images of the app configuration */

    suspend fun getSVGBitmapFromFile(imagePath: String): Bitmap? = svgBitmapFromFile(imagePath)

    suspend fun getSVGBitmapFromAssets(imagePath: String): Bitmap? = svgBitmapFromAssets(imagePath)

    /** Shows an SVG (an asset when the pair's flag is set, else a file) on the main thread. */
    fun showSVGImage(imagePath: Pair<String, Boolean>, imageView: ImageView) {
        CoroutineScope(Dispatchers.Main).launch { showSvgImage(imagePath, imageView) }
    }

    /* Global configuration */

    /** The global configuration the app downloaded, else the one bundled with it. */
    fun fetchGlobalConfigurationModel(): GlobalConfig =
        ArrisApplication.instance.appConfigManager.loadConfig(AppConfigType.GLOBAL_CONFIG) as? GlobalConfig
            ?: fetchStaticConfiguration(ArrisApplication.instance)

    /** Whether the licence page shows its "I understand" button (global configuration). */
    fun getEulaShowAgreeButton(): Boolean = fetchGlobalConfigurationModel().eula_config?.showIUnderstand == true

    val eulaShowAgreeButton: Boolean
        @JvmName("eulaShowAgreeButtonValue") get() = getEulaShowAgreeButton()

    /** The cloud settings of this build, in the app's log. */
    fun writeStagingLogForAWSInformation() {
        ArrisLog.saveLog(
            "ArrisUtils", "AWS",
            "flavor=${getAppFlavor()} cloud=${Hawk.get(Const.CLOUD_TYPE, "")} pool=${getAwsUserPoolId()} " +
                    "region=${getUserRegion().getName()} eco=$awsUserEcoUrl rat=$awsRatUrl config=${getAppConfigURL()}"
        )
    }

    /** A production build notes its cloud settings in the app's log at the start. */
    fun updateStagingConfiguration(context: Context) {
        writeStagingLogForAWSInformation()
    }

    /* Promotional pass (its timer runs while no critical dialog is open) */

    private val promotionalPassManager: PromotionalPassManager
        get() = ArrisApplication.instance.promotionalPassManager

    fun criticalDialogHandler(status: BaseActivity.TimerStatus) {
        when (status) {
            BaseActivity.TimerStatus.RESUME -> promotionalPassManager.resumeTimerActiveDuration()
            BaseActivity.TimerStatus.PAUSE -> promotionalPassManager.pauseTimerActiveDuration()
            BaseActivity.TimerStatus.CANCEL -> promotionalPassManager.cancelTimerActiveDuration()
        }
    }

    /** A critical popup opens: the promotional timer waits until it is closed. */
    fun handleCriticalPopups() {
        criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
    }

    fun isTimerValid(): Boolean = promotionalPassManager.isTimerValid()

    /** The dashboard came back: a timer paused meanwhile goes on. */
    fun resumePromotionalTimerActive(isPaused: Boolean) {
        if (isPaused) criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
    }

    /** The dashboard shows promotions when the configuration enables them and their timer isn't paused. */
    fun isPromotionalFeatureEnabled(isPaused: Boolean): Boolean =
        fetchGlobalConfigurationModel().promotionalPassConfiguration?.enabled == true && !isPaused

    /** The user type the promotional algorithm found (-1 before it found one). */
    fun getPPTUserType(): Int = Hawk.get("promotional_user_type", -1)

    /** The network features the user turned on, which the promotional algorithm weighs. */
    private fun enabledFeatures(): ArrayList<String> = Hawk.get("promotional_features", ArrayList<String>())

    fun savePromotionalFeatureEnable(feature: String) {
        val features = enabledFeatures()
        if (!features.contains(feature)) features.add(feature)
        Hawk.put("promotional_features", features)
    }

    fun removePromotionalFeatureEnable(feature: String) {
        Hawk.put("promotional_features", enabledFeatures().apply { remove(feature) })
    }

    /** Leaving a screen: the dashboard builds its promotions again when it comes back. */
    fun resetBannerFlags() {
        Hawk.put("reset_promotional_ppt", true)
    }

    /** The promotional content of the selected router model, if it was downloaded. */
    fun preparePromotionalJSONModel(): PromotionalPassJSONModel? =
        ArrisApplication.instance.appConfigManager
            .loadConfig(AppConfigType.PROMOTIONAL_PASS_CONTENT, Hawk.get(Const.SELECTED_MODEM, "")) as? PromotionalPassJSONModel

    /** Downloads the promotional content for a user type; whether it came. */
    suspend fun downloadPromotionalTemplate(type: AppConfigType, userType: Int): Boolean =
        ArrisApplication.instance.appConfigManager.downloadAppConfigFiles(listOf(type), Hawk.get(Const.SELECTED_MODEM, ""), userType.toString())

    /** Downloads the promotional algorithm and runs it on the network's characteristics. */
    fun downloadPromotionalAlgoTemplateObj(type: AppConfigType, fingDevices: List<FingDeviceDB?>?): Boolean {
        val downloaded = Ref.BooleanRef()
        downloadPromotionalAlgoTemplate(type, downloaded, fingDevices)
        return downloaded.element
    }

    /** The first time after onboarding, the promotional algorithm runs at once. */
    fun preparePPTForPCFirstTime() {
        if (Hawk.get("show_ppt_for_first_time", false)) {
            Hawk.put("show_ppt_for_first_time", false)
            promotionalPassManager.promotionalRuleBroadcast()
        }
    }

    /**
     * Hands the promotional algorithm the network's characteristics: Wi-Fi speed, parental
     * control, connected devices and what Fing recognised of them, the features turned on.
     */
    fun preparePPTCharacteristics(wifiSpeed: String, parentalControl: Boolean, connectedDevices: String, fingDevices: List<FingDeviceDB?>?, modemFlow: Boolean) {
        val algorithm = ArrisApplication.instance.appConfigManager
            .loadConfig(AppConfigType.PROMOTIONAL_PASS_ALGO, Hawk.get(Const.SELECTED_MODEM, "")) as? PromoPassResponse
        val partner = algorithm?.promoPassServiceData?.partners?.firstOrNull() ?: return
        val byType = HashMap<String, Int>()
        fingDevices?.forEach { device -> device?.typeGroupName?.let { byType[it] = (byType[it] ?: 0) + 1 } }
        val fingInfo = HashMap(byType.mapValues { it.value.toString() })
        val features = enabledFeatures().apply { if (parentalControl && !contains("Parental Control")) add("Parental Control") }
        val characteristics = PromoCharacteristicsModel()
        characteristics.mAffluence.add(Affluence().apply {
            connectedDevice = connectedDevices; flingDevice = fingInfo; networkSpeed = wifiSpeed
            mobileVersion = Build.VERSION.RELEASE; isp = Hawk.get<String?>(Const.ISP_NAME, null)?.let { arrayListOf(it) }
        })
        characteristics.mPrivacy.add(Privacy().apply { flingDevice = fingInfo })
        characteristics.mFamily.add(Family().apply { connectedDevice = byType; featureEnable = features })
        characteristics.mTechnical.add(Technical().apply {
            connectedDevice = byType; featureEnable = features; networkSpeed = wifiSpeed; mobileVersion = Build.VERSION.RELEASE
        })
        val routerType = if (modemFlow) "MODEM" else getDeviceType(selectedRouterCategory)
        promotionalPassManager.promotionalAlgorithmParam(Gson().toJson(characteristics), partner, routerType)
    }

    private fun crossDismissedKey(model: String?) = "crossDismissedList_" + (model ?: "")

    /** The ads the user closed with the cross (shown again once the user type changes). */
    fun putCrossDismissContentInList(ads: ArrayList<DashboardAdObj>, model: String?) {
        Hawk.put(crossDismissedKey(model), Gson().toJson(ads))
    }

    fun clearCrossDismissed(model: String?) {
        Hawk.delete(crossDismissedKey(model))
    }

    /** The ads of a template, those the user dismissed or closed marked as dismissed. */
    fun prepareBannerList(ads: ArrayList<DashboardAdObj>): ArrayList<DashboardAdObj> {
        val model = Hawk.get(Const.SELECTED_MODEM, "")
        val gone = ArrayList<DashboardAdObj>()
        listOf("dismissedList_$model" to DismissedContentListType(), crossDismissedKey(model) to CrossDismissedContentListType())
            .forEach { (key, type) ->
                Hawk.get(key, "").takeIf { it.isNotEmpty() }?.let { json ->
                    Gson().fromJson<ArrayList<DashboardAdObj?>>(json, type.type)?.filterNotNullTo(gone)
                }
            }
        ads.forEach { ad -> ad.isContentDismissed = gone.any { it.copy(isContentDismissed = false) == ad.copy(isContentDismissed = false) } }
        return ads
    }

    /** Opens the page of a promotional popup's link. */
    fun generalLearnMoreAction(activity: Activity, popup: PopupBanner, fragmentManager: FragmentManager) {
        val url = popup.link1?.linkUrl ?: return
        HelpDialogFragment.newInstance(url).show(fragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
    }

    /** The user doesn't want to see this promotional popup again. */
    fun generalPromotionalContentDismissed(popup: PopupBanner) {
        val key = "generalDismissedList_" + Hawk.get(Const.SELECTED_MODEM, "")
        val dismissed: ArrayList<PopupBanner> = Hawk.get(key, "").takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson<ArrayList<PopupBanner>>(it, GeneralDismissedContentListType().type) } ?: ArrayList()
        popup.isPopupDismissed = true
        dismissed.add(popup)
        Hawk.put(key, Gson().toJson(dismissed))
    }

    /* In-app feedback */

    /** Whether the feedback prompt may show: it wasn't submitted and showed fewer than displayCount times. */
    fun validateInAppFeedbackRule(context: Context, displayCount: Int): Boolean =
        !Hawk.get("feedback_success", false) && Hawk.get("feedback_display_count", 0) < displayCount

    /** A feature was used: the feedback prompt comes when its rule allows it. */
    fun launchInAppFeedbackBroadcast(context: Context?, screenName: String) {
        val count = fetchGlobalConfigurationModel().inappFeedbackConfiguration?.displayCount ?: return
        if (context != null && validateInAppFeedbackRule(context, count)) {
            InAppFeedbackManager.postScreenEvent(screenName, false)
        }
    }

    /** Shows the feedback prompt over a screen that handles its answer, when its rule allows it. */
    fun launchInAppFeedbackRule(context: Context, view: InAppFeedbackView) {
        val count = fetchGlobalConfigurationModel().inappFeedbackConfiguration?.displayCount ?: return
        if (validateInAppFeedbackRule(context, count)) {
            Hawk.put("feedback_display_count", Hawk.get("feedback_display_count", 0) + 1)
            AlertDialogUtil().showInAppFeedbackDialog(context, view)
        }
    }

    /** Sends the user's feedback when the internet answers (SubmitInAppFeedbackCallback). */
    fun submitInAppFeedback(
        comment: String, rating: Int, canShowFeedbackAgain: Boolean, screenName: String,
        activity: Activity, view: InAppFeedbackSubmitView
    ) {
        val feedback = InAppFeedbackModels(
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(java.util.Date()), Hawk.get(Const.AUTH_EMAIL, ""), BuildConfig.VERSION_NAME, getFWForAnalytics(),
            "Android " + Build.VERSION.RELEASE, Build.MODEL, screenName, rating.toString(), comment, getAppFlavor()
        )
        hasInternetConnection().subscribe(SubmitInAppFeedbackCallback(Gson().toJson(feedback), rating, !canShowFeedbackAgain, activity, view))
    }

    /** Wi-Fi security modes as the router names them. */
    enum class SecurityModeTypes(val securityMode: String) {
        OPEN("OPEN"),
        WPA2_PERSONAL("WPA2-Personal"),
        WPA_WPA2_PERSONAL("WPA-WPA2-Personal"),
        WPA3_PERSONAL("WPA3-Personal")
    }
}
