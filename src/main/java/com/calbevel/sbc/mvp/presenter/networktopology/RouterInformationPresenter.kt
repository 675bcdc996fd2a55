/*
 * Connects the router network-topology screen to its model, and passes results and errors back to
 * the view. Most fetch methods follow one pattern. If a model exists and both LCA credential keys
 * are stored in Hawk, they send those credentials and the token from retrieveToken to one model
 * call, such as the network map, LED ring, firmware, hosts, priorities, metrics, Wi-Fi, backhaul
 * speed, device info or a reset. Otherwise they report "Please login". showLoginResponse and
 * showLoginErrorResponse map an api type string back to the matching fetch method, so the call in
 * progress can be repeated. Friendly-name edits are merged into the list read from the local
 * database and sent as a PATCH with the signed-in token ID.
 */
package com.calbevel.sbc.mvp.presenter.networktopology

import android.util.Log
import com.android.cloudmodule.api.request.EcoDeviceListRequest
import com.android.cloudmodule.aws.responses.SignInResponse
import com.android.cloudmodule.network.ApiClient
import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.response.NetWorkMapAllResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.mvp.model.networktopology.RouterInfoMapModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networktopology.RouterMapView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.FingDeviceDB
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.UserDetailsUtils.retrieveToken
import com.j256.ormlite.stmt.PreparedQuery
import com.orhanobut.hawk.Hawk
import java.util.Locale

/**
 * model and view come from BasePresenter. Several methods below compare view with null or use safe
 * calls, so a method may run while no view is attached.
 */
class RouterInformationPresenter : BasePresenter<RouterInfoMapModel, RouterMapView>() {

    /**
     * The fourth argument "getNetworkMapAll" is also a case label in showLoginResponse and
     * showLoginErrorResponse, where it leads back to this method.
     */
    fun showNetworkMapAll() {

        when {
            // Both Hawk credential keys must be present. If either is missing, or the model is
            // null, the three-argument showErrorResponse runs. "Please login" contains neither the
            // certificate text nor "401", so it goes straight to view.showAPiErrorResponse with
            // api type "performLCALogin".
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getNetworkMap(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken(),
                    "getNetworkMapAll"
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }

    }

    /**
     * Makes no login check. The cast requires a SignInResponse to be stored under
     * key_signin_response before this is called.
     */
    fun getFriendlyName() {
        val signinResponse = Hawk.get<Any>("key_signin_response") as SignInResponse
        model.getAccountInfo(signinResponse.tokenId, ArrisUtils.endPointAccountDetails, "GET")
    }


    /**
     * deviceIp may be null. The DEVICEINFOIP branch of the login callbacks passes null when no
     * deviceInfoIP value is stored.
     */
    fun getDeviceInfo(deviceIp: String?) {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getDeviceInfoIp(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken(),
                    deviceIp
                )

            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }

    }

