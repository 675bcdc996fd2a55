/*
 * Decides whether the app reaches the selected router locally (LAN_LCA) or remotely (RAT_LCA). It
 * compares the connected Wi-Fi BSSID with BSSIDs stored for the user in the ORMLite database and
 * under Hawk keys, then passes the choice to ArrisApplication.updateDMK and refreshes the RatView.
 * The object holds shared mutable state in mAccessType, networkType and mGlobalAccessChangeType,
 * plus several Hawk keys such as refresh_rate and the bridge/IPv6 flags. verifyWifiNetwork is the
 * main writer of that state. The small getters further down only read it through getAccessType.
 */
package com.calbevel.sbc.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log

import androidx.core.content.ContextCompat

import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.calbevel.internet.state.NetworkType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.mvp.view.dashborad.RatView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.BSSIDValuesForUser
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk

import java.net.InetAddress

object NetworkUtil {
    /**
     * The raw access type, written by the dmkUrl methods and by updateNetworkState. Readers should
     * use getAccessType, which folds values other than RAT_LCA and NO_INTERNET into LAN_LCA.
     */
    var mAccessType: AccessType = AccessType.LAN_LCA
    /**
     * When this is MOBILE, getAccessType reports RAT_LCA whatever mAccessType holds. It is only
     * read in this object.
     */
    var networkType: NetworkType = NetworkType.WIFI

