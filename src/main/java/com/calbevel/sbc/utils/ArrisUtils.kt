package com.calbevel.sbc.utils

import android.content.Context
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
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.android.dmkmodule.models.superset.TimeZoneStaticList
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.Const
import com.calbevel.sbc.models.TroubleshootSteps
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

    val awsUserEcoUrl: String
        @JvmName("awsUserEcoUrl") get() = if (isMegha()) BuildConfig.AWS_USER_ECO_URL_MEGHA else BuildConfig.AWS_USER_ECO_URL

    fun getAwsUserEcoUrl(): String = awsUserEcoUrl

    val awsRatUrl: String
        @JvmName("awsRatUrl") get() = if (isMegha()) BuildConfig.AWS_RAT_URL_MEGHA else BuildConfig.AWS_RAT_URL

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

    /** The phone's Wi-Fi gateway, where the router answers; "" when the phone has none. */
    fun getGatewayIP(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val gateway = wifiManager.dhcpInfo?.gateway ?: 0
        if (gateway == 0) return ""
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
     * The local API of a gateway model: Puma6 gateways speak the Touchstone one, the others RDK's.
     * Other models leave the device type as it is.
     */
    fun gateWayONBoardingKeys(model: String) {
        if (isGateWaySelected(model)) {
            DMKBaseLayer.setDeviceType(if (model in PUMA6_MODELS) DeviceType.TOUCHSTONE else DeviceType.RDK)
        }
    }

    /** The local API of the selected gateway model (see gateWayONBoardingKeys). */
    fun setGateWayDeviceType() = gateWayONBoardingKeys(routerSelectedModel)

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

    /** The phone's time zone id, as the router's time-zone setting takes it. */
    fun getTimeZone(): String = TimeZone.getDefault().id

    /** Time stamps from the cloud are in UTC. */
    val serverTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** The fragment currently shown by the manager, if any. */
    fun getVisibleFragment(fragmentManager: FragmentManager): Fragment? =
        fragmentManager.fragments.lastOrNull { it.isVisible }

    /** Wi-Fi security modes as the router names them. */
    enum class SecurityModeTypes(val securityMode: String) {
        OPEN("OPEN"),
        WPA2_PERSONAL("WPA2-Personal"),
        WPA_WPA2_PERSONAL("WPA-WPA2-Personal"),
        WPA3_PERSONAL("WPA3-Personal")
    }
}
