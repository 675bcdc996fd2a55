/*
 * Presents the gateway dashboard: it starts cloud and gateway requests through the model using
 * credentials and tokens read from Hawk, and passes results, errors and navigation on to the view.
 * Device registration builds its request from gateway details that updateDeviceInfoToHawk stores.
 * Once registration returns, updateSsoKeyPassword makes a new encryption key, encrypts the modem
 * password and sends a PATCH. A successful PATCH then leads to getFriendlyName, or to
 * getAwsSession when the token has expired. Parental-control responses are rebuilt into ORMLite
 * profile rows, and getBlockedDeviceList checks their schedules against the current clock. Guest
 * Wi-Fi, speed-test and device-info rows are read per user and per selected product type.
 */
package com.calbevel.sbc.mvp.presenter.dashboard

import android.database.SQLException
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.OwnedDeviceResponse
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.DashboardAd
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.android.dmkmodule.models.response.ParentBlockDevices
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.response.gatewayonboarding.ParentGroupDeviceAllModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.DeviceInfoDB
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.models.GenericErrorCharactersticModel
import com.calbevel.sbc.models.GenericErrorServicesModel
import com.calbevel.sbc.mvp.model.dashboard.GOBDashboardModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.dashborad.GOBDashboardView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.DeviceInfoDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ormlite.model.parentalcontrol.DeviceRuleDBModelGOB
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBRouterMapFragment
import com.calbevel.sbc.ui.fragment.networktopology.GOBRouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.EncryptionUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.Where
import com.orhanobut.hawk.Hawk
import java.lang.reflect.Type
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Locale

class GOBDashboardPresenter : BasePresenter<GOBDashboardModel, GOBDashboardView>() {
    /**
     * Read from Hawk once, when the presenter is built. setSignInResponse only replaces this
     * in-memory copy and writes nothing back to Hawk.
     */
    private var signInResponse = Hawk.get<AuthTokens?>("key_signin_response", null)
    /**
     * A Handler built with no arguments is bound to the Looper of the thread that creates the
     * presenter.
     */
    val handler = Handler()
    /**
     * Both formats use Locale.ENGLISH, so digits parse the same whatever the device locale is.
     * Parsed values fall on the epoch day, so blockedProfileListGOB can compare them as plain
     * times of day. sdfHM reads schedule bounds such as "08:00", and sdf reads the current time
     * with seconds.
     */
    private val sdfHM = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val sdf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * Called once a login round trip succeeds. It re-runs the request whose tag was passed as
     * lastCall, so each tag here must match the tag the matching request method sends. For
     * example, "SHOWNETWORKMAPALL" calls showNetworkMapAll again. An unknown or null tag hands
     * control to view.networkApiCallHandler().
     */
    override fun showLoginResponse(response: Any?, lastCall: String?) {
        when (lastCall) {
            "FRONTHAUL" -> getWifiDetails()
            "SHOWNETWORKMAPALL" -> showNetworkMapAll()
            "GET_SUBSCRIPTION_FEATURE_ALL" -> getSubscriptionsFeatureAll()
            "getGuestWifi24G" -> getGuestWifi24G()
            "GET_PARENT_GROUP_DEVICE_ALL" -> getParentGroupDeviceAll()
            "GET_PARENT_BLOCK_DEVICES_ALL" -> getParentDeviceBlockAll()
            "DEVICEINFOIP" -> getDeviceInfo()
            else -> view.networkApiCallHandler()
        }
    }

    /**
     * Retries the same tagged requests after a login error, as showLoginResponse does. An
     * unmatched tag does nothing here, with no fallback to the view.
     */
    override fun showLoginErrorResponse(response: String?, lastCall: String) {
        when (lastCall) {
            "FRONTHAUL" -> getWifiDetails()
            "SHOWNETWORKMAPALL" -> showNetworkMapAll()
            "GET_SUBSCRIPTION_FEATURE_ALL" -> getSubscriptionsFeatureAll()
            "getGuestWifi24G" -> getGuestWifi24G()
            "GET_PARENT_GROUP_DEVICE_ALL" -> getParentGroupDeviceAll()
            "GET_PARENT_BLOCK_DEVICES_ALL" -> getParentDeviceBlockAll()
            "DEVICEINFOIP" -> getDeviceInfo()
        }
    }

    fun getSignInResponse(): AuthTokens? {
        return signInResponse
    }

    /**
     * Changes only the cached tokens returned by getSignInResponse. Hawk keeps whatever it held
     * before.
     */
    fun setSignInResponse(signInResponse: AuthTokens?) {
        this.signInResponse = signInResponse
    }

    /**
     * Chooses one view update for the current hardware. When the first device check is true, only
     * the gateway update runs and the model switch is skipped. Otherwise the selected model string
     * picks the update, and any unlisted string falls back to the same update used by one of the
     * named cases.
     */
    override fun updateViews() {
        if (ArrisUtils.isPuma6Device()) {
            view.updatePuma6Gateway()
        }
        else {
            when (ArrisUtils.getRouterSelectedModel()) {
                "SB6121" -> {
                    view.updateSB6121ModemViews()
                }
                "SB6141" -> {
                    view.updateSB6141ModemViews()
                }
                "SB6183" -> {
                    view.updateSB6183ModemViews()
                }
                "SB6190" -> {
                    view.updateSB6190ModemViews()
                }
                "SB8200" -> {
                    view.updateSB8200ModemViews()
                }
                "SBG8300" -> {
                    view.updateSB8300ModemViews()
                }
                "SBV2402" -> {
                    view.updateSBV2402ModemViews()
                }
                "SBV3202" -> {
                    view.updateSBV3202ModemViews()
                }
                "G34" -> {
                    view.updateG34RouterViews()
                }
                "G36" -> {
                    view.updateG36RouterViews()
                }

                "S33" -> {
                    view.updateModemSB33Views()
                }

                "T25" -> {
                    view.updateT25ModemViews()
                }
                else -> {
                    view.updateSB8300ModemViews()
                }
            }
        }
        // Runs after every branch, so the previous router type and model held in UiUtils are
        // always cleared once the views have been updated.
        UiUtils.previousRouterType = ""
        UiUtils.previousRouterModel = ""
    }