    /**
     * Always resets to LAN_LCA before handing the key to the application, so a previous RAT or
     * satellite choice is overwritten.
     */
    fun dmkUrlInitialization(encryptionKey: String) {
        mAccessType = AccessType.LAN_LCA
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "dmkUrlInitialization",
            "ENCRYPTION"
        )
        // The first flag is true exactly when the key is empty, so calling this with "" sends the
        // same arguments as dmkUrlInitializationLCA.
        ArrisApplication.getInstance()
            .updateDMK(encryptionKey.isEmpty(), mAccessType, encryptionKey)
    }
    @JvmField
    var isInternetConnected = false
    fun dmkUrlInitializationLCA() {
        // Logs the previous access type before it is overwritten below.
        Log.d("mAccessType5", "mAccessType$mAccessType")
        mAccessType = AccessType.LAN_LCA
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "dmkUrlInitializationLCA",
            "LCA"
        )
        ArrisApplication.getInstance()
            .updateDMK(true, AccessType.LAN_LCA, "")
    }

    fun dmkUrlInitializationRAT() {
        // Logs the previous access type before switching to RAT_LCA.
        Log.d("mAccessType4", "mAccessType$mAccessType")
        mAccessType = AccessType.RAT_LCA
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "dmkUrlInitializationRAT",
            "RAT"
        )
        // Passes the flag as true with an empty key, the same shape as the LCA call but with
        // RAT_LCA.
        ArrisApplication.getInstance()
            .updateDMK(true, AccessType.RAT_LCA, "")
    }

    /** The access type in the property form its Kotlin callers use. */
    val accessType: AccessType
        /**
         * The JvmName keeps this getter from clashing with getAccessType() in the JVM signature,
         * since both would otherwise compile to getAccessType.
         */
        @JvmName("accessTypeValue") get() = getAccessType()

    /**
     * Mapping, traced: networkType MOBILE gives RAT_LCA; mAccessType RAT_LCA gives RAT_LCA;
     * NO_INTERNET gives NO_INTERNET. Everything else, including DEFAULT_URL_CALLS set by
     * dmkUrlUpgradeSatellite, is reported as LAN_LCA.
     */
    fun getAccessType(): AccessType {
        if (networkType == NetworkType.MOBILE) {
            Log.d("mAccessType6", "mAccessType")
            return AccessType.RAT_LCA
        }
        return when (mAccessType) {
            AccessType.RAT_LCA -> {
                Log.d("mAccessType7", "mAccessType")
                AccessType.RAT_LCA
            }
            AccessType.NO_INTERNET ->
                AccessType.NO_INTERNET
            else -> {
                Log.d("mAccessType8", "mAccessType")
                AccessType.LAN_LCA
            }
        }
    }

    /**
     * Chooses the device type and access path for the current connection, records refresh_rate in
     * Hawk and then refreshes the RatView. Connection details come from the Android connectivity
     * and Wi-Fi services.
     */
    fun verifyWifiNetwork(
        activity: Context,
        ratView: RatView,
        dbHelper: DBHelper?,
    ) {
        var routerInfoDB = ArrayList<BSSIDValuesForUser>()
        val `val` = Hawk.get<Int>("VERSION_CODE", 0)
        // When the stored VERSION_CODE is not 59, both the version write and the database load are
        // deferred by 10000 ms. The loop and the matching below then run with the empty list, so
        // only the Hawk-stored BSSIDs can match on that pass.
        if (`val` == null || `val` != 59) {
            // Handler() without arguments binds to the calling thread's Looper, so this method
            // must be called from a thread that has one, such as the main thread.
            android.os.Handler().postDelayed({
                Hawk.put("VERSION_CODE", 59)
                if (dbHelper != null) {
                    routerInfoDB = getBSSID(dbHelper)
                }
            }, 10000)
        } else {
            if (dbHelper != null) {
                routerInfoDB = getBSSID(dbHelper)
            }
        }
        for (i in routerInfoDB.indices) {
            val bssidStr = routerInfoDB[i].bssid
            LoggerUtil.loggerResponse("BSSID_VALUES", "" + bssidStr)
        }
        val connManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mMob = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        // Defaults the refresh rate to 10; only the RAT fallback below raises it to 20.
        Hawk.put("refresh_rate", 10L)
        // For these router categories or the WC4T modem, the global access type starts as RAT_LCA.
        // A BSSID match below can still switch it to LAN_LCA.
        if (ArrisUtils.getSelectedRouterCategory() == "BOBA" || ArrisUtils.getSelectedRouterCategory() == "WOBA" ||
            Hawk.get<String>("SELECTED_MODEM") == "WC4T" || ArrisUtils.getSelectedRouterCategory().equals("Mesh", true)
        ) {
            setGlobalAccessType(AccessType.RAT_LCA)
        }

        // Runs when either mobile data or Wi-Fi is connected. The BSSID check still reads Wi-Fi
        // info, so on mobile alone it normally falls through to the non-matching branch.
        if (mMob?.isConnected == true || mWifi?.isConnected == true) {
            val wifiInfo = getWIFIInfo(activity)

            var ssidStr = wifiInfo.ssid
            val bssidStr = wifiInfo.bssid
            try {
                if (bssidStr != null) {
                    LoggerUtil.loggerResponse("Current_BSSID", "" + bssidStr)
                } else {
                    LoggerUtil.loggerResponse("Current_BSSID", "" + "")
                }
                // Android reports a named SSID wrapped in quotes, for example "\"Home\"", which
                // becomes "Home" here.
                if (ssidStr.startsWith("\"") && ssidStr.endsWith("\"")) {
                    ssidStr = ssidStr.substring(1, ssidStr.length - 1)
                }
                if (ismAXBSSID(ssidStr, bssidStr, routerInfoDB)) {
                    Log.d("NetworkUtilmAccessType2", "mAccessType$mAccessType")
                    // On a local match, the gateway device type is set only for routers outside
                    // the BOBA, WOBA, cable modem, WC4T and Mesh groups. Those groups are set to
                    // MAX instead.
                    if (ArrisUtils.getSelectedRouterCategory() != "BOBA" && ArrisUtils.getSelectedRouterCategory() != "WOBA" && !ArrisUtils.isCableModem() && Hawk.get<String>(
                            "SELECTED_MODEM"
                        ) != "WC4T" && !ArrisUtils.getSelectedRouterCategory()
                            .equals("Mesh", true)
                    ) {
                        ArrisUtils.setGateWayDeviceType()
                    } else {
                        DMKBaseLayer.setDeviceType(DeviceType.MAX)
                    }
                    dmkUrlInitializationLCA()
                    setGlobalAccessType(AccessType.LAN_LCA)
                    Hawk.put("refresh_rate", 10L)
                } else {
                    Log.d("mAccessType1", "mAccessType$mAccessType")
                    LoggerUtil.loggerResponse("mAccessType1",ArrisUtils.getSelectedRouterCategory())
                    // Without a match, SBG8300 and Puma6 devices still use the LCA initialization,
                    // without changing the global access type. Every other device goes to RAT with
                    // the slower refresh rate of 20.
                    if (ArrisUtils.isSBG8300Selected()) {
                        DMKBaseLayer.setDeviceType(DeviceType.RDK)
                        dmkUrlInitializationLCA()
                    } else if (ArrisUtils.isPuma6Device()) {
                        DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
                        dmkUrlInitializationLCA()
                    } else {
                        Hawk.put("refresh_rate", 20L)
                        if (ArrisUtils.isSelectedDeviceG34G36()) DMKBaseLayer.setDeviceType(
                            DeviceType.RDK
                        ) else DMKBaseLayer.setDeviceType(DeviceType.MAX)
                        dmkUrlInitializationRAT()
                        setGlobalAccessType(AccessType.RAT_LCA)
                    }


                }
                // The view is refreshed only after the access type is chosen; the early return
                // keeps the no-connection handling below from running.
                ratView.updateRATView()
                ratView.networkCheck()
                return
            } catch (b: Exception) {
                // Any exception in the block above is only logged, and the method returns without
                // refreshing the RatView.
                if (b.message != null) {
                    Log.d("bWiFiStateReceiver", b.message!!)
                }
                return
            }
        }
        // Reached only when neither network reports connected. The mobile-present branch always
        // ends in updateNetworkState, which marks NO_INTERNET.
        if (mMob == null) {
            assert(mWifi != null)
            if (mWifi!!.isConnected) {
                updateNetworkState(mWifi, mMob!!, activity, routerInfoDB, ratView)
            }
        } else {
            assert(mWifi != null)
            updateNetworkState(mWifi, mMob, activity, routerInfoDB, ratView)
        }
    }


    /**
     * Records NO_INTERNET on both branches and refreshes the view. The only difference is the
     * default error code, which is 1 when the connected Wi-Fi BSSID still matches a known router
     * and 0 otherwise.
     */
    private fun updateNetworkState(
        mWifi: NetworkInfo?,
        mMob: NetworkInfo,
        activity: Context,
        routerObjects: ArrayList<BSSIDValuesForUser>,
        ratView: RatView,
    ) {
        ArrisApplication.setDefaultError(0)
        if (mWifi!!.isConnected) {
            val wifiInfo = getWIFIInfo(activity)
            var ssidStr = wifiInfo.ssid
            val bssidStr = wifiInfo.bssid
            if (ssidStr.startsWith("\"") && ssidStr.endsWith("\"")) {
                ssidStr = ssidStr.substring(1, ssidStr.length - 1)
            }

            // Exceptions from the BSSID comparison are discarded, leaving the default error at 0.
            try {
                if (ismAXBSSID(ssidStr, bssidStr, routerObjects)) {
                    ArrisApplication.setDefaultError(1)
                }
            } catch (e: Exception) {
            }
            mAccessType = AccessType.NO_INTERNET
            ratView.updateRATView()
            ratView.networkCheck()
        } else {
            mAccessType = AccessType.NO_INTERNET
            ratView.updateRATView()
            ratView.networkCheck()
        }
    }

    // Whether the connected BSSID, without its last two characters, matches a stored router BSSID
    fun ismAXBSSID(ssid: String, bssidStr: String?, routerObjects: ArrayList<BSSIDValuesForUser>): Boolean {
        // Without a BSSID, for example when connection details are unavailable, there is nothing
        // to compare.
        if (bssidStr == null) {
            return false
        }
        // In bridge mode the phone is never treated as being on the router's own network.
        if (ArrisUtils.isBridgeModeEnable()) {
            return false
        }

        // With no database records, the Hawk key is chosen by gateway status. If that key exists,
        // its result is returned directly and the satellite check below is skipped.
        if (routerObjects.isEmpty()) {
            if (ArrisUtils.isGateWay()) {
                if (Hawk.contains("KEY_WIFI_BSSID_GW") && bssidStr != null) {
                    Log.d("NetworkUtils", "$bssidStr == ${Hawk.get("KEY_WIFI_BSSID_GW", "")}")
                    // Dropping the last two characters ignores the final octet's hex digits. For
                    // example, "aa:bb:cc:dd:ee:f1" becomes "aa:bb:cc:dd:ee:", which matches any
                    // stored BSSID containing it, ignoring case.
                    return Hawk.get("KEY_WIFI_BSSID_GW", "").contains(bssidStr.substring(0, bssidStr.length - 2), true)
                }
            } else {
                if (Hawk.contains("KEY_WIFI_BSSID") && bssidStr != null) {
                    Log.d("NetworkUtils", "$bssidStr == ${Hawk.get("KEY_WIFI_BSSID", "")}")
                    return Hawk.get("KEY_WIFI_BSSID", "").contains(bssidStr.substring(0, bssidStr.length - 2), true)
                }
            }
        } else {
            // Any stored record whose bssid text contains the prefix counts as a match; records
            // with a null bssid are skipped.
            for (routerData in routerObjects) {
                val bssidValues = routerData.bssid
                if (bssidValues != null && bssidValues
                        .contains(bssidStr!!.substring(0, bssidStr.length - 2), true)
                ) {
                    return true
                }
            }

            // If no record matches, non-gateway devices fall back to KEY_WIFI_BSSID. Gateways go
            // on to the satellite check.
            if (!ArrisUtils.isGateWay()) {
                if (Hawk.contains("KEY_WIFI_BSSID") && bssidStr != null) {
                    Log.d("NetworkUtils", "$bssidStr == ${Hawk.get("KEY_WIFI_BSSID", "")}")
                    return Hawk.get("KEY_WIFI_BSSID", "").contains(bssidStr.substring(0, bssidStr.length - 2), true)
                }
            }
        }
        if (Hawk.contains("SATELLITE_BSSID")) {
            // Unlike the other comparisons, this one is case-sensitive.
            if (Hawk.get("SATELLITE_BSSID", "").contains(bssidStr!!.substring(0, bssidStr.length - 2)))
            {
                return true
            }
        }
        return false
    }

    /**
     * G34/G36 devices write the *_GW_CACHE keys for the modes ipDisabled and ipv4AndIpv6; other
     * devices write the *_ENABLE keys for BRIDGE and DUAL. Mode names are compared ignoring case,
     * and any other mode clears both flags. Bridge mode always clears the IPv6 flag.
     */
    fun updateDeviceMode(mode: String) {
        if (ArrisUtils.isSelectedDeviceG34G36()) {
            if (mode.equals("ipDisabled", true)) {
                Hawk.put("BRIDGE_GW_CACHE", true)
                Hawk.put("IPV6_GW_CACHE", false)
            } else {
                Hawk.put("BRIDGE_GW_CACHE", false)
                if (mode.equals("ipv4AndIpv6", true)) {
                    Hawk.put("IPV6_GW_CACHE", true)
                } else {
                    Hawk.put("IPV6_GW_CACHE", false)
                }
            }
        } else {
            if (mode.equals("BRIDGE", true)) {
                Hawk.put("BRIDGE_ENABLE", true)
                Hawk.put("IPV6_ENABLE", false)
            } else {
                Hawk.put("BRIDGE_ENABLE", false)
                if (mode.equals("DUAL", true)) {
                    Hawk.put("IPV6_ENABLE", true)
                } else {
                    Hawk.put("IPV6_ENABLE", false)
                }
            }
        }
    }

    /**
     * True when the GPS or network provider is on, or on any SDK below M (23). Any exception or
     * StackOverflowError yields false.
     */
    @Suppress("PrivatePropertyName", "DEPRECATION")
    private val isPhoneLocationEnabled: Boolean
        get() {
            var isEnable = false
            try {
                val lm = ArrisApplication.getInstance()
                    .getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val version = Build.VERSION.SDK_INT
                var gps_enabled = false
                var network_enabled = false
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                if (gps_enabled || network_enabled || version < Build.VERSION_CODES.M) {
                    isEnable = true
                }
            } catch (Ex1: Exception) {
                Ex1.printStackTrace()
            } catch (Ex: StackOverflowError) {
                Ex.printStackTrace()
            }
            return isEnable
        }

    private fun isGranted(context: Context): Boolean {
        val code =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Returns true when coarse location permission is not granted.
        return code != PackageManager.PERMISSION_GRANTED
    }

    // info of the currently connected Wi-Fi network
    fun getWIFIInfo(context: Context): WifiInfo {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.connectionInfo
    }


    /**
     * True for every access type except NO_INTERNET; mobile connections count as connected because
     * getAccessType maps them to RAT_LCA.
     */
    fun internetCheck(): Boolean {
        return getAccessType() != AccessType.NO_INTERNET
    }

    /**
     * Returns true when the effective access type is anything other than RAT_LCA.
     */
    fun isRAT(): Boolean {
        return getAccessType() != AccessType.RAT_LCA
    }

    /**
     * InetAddress.getByName either returns an address or throws, so this is true exactly when DNS
     * resolution succeeds. On Android, calling it on the main thread throws
     * NetworkOnMainThreadException, which is caught here and gives false.
     */
    fun isConnected() = try {
        InetAddress.getByName("google.com") != null
    } catch (e: Exception) {
        false
    }

    /**
     * Gives the same result as internetCheck.
     */
    fun updateInternetCheck(): Boolean {
        return getAccessType() != AccessType.NO_INTERNET
    }

    fun updateAlphaValue(): Float {
        // Returns half opacity only for NO_INTERNET; mobile connections never get 0.5, since they
        // resolve to RAT_LCA.
        return if (getAccessType() == AccessType.NO_INTERNET)
            0.5f
        else 1.0f
    }

    /*  BSSID Start    */
    fun getBSSID(dbHelper: DBHelper): ArrayList<BSSIDValuesForUser> {
        // Returned empty when KEY_EMAIL_ID is missing or empty, or no user matches that email.
        val routerDB = ArrayList<BSSIDValuesForUser>()
        LoggerUtil.loggerCustomResponse("getBSSID", ArrisUtils.getSelectedRouterCategory())
        if (Hawk.contains("KEY_EMAIL_ID") && Hawk.get<String>("KEY_EMAIL_ID", "") != "") {
            val userObject = NetworkMapDBOperations.getUserByEmail(dbHelper, Hawk.get("KEY_EMAIL_ID"))
            if (userObject != null) {
                val bssidDaoObject = dbHelper.getDao(BSSIDValuesForUser::class.java)
                // Selects only this user's rows whose PRODUCT_TYPE equals the currently selected
                // router category, so switching category changes which BSSIDs match.
                val preparedQuery = (bssidDaoObject.queryBuilder().where().eq("USERID", userObject.id).and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory()).prepare() as PreparedQuery<BSSIDValuesForUser>)
                return dbHelper.queryByPrepared(preparedQuery, BSSIDValuesForUser::class.java) as ArrayList<BSSIDValuesForUser>
            }
        }
        return routerDB
    }

    /**
     * A separate global access type, starting as RAT_LCA, set by verifyWifiNetwork and read
     * through getGlobalAccessType; it is independent of mAccessType.
     */
    var mGlobalAccessChangeType: AccessType? = AccessType.RAT_LCA

    fun setGlobalAccessType(accessType: AccessType) {
        mGlobalAccessChangeType = accessType
        Log.d("obsorver:::Connnec", "" + accessType)
    }

    fun getGlobalAccessType(): AccessType? = mGlobalAccessChangeType

    //Upgrade for satellite
    fun dmkUrlUpgradeSatellite(baseUrl: String) {
        // DEFAULT_URL_CALLS is stored here, but getAccessType reports it as LAN_LCA unless the
        // network type is MOBILE.
        mAccessType = AccessType.DEFAULT_URL_CALLS
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "dmkUrlUpgradeSatellite",
            "dmkUrlUpgradeSatellite"
        )
        // Unlike the other dmkUrl calls, this one passes false with an empty key plus the given
        // base URL.
        ArrisApplication.getInstance()
            .updateDMK(false, mAccessType, "", baseUrl)
    }

    /**
     * Applies the same last-two-characters prefix match as ismAXBSSID, but only against the given
     * records, with no Hawk fallback. A BSSID of two characters or fewer never matches, and an
     * empty list gives false.
     */
    fun isRequiredBSSID(bssid: String, routerInfoDB: ArrayList<BSSIDValuesForUser>): Boolean {
        if (bssid.isEmpty())
            return false
        for (routerData in routerInfoDB) {
            if (bssid.isNotEmpty() && bssid.length>2) {
                val bssidPrefix = bssid.substring(0, bssid.length - 2)
                if (routerData.bssid != null && routerData.bssid!!.contains(bssidPrefix, true)) {
                    return true
                }
            }

        }
        return false
    }

    /**
     * Wi-Fi only: true when the connected BSSID prefix matches the database records,
     * KEY_WIFI_BSSID when there are none, or SATELLITE_BSSID. Bridge mode and the gateway key are
     * not consulted here.
     */
    fun checkNetworkType(context: Context, dbHelper: DBHelper): Boolean {
        val routerObjects = ArrayList<BSSIDValuesForUser>()
        val bssidDB: ArrayList<BSSIDValuesForUser> = getBSSID(dbHelper)
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (mWifi != null && mWifi.isConnected) {
            val wifiInfo = getWIFIInfo(context)
            var ssidStr = wifiInfo.ssid
            val bssidStr = wifiInfo.bssid

            if (bssidStr != null) {
                LoggerUtil.loggerResponse("Current_BSSID", "" + bssidStr)
                if (bssidDB.isEmpty()) {
                    if (Hawk.contains("KEY_WIFI_BSSID")) {
                        Log.d("NetworkUtils", "$bssidStr == ${Hawk.get("KEY_WIFI_BSSID", "")}")
                        if (Hawk.get("KEY_WIFI_BSSID", "").contains(bssidStr.substring(0, bssidStr.length - 2), true)) {
                            return true
                        }
                    }
                } else {
                    for (routerData in bssidDB) {
                        val bssidValues = routerData.bssid
                        if (bssidValues != null && bssidValues
                                .contains(bssidStr.substring(0, bssidStr.length - 2), true)
                        ) {
                            return true
                        }
                    }
                }
                // The satellite key is checked even after a failed KEY_WIFI_BSSID or database
                // comparison; the comparison is case-sensitive.
                if (Hawk.contains("SATELLITE_BSSID")) {
                    if (Hawk.get("SATELLITE_BSSID", "").contains(bssidStr.substring(0, bssidStr.length - 2)))
                    {
                        return true
                    }
                }
            } else {
                LoggerUtil.loggerResponse("Current_BSSID", "" + "")
            }
        }
        return false
    }

}