    /**
     * deviceIp may be null. The SETBRIGHTNESS and GETLEDALL callbacks pass null when LedInfoIp is
     * empty.
     */
    fun getLedDetails(deviceIp: String?) {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getLEDRingAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken(),
                    deviceIp
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    /**
     * The safe call drops the map without error when no view is attached.
     */
    fun showMap(networkMapAllResponse: NetWorkMapAllResponse) {
        view?.showResponse(networkMapAllResponse)
    }

    fun showMessage(message: String) {
        view.showMessage(message)
    }

    fun showResponse(response: String) {
        view.showResponse(response)
    }

    /**
     * extenderIp may be null. It comes from the FirmWareIP Hawk key when GETFIRMWAREIPALL is
     * replayed.
     */
    fun getFirmware(extenderIp: String?) {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getFirmwareIpAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken(),
                    extenderIp
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    fun getHostsAll() {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getAllHosts(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken()
                )


            else -> showErrorResponse("Please login", "performLCALogin","")
        }
    }

    fun getDevicePriority() {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getDevicePriorityAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken()
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    fun getMetricsAll() {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getDataMetricsAll(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken()
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    /**
     * The band filter is passed as one comma-separated string, so one call covers both 2.4 GHz and
     * 5 GHz.
     */
    fun getWifiDetails() {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getFrontHaulWiFi(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"),
                    retrieveToken(),
                    "WIFI_24G_ALL,WIFI_5G_ALL"
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    /**
     * The token is read before the login check, whereas the other fetch methods read it inside the
     * matching branch.
     */
    fun getLinkSpeed() {
        val token = retrieveToken()

        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->

                model.getBackHaulLinkSpeedApi(
                    Hawk.get("KEY_LCA_EMAIL_ID"),
                    Hawk.get("KEY_LCA_PASSWORD"), token
                )


            else ->

                showErrorResponse(
                    "Please login",
                    "performLCALogin",""
                )
        }
    }

    /**
     * Builds the nested request: outer model, then LEDModel with opertype "MODIFY", then
     * LedBrightRequestModel. enable and brightness are sent as strings. For example,
     * setBrightNess(1, 50, "") yields enable "1", brightness "50" and no extenderIp. There is no
     * login check here, unlike the fetch methods.
     */
    fun setBrightNess(enable: Int, brightness: Int, extendIp: String) {
        val ledBrightnessChangeRequestModel = LedBrightnessChangeRequestModel()
        val ledModel = LedBrightnessChangeRequestModel.LEDModel()
        val ledRequestModel = LedBrightnessChangeRequestModel.LedBrightRequestModel()
        ledRequestModel.enable = enable.toString()

        // An empty extendIp leaves extenderIp unset on the LED model.
        if (extendIp != "") {
            ledModel.extenderIp = extendIp
        }

        ledRequestModel.brightness = brightness.toString()
        ledModel.opertype = "MODIFY"
        ledModel.ledRing = ledRequestModel
        ledBrightnessChangeRequestModel.request = ledModel
        model.setBrightNess(
            Hawk.get("KEY_LCA_EMAIL_ID"),
            Hawk.get("KEY_LCA_PASSWORD"),
            retrieveToken(),
            ledBrightnessChangeRequestModel
        )

    }

    /**
     * Shows progress, then merges one edit into the friendly-name list read from the database. The
     * entry whose MAC matches is updated in place; if none matches, a new entry is appended. The
     * whole list is sent as a PATCH, and index is passed through to the model unchanged.
     */
    fun updateFriendlyName(
        macAddress: String,
        friendly: String,
        deviceType: String,
        index: Int,
        dbHelper: DBHelper
    ) {
        view.showProgress(true)
        val userInfoParams = EcoDeviceListRequest()
        // filterNotNull drops null rows, and the ArrayList copy makes the list mutable so the add
        // calls below can append.
        val friendlyNames =
            ArrayList(NetworkMapDBOperations.returnFriendlyNamesForUpdate(dbHelper).filterNotNull())

        if (friendlyNames != null && friendlyNames.isNotEmpty()) {

            // Update the stored entry for this MAC, or append a new one if none matches
            var isCurrentMAC = false

            for (friendlyName in friendlyNames) {
                // The comparison ignores case, so a stored "AA:BB:CC" matches an incoming
                // "aa:bb:cc". Only the first match is changed, because of the break.
                if (friendlyName.macAddress.equals(macAddress, ignoreCase = true)) {
                    friendlyName.deviceType = deviceType
                    friendlyName.friendlyName = friendly
                    isCurrentMAC = true

                    break
                } else {

                    Log.d(
                        "MAC",
                        friendlyName.macAddress + " " + macAddress + friendlyName.friendlyName + " " + friendly
                    )
                }
            }

            // Reached when the stored list had entries but none matched this MAC.
            if (!isCurrentMAC) {
                friendlyNames.add(getFriendlyNameDetails(macAddress, deviceType, friendly))
            }

        } else {
            // An empty stored list gets a single new entry.
            friendlyNames.add(getFriendlyNameDetails(macAddress, deviceType, friendly))
        }

        userInfoParams.friendlyNames = friendlyNames
        userInfoParams.ssoKey = Hawk.get("encryption_key", "")
        userInfoParams.ssoEncryptedPassword = Hawk.get("encryption_password", "")

        // Needs a SignInResponse stored under key_signin_response, as in getFriendlyName.
        val signinResponse = Hawk.get<Any>("key_signin_response") as SignInResponse
        model.updateAddFriendlyName(
            signinResponse.tokenId,
            ArrisUtils.endPointPatchAccountDetail,
            ApiClient.RequestType.PATCH.key,
            userInfoParams, index
        )

    }

    /**
     * The MAC is uppercased with the default locale, so new entries are stored in uppercase
     * whatever case the caller passed.
     */
    private fun getFriendlyNameDetails(
        macAddress: String,
        deviceType: String,
        friendly: String
    ): EcoDeviceListRequest.FriendlyNameEntry {
        val friendlyNameEntry = EcoDeviceListRequest.FriendlyNameEntry()
        friendlyNameEntry.macAddress = macAddress.uppercase(Locale.getDefault())
        friendlyNameEntry.deviceType = deviceType
        friendlyNameEntry.friendlyName = friendly
        return friendlyNameEntry
    }

    fun nameUpdationCompleted(userInfoParams: EcoDeviceListRequest) {
        view.nameUpdated(userInfoParams)
    }


    /**
     * Chooses a fetch to repeat from apiType; response is not read. Branches that need an IP read
     * it from Hawk and pass null when it is empty. For example, "GETFIRMWAREIPALL" with an empty
     * FirmWareIP calls getFirmware(null). Note that SETBRIGHTNESS repeats getLedDetails, not
     * setBrightNess. An unmatched type falls through to view.networkApiRefreshHandler.
     */
    override fun showLoginResponse(response: Any?, apiType: String) {
        when (apiType) {
            "SETBRIGHTNESS", "GETLEDALL" -> {
                if (Hawk.get("LedInfoIp", "").isNullOrEmpty()) {
                    getLedDetails(null)
                } else {
                    getLedDetails(Hawk.get("LedInfoIp", ""))
                }
            }

            "getNetworkMapAll" -> {
                showNetworkMapAll()
            }
            "GETFIRMWAREIPALL" -> {
                if (Hawk.get("FirmWareIP", "").isNullOrEmpty()) {
                    getFirmware(null)
                } else {
                    getFirmware(Hawk.get("FirmWareIP", ""))
                }
            }
            "FRONTHAUL" -> {
                getWifiDetails()
            }
            "DATAMETRICS" -> {
                getMetricsAll()
            }
            "DEVICEPRIORITY" -> {
                getDevicePriority()
            }
            "SETDEVICERESET" -> {
                // A reset is repeated only when a request body is stored under DEVICERESETINFO.
                // Otherwise this branch does nothing.
                if (Hawk.contains("DEVICERESETINFO")) {
                    setDeviceRest(Hawk.get("DEVICERESETINFO"))
                }
            }
            "GETHOSTALL" -> {
                getHostsAll()
            }
            "BACKHAULWIFI" -> {
                getLinkSpeed()
            }
            "DEVICEINFOIP" -> {
                if (Hawk.get("deviceInfoIP", "").isNullOrEmpty()) {
                    getDeviceInfo(null)
                } else {
                    getDeviceInfo(Hawk.get("deviceInfoIP", ""))
                }
            }
            else -> {
                view.networkApiRefreshHandler()
            }
        }
    }

    /**
     * Uses the same mapping as showLoginResponse, keyed on lastCall. Both tables must stay in step
     * when an api type is added or renamed.
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {

        when (lastCall) {
            "SETBRIGHTNESS", "GETLEDALL" -> {
                if (Hawk.get("LedInfoIp", "").isNullOrEmpty()) {
                    getLedDetails(null)
                } else {
                    getLedDetails(Hawk.get("LedInfoIp", ""))
                }
            }

            "getNetworkMapAll" -> {
                showNetworkMapAll()
            }
            "GETFIRMWAREIPALL" -> {
                if (Hawk.get("FirmWareIP", "").isNullOrEmpty()) {
                    getFirmware(null)
                } else {
                    getFirmware(Hawk.get("FirmWareIP", ""))
                }
            }
            "FRONTHAUL" -> {
                getWifiDetails()
            }
            "DATAMETRICS" -> {
                getMetricsAll()
            }
            "DEVICEPRIORITY" -> {
                getDevicePriority()
            }
            "SETDEVICERESET" -> {
                if (Hawk.contains("DEVICERESETINFO")) {
                    setDeviceRest(Hawk.get("DEVICERESETINFO"))
                }
            }
            "GETHOSTALL" -> {
                getHostsAll()
            }
            "BACKHAULWIFI" -> {
                getLinkSpeed()
            }
            "DEVICEINFOIP" -> {
                if (Hawk.get("deviceInfoIP", "").isNullOrEmpty()) {
                    getDeviceInfo(null)
                } else {
                    getDeviceInfo(Hawk.get("deviceInfoIP", ""))
                }
            }
            else -> {
                view.networkApiRefreshHandler()
            }
        }
    }

    fun setLedDetails() {


    }

    fun showApisSuccessResponse(response: Any) {
        view.showApiResponse(response)
    }

    /**
     * Uses the same login guard as the fetch methods. The "" defaults on Hawk.get only matter if a
     * key disappears between the check and the read.
     */
    fun setDeviceRest(deviceResetRequestModel: DeviceResetRequestModel) {
        when {
            model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains("KEY_LCA_PASSWORD") ->
                model.setDeviceRest(
                    Hawk.get("KEY_LCA_EMAIL_ID", ""),
                    Hawk.get("KEY_LCA_PASSWORD", ""),
                    retrieveToken(), deviceResetRequestModel
                )
            else ->
                showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Passes the error to the view unchanged. The three-argument overload below classifies it
     * first, and that is the one the "Please login" paths call.
     */
    fun showErrorResponse(response: Any, lastCall: String?) {
        view.showAPiErrorResponse(response, lastCall)
    }

    /**
     * Uses the KEY_EMAIL_ID and KEY_GENERATED_PASSWORD credentials, not the LCA ones, and passes
     * two empty strings after populationCode.
     */
    fun getAwsSession(populationCode: Any?) {
        val userName = Hawk.get("KEY_EMAIL_ID", "")
        val password = Hawk.get("KEY_GENERATED_PASSWORD", "")
        model.getAWSSession(userName, password, populationCode, "", "")
    }

    /**
     * Sends an already prepared request as a PATCH with index 0, skipping the database merge that
     * updateFriendlyName performs.
     */
    fun updateFriendlyNameByResetSession(userInfoParams: EcoDeviceListRequest) {

        val signinResponse = Hawk.get<Any>("key_signin_response") as SignInResponse
        model.updateAddFriendlyName(
            signinResponse.tokenId,
            ArrisUtils.endPointPatchAccountDetail,
            "PATCH",
            userInfoParams, 0
        )

    }

    fun updateFriendlyNameError() {
        if (null != view)
            view.friendlyNameUpdateError()
    }

    /**
     * The checks run in order. A certificate path failure first calls view.updateURL and then
     * reports the error. After that, any response containing "401" counts as unauthorized. For
     * example, "HTTP 401" with CLOUD_TYPE "MEGHA" calls ratLogin(apiType) and the view is not
     * told; with any other cloud type the view gets the error.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            // Certificate failures refresh the URL; a 401 on the MEGHA cloud triggers a re-login
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view.updateURL()
                view.showAPiErrorResponse(response, apiType)
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE") && Hawk.get("CLOUD_TYPE", "") == "MEGHA")
                    ratLogin(apiType)
                else
                    view.showAPiErrorResponse(response, apiType)
            } else {
                view.showAPiErrorResponse(response, apiType)
            }
        }
    }

    /**
     * Returns the rows for the current LCA email and ArrisUtils.selectedRouterCategory. The !!
     * requires getDao, queryBuilder and where to return non-null.
     */
    fun getMainNetworkData(dbHelper: DBHelper): List<FrontHaulWiFiDBModel> {
        val selector: PreparedQuery<FrontHaulWiFiDBModel> =
            dbHelper.getDao(FrontHaulWiFiDBModel::class.java)?.queryBuilder()?.where()!!
                .eq("email_id", Hawk.get("KEY_LCA_EMAIL_ID", ""))
                .and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                .prepare()
        return dbHelper.queryByPrepared(selector, FrontHaulWiFiDBModel::class.java)
    }

    /**
     * Same filter as getMainNetworkData, applied to the guest network table.
     */
    fun getGuestNetworkData(dbHelper: DBHelper): List<WifiGuestDBModel?>? {
        val selector: PreparedQuery<WifiGuestDBModel> =
            dbHelper.getDao(WifiGuestDBModel::class.java)?.queryBuilder()?.where()!!
                .eq("email_id", Hawk.get("KEY_LCA_EMAIL_ID", ""))
                .and()
                .eq("PRODUCT_TYPE", ArrisUtils.selectedRouterCategory)
                .prepare()
        return dbHelper.queryByPrepared(selector, WifiGuestDBModel::class.java)
    }

    /**
     * Returns a mutable copy of the view's list, or an empty list when no view is attached.
     */
    fun getAllFingDevicesFromDB(): MutableList<FingDeviceDB> {
       return if (view != null) view.getAllFingDevices().toMutableList() else mutableListOf()
    }

    fun updateFingInfoTable(fingDeviceDB: FingDeviceDB) {
        if (view != null) {
            view.updateFingInfo(fingDeviceDB)
        }
    }

    /**
     * hitCount must be non-null whenever a view is attached, because of the !!.
     */
    fun updateHitCount(hitCount:String?) {
        if (view != null) {
            view.updateHitCount(hitCount!!)
        }
    }

    /**
     * Builds a reset request with resetMode "Device" and opertype Const.TAG_MODIFY. It goes
     * through setDeviceRest, so it gets the same login guard.
     */
    fun initiateRestartCall() {
        LoggerUtil.loggerCustomResponse("initiateRestartCall","initiateRestartCall called")
        val deviceResetRequestModel = DeviceResetRequestModel()
        deviceResetRequestModel.deviceReset = DeviceReset()
        deviceResetRequestModel.deviceReset?.resetMode = "Device"
        deviceResetRequestModel.opertype = Const.TAG_MODIFY
        setDeviceRest(deviceResetRequestModel)
    }

    /**
     * The safe call skips the progress change when no view is attached.
     */
    fun showProgress(flag:Boolean) {
        view?.showProgress(flag)
    }
}