    /**
     * Sends a request only when the model is attached and UserDetailsUtils.disableButtons()
     * returns true. Otherwise the view shows "Please login". The "SHOWNETWORKMAPALL" tag lets
     * showLoginResponse repeat this call after a re-login.
     */
    fun showNetworkMapAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            // Missing credentials become empty strings rather than null, so the request is still
            // sent.
            val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
            model.getNetworkMap(
                emailId,
                password,
                UserDetailsUtils.retrieveToken(),
                "SHOWNETWORKMAPALL"
            )
        } else {
            view?.showError("Please login")
        }
    }

    /**
     * Requests account details with a GET on the account endpoint, using the stored auth token, or
     * "" when none is stored. updateSsoKeyPasswordSuccess calls this after a successful PATCH.
     */
    fun getFriendlyName() {
        val token: String = Hawk.get("key_auth_token", "")
        model.getAccountInfo(token, ArrisUtils.getEndPointAccountDetails(), "GET")
    }

    fun getDeviceInfo() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            // Unlike the other request methods, these two reads give no default, so a missing key
            // yields null from Hawk.
            val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL)
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD)
            model.getDeviceInfoIp(emailId, password, UserDetailsUtils.retrieveToken())
        } else {
            view?.showError("Please login")
        }

    }

    /**
     * Hides the progress indicator before the map reaches the view, so the spinner is gone by the
     * time the map is drawn.
     */
    fun showMap(networkMapAllResponse: NetWorkMapAllResponse) {
        view?.showProgress(false)
        view?.showResponse(networkMapAllResponse)
    }

    fun showMessage(message: String) {
        view?.showMessage(message)
    }

    fun showResponse(response: String) {
        view?.showResponse(response)
    }

    /**
     * Asks the model for front-haul Wi-Fi settings under the same login guard as
     * showNetworkMapAll. The "FRONTHAUL" tag in showLoginResponse routes back here.
     */
    fun getWifiDetails() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
            model.getFrontHaulWiFi(
                emailId,
                password, UserDetailsUtils.retrieveToken()
            )
        } else {
            view?.showError("Please login")
        }
    }

    /**
     * Opens the router map screen in place of the current dashboard fragment. It passes the serial
     * number under "serialNum" and the IP under "ipAddress", and the screen reads these two
     * arguments.
     */
    fun openRouterDetails(serialNum: String, ipaddress: String) {
        val bundle = Bundle()
        bundle.putString("serialNum", serialNum)
        bundle.putString("ipAddress", ipaddress)
        val routerMapFragment = RouterMapFragment()
        routerMapFragment.arguments = bundle
        navigationListener.getForDashboard().loadFragmentReplace(routerMapFragment)
    }

    /**
     * The gateway version of openRouterDetails, which passes only the serial number.
     */
    fun openRouterDetailsGOB(serialNum: String) {
        val routerMapFragment = GOBRouterMapFragment()
        val bundle = Bundle()
        bundle.putString("serialNum", serialNum)
        routerMapFragment.arguments = bundle
        navigationListener.getForDashboard().loadFragmentReplace(routerMapFragment)
    }

    fun openAllDevicesScreen() {
        val routerMapAllDevicesFragment = RouterMapAllDevicesFragment()
        navigationListener.getForDashboard().loadFragmentReplace(routerMapAllDevicesFragment)
    }

    /**
     * Stores gateway identifiers for later use by createRequest and updateSsoKeyPassword. Only
     * non-empty values are written, so a null or "" argument keeps what was stored before rather
     * than clearing it.
     */
    fun updateDeviceInfoToHawk(wanMac: String?, serialNum: String?, duid: String?, oui: String?) {
        if (!TextUtils.isEmpty(wanMac)) {
            Hawk.put("KEY_WANMacAddress_GW", wanMac)
        }
        if (!TextUtils.isEmpty(serialNum)) {
            Hawk.put("KEY_SerialNumber_GW", serialNum)
        }

        if (!TextUtils.isEmpty(duid)) {
            Hawk.put(Const.Router_DUID, duid)
        }

        if (!TextUtils.isEmpty(oui)) {
            Hawk.put(Const.Router_OUI, oui)
        }
    }

    fun showApisSuccessResponse(reponse: Any) {
        view?.showApiResponse(reponse)
    }

    /**
     * Forwards any error object and code to the view as they are. The three-string overload below
     * adds certificate handling.
     */
    fun showErrorResponse(response: Any, errorCode: String?) {
        view.showAPiErrorResponse(response, errorCode)
    }

    /**
     * Requests a new cloud session. The email comes from AUTH_EMAIL. The password is the stored
     * generated modem password on cable modems, and the LCA password on other hardware.
     * updateSsoKeyPasswordSuccess calls this when the response reports an expired token.
     */
    fun getAwsSession() {
        val emailId: String = Hawk.get(Const.AUTH_EMAIL, "")
        var password = ""
        // The same password choice is made again for modemPassword in createRequest.
        if (ArrisUtils.isCableModem()) {
            password = Hawk.get("KEY_GENERATED_PASSWORD", "")
        } else {
            password = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
        }

        model.getAWSSession(emailId, password)
    }

    fun showDeviceLeaderBoardGOB() {
        val deviceLeaderBoardFragment = GOBDeviceLeaderBoardFragment()
        navigationListener.getForDashboard().loadFragmentReplace(deviceLeaderBoardFragment)
    }

    fun getGuestWifi24G() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
            model.getGuestWifi24G(
                emailId, password,
                UserDetailsUtils.retrieveToken(), "getGuestWifi24G"
            )
        } else {
            // Gives "performLCALogin" as the API tag, so the view receives a login-type error
            // rather than a guest Wi-Fi error.
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Before forwarding the error to the view, it looks for a certificate path validation failure
     * in the error text.
     */
    fun showErrorResponse(
        response: String,
        apiTag: String,
        errorCode: String
    ) {
        // A plain substring test on the message text. Any response that mentions that exception
        // class name triggers view.updateURL() before the error is shown.
        if (response.contains("java.security.cert.CertPathValidatorException")) {
            view?.updateURL()
        }
        view?.showErrorResponse(
            response,
            apiTag,
            errorCode
        )
    }

    /**
     * Reads the stored main-network Wi-Fi rows for the current user and product category by
     * matching columns from a map of column name to value. With no AUTH_EMAIL stored, it returns
     * an empty list without querying.
     */
    fun getMainNetworkData(dbHelper: DBHelper): List<FrontHaulWiFiDBModel>? {
        // AUTH_EMAIL only decides whether to query at all. The filter value itself comes from
        // AUTH_LCA_EMAIL, which defaults to "" when missing.
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            val hashMap: HashMap<String, Any> = HashMap<String, Any>()
            val emailId: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            hashMap.put("email_id", emailId)
            hashMap.put("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory())
            return dbHelper.query(FrontHaulWiFiDBModel::class.java, hashMap)
        }
        return ArrayList()
    }

    /**
     * Finds the user row by the LCA email, then loads guest Wi-Fi rows matching both that user id
     * and the selected product category. It always returns a list: empty when no email is stored,
     * no user is found or the query returns null.
     */
    fun getGuestNetworkData(dbHelper: DBHelper): List<WifiGuestDBModel> {
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            val emailID: String = Hawk.get(
                Const.AUTH_LCA_EMAIL,
                ""
            )
            val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, emailID)
            if (userInfoDB != null) {
                val preparedQuery: PreparedQuery<WifiGuestDBModel> =
                    dbHelper.getDao(WifiGuestDBModel::class.java).queryBuilder().where()
                        .eq("USERID", userInfoDB.getId()).and().eq(
                            "PRODUCT_TYPE",
                            ArrisUtils.getSelectedRouterCategory()
                        ).prepare()
                val list: List<WifiGuestDBModel>? =
                    dbHelper.queryByPrepared(preparedQuery, WifiGuestDBModel::class.java)
                if (list != null) {
                    return list
                }
            }
            return ArrayList()
        }
        return ArrayList()
    }

    /**
     * Copies one guest network response into a new database row, tags it with the band given by
     * the caller, links it to the user and the product category, and saves it with createOrUpdate.
     */
    fun saveGuestNetworkDetails(
        wifiGuestModel: WifiGuestModel,
        dbHelper: DBHelper,
        bandType: String
    ) {
        // The user is found by AUTH_EMAIL, while the row's emailId field below takes
        // AUTH_LCA_EMAIL, so both keys must be set for the row to link to a user.
        val emailId: String = Hawk.get(Const.AUTH_EMAIL)
        val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
        val wifiGuestTable = WifiGuestDBModel()
        wifiGuestTable.emailId = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
        wifiGuestTable.autoChannel = wifiGuestModel.autoChannel
        wifiGuestTable.band = bandType
        wifiGuestTable.bandWidth = wifiGuestModel.bandWidth
        wifiGuestTable.channel = wifiGuestModel.channel
        wifiGuestTable.container = wifiGuestModel.container
        wifiGuestTable.enable = wifiGuestModel.enable
        wifiGuestTable.guestNwEn = wifiGuestModel.guestNwEn
        wifiGuestTable.idx = wifiGuestModel.idx
        wifiGuestTable.mode = wifiGuestModel.mode
        wifiGuestTable.passphrase = wifiGuestModel.passphrase
        wifiGuestTable.power = wifiGuestModel.power
        wifiGuestTable.securityEnc = wifiGuestModel.securityEnc
        wifiGuestTable.securityMethod = wifiGuestModel.securityMethod
        wifiGuestTable.sideBand = wifiGuestModel.sideBand
        wifiGuestTable.ssidname = wifiGuestModel.ssidname
        wifiGuestTable.status = wifiGuestModel.status
        wifiGuestTable.securityMode = wifiGuestModel.securityMode
        wifiGuestTable.userInfo = userInfoDB
        wifiGuestTable.productType = ArrisUtils.getSelectedRouterCategory()
        // An android.database.SQLException is caught and printed, so a failed save returns
        // normally without telling the caller.
        try {
            dbHelper.createOrUpdate(wifiGuestTable, WifiGuestDBModel::class.java)
        } catch (e1: SQLException) {
            e1.printStackTrace()
        }
    }


    /**
     * Returns the user's speed tests of type -1 for the selected product category, newest first.
     * It returns an empty list when no user row matches AUTH_EMAIL.
     */
    fun getSpeedTestHistoryBoth(dbHelper: DBHelper): ArrayList<SpeedTestHistory> {
        val emailId: String = Hawk.get(Const.AUTH_EMAIL)
        val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
        if (userInfoDB != null) {
            // orderBy with false sorts date_time_speed_history in descending order, so index 0 is
            // the latest result.
            val preparedQuery: PreparedQuery<SpeedTestHistory> =
                dbHelper.getDao(SpeedTestHistory::class.java).queryBuilder().orderBy(
                    "date_time_speed_history",
                    false
                ).where().eq(
                    "USERID",
                    userInfoDB.getId()
                ).and().eq(
                    "speed_test_type",
                    -1
                ).and().eq(
                    "PRODUCT_TYPE",
                    ArrisUtils.getSelectedRouterCategory()
                ).prepare()
            // The DBHelper result is cast to ArrayList. A result of any other List type would make
            // this cast throw.
            return dbHelper.queryByPrepared(preparedQuery, SpeedTestHistory::class.java) as ArrayList<SpeedTestHistory>
        }
        return ArrayList()
    }

    fun openAllDevicesScreenGOB() {
        val routerMapAllDevicesFragment = GOBRouterMapAllDevicesFragment()
        navigationListener.getForDashboard().loadFragmentReplace(routerMapAllDevicesFragment)
    }

    /**
     * Sends the request only when an auth token is stored and non-empty. The safe call also skips
     * it when no model is attached.
     */
    fun getMultipleDeivceAdded() {
        val authToken: String? = Hawk.get("key_auth_token")
        if (!authToken.isNullOrEmpty()) {
            model?.getMultipleDeivceAdded()
        }
    }

    /**
     * Same query as getSpeedTestHistoryBoth, filtered to speed_test_type 1 instead of -1.
     */
    fun getSpeedTestHistoryInternet(dbHelper: DBHelper): ArrayList<SpeedTestHistory> {
        val emailId: String = Hawk.get(Const.AUTH_EMAIL)
        val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, emailId)
        if (userInfoDB != null) {
            val preparedQuery: PreparedQuery<SpeedTestHistory> =
                dbHelper.getDao(SpeedTestHistory::class.java).queryBuilder().orderBy(
                    "date_time_speed_history",
                    false
                ).where().eq(
                    "USERID",
                    userInfoDB.id
                ).and().eq(
                    "speed_test_type",
                    1
                ).and().eq(
                    "PRODUCT_TYPE",
                    ArrisUtils.getSelectedRouterCategory()
                ).prepare()
            return dbHelper.queryByPrepared(preparedQuery, SpeedTestHistory::class.java) as ArrayList<SpeedTestHistory>
        }
        return ArrayList()
    }

    /**
     * Registers the gateway or modem with the cloud: it builds the request from stored details and
     * POSTs it with the stored auth token. The response comes back through
     * handleEcoRegisterationResponse.
     */
    fun addDevice() {
        val endPoint: String = ArrisUtils.getEndPointPostAddDevice()
        val token: String = Hawk.get("key_auth_token", "")

        val ecoRequestRegisterDevice = createRequest()

        model.doEcoDeviceRegistration(
            endPoint, "POST", token,
            ecoRequestRegisterDevice
        )
    }

    /**
     * Builds the registration request from the stored WAN MAC and serial number. The hardware type
     * decides the OUI, the password hash and the hub flag.
     */
    private fun createRequest() : EcoRequestRegisterDevice{
        var macAddress: String = Hawk.get("KEY_WANMacAddress_GW", "")
        var serialNumber: String = Hawk.get("KEY_SerialNumber_GW", "")

        // Without stored gateway details, fall back to the HNC device of the list
        if (macAddress.isEmpty() or serialNumber.isEmpty()){
            var gobDashboardFragment : GOBDashboardFragment = view as GOBDashboardFragment
            // Scans the view's whole device list, and a later hub entry overwrites an earlier one,
            // so the last entry flagged ishnc wins. A null serial or MAC on that entry keeps the
            // current value. The cast requires the attached view to be a GOBDashboardFragment.
            gobDashboardFragment.getMultiDeviceList().forEach{
                if(it.ishnc ?: false){
                    serialNumber = it.serial_number ?: serialNumber
                    macAddress = it.macAddress ?: macAddress
                }
            }
        }

        // The prefix is the first six hex digits of the MAC with colons removed, in upper case.
        // For example, "0a:1b:2c:3d:4e:5f" becomes "0A1B2C". An empty MAC, or one shorter than six
        // digits, makes substring throw, and the catch turns this into "".
        val gatewayIdPrefix = try {
            macAddress.replace(":", "").substring(0, 6).uppercase(Locale.getDefault())
        } catch (e: Exception) {
            ""
        }
        var oui = ""
        var encryptionPass =""
        var isHnc = "false"
        // Gateway branch: the stored OUI is used if present, otherwise the MAC prefix. This is the
        // only branch that marks the device as a hub with isHnc "true".
        if (ArrisUtils.isGateWay()){
            oui = Hawk.get(Const.Router_OUI, "")
            oui = if (oui.isNotEmpty()) oui else gatewayIdPrefix
            val currentModem = Hawk.get<String>("SELECTED_MODEM", "")
            // For the two model strings checked here, the stored DUID is sent as the password
            // value as it is. Every other gateway model gets a SHA-512 hash instead.
            if (currentModem == "G34" || currentModem == "G36") {
                encryptionPass = Hawk.get(Const.Router_DUID, "")
            } else {
                // Hashes "oui:serial:" plus a fixed suffix. With OUI "0A1B2C" and serial "X1", the
                // input is "0A1B2C:X1:" followed by that suffix.
                encryptionPass = ArrisUtils.hashString(
                    "SHA-512",
                    oui + ":" + serialNumber + ":" + "YOUR_GATEWAY_HASH_SALT"
                )
            }
            isHnc = "true"
        }
        else if (ArrisUtils.isCableModem() ){
            // Cable modem branch: hashes the same "os::<prefix>-<SERIAL>" text that becomes
            // gatewayId, plus ":" and a fixed suffix. Here the OUI is always the MAC prefix. On
            // hardware that is neither gateway nor cable modem, oui and encryptionPass stay "".
            encryptionPass = ArrisUtils.hashString(
                "SHA-512",
                "os::" + gatewayIdPrefix + "-" + serialNumber.uppercase(Locale.getDefault()) + ":" + "YOUR_MODEM_HASH_SALT"
            )
            oui = gatewayIdPrefix
        }
        // For example, prefix "0A1B2C" with serial "ab12" gives "os::0A1B2C-AB12". The serial is
        // upper-cased here, but it is sent unchanged in the serial field.
        val gatewayId = "os::" + gatewayIdPrefix + "-" + serialNumber.uppercase(Locale.getDefault())

        // Uses the same password rule as getAwsSession: the generated modem password on cable
        // modems, otherwise the LCA password.
        val modemPassword: String = if(ArrisUtils.isCableModem()) Hawk.get("KEY_GENERATED_PASSWORD", "") else Hawk.get(Const.AUTH_LCA_PASSWORD,"")
        val model: String = Hawk.get("SELECTED_MODEM", "")



        // Arguments are positional, so their order must match the EcoRequestRegisterDevice
        // constructor. The fourth value is always the string "false".
        return EcoRequestRegisterDevice(
            oui,
            serialNumber,
            gatewayId,
            "false",
            modemPassword,
            encryptionPass ,
            model,
            macAddress,
            isHnc
        )
    }

    /**
     * The response and its type are not read. Any registration callback moves straight on to
     * rotating the key and password.
     */
    fun handleEcoRegisterationResponse(
        response: NetworkDetails?,
        type: String?
    ) {
        updateSsoKeyPassword()
    }


    /**
     * Makes a new encryption key and stores it under ENCRYPTIONKEY. It then encrypts the modem
     * password with that key and the firmware version, and stores a JSON form of it. Finally it
     * PATCHes the account with friendly names, the key, the encrypted password and one
     * owned-device entry. The result arrives in updateSsoKeyPasswordSuccess or
     * updateSsoKeyPasswordError.
     */
    private fun updateSsoKeyPassword() {
        // The seed joins the stored serial number, the AUTH_EMAIL value (a missing email becomes
        // the text "null" through toString) and the current time in milliseconds.
        val key: String =
            Hawk.get("SERIAL_NUMBER", "") + Hawk.get<String?>(Const.AUTH_EMAIL).toString() + System.currentTimeMillis()
        // Random part keeps the generated key from being predictable
        val randomBytes = ByteArray(32)
        SecureRandom().nextBytes(randomBytes)
        // The seed plus the hex of 32 random bytes is hashed with SHA-256, and getSSOKey keeps the
        // last 32 hex digits, which are the low 16 bytes of the digest. The old key is overwritten
        // before the new password is encrypted.
        Hawk.put(Const.ENCRYPTIONKEY, getSSOKey(key + toHexString(randomBytes)))
        val modemPass: String = Hawk.get("KEY_GENERATED_PASSWORD", "")
        val modemFirmwareVersion: String = Hawk.get("current_firmware", "")
        // Read back from Hawk, so the encryption uses exactly the value that was just stored.
        val encryptionkey: String = Hawk.get(Const.ENCRYPTIONKEY, "")
        val encryptedPassword: String? = EncryptionUtils.encrypt(
            modemPass,
            encryptionkey,
            modemFirmwareVersion
        )
        // encrypt must return non-null here, because the !! throws otherwise. Only the Hawk copy
        // is wrapped in JSON: the PATCH request below sends the unwrapped encrypted password.
        val paassInJsonFormat =
            ArrisUtils.updatePassInJsonFormat(encryptedPassword!!, modemFirmwareVersion)
        Log.d("CM_FLOW", "Encryption key and encrypted password updated")
        Hawk.put("encryption_password", paassInJsonFormat)

        // Update device details and friendly names
        val gobDashboardFragment: GOBDashboardFragment = view as GOBDashboardFragment

        val listOwned: ArrayList<OwnedDeviceResponse.OwnedDeviceListEntry> = ArrayList()

        var serialNumber: String = Hawk.get("KEY_SerialNumber_GW", "")
        var macAddress: String = Hawk.get("KEY_WANMacAddress_GW", "")
        // The same fallback to the last hub entry of the view's device list that createRequest
        // uses, so both requests report the same serial and MAC.
        if (macAddress.isEmpty() or serialNumber.isEmpty()){
            gobDashboardFragment.getMultiDeviceList().forEach{
                if(it.ishnc ?: false){
                    serialNumber = it.serial_number ?: serialNumber
                    macAddress = it.macAddress ?: macAddress
                }
            }
        }
        val isp: String =  Hawk.get(Const.ISP_NAME,"")

        // The owned-device entry carries serial, MAC, the stored ISP name ("" if none) and the
        // fixed status "OBComplete".
        val ownedDeviceListEntry: OwnedDeviceResponse.OwnedDeviceListEntry = OwnedDeviceResponse.OwnedDeviceListEntry(
            serialNumber,
            macAddress,
            isp,
            "OBComplete"
        )
        listOwned.add(ownedDeviceListEntry)

        // Null friendly names are dropped before they are sent. The key is read from Hawk again,
        // so it matches the one used to encrypt.
        val request = EcoDeviceListRequest(
            ArrayList(gobDashboardFragment.getFriendlyNameList().filterNotNull()),
            Hawk.get(Const.ENCRYPTIONKEY, ""),
            encryptedPassword,
            listOwned
        )

        val token: String = Hawk.get("key_auth_token")
        // Reads the token without a default. The tag "PATCH" selects the HTTP method for the
        // account-detail endpoint.
        model.updateSsoKeyPassword(token, ArrisUtils.getEndPointPatchAccountDetail(),"PATCH",request)

    }

    /**
     * Checked in order: no network only hides the progress. A response name equal to the
     * token-expired message starts a session refresh. Anything else clears the migration flag and
     * goes on to fetch the friendly name.
     */
    fun updateSsoKeyPasswordSuccess(responseData: NetworkDetails) {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
        } else if (responseData.name == ApiConstants.tokenExpiredMessage) {
            getAwsSession()
        } else {
            // Deleting GW_MIGRATION_PROCESS marks the migration as finished once the PATCH has
            // succeeded. The contains check keeps the delete to cases where the key exists.
            if (Hawk.contains("GW_MIGRATION_PROCESS")) {
                Hawk.delete("GW_MIGRATION_PROCESS")
            }
            getFriendlyName()
        }
    }

    /**
     * When offline, checkInternetConnection has already hidden progress and shown the generic
     * network error, so nothing more happens. When online, the server description is shown
     * instead.
     */
    fun updateSsoKeyPasswordError(desc: String) {
        if(!checkInternetConnection(
            "1300-1399",
            "0002-1304",
            "AwsError", "errorTypeNine",
            "", "", "hard_error"
        )){

        } else {
            view.showProgress(false)
            view.showError(desc)
        }
    }

    /**
     * Returns true when the network is up. When it is down, it hides progress, collects the given
     * error keys into an ErrorKeyParcelable, shows the message found for the service and
     * characteristic codes, and returns false.
     */
    private fun checkInternetConnection(
        service: String,
        characterstic: String,
        errorType: String,
        errorRecovery: String,
        customMessage: String,
        keyRequest: String,
        neededToShow: String
    ): Boolean {
        if (!view.isNetworkAvailable()) {
            view.showProgress(false)
            val errorKeyParcelable = ErrorKeyParcelable()
            errorKeyParcelable.localServicesKeys.add(service)
            errorKeyParcelable.localCharactersticKeys.add(characterstic)
            errorKeyParcelable.errorType.add(errorType)
            errorKeyParcelable.errorRecovery.add(errorRecovery)
            errorKeyParcelable.customMessage.add(customMessage)
            errorKeyParcelable.keyRequest.add(keyRequest)
            errorKeyParcelable.screenType.add(screenMapEntry.screenId.alias)
            errorKeyParcelable.isNeededToShow.add(neededToShow)
            displayError(service, characterstic)
            return false
        }
        return true
    }

    /**
     * Looks up the message for a service range and characteristic code in the generic error model
     * held by StateManagerConstants. Nothing is shown when that model, the entry or its
     * description is null.
     */
    fun displayError(service: String, characterstic: String) {
        val genericErrorServiceModel: GenericErrorServicesModel? =
            StateManagerConstants.genericErrorServiceModel
        val respectiveMode: GenericErrorCharactersticModel? =
            genericErrorServiceModel?.getRespectiveMode(service, characterstic)
        if (respectiveMode?.description != null) {
            view.showError(respectiveMode.description!!)
        }
    }


    /**
     * Takes the last 32 characters of the SHA-256 hex. A 64-digit hex string keeps digits 32 to
     * 63.
     */
    private fun getSSOKey(time: String): String {
        val hex: String = toHexString(getSHA(time))
        return hex.substring(hex.length - 32, hex.length)
    }

    /**
     * Converts the bytes to an unsigned BigInteger and prints it in base 16. Leading zero digits
     * are lost and then padded back only up to 32 characters, so a 32-byte digest can give fewer
     * than 64 characters. The last 32 are still right, because padding only ever adds to the
     * front.
     */
    fun toHexString(hash: ByteArray?): String {
        val bigInteger = BigInteger(1, hash)
        val hexString = StringBuilder(bigInteger.toString(16))
        while (hexString.length < 32) {
            hexString.insert(0, '0')
        }
        return hexString.toString()
    }

    /**
     * SHA-256 over the UTF-8 bytes of the input, giving 32 bytes. NoSuchAlgorithmException is
     * declared for platforms that lack the algorithm.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getSHA(input: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes: ByteArray = input.toByteArray(Charset.forName("UTF-8"))
        return digest.digest(bytes)
    }

    /**
     * Does nothing when no model is attached. The "GET_SUBSCRIPTION_FEATURE_ALL" tag in the login
     * callbacks routes back here.
     */
    fun getSubscriptionsFeatureAll() {
        model?.getSubscriptionsFeatureAll()
    }

    fun updateCapabilities(hasPuluPlus: Boolean) {
        view?.getCapabilities(hasPuluPlus)
    }

    fun updateCapabilitiesError() {
        view?.getCapabilitiesError()
    }

    /**
     * Logs the request, then builds a user-detail request from the LCA email and password (each ""
     * if missing) and sends it with the retrieved token. Results come back through
     * showAmazonFfsDetails or handleAFFSSETError.
     */
    fun getAmazonFFFeature() {
        LoggerUtil.loggerRequest(
            "getAmazonFFFeature()",
            "DashboardPresenter Request api Call getAmazonFFFeature()"
        )
        val username: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
        val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD, "")
        val detail = UserDetailsUtils.constructUserDetailRequest(username, password)
        model?.getAmazonFFSDetails(
            detail,
            UserDetailsUtils.retrieveToken()
        )
    }


    fun handleAFFSSETError() {
        view?.showProgress(false)
    }


    fun showAmazonFfsDetails(amazonFFSDetail: String?) {
        view?.showAmazonFfsDetails(amazonFFSDetail)
    }

    /**
     * Returns the first device-info row for the user found by the LCA email. It never returns
     * null: a missing email, a missing user or no row all give a fresh empty DeviceInfoDBModel.
     */
    fun getDeviceInfoData(dbHelper: DBHelper): DeviceInfoDBModel {
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            val emailID: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, emailID)
            if (userInfoDB != null) {
                val preparedQuery: PreparedQuery<DeviceInfoDBModel> =
                    dbHelper.getDao(DeviceInfoDBModel::class.java).queryBuilder().where()
                        .eq("USERID", userInfoDB.getId()).prepare()
                val deviceInfoDBModel: DeviceInfoDBModel? =
                    dbHelper.queryForFirst(preparedQuery, DeviceInfoDBModel::class.java)
                if (deviceInfoDBModel != null) {
                    return deviceInfoDBModel
                }
            }
            return DeviceInfoDBModel()
        }
        return DeviceInfoDBModel()
    }

    /**
     * Gathers the devices that are blocked right now. Profiles come from the database,
     * blockedProfileListGOB keeps those whose pause schedule is active at this moment, and each of
     * their devices is kept only if its MAC is also found in the device table. A device in two
     * active profiles appears twice.
     */
    fun getBlockedDeviceList(dbHelper: DBHelper): ArrayList<DeviceRuleDBModelGOB> {
        val deviceList = ArrayList<DeviceRuleDBModelGOB>()
        val allProfileList = getProfileDataGOB(dbHelper)
        if (!allProfileList.isNullOrEmpty()) {
            val profileListToBlock: ArrayList<PCProfileDBModelGOB> =
                blockedProfileListGOB(allProfileList)
            if (!profileListToBlock.isNullOrEmpty()) {
                for (`object` in profileListToBlock) {
                    if (`object`.deviceList.isNullOrEmpty()) {
                        continue
                    }
                    // A device with a null MAC gives a null list from the let call, and it is
                    // skipped by the check below.
                    for (deviceInfo in `object`.deviceList!!) {
                        val deviceInfoDBList: List<DeviceInfoDB>? =
                            deviceInfo.clientPhysicalAddress?.let {
                                NetworkMapDBOperations.getDeviceByMacAddress(
                                    dbHelper,
                                    it
                                )
                            }
                        if (deviceInfoDBList.isNullOrEmpty()) {
                            continue
                        }
                        deviceInfoDBList.get(0)
                        deviceList.add(deviceInfo)
                    }
                }
            }
        }
        return deviceList
    }

    /**
     * Loads every stored profile for the user found by AUTH_EMAIL and the selected product
     * category, and returns an empty list when that user is missing. The result is cast to
     * ArrayList.
     */
    private fun getProfileDataGOB(dbHelper: DBHelper): ArrayList<PCProfileDBModelGOB> {
        val eMailID: String = Hawk.get(Const.AUTH_EMAIL)
        val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, eMailID)
        if (userInfoDB != null) {
            val preparedQuery: PreparedQuery<PCProfileDBModelGOB> =
                dbHelper.getDao(PCProfileDBModelGOB::class.java).queryBuilder().where()
                    .eq("USERID", userInfoDB.getId()).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).prepare()
            return dbHelper.queryByPrepared(preparedQuery, PCProfileDBModelGOB::class.java) as ArrayList<PCProfileDBModelGOB>
        }
        return ArrayList()
    }

    /**
     * Keeps only profiles that are paused and whose schedule covers the current moment.
     * "AlwaysBlock" always qualifies and "0,0,0" never does. Any other value is read as "<day
     * mask>,<start HH:mm>,<end HH:mm>".
     */
    private fun blockedProfileListGOB(list: java.util.ArrayList<PCProfileDBModelGOB>): java.util.ArrayList<PCProfileDBModelGOB> {
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        val hour = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val min = calendar.get(java.util.Calendar.MINUTE)
        val sec = calendar.get(java.util.Calendar.SECOND)
        val dayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK)
        val currentList: java.util.ArrayList<PCProfileDBModelGOB> =
            java.util.ArrayList<PCProfileDBModelGOB>()
        if (list.size > 0) {
            for (pcProfileModelGOB in list) {
                val groupDateTime = pcProfileModelGOB.groupDateTime

                // A profile must have groupPause exactly "true" and a non-null date time. Any
                // other pause value excludes it, whatever its schedule says.
                if(pcProfileModelGOB.groupPause == "true" && groupDateTime != null){
                    if (groupDateTime.equals("AlwaysBlock")) {
                        currentList.add(pcProfileModelGOB)
                    }
                    else if (!groupDateTime.equals("0,0,0")) {
                        // For example, "5,08:00,17:30" splits into ["5", "08:00", "17:30"], and
                        // the first part becomes the day mask.
                        val dateTimeArray: Array<String> = groupDateTime.split(",").toTypedArray()
                        if (dateTimeArray.size > 0) {
                            val days: Int = dateTimeArray.get(0).toInt()
                            val weeklyDayList = getWeeklyDaysList(days.toString() + "")
                            // Bits are stored from Saturday (index 0) back to Sunday (index 6)
                            val dayIndex = 7 - dayOfWeek
                            // With mask 5 the list is [1,0,1]. On Thursday DAY_OF_WEEK is 5, which
                            // gives index 2 and an active day. On Friday the index is 1 and the
                            // day is inactive. Sunday gives index 6, which is past the end of the
                            // 3-item list and so inactive.
                            val isActiveDay = weeklyDayList.size > dayIndex && weeklyDayList.get(dayIndex) == 1
                            if (isActiveDay) {
                                // A part with no colon is treated as "0:0".
                                val startingTimeString =
                                    if (dateTimeArray.get(1).contains(":")) dateTimeArray.get(
                                        1
                                    ) else "0:0"
                                val endingTimeString =
                                    if (dateTimeArray.get(2).contains(":")) dateTimeArray.get(
                                        2
                                    ) else "0:0"
                                // A "0:0" start together with a "0:0" end counts as no window, so
                                // the profile is not blocked.
                                if (!(startingTimeString.equals("0:0") && endingTimeString.equals(
                                        "0:0"
                                    ))
                                ) {
                                    // Both bounds parse onto the same epoch day as the current
                                    // time, so getTime() compares times of day only.
                                    val startingTime: java.util.Date =
                                        sdfHM.parse(startingTimeString.trim())
                                    val endingTime: java.util.Date = sdfHM.parse(endingTimeString.trim())
                                    // The time is joined without padding, for example "9:5:3", and
                                    // the HH:mm:ss format still reads this as 09:05:03.
                                    val currentTime: java.util.Date =
                                        sdf.parse("" + hour + ":" + min + ":" + sec)
                                    // In effect, the current time must be strictly after the start
                                    // and strictly before the end. With "08:00" to "17:30",
                                    // 09:05:03 matches, while 08:00:00 and 17:30:00 do not. A
                                    // window whose end is earlier than its start matches no time.
                                    if (currentTime.getTime() >= startingTime.getTime() && currentTime.getTime() > startingTime.getTime() && currentTime.getTime() < endingTime.getTime()) {
                                        currentList.add(pcProfileModelGOB)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return currentList
    }

    /**
     * Splits the day mask into bits, least significant first, and stops once the value reaches
     * zero. For example, 5 gives [1,0,1] and 127 gives seven 1s, so every day is active. A value
     * of 0, a negative value or one over 127 gives an empty list, so no day is active.
     */
    private fun getWeeklyDaysList(daysStr: String): java.util.ArrayList<Int> {
        var days = daysStr.toInt()
        val list: java.util.ArrayList<Int> = java.util.ArrayList<Int>()
        while (days <= 127 && days > 0) {
            list.add(days % 2)
            days /= 2
        }
        return list
    }


    //GET_PARENT_BLOCK_DEVICES_ALL
    fun getParentDeviceBlockAll() {
        // Uses the same login guard as the other requests, but a failure here goes through
        // showErrorResponse with the "performLCALogin" tag instead of view.showError. The tag sent
        // to the model matches the case in showLoginResponse.
        if (model != null && UserDetailsUtils.disableButtons()) {
            val emailID: String = Hawk.get(Const.AUTH_LCA_EMAIL)
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD)
            model.getParentDeviceBlockAll(
                emailID, password,
                UserDetailsUtils.retrieveToken(), "GET_PARENT_BLOCK_DEVICES_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    //GET_PARENT_GROUP_DEVICE_ALL
    fun getParentGroupDeviceAll() {
        // Same guard and error path as getParentDeviceBlockAll, for the group-device list.
        if (model != null && UserDetailsUtils.disableButtons()) {
            val emailID: String = Hawk.get(Const.AUTH_LCA_EMAIL)
            val password: String = Hawk.get(Const.AUTH_LCA_PASSWORD)
            model.getParentGroupDeviceAll(
                emailID, password,
                UserDetailsUtils.retrieveToken(), "GET_PARENT_GROUP_DEVICE_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }


    /**
     * Passes a parental-control response to the view with its API type and an empty third
     * argument.
     */
    fun showResponse(response: Any?, apiType: String) {
        view?.parentalDetails(response, apiType, "")
    }


    /**
     * Rebuilds the profile table from a per-device response. Old profiles are read, every profile
     * row for this email and product type is deleted, and profiles that had no devices are written
     * back. Each response entry is then grouped into a profile by group name: a new profile is
     * created or an existing one reused, and the device is added. Nothing happens when the helper
     * is null or no user matches AUTH_EMAIL.
     */
    fun saveProfileResponseGOB(
        pcProfileList: List<ParentBlockDevices>,
        helper: DBHelper?,
        isSBG8300: Boolean
    ) {
        val listResponse: ArrayList<PCProfileDBModelGOB> = ArrayList<PCProfileDBModelGOB>()
        val userInfoDB: UserInfoDB? = if (helper != null) {
            val eMailID: String = Hawk.get(Const.AUTH_EMAIL)
            NetworkMapDBOperations.getUserByEmail(helper, eMailID)
        } else {
            null
        }
        if (userInfoDB != null && helper != null) {
            // Must run before the delete below, because these old rows are the only source for
            // carried-over pause state and previousDateTime.
            val profileDataGOB: java.util.ArrayList<PCProfileDBModelGOB> =
                getProfileDataGOB(helper)
            // After this delete, checkProfileNamePresent and getIdx only see the rows written back
            // during this call. Response entries with the same group name therefore merge into one
            // profile as the loop runs.
            helper.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)
            if (!profileDataGOB.isNullOrEmpty()) {
                // Profiles without devices are kept as they are
                for (pcProfileDBModelGOB in profileDataGOB) {
                    if (pcProfileDBModelGOB.deviceList.isNullOrEmpty()) {
                        val profileDB: PCProfileDBModelGOB =
                            PCProfileDBModelGOB()
                        profileDB.groupIDX = pcProfileDBModelGOB.groupIDX
                        profileDB.groupName = pcProfileDBModelGOB.groupName
                        profileDB.groupPause = pcProfileDBModelGOB.groupPause
                        profileDB.groupDateTime = pcProfileDBModelGOB.groupDateTime
                        val previousDateTime = pcProfileDBModelGOB.previousDateTime
                        // previousDateTime keeps the last real schedule. When it is null, "0,0,0"
                        // or "AlwaysBlock", the current group date time is used instead.
                        if (previousDateTime != null && previousDateTime != "0,0,0" && previousDateTime != "AlwaysBlock"
                        ) {
                            profileDB.previousDateTime = previousDateTime
                        } else {
                            profileDB.previousDateTime = pcProfileDBModelGOB.groupDateTime
                        }
                        profileDB.emailId = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
                        profileDB.userInfo = userInfoDB
                        profileDB.productType = ArrisUtils.getSelectedRouterCategory()
                        try {
                            helper.createOrUpdate(profileDB, PCProfileDBModelGOB::class.java)
                        } catch (e1: SQLException) {
                            e1.printStackTrace()
                        }
                        listResponse.add(profileDB)
                    }
                }
            }
            // Each response entry describes one device together with its schedule and an encoded
            // host name.
            if (!pcProfileList.isEmpty()) {
                for (dashboardPauseSchedule in pcProfileList) {
                    val profileDB: PCProfileDBModelGOB =
                        PCProfileDBModelGOB()
                    var staticType = dashboardPauseSchedule.dateTime
                    // "AlwaysBlock" is stored as "127,0:0,23:59", which is every day from 0:00 to
                    // 23:59, and "0,," becomes "0,0,0". A null date time stays null, so the pause
                    // flag set below becomes "true".
                    if (staticType != null && staticType.equals("AlwaysBlock")) {
                        staticType = "127,0:0,23:59"
                    } else if (staticType.equals("0,,")) {
                        staticType = "0,0,0"
                    }
                    // Host name holds "<group name>*#}*<device name>"
                    var groupName = ""
                    // With the separator present, the text before it is the group name. Without a
                    // separator, or with a null host name, createProfileName picks an "Unknown"
                    // name.
                    val hostName: String? = dashboardPauseSchedule.hostname
                    if (hostName != null) {
                        if (hostName.contains("*#}*")) {
                            groupName = hostName.split("*#}*").toTypedArray()[0]
                        } else {
                            groupName = createProfileName(helper, staticType)
                        }
                    } else {
                        groupName = createProfileName(helper, staticType)
                    }
                    // Looks up the current table, which holds rows already written earlier in this
                    // loop, so a second device for the same group finds the profile created by the
                    // first.
                    val profileDBResponse = checkProfileNamePresent(groupName, helper)
                    val deviceInfoList: ArrayList<DeviceRuleDBModelGOB> =
                        ArrayList<DeviceRuleDBModelGOB>()
                    if (profileDBResponse == null) {
                        // getIdx reads the table each time, so profiles created earlier in this
                        // loop already hold their indexes and each new profile gets a different
                        // one.
                        profileDB.groupIDX = getIdx(helper)
                        profileDB.groupName = groupName
                        profileDB.groupActive = "0"
                        // For the model this check selects, the pause state comes from
                        // getProfileStatus using the old profiles and the new schedule. Otherwise
                        // the profile is paused whenever the schedule is not "0,0,0".
                        if (ArrisUtils.isSBG8300Selected()) {
                            profileDB.groupPause =
                                ArrisUtils.getProfileStatus(
                                    groupName,
                                    profileDataGOB,
                                    staticType
                                )
                        } else {
                            profileDB.groupPause = (!staticType.equals("0,0,0")).toString() + ""
                        }
                        profileDB.groupDateTime = staticType
                        var isEntered = false
                        for (profile in profileDataGOB) {
                            if (profile.groupName
                                    .equals(groupName, ignoreCase = true)
                            ) {
                                if (ArrisUtils.isSBG8300Selected() || staticType.equals("0,0,0") || staticType.equals(
                                        "AlwaysBlock"
                                    )
                                ) {
                                    profileDB.previousDateTime = profile.previousDateTime
                                }
                                isEntered = true
                                break
                            }
                        }
                        // With no old profile of that name, the new schedule also becomes
                        // previousDateTime.
                        if (!isEntered) {
                            profileDB.previousDateTime = staticType
                        }
                    } else {
                        // Reusing an existing profile keeps its index and name, copies its devices
                        // into deviceInfoList, and lets the latest entry's schedule replace the
                        // stored one.
                        profileDB.groupIDX = profileDBResponse.groupIDX
                        profileDB.groupName = profileDBResponse.groupName
                        profileDB.groupPause = (!staticType.equals("0,0,0")).toString() + ""
                        profileDB.groupDateTime = staticType
                        profileDB.previousDateTime =
                            if (staticType.equals("0,0,0") || staticType.equals("AlwaysBlock")) {
                                profileDBResponse.previousDateTime
                            } else {
                                staticType
                            }
                        if (!profileDBResponse.deviceList.isNullOrEmpty()) {
                            for (deviceInfo in profileDBResponse.deviceList!!) {
                                val device: DeviceRuleDBModelGOB =
                                    DeviceRuleDBModelGOB()
                                device.clientIDX = deviceInfo.clientIDX
                                device.clientDeviceName = deviceInfo.clientDeviceName
                                device.clientPhysicalAddress = deviceInfo.clientPhysicalAddress
                                deviceInfoList.add(device)
                            }
                        }
                    }
                    val deviceDBModelGOB: DeviceRuleDBModelGOB =
                        DeviceRuleDBModelGOB()
                    // The device takes the entry's IDX. Its name is the part after the separator,
                    // or the whole host name when there is no separator. Its MAC is the entry's
                    // data field.
                    deviceDBModelGOB.clientIDX = dashboardPauseSchedule.iDX
                    var deviceName: String?
                    val deviceNameHostName: String? = dashboardPauseSchedule.hostname
                    deviceName = if (deviceNameHostName != null) {
                        if (deviceNameHostName.contains("*#}*")) {
                            deviceNameHostName.split("*#}*").toTypedArray()[1]
                        } else {
                            dashboardPauseSchedule.hostname
                        }
                    } else {
                        dashboardPauseSchedule.hostname
                    }
                    deviceDBModelGOB.clientDeviceName = deviceName
                    deviceDBModelGOB.clientPhysicalAddress = dashboardPauseSchedule.data
                    deviceInfoList.add(deviceDBModelGOB)
                    profileDB.deviceList = deviceInfoList
                    profileDB.emailId = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
                    profileDB.userInfo = userInfoDB
                    profileDB.productType = ArrisUtils.getSelectedRouterCategory()
                    try {
                        // Existing profiles go through update with the full device list, keyed by
                        // their group index, which must be non-null. New profiles go through
                        // createOrUpdate.
                        if (profileDBResponse != null) {
                            helper.update(
                                profileDB,
                                PCProfileDBModelGOB::class.java,
                                profileDBResponse.groupIDX!!,
                                deviceInfoList
                            )
                        } else {
                            helper.createOrUpdate(profileDB, PCProfileDBModelGOB::class.java)
                        }
                    } catch (e1: SQLException) {
                        e1.printStackTrace()
                    }
                    listResponse.add(profileDB)
                }
            }
        }
    }


    // First "Unknown<n>" name that is unused or already has this date time
    private fun createProfileName(dbHelper: DBHelper, time: String?): String {
        // Tries "Unknown", then "Unknown1", "Unknown2" and so on. With a null time, any existing
        // name also matches checkProfileNameWithTime, so the first try always wins.
        var isContinueLoop = true
        var groupIndex = 0
        var groupName = ""
        while (isContinueLoop) {
            if (groupIndex > 0) {
                groupName = "Unknown$groupIndex"
            } else {
                groupName = "Unknown"
            }
            val groupResponse = checkProfileNamePresent(groupName, dbHelper)
            val checkDateTime = checkProfileNameWithTime(groupName, time, dbHelper)
            // Stops at a name no profile uses, or at one whose profile already has this exact date
            // time, so entries with the same schedule share one "Unknown" group.
            if (groupResponse == null || checkDateTime != null) {
                isContinueLoop = false
                break
            }
            // The counter runs up to 30. If every name through "Unknown30" is taken with another
            // schedule, the loop ends and "Unknown30" is returned.
            groupIndex++
            if (groupIndex > 30) {
                isContinueLoop = false
                break
            }
        }
        return groupName
    }

    // Lowest group index from 0 to 30 that no profile uses, -1 if all are taken
    private fun getIdx(dbHelper: DBHelper): String {
        var groupIdx = 0
        var freeIdx = -1
        val allProfileList = getProfileDataGOB(dbHelper)
        while (groupIdx <= 30) {
            if (allProfileList.isNullOrEmpty()) {
                return groupIdx.toString() + ""
            }
            // For each candidate index, every profile is checked. A match resets freeIdx to -1 and
            // breaks, while a non-match sets it to the candidate. For example, with stored indexes
            // 0, 1 and 3, candidate 0 matches, 1 matches and 2 matches nothing, so "2" is
            // returned. An empty table returns "0".
            for (profileModel in allProfileList) {
                val profileIdx = profileModel.groupIDX
                if (profileIdx != null && groupIdx == profileIdx.toInt()) {
                    freeIdx = -1
                    break
                }
                freeIdx = groupIdx
            }
            if (freeIdx != -1) {
                return freeIdx.toString() + ""
            }
            groupIdx++
        }
        return freeIdx.toString() + ""
    }

    /**
     * Returns the first profile with exactly this group name for the current LCA user and product
     * category. It returns null when AUTH_EMAIL is missing, the user is missing or no row matches.
     */
    private fun checkProfileNamePresent(groupName: String, dbHelper: DBHelper): PCProfileDBModelGOB? {
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            val eMailID: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, eMailID)
            if (userInfoDB != null) {
                val preparedQuery: PreparedQuery<PCProfileDBModelGOB> =
                    dbHelper.getDao(PCProfileDBModelGOB::class.java).queryBuilder().where()
                        .eq("USERID", userInfoDB.getId()).and().eq(
                            "PRODUCT_TYPE",
                            ArrisUtils.getSelectedRouterCategory()
                        ).and().eq("GROUPNAME", groupName).prepare()
                val profileDBModel: PCProfileDBModelGOB? =
                    dbHelper.queryForFirst(preparedQuery, PCProfileDBModelGOB::class.java)
                if (profileDBModel != null) {
                    return profileDBModel
                }
            }
        }
        return null
    }

    /**
     * Same lookup as checkProfileNamePresent. A non-null dateTime adds an exact GROUPDATETIME
     * match, and a null one leaves only the name filter.
     */
    private fun checkProfileNameWithTime(groupName: String, dateTime: String?, dbHelper: DBHelper): PCProfileDBModelGOB? {
        if (Hawk.contains(Const.AUTH_EMAIL)) {
            val eMailID: String = Hawk.get(Const.AUTH_LCA_EMAIL, "")
            val userInfoDB: UserInfoDB? = NetworkMapDBOperations.getUserByEmail(dbHelper, eMailID)
            if (userInfoDB != null) {
                val where: Where<PCProfileDBModelGOB, *> =
                    dbHelper.getDao(PCProfileDBModelGOB::class.java).queryBuilder().where()
                        .eq("USERID", userInfoDB.getId()).and().eq(
                            "PRODUCT_TYPE",
                            ArrisUtils.getSelectedRouterCategory()
                        ).and().eq("GROUPNAME", groupName)
                // The returned builder is not used. and().eq() adds to the same Where object, so
                // the prepare below includes the date-time filter.
                if (dateTime != null) {
                    where.and().eq("GROUPDATETIME", dateTime)
                }
                val preparedQuery: PreparedQuery<PCProfileDBModelGOB> = where.prepare()
                val profileDBModel: PCProfileDBModelGOB? =
                    dbHelper.queryForFirst(preparedQuery, PCProfileDBModelGOB::class.java)
                if (profileDBModel != null) {
                    return profileDBModel
                }
            }
        }
        return null
    }

    /**
     * Replaces the stored profiles with a group list that already has indexes, names, filters and
     * devices. No name or index is worked out here. Only profiles that saved without an exception
     * are returned, and the list is empty when the helper is null or no user matches AUTH_EMAIL.
     */
    fun saveProfileResponseGOBG34G36(
        groupDataLists: List<ParentGroupDeviceAllModel.ParentGroupDevice>?,
        helper: DBHelper?
    ): ArrayList<PCProfileDBModelGOB> {
        val listResponse = ArrayList<PCProfileDBModelGOB>()
        val userInfoDB: UserInfoDB? = if (helper != null) {
            val emailId: String = Hawk.get(Const.AUTH_EMAIL)
            NetworkMapDBOperations.getUserByEmail(helper, emailId)
        } else {
            null
        }
        if (userInfoDB != null && helper != null) {
            // Every profile for this email and product type is deleted first, so the table ends up
            // holding exactly the saved groups. groupDataLists must be non-null once a user is
            // found, because the !! below throws otherwise.
            helper.deleteAllObjectsByEmailAndProductType(PCProfileDBModelGOB::class.java)
            for (data in groupDataLists!!) {
                val profileDB = PCProfileDBModelGOB()
                profileDB.groupIDX = data.groupIDX
                profileDB.groupName = data.groupName
                profileDB.groupActive = data.groupActive
                // A group counts as paused unless its date time is exactly "0,0,0", so a null date
                // time also gives "true".
                profileDB.groupPause = (data.groupDateTime != "0,0,0").toString() + ""

                profileDB.groupKeyWordList = data.groupKeyWordList
                profileDB.groupDomainList = data.groupDomainList
                profileDB.groupDateTime = data.groupDateTime

                // Group Added Device List
                if (data.groupDevicesList != null) {
                    val groupedDevicesList: ArrayList<DeviceRuleDBModelGOB> =
                        ArrayList<DeviceRuleDBModelGOB>()
                    for (devices in data.groupDevicesList!!) {
                        val device: DeviceRuleDBModelGOB =
                            DeviceRuleDBModelGOB()
                        device.clientIDX = devices.clientIDX
                        device.clientDeviceName = devices.clientName
                        device.clientPhysicalAddress = devices.clientPhyAddress
                        device.clientState = devices.clientState
                        groupedDevicesList.add(device)
                    }
                    profileDB.deviceList = groupedDevicesList
                }
                profileDB.emailId = Hawk.get<String>(Const.AUTH_LCA_EMAIL)
                profileDB.userInfo = userInfoDB
                profileDB.productType = ArrisUtils.getSelectedRouterCategory()
                // A row is added to the returned list only after createOrUpdate succeeds. A failed
                // save is printed and left out.
                try {
                    helper.createOrUpdate(profileDB, PCProfileDBModelGOB::class.java)
                    listResponse.add(profileDB)
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }
            }
        }
        return listResponse
    }

    fun onLearnMoreClicked(bannerObj: DashboardAd) {
        view?.onLearnMoreClicked(bannerObj)
    }

    fun onCrossCloseClicked(bannerObj: DashboardAd) {
        view?.onCrossCloseClicked(bannerObj)
    }

    fun onPromotionalContentDismiss(bannerObj: DashboardAd) {
        view?.onPromotionalContentDismissed(bannerObj)
    }

    fun getDismissedContentList(productModel: String = ""): java.util.ArrayList<DashboardAd>? {
        // Dismissed ads are stored per product model under "dismissedList_<model>". The default
        // model uses "dismissedList_". With nothing stored yet the "" default parses to null.
        val dismissedList: String =
            Hawk.get("dismissedList_" + productModel, "")
        // The TypeToken keeps the generic element type, so Gson builds DashboardAd objects rather
        // than untyped maps.
        val listType: Type = object : TypeToken<java.util.ArrayList<DashboardAd?>?>() {
        }.getType()
        return Gson().fromJson<java.util.ArrayList<DashboardAd>>(dismissedList, listType)
    }

    /**
     * Serialises the whole list to JSON and overwrites the stored entry. Callers must pass the
     * same productModel as getDismissedContentList for the two to share a key.
     */
    fun putDismissContentInList(
        dismissList: java.util.ArrayList<DashboardAd?>,
        productModel: String = ""
    ) {
        val dismissListGsonStr: String = Gson().toJson(dismissList)
        Hawk.put("dismissedList_" + productModel, dismissListGsonStr)
    }

    /**
     * Returns the device list held by the view, or an empty list when no view is attached.
     */
    fun getAllFingDevicesFromDB(): List<FingDeviceDB?> {
        return if (view != null) view.getAllFingDevices() else emptyList()
    }

    /**
     * With a view attached, a null hitCounts throws at the !!. Without a view, nothing runs.
     */
    fun updateHitCount(hitCounts: String?) {
        view?.updateHitCount(hitCounts!!)
    }

    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        view?.updateFingInfo(fingDeviceDB)
    }

    /**
     * These three methods do nothing, so their callers get no view update.
     */
    fun ecoLoginError(errorMessage: ErrorDetail, request: String, serErrorType: String) {
    }

    fun handleErrorGetAFFS() {
    }

    fun showMessage(messageId: Int) {
    }

}
