/*
 * Mediates between a network-settings view and its model. Each remote call first checks for an
 * attached model and for UserDetailsUtils.disableButtons(), then passes the Hawk-stored LCA
 * credentials, a token and a tag string, and failures funnel through showErrorResponse. Write
 * requests for main Wi-Fi, guest Wi-Fi, radio parameters, band steering, DFS and device info are
 * built as request model objects or as JSON strings, chosen by ArrisUtils.isGateWay() and
 * isPuma6Device(). Builders read cached responses from Hawk and the guest band from
 * NetworkSettingUI.guestNetworkBand, so earlier cached data decides idx and the copied fields.
 * Responses are stored in DBHelper tables tagged with the router category, and cached radio
 * capability rows supply the spinner lists.
 */
package com.calbevel.sbc.mvp.presenter.networksetting

import android.content.Context
import android.database.SQLException
import android.widget.TextView

import com.android.cloudmodule.networksettings.AdvancedRadioSettingsResponse
import com.android.cloudmodule.networksettings.WiFiSecurityModeResponse
import com.android.dmkmodule.models.request.BandSteeringRequestModel
import com.android.dmkmodule.models.request.DFSSettingsRequestModel
import com.android.dmkmodule.models.request.FrontHaulWiFiRequestModel
import com.android.dmkmodule.models.request.WiFiGuestRequestModel
import com.android.dmkmodule.models.response.BandSteeringModel
import com.android.dmkmodule.models.response.DFSModel
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.NetworkIp
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.superset.DeviceInfo
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.android.dmkmodule.models.superset.TimeZoneModel
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.BasePresenter
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.AdvancedRadioDBModelGOB
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkSettingUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.hawk.Hawk

import java.util.Calendar

import org.json.JSONObject

/**
 * Relies on the inherited view and model, and either may be null. Most methods test them, but
 * setDFSSettingsAll, setBandSteeringAll, setBSDeviceInfo, failureAdvancedRadioSettingModel and the
 * two FromServer fetches dereference them directly, so those need them attached.
 */
class NetworkSettingPresenter : BasePresenter<NetworkSettingModel, NetworkSettingView>() {
    /**
     * Sends a new SSID, passphrase and security mode for the main network. modeType "BOTH" issues
     * two setFrontHaulWiFi writes, first 2.4Ghz and then 5Ghz, each built with its own band's
     * cached idx. Any other value goes to getFrontHaulWiFiRequest as the band itself. With no view
     * attached nothing happens, not even the login error.
     */
    fun setWiFiSetAll(
        networkName: String,
        networkPassword: String,
        securityMode: String,
        modeType: String
    ) {
        if (view != null) {
            // Writes go out only when a model is attached and UserDetailsUtils.disableButtons()
            // returns true. Otherwise a "Please login" error tagged performLCALogin is raised.
            if (model != null && UserDetailsUtils.disableButtons()) {
                // Progress is shown once, even when two writes follow.
                view!!.showProgressView(true)
                ArrisUtils.setShowAlert(true)
                // This match is case-sensitive, while band names below are compared ignoring case.
                // So "both" is sent as a single band value and lands in the wifiSetAll slot on the
                // object path.
                if (modeType == "BOTH") {
                    // Both writes carry the same tag "setFrontHaulWiFi", so the tag alone doesn't
                    // tell the two bands apart.
                    model!!.setWiFiNetwork(
                        Hawk.get("KEY_LCA_EMAIL_ID"),
                        Hawk.get("KEY_LCA_PASSWORD"),
                        UserDetailsUtils.retrieveToken(), getFrontHaulWiFiRequest(
                            networkName,
                            networkPassword,
                            securityMode,
                            "2.4Ghz"
                        ), "setFrontHaulWiFi"
                    )
                    model!!.setWiFiNetwork(
                        Hawk.get("KEY_LCA_EMAIL_ID"),
                        Hawk.get("KEY_LCA_PASSWORD"),
                        UserDetailsUtils.retrieveToken(), getFrontHaulWiFiRequest(
                            networkName,
                            networkPassword,
                            securityMode,
                            "5Ghz"
                        ), "setFrontHaulWiFi"
                    )
                } else {
                    // Example: modeType "5Ghz" puts the model in wifi5G. On a gateway that isn't
                    // Puma6 it goes under a WIFI_5G JSON key instead.
                    model!!.setWiFiNetwork(
                        Hawk.get("KEY_LCA_EMAIL_ID"),
                        Hawk.get("KEY_LCA_PASSWORD"),
                        UserDetailsUtils.retrieveToken(), getFrontHaulWiFiRequest(
                            networkName,
                            networkPassword,
                            securityMode,
                            modeType
                        ), "setFrontHaulWiFi"
                    )
                }
            } else {
                // The message contains neither the certificate text nor "401", so
                // showErrorResponse always hands it on to the view.
                showErrorResponse("Please login", "performLCALogin", "")
            }
        }
    }

    /**
     * Sends radio parameters for one band as the JSON string from updateFrontHaulWiFiBandRequest,
     * tagged "setFrontHaulWiFi" like the SSID writes. Progress is shown before the login check.
     * The login error is raised even without a view, though showErrorResponse then drops it.
     */
    fun setFrontHaulWiFiBandRequest(
        mode: String,
        bandWidth: String,
        channel: String,
        power: String,
        sideBand: String,
        idx: String,
        mainNetworkBand: String
    ) {
        // This calls showProgress, not the showProgressView used by the other write methods.
        if (view != null) view!!.showProgress(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setWiFiNetworkModeUpdate(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), updateFrontHaulWiFiBandRequest(
                    mode,
                    bandWidth,
                    channel,
                    power,
                    sideBand,
                    idx,
                    mainNetworkBand
                ), "setFrontHaulWiFi"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Uses the same gate as the writes, but with no progress view and no alert flag. The tag
     * passed is "getGuestWifi24G".
     */
    fun getGuestWifi24G() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getGuestWifi24G(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getGuestWifi24G"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * The tag passed is "getFrontHaulWiFiAll", so any response handling keyed on tags has to use
     * that string.
     */
    fun getFrontHaulWiFiBoth() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getFrontHaulWiFiBoth(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getFrontHaulWiFiAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Takes Any because setGuestWiFiValues passes a JSON string on gateways and a
     * WiFiGuestRequestModel otherwise. The value reaches the model unchanged.
     */
    private fun setGuestWifi(`object`: Any) {
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setGuestWifi(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                `object`, "setGuestWifi"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getNetworkIpAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getNetworkIpAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getNetworkIpAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getTimeZone() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getTimeZone(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getTimeZone"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Forwards a successful result with its tag, and drops it silently when the view has detached.
     * Login responses also arrive here through showLoginResponse.
     */
    fun showResponse(`object`: Any?, apiTag: String) {
        if (view != null) {
            view!!.showResponse(`object`, apiTag)
        }
    }

    /**
     * Routes errors by message text. A certificate path failure calls view.updateURL() and then
     * still shows the error. A message containing "401" anywhere is never shown: with CLOUD_TYPE
     * "MEGHA" it triggers ratLogin with the failed call's tag, and otherwise it is dropped. Every
     * other message goes to the view unchanged.
     */
    fun showErrorResponse(response: String, apiType: String, errorCode: String) {
        if (view != null) {
            if (response.contains("java.security.cert.CertPathValidatorException")) {
                view!!.updateURL()
            } else if (response.contains("401")) {
                if (Hawk.contains("CLOUD_TYPE")) {
                    if (Hawk.get("CLOUD_TYPE", "") == "MEGHA") {
                        ratLogin(apiType)
                    }
                }
                return
            }
            view!!.showErrorResponse(response, apiType, errorCode)
        }
    }

    override fun showLoginResponse(`object`: Any?, apiType: String) {
        showResponse(`object`, apiType)
    }

    /**
     * Login failures use the same routing, so a 401 during login can itself lead to ratLogin when
     * CLOUD_TYPE is "MEGHA".
     */
    override fun showLoginErrorResponse(response: String, lastCall: String) {
        showErrorResponse(response, lastCall, "")
    }

    /**
     * Builds the main-network write for one band. The idx comes from the first entry of that
     * band's list in the cached KEY_FRONT_HAUL_WIFI_RESPONSE. Without the cache or the list, idx
     * stays unset, and an empty list fails on the [0] index. On gateways that aren't Puma6 it
     * returns a JSON string; elsewhere it returns a FrontHaulWiFiRequestModel with opertype
     * MODIFY.
     */
    private fun getFrontHaulWiFiRequest(
        networkName: String,
        networkPassword: String,
        securityMode: String,
        band: String
    ): Any {
        val request = FrontHaulWiFiRequestModel()
        request.opertype = "MODIFY"
        val frontHaulWiFiModel = FrontHaulWiFiModel()
        frontHaulWiFiModel.ssidName = networkName
        frontHaulWiFiModel.passPhrase = networkPassword
        frontHaulWiFiModel.securityMode = securityMode
        val frontHaulWiFiResponseModel =
            Hawk.get<FrontHaulWiFiResponseModel>("KEY_FRONT_HAUL_WIFI_RESPONSE")
        // The cached status is only logged; it doesn't change the request.
        if (frontHaulWiFiResponseModel != null) {
            if (frontHaulWiFiResponseModel.status != null) {
                LoggerUtil.loggerResponse("setGuestWifi", frontHaulWiFiResponseModel.status.toString())
            }
        }
        val frontHaulWiFiList = ArrayList<FrontHaulWiFiModel>()
        LoggerUtil.loggerResponse("Network", band)
        // The comparison ignores case, so "5GHZ" also selects the 5G list.
        if (band.equals("5Ghz", ignoreCase = true)) {
            if (frontHaulWiFiResponseModel?.wifi5G != null) {
                frontHaulWiFiModel.idx = frontHaulWiFiResponseModel.wifi5G!![0].idx
            }
        } else if (band.equals("2.4Ghz", ignoreCase = true)) {
            if (frontHaulWiFiResponseModel?.wifi24G != null) {
                frontHaulWiFiModel.idx = frontHaulWiFiResponseModel.wifi24G!![0].idx
            }
        } else {
            // Bands other than "5Ghz" and "2.4Ghz" borrow the 2.4G idx.
            if (frontHaulWiFiResponseModel?.wifi24G != null) {
                frontHaulWiFiModel.idx = frontHaulWiFiResponseModel.wifi24G!![0].idx
            }
        }
        // This string is keyed by band, the same band that supplied idx above. In "BOTH" mode
        // each call targets its own band.
        if (ArrisUtils.isGateWay() && !ArrisUtils.isPuma6Device()) {
            // The JSON string replaces the object entirely, so request and its opertype are
            // discarded on this path.
            return mainWifiRequestGOB(frontHaulWiFiModel, band)
        }

        // Exactly one slot is filled. For example, band "2.4Ghz" sets wifi24G, while an unmatched
        // band such as "both" sets wifiSetAll.
        if (band.equals("5Ghz", ignoreCase = true)) {
            request.wifi5G = frontHaulWiFiModel
        } else {
            if (band.equals("2.4Ghz", ignoreCase = true)) {
                request.wifi24G = frontHaulWiFiModel
            } else {
                request.wifiSetAll = frontHaulWiFiModel
            }
        }
        return request
    }

    /**
     * Builds the guest write on non-gateway devices, for the band in
     * NetworkSettingUI.guestNetworkBand, using the cached WIFI_GUEST_RESPONSE. There are three
     * outcomes. No cached list gives a new enabled entry. Enable "0" gives a disabling entry with
     * only idx and the user's values. Anything else copies the radio fields of the cached first
     * entry. The enable argument is ignored when no list is cached.
     */
    private fun guestWifiRequest(
        networkName: String,
        networkPassword: String,
        securityMode: String,
        enable: String
    ): WiFiGuestRequestModel {
        val wifiGuestResponseModel = Hawk.get<WiFiGuestResponseModel>("WIFI_GUEST_RESPONSE")
        val wifi5GRequest = ArrayList<WifiGuestModel?>()
        val wifiGuestRequestModel = WiFiGuestRequestModel()
        val wifiGuestModel: WifiGuestModel
        if ((if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) wifiGuestResponseModel?.wifiGuest5GResponse
                else wifiGuestResponseModel?.wifiGuest24GResponse) == null) {
            // With no cached guest list for the selected band, this builds an enabled guest network without idx.
            // "5Ghz" goes to the 5G slot and every other band falls through to the 24G slot.
            wifiGuestRequestModel.opertype = "MODIFY"
            wifiGuestModel = WifiGuestModel()
            wifiGuestModel.enable = "1"
            wifiGuestModel.ssidname = networkName
            wifiGuestModel.passphrase = networkPassword
            wifiGuestModel.securityMode = securityMode
            if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                wifiGuestRequestModel.wifiGuest5GRequest = wifiGuestModel
                return wifiGuestRequestModel
            } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
            }
            wifiGuestRequestModel.wifiGuest24GRequest = wifiGuestModel
        } else {
            // Despite its name, this holds whichever band's cached list was chosen, which the
            // check above found non-null.
            var wifiGuest5GResponse: ArrayList<WifiGuestModel>? = null
            if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest5GResponse
            } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                // "2.4Ghz" and any unmatched band both read the 24G list, matching the null test
                // above.
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest24GResponse
            } else {
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest24GResponse
            }
            wifiGuestRequestModel.opertype = "MODIFY"
            // Only "0" disables; "1", "true" and "" all take the enabling branch.
            if (enable == "0") {
                wifiGuestModel = WifiGuestModel()
                // Indexing [0] needs at least one cached entry, and the null test above doesn't
                // rule out an empty list.
                wifiGuestModel.idx = wifiGuest5GResponse!![0].idx
                wifiGuestModel.enable = "0"
                wifiGuestModel.ssidname = networkName
                wifiGuestModel.passphrase = networkPassword
                wifiGuestModel.securityMode = securityMode
                if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                    wifiGuestRequestModel.wifiGuest5GRequest = wifiGuestModel
                    return wifiGuestRequestModel
                } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                } else {
                    // Only this disabling branch sends an unmatched band to wifiGuestSetAll.
                    // Enabling with the same band fills wifiGuest24GRequest instead.
                    wifiGuestRequestModel.wifiGuestSetAll = wifiGuestModel
                    return wifiGuestRequestModel
                }
                wifiGuestRequestModel.wifiGuest24GRequest = wifiGuestModel
            } else {
                // The enabling entry copies container, status, security method and encryption,
                // band, mode, bandwidth, sideband, channels and power from the cached first entry.
                // Only SSID, passphrase and security mode take the new values.
                wifiGuestModel = WifiGuestModel()
                wifiGuestModel.idx = wifiGuest5GResponse!![0].idx
                wifiGuestModel.container = wifiGuest5GResponse[0].container
                wifiGuestModel.enable = "1"
                wifiGuestModel.status = wifiGuest5GResponse[0].status
                wifiGuestModel.ssidname = networkName
                wifiGuestModel.passphrase = networkPassword
                wifiGuestModel.securityMode = securityMode
                wifiGuestModel.securityMethod = wifiGuest5GResponse[0].securityMethod
                wifiGuestModel.securityEnc = wifiGuest5GResponse[0].securityEnc
                wifiGuestModel.band = wifiGuest5GResponse[0].band
                wifiGuestModel.mode = wifiGuest5GResponse[0].mode
                wifiGuestModel.bandWidth = wifiGuest5GResponse[0].bandWidth
                wifiGuestModel.sideBand = wifiGuest5GResponse[0].sideBand
                wifiGuestModel.channel = wifiGuest5GResponse[0].channel
                wifiGuestModel.autoChannel = wifiGuest5GResponse[0].autoChannel
                wifiGuestModel.power = wifiGuest5GResponse[0].power
                if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                    wifiGuestRequestModel.wifiGuest5GRequest = wifiGuestModel
                    return wifiGuestRequestModel
                } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                }
                // Reached for "2.4Ghz" and for unmatched bands, since the empty else-if branch
                // doesn't return.
                wifiGuestRequestModel.wifiGuest24GRequest = wifiGuestModel
            }
        }
        return wifiGuestRequestModel
    }

    fun uiChanges(type: String, progress: Boolean) {
        if (view != null) view!!.uiChanges(type, progress)
    }

    /**
     * Entry point for saving guest Wi-Fi. Both SSID and password must be non-empty; otherwise no
     * request is made and uiChanges(type, false) is sent. Gateways get the JSON from
     * guestWifiRequestGOB, including Puma6 gateways, unlike the main-network path. When no guest
     * list is cached, that JSON is "" and setGuestWifi receives it as is.
     */
    fun setGuestWiFiValues(
        ssid: String,
        password: String,
        securityTypeTv: String,
        enable: String,
        type: String
    ) {
        if (ssid.isNotEmpty() && password.isNotEmpty()) {
            ArrisUtils.setShowAlert(true)
            setGuestWifi(
                if (ArrisUtils.isGateWay()) guestWifiRequestGOB(
                    ssid,
                    password,
                    securityTypeTv,
                    enable
                ) else guestWifiRequest(ssid, password, securityTypeTv, enable)
            )
        } else {
            uiChanges(type, false)
        }
    }

    /**
     * Stores a main-network response as a FrontHaulWiFiDBModel row for one band. The band column
     * takes bandType, not the model's own band. The row links to the user found by KEY_EMAIL_ID,
     * while emailId holds KEY_LCA_EMAIL_ID. No rows are cleared first, unlike the time zone, IP,
     * band steering and DFS savers.
     */
    fun saveMainNetworkDetails(
        frontHaulWiFiModel: FrontHaulWiFiModel,
        dbHelper: DBHelper,
        bandType: String
    ) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        val model = FrontHaulWiFiDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.autoChannel = frontHaulWiFiModel.autoChannel
        model.band = bandType
        model.bandWidth = frontHaulWiFiModel.bandWidth
        model.channel = frontHaulWiFiModel.channel
        model.container = frontHaulWiFiModel.container
        model.enable = frontHaulWiFiModel.enable
        model.guestNwEn = frontHaulWiFiModel.guestNwEn
        model.idx = frontHaulWiFiModel.idx
        model.mode = frontHaulWiFiModel.mode
        model.passPhrase = frontHaulWiFiModel.passPhrase
        model.power = frontHaulWiFiModel.power
        model.securityEnc = frontHaulWiFiModel.securityEnc
        model.securityMethod = frontHaulWiFiModel.securityMethod
        model.securityMode = frontHaulWiFiModel.securityMode
        model.sideBand = frontHaulWiFiModel.sideBand
        model.ssidAdvertisementEnabled = frontHaulWiFiModel.ssidAdvertisementEnabled
        model.ssidName = frontHaulWiFiModel.ssidName
        model.status = frontHaulWiFiModel.status
        model.wlChannel = frontHaulWiFiModel.wlChannel
        model.userInfo = user
        // Tagging each row with the router category lets reads filter by PRODUCT_TYPE.
        model.productType = ArrisUtils.getSelectedRouterCategory();
        // Only android.database.SQLException is caught; it is printed and the caller isn't told.
        try {
            dbHelper.createOrUpdate(model, FrontHaulWiFiDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Same field mapping as saveMainNetworkDetails, but with no user link and no database write;
     * the unsaved row is returned. A field added to one mapping has to be added to the other to
     * keep them alike.
     */
    fun updateMainNetworkDetails(
        frontHaulWiFiModel: FrontHaulWiFiModel,
        bandType: String
    ): FrontHaulWiFiDBModel {
        var model = FrontHaulWiFiDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.autoChannel = frontHaulWiFiModel.autoChannel
        model.band = bandType
        model.bandWidth = frontHaulWiFiModel.bandWidth
        model.channel = frontHaulWiFiModel.channel
        model.container = frontHaulWiFiModel.container
        model.enable = frontHaulWiFiModel.enable
        model.guestNwEn = frontHaulWiFiModel.guestNwEn
        model.idx = frontHaulWiFiModel.idx
        model.mode = frontHaulWiFiModel.mode
        model.passPhrase = frontHaulWiFiModel.passPhrase
        model.power = frontHaulWiFiModel.power
        model.securityEnc = frontHaulWiFiModel.securityEnc
        model.securityMethod = frontHaulWiFiModel.securityMethod
        model.securityMode = frontHaulWiFiModel.securityMode
        model.sideBand = frontHaulWiFiModel.sideBand
        model.ssidAdvertisementEnabled = frontHaulWiFiModel.ssidAdvertisementEnabled
        model.ssidName = frontHaulWiFiModel.ssidName
        model.status = frontHaulWiFiModel.status
        model.wlChannel = frontHaulWiFiModel.wlChannel
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    /**
     * Guest counterpart of saveMainNetworkDetails, without the SSID advertisement and wlChannel
     * fields. It uses the same key sources and clears no rows first.
     */
    fun saveGuestNetworkDetails(
        wifiGuestModel: WifiGuestModel,
        dbHelper: DBHelper,
        bandType: String
    ) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        val model = WifiGuestDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.autoChannel = wifiGuestModel.autoChannel
        model.band = bandType
        model.bandWidth = wifiGuestModel.bandWidth
        model.channel = wifiGuestModel.channel
        model.container = wifiGuestModel.container
        model.enable = wifiGuestModel.enable
        model.guestNwEn = wifiGuestModel.guestNwEn
        model.idx = wifiGuestModel.idx
        model.mode = wifiGuestModel.mode
        model.passphrase = wifiGuestModel.passphrase
        model.power = wifiGuestModel.power
        model.securityEnc = wifiGuestModel.securityEnc
        model.securityMethod = wifiGuestModel.securityMethod
        model.sideBand = wifiGuestModel.sideBand
        model.ssidname = wifiGuestModel.ssidname
        model.status = wifiGuestModel.status
        model.securityMode = wifiGuestModel.securityMode
        model.userInfo = user
        model.productType = ArrisUtils.getSelectedRouterCategory();
        try {
            dbHelper.createOrUpdate(model, WifiGuestDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an unsaved guest row with the same mapping as saveGuestNetworkDetails, minus the
     * user link.
     */
    fun updateGuestNetworkDetails(
        wifiGuestModel: WifiGuestModel,
        bandType: String
    ): WifiGuestDBModel {
        var model = WifiGuestDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.autoChannel = wifiGuestModel.autoChannel
        model.band = bandType
        model.bandWidth = wifiGuestModel.bandWidth
        model.channel = wifiGuestModel.channel
        model.container = wifiGuestModel.container
        model.enable = wifiGuestModel.enable
        model.guestNwEn = wifiGuestModel.guestNwEn
        model.idx = wifiGuestModel.idx
        model.mode = wifiGuestModel.mode
        model.passphrase = wifiGuestModel.passphrase
        model.power = wifiGuestModel.power
        model.securityEnc = wifiGuestModel.securityEnc
        model.securityMethod = wifiGuestModel.securityMethod
        model.sideBand = wifiGuestModel.sideBand
        model.ssidname = wifiGuestModel.ssidname
        model.status = wifiGuestModel.status
        model.securityMode = wifiGuestModel.securityMode
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    /**
     * Returns every guest row whose email_id column equals KEY_EMAIL_ID (empty string when unset),
     * for the current router category. The savers fill emailId from KEY_LCA_EMAIL_ID, while this
     * filter uses KEY_EMAIL_ID.
     */
    fun getGuestNetworkData(dbHelper: DBHelper): List<WifiGuestDBModel> {
        val lcaEmailId = Hawk.get("KEY_EMAIL_ID", "")
        val queryBuilder = dbHelper.getDao(WifiGuestDBModel::class.java)
            .queryBuilder()
        queryBuilder.where().eq("email_id", lcaEmailId)
            .and()
            .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory());
        val preparedQuery = queryBuilder.prepare()
        return dbHelper.queryByPrepared(preparedQuery, WifiGuestDBModel::class.java)
    }

    /**
     * Replaces stored time zone data: existing rows go through
     * deleteAllObjectsByEmailAndProductType before the new row is written. A null timeZoneModel
     * still writes a row holding only email, user and product type.
     */
    fun saveTimeZoneDetails(timeZoneModel: TimeZoneModel?, dbHelper: DBHelper) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        dbHelper.deleteAllObjectsByEmailAndProductType(TimeZoneDBModel::class.java)
        val model = TimeZoneDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.dstEnable = timeZoneModel?.dstEnable
        model.enable = timeZoneModel?.enable
        model.localTimeZone = timeZoneModel?.localTimeZone
        model.timeZone = timeZoneModel?.timeZone
        model.currentTimeZone = timeZoneModel?.currenttimezone
        model.timezoneSelected = timeZoneModel?.timezoneSelected
        model.userInfo = user
        model.productType = ArrisUtils.getSelectedRouterCategory();
        try {
            dbHelper.createOrUpdate(model, TimeZoneDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an unsaved time zone row with the same mapping as saveTimeZoneDetails, without the
     * user link.
     */
    fun updateTimeZoneDetails(
        timeZoneModel: TimeZoneModel?,
    ): TimeZoneDBModel {
        var model = TimeZoneDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.dstEnable = timeZoneModel?.dstEnable
        model.enable = timeZoneModel?.enable
        model.localTimeZone = timeZoneModel?.localTimeZone
        model.timeZone = timeZoneModel?.timeZone
        model.currentTimeZone = timeZoneModel?.currenttimezone
        model.timezoneSelected = timeZoneModel?.timezoneSelected
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    /**
     * Never returns null: without KEY_EMAIL_ID, a matching user or a stored row, it returns an
     * empty TimeZoneDBModel. Presence is checked on KEY_EMAIL_ID, but the user is looked up by
     * KEY_LCA_EMAIL_ID. Rows are then matched on USERID and PRODUCT_TYPE, and the first one is
     * taken.
     */
    fun getTimeZoneData(dbHelper: DBHelper): TimeZoneDBModel {
        val timeZoneModel = TimeZoneDBModel()
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val user = NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            )
            if (user != null) {
                val queryBuilder = dbHelper.getDao(TimeZoneDBModel::class.java)
                    .queryBuilder()
                queryBuilder.where().eq("USERID", user.id)
                    .and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory());
                val preparedQuery = queryBuilder.prepare()
                val storedTimeZone = dbHelper.queryForFirst(preparedQuery, TimeZoneDBModel::class.java)
                if (storedTimeZone != null) {
                    return storedTimeZone
                }
            }
        }
        return timeZoneModel
    }

    /**
     * Uses the same replace pattern as saveTimeZoneDetails. A null networkIp writes a row with
     * null gateway, LAN and WAN addresses.
     */
    fun saveNetworkIpDetails(networkIp: NetworkIp?, dbHelper: DBHelper) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        dbHelper.deleteAllObjectsByEmailAndProductType(NetworkIpDBModel::class.java)
        val model = NetworkIpDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.gatewayip = networkIp?.gatewayip
        model.lanip = networkIp?.lanip
        model.wanip = networkIp?.wanip
        model.userInfo = user
        model.productType = ArrisUtils.getSelectedRouterCategory();
        try {
            dbHelper.createOrUpdate(model, NetworkIpDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun updateNetworkIpDetails(
        networkIp: NetworkIp?,
    ): NetworkIpDBModel {
        var model = NetworkIpDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.gatewayip = networkIp?.gatewayip
        model.lanip = networkIp?.lanip
        model.wanip = networkIp?.wanip
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    /**
     * Same lookup as getTimeZoneData: the first row by USERID and PRODUCT_TYPE, or an empty
     * NetworkIpDBModel.
     */
    fun getNetworkIpData(dbHelper: DBHelper): NetworkIpDBModel {
        val networkIpModel = NetworkIpDBModel()
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val user = NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            )
            if (user != null) {
                val queryBuilder = dbHelper.getDao(NetworkIpDBModel::class.java)
                    .queryBuilder()
                queryBuilder.where().eq("USERID", user.id)
                    .and()
                    .eq("PRODUCT_TYPE", ArrisUtils.getSelectedRouterCategory());
                val preparedQuery = queryBuilder.prepare()
                val storedNetworkIp = dbHelper.queryForFirst(preparedQuery, NetworkIpDBModel::class.java)
                if (storedNetworkIp != null) {
                    return storedNetworkIp
                }
            }
        }
        return networkIpModel
    }

    //get wan setting featre all
    fun getWanSettingsFeatureAll() {
        // Passes the tag "GET_WAN_SETTING_FEATURE_ALL"; networkCalls fires this fetch first.
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getWanSettingsFeatureAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_WAN_SETTING_FEATURE_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    //get lan setting featre all
    fun getLanSettingsFeatureAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getLanSettingsFeatureAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_LAN_SETTING_FEATURE_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    //get qos featre all
    fun getQosFeatureAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getQosFeatureAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_QOS_FEATURE_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    //get feature capabilities API
    fun getFeatureCapabilitiesAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getFeatureCapabilitiesAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_FEATURE_CAPABILITIES_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Encodes the switch as the strings "true" or "false", while getBSDeviceInfoRequest uses "1"
     * and "0".
     */
    fun getBandSteeringAllRequest(bandSteeringEnabled: Boolean): BandSteeringRequestModel {
        val request = BandSteeringRequestModel()
        request.opertype = "MODIFY"
        val bandSteeringModel = BandSteeringModel()
        bandSteeringModel.enable = if (bandSteeringEnabled) "true" else "false"
        request.bandSteeringModel = bandSteeringModel
        return request
    }

    /**
     * Returns null when KEY_LCA_EMAIL_ID is unset. Otherwise it returns the single row found by
     * querySingleDataByEmailAndProductType on email_id.
     */
    fun getBrandSteering(dbHelper: DBHelper): BandSteeringDBModel? {
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            return dbHelper.querySingleDataByEmailAndProductType(
                BandSteeringDBModel::class.java, "email_id",
                Hawk.get<String>("KEY_LCA_EMAIL_ID")
            )
        }
        return null
    }

    /**
     * Same replace pattern as the time zone saver; bandSteeringenable holds the response's enable
     * string.
     */
    fun saveBandSteeringDetails(bandSteeringModel: BandSteeringModel?, dbHelper: DBHelper) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        dbHelper.deleteAllObjectsByEmailAndProductType(BandSteeringDBModel::class.java)
        val model = BandSteeringDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.bandSteeringenable = bandSteeringModel?.enable
        model.userInfo = user
        model.productType = ArrisUtils.getSelectedRouterCategory();
        try {
            dbHelper.createOrUpdate(model, BandSteeringDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun updateBandSteeringDetails(
        bandSteeringModel: BandSteeringModel?
    ): BandSteeringDBModel {
        var model = BandSteeringDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.bandSteeringenable = bandSteeringModel?.enable
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    //get wifi settings feature all
    private fun getWifiSettingsFeatureAll() {
        // This private fetch is reached only through wifiSettingsFeature and passes the tag
        // "GET_WIFI_SETTINGS_FEATURE_ALL".
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getWifiSettingsFeatureAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_WIFI_SETTINGS_FEATURE_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    fun getDFSSettingsAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getDFSSettingAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "GET_DFS_SETTINGS_All"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Mirrors getBrandSteering for DFS rows and returns null when KEY_LCA_EMAIL_ID is unset.
     */
    fun getDFSSettings(dbHelper: DBHelper): DFSSettingsDBModel? {
        if (Hawk.contains("KEY_LCA_EMAIL_ID")) {
            return dbHelper.querySingleDataByEmailAndProductType(
                DFSSettingsDBModel::class.java, "email_id",
                Hawk.get<String>("KEY_LCA_EMAIL_ID")
            )
        }
        return null
    }

    fun saveDFSSettingDetails(dfsModel: DFSModel?, dbHelper: DBHelper) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        dbHelper.deleteAllObjectsByEmailAndProductType(DFSSettingsDBModel::class.java)
        val model = DFSSettingsDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.dfsSettingsenable = dfsModel?.enable
        model.userInfo = user
        model.productType = ArrisUtils.getSelectedRouterCategory();
        try {
            dbHelper.createOrUpdate(model, DFSSettingsDBModel::class.java)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    fun updateDFSSettingDetails(
        dfsModel: DFSModel?
    ): DFSSettingsDBModel {
        var model = DFSSettingsDBModel()
        model.emailId = Hawk.get("KEY_LCA_EMAIL_ID")
        model.dfsSettingsenable = dfsModel?.enable
        model.productType = ArrisUtils.getSelectedRouterCategory();
        return model
    }

    /**
     * Needs an attached view, which is used before the login check. Progress is therefore shown
     * even when the login error follows.
     */
    fun setDFSSettingsAll(dfsSettingsRequestModel: DFSSettingsRequestModel) {
        view!!.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setWifiDFSSettingAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                dfsSettingsRequestModel, "SET_DFS_SETTINGS_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Same "true"/"false" encoding as getBandSteeringAllRequest, wrapped in a MODIFY request.
     */
    fun getDFSSettingsAllRequest(dfsSettingsEnabled: Boolean): DFSSettingsRequestModel {
        val request = DFSSettingsRequestModel()
        request.opertype = "MODIFY"
        val model = DFSModel()
        model.enable = if (dfsSettingsEnabled) "true" else "false"
        request.dfsModel = model
        return request
    }

    fun getBandSteeringAll() {
        if (model != null && UserDetailsUtils.disableButtons()) {
            model!!.getWifiBandSteeringAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getBandSteeringAll"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Band steering write with the same ordering as setDFSSettingsAll: the view is required,
     * progress comes first, then the gate.
     */
    fun setBandSteeringAll(bandSteeringRequestModel: BandSteeringRequestModel) {
        view!!.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setWifiBandSteeringAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                bandSteeringRequestModel, "SET_BAND_STEERING_ALL"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * Gated differently from the other calls. It needs both KEY_LCA_EMAIL_ID and KEY_LCA_PASSWORD
     * in Hawk and doesn't consult UserDetailsUtils.disableButtons(). The login error is raised
     * only with a view attached.
     */
    fun getDeviceInfo() {
        if (model != null && Hawk.contains("KEY_LCA_EMAIL_ID") && Hawk.contains(
                "KEY_LCA_PASSWORD"
            )
        ) {
            model!!.getDeviceInfoIp(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(), "getDeviceInfo"
            )
        } else {
            if (view != null) {
                showErrorResponse("Please login", "performLCALogin", "")
            }
        }
    }

    /**
     * Updates the existing router row for the user whose ROUTERPARENTID is null. When no such row
     * exists nothing is saved, and when there are several only the first is changed.
     * softwareVersion replaces swversion only when present, so a missing value keeps the stored
     * one.
     */
    fun saveDeviceInfoDetails(deviceInfo: DeviceInfo, dbHelper: DBHelper) {
        val user = NetworkMapDBOperations.getUserByEmail(
            dbHelper,
            Hawk.get("KEY_EMAIL_ID")
        )
        val params = HashMap<String, Any?>()
        params["USERID"] = user
        val queryBuilder = dbHelper.getDao(RouterInfoDB::class.java)
            .queryBuilder()
        queryBuilder.where().eq("USERID", user)
            .and()
            .isNull("ROUTERPARENTID")
        val preparedQuery = queryBuilder.prepare()
        val list = dbHelper.queryByPrepared(preparedQuery, RouterInfoDB::class.java)
        if (!list.isNullOrEmpty()) {
            val model = list[0]
            model.lanipaddress = deviceInfo.gwIp
            model.wanipaddress = deviceInfo.ipAddress
            // The MAC is stored in lower case, so "AA:BB:CC" becomes "aa:bb:cc"; a null MAC stays
            // null.
            model.clientMacAddress = deviceInfo.clientMacAddress?.toLowerCase()
            // Modification time in epoch milliseconds from the device clock.
            model.modifiedAt = Calendar.getInstance().timeInMillis
            model.parentalEnabled = deviceInfo.parentalEnable
            model.productRegistration = deviceInfo.productRegState
            model.bandSteering = deviceInfo.bandSteering
            model.productType = ArrisUtils.getSelectedRouterCategory();
            if (deviceInfo.softwareVersion != null) {
                model.swversion = deviceInfo.softwareVersion
            }
            val status = dbHelper.createOrUpdate(model, RouterInfoDB::class.java)
            // The result is only logged; a row that was neither created nor updated goes
            // unreported.
            if (status.isCreated || status.isUpdated) {
                ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "SaveInDB",
                    "DeviceIP" + status.isCreated + " " + status.isUpdated
                )
            }
        }
    }

    /**
     * Builds a RouterInfoDB from the device info and returns it unsaved, without user,
     * modification time or product type.
     */
    fun updateDeviceInfoDetails(deviceInfo: DeviceInfo): RouterInfoDB {
        var model = RouterInfoDB()
        model.lanipaddress = deviceInfo.gwIp
        model.wanipaddress = deviceInfo.ipAddress
        model.clientMacAddress = deviceInfo.clientMacAddress?.toLowerCase()
        model.parentalEnabled = deviceInfo.parentalEnable
        model.productRegistration = deviceInfo.productRegState
        model.bandSteering = deviceInfo.bandSteering
        if (deviceInfo.softwareVersion != null) {
            model.swversion = deviceInfo.softwareVersion
        }
        return model
    }

    /**
     * Returns the first router row for the user, filtered only by USERID, with no ROUTERPARENTID
     * or PRODUCT_TYPE condition. An empty RouterInfoDB is returned when the key, the user or a row
     * is missing.
     */
    fun getDeviceInfoData(dbHelper: DBHelper): RouterInfoDB {
        val deviceInfo = RouterInfoDB()
        if (Hawk.contains("KEY_EMAIL_ID")) {
            val user = NetworkMapDBOperations.getUserByEmail(
                dbHelper,
                Hawk.get("KEY_LCA_EMAIL_ID", "")
            )
            if (user != null) {
                val queryBuilder = dbHelper.getDao(RouterInfoDB::class.java)
                    .queryBuilder()
                queryBuilder.where().eq("USERID", user.id)
                val prepareQuery = queryBuilder.prepare()
                val storedDeviceInfo = dbHelper.queryForFirst(prepareQuery, RouterInfoDB::class.java)
                if (storedDeviceInfo != null) {
                    return storedDeviceInfo
                }
            }
        }
        return deviceInfo
    }

    /**
     * Device info write tagged "SET_DEVICE_INFO", with the same view-first ordering as
     * setDFSSettingsAll.
     */
    fun setBSDeviceInfo(deviceInfoRequestModel: DeviceInfoBaseModel) {
        view!!.showProgressView(true)
        if (model != null && UserDetailsUtils.disableButtons()) {
            ArrisUtils.setShowAlert(true)
            model!!.setDeviceInfoAll(
                Hawk.get("KEY_LCA_EMAIL_ID"),
                Hawk.get("KEY_LCA_PASSWORD"),
                UserDetailsUtils.retrieveToken(),
                deviceInfoRequestModel, "SET_DEVICE_INFO"
            )
        } else {
            showErrorResponse("Please login", "performLCALogin", "")
        }
    }

    /**
     * bandSteering is "1" on every device except Puma6, where it follows isBSChecked. For example,
     * a non-Puma6 device with isBSChecked false still sends "1". Only operType and bandSteering
     * are set.
     */
    fun getBSDeviceInfoRequest(bandSteeringEnabled: Boolean, isBSChecked: Boolean): DeviceInfoBaseModel {
        val request = DeviceInfoBaseModel()
        request.operType = "MODIFY"
        val deviceInfo = DeviceInfo()
        deviceInfo.bandSteering = "1"
        if (ArrisUtils.isPuma6Device()) {
            deviceInfo.bandSteering = if (isBSChecked) "1" else "0"
        }
        request.deviceInfo = deviceInfo
        return request
    }

    /**
     * Builds the radio-parameter write as JSON. Puma6 devices get only the non-empty fields and no
     * SIDEBAND. Others always get BANDWIDTH, CHANNEL, MODE, POWER and SIDEBAND, even when empty,
     * and IDX is always sent. The field object sits under WIFI_24G or WIFI_5G inside a request
     * keyed by Const.OPERTYPE and Const.REQUEST.
     */
    private fun updateFrontHaulWiFiBandRequest(
        mode: String,
        selectedBandWidth: String,
        channel: String,
        power: String,
        sideBand: String,
        idx: String,
        mainNetworkBand: String
    ): String {
        val `object` = JSONObject()
        val jsonRequest = JSONObject()
        `object`.put("IDX", idx)
        // Example on Puma6: mode "", bandwidth "80", channel "36" and power "" give IDX, BANDWIDTH
        // and CHANNEL only.
        if (ArrisUtils.isPuma6Device()) {
            if (selectedBandWidth.isNotEmpty()) {
                `object`.put("BANDWIDTH", selectedBandWidth)
            }
            if (channel.isNotEmpty()) {
                `object`.put("CHANNEL", channel)
            }
            if (mode.isNotEmpty()) {
                `object`.put("MODE", mode)
            }
            if (power.isNotEmpty()) {
                `object`.put("POWER", power)
            }

        } else {
            `object`.put("BANDWIDTH", selectedBandWidth)
            `object`.put("CHANNEL", channel)
            `object`.put("MODE", mode)
            `object`.put("POWER", power)
        }
        // SIDEBAND follows the same device test as the branch above, so it is sent only on devices
        // other than Puma6.
        if (ArrisUtils.isPuma6Device().not()) {
            `object`.put("SIDEBAND", sideBand)
        }
        jsonRequest.put(Const.OPERTYPE, "MODIFY")
        // Only "2.4Ghz", in any case, selects WIFI_24G. Every other value, including "", goes to
        // WIFI_5G, the reverse of the fallback in the other builders.
        if (mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
            jsonRequest.put("WIFI_24G", `object`)
        } else {
            jsonRequest.put("WIFI_5G", `object`)
        }
        val main = JSONObject()
        main.put(Const.REQUEST, jsonRequest)
        return main.toString()
    }

    /**
     * Gateway guest write as JSON. It returns "" when no guest response is cached or the selected
     * band's list is null or empty. Otherwise IDX comes from the first entry's idx through
     * toString(), and ENABLE passes the argument through unchanged. The object goes under
     * WIFI_GUEST_5G for "5Ghz" and under WIFI_GUEST_24G for any other band.
     */
    private fun guestWifiRequestGOB(
        networkName: String,
        networkPassword: String,
        securityMode: String,
        enable: String
    ): String {
        val wifiGuestResponseModel = Hawk.get<WiFiGuestResponseModel>("WIFI_GUEST_RESPONSE")
        var wifi5GRequest: ArrayList<WifiGuestModel>? = null
        // Passes when either band has a list, so the selected band's list may still be null; the
        // branches below turn that into an empty list.
        if (wifiGuestResponseModel?.wifiGuest24GResponse != null || wifiGuestResponseModel?.wifiGuest5GResponse != null) {
            if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                wifi5GRequest =
                    if (wifiGuestResponseModel!!.wifiGuest5GResponse != null && wifiGuestResponseModel.wifiGuest5GResponse!!.isNotEmpty()) {
                        wifiGuestResponseModel.wifiGuest5GResponse
                    } else {
                        ArrayList<WifiGuestModel>()
                    }
            } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                wifi5GRequest =
                    if (wifiGuestResponseModel!!.wifiGuest24GResponse != null && wifiGuestResponseModel!!.wifiGuest24GResponse!!.isNotEmpty()) {
                        wifiGuestResponseModel.wifiGuest24GResponse
                    } else {
                        ArrayList<WifiGuestModel>()
                    }
            } else {
                // Unmatched bands use the 24G list, as in guestWifiRequest.
                wifi5GRequest =
                    if (wifiGuestResponseModel!!.wifiGuest24GResponse != null && wifiGuestResponseModel!!.wifiGuest24GResponse!!.isNotEmpty()) {
                        wifiGuestResponseModel.wifiGuest24GResponse
                    } else {
                        ArrayList<WifiGuestModel>()
                    }
            }
            if (wifi5GRequest!!.isNotEmpty()) {
                val `object` = JSONObject()
                val jsonRequest = JSONObject()
                `object`.put("IDX", wifi5GRequest[0].idx.toString())
                `object`.put("ENABLE", enable)
                `object`.put("SSIDNAME", networkName)
                `object`.put("PASSPHRASE", networkPassword)
                `object`.put("SECURITYMODE", securityMode)
                jsonRequest.put("OPERTYPE", "MODIFY")
                if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                    jsonRequest.put("WIFI_GUEST_5G", `object`)
                } else {
                    jsonRequest.put("WIFI_GUEST_24G", `object`)
                }
                val main = JSONObject()
                main.put("REQUEST", jsonRequest)
                return main.toString()
            }
        }
        return ""
    }

    /**
     * Fires the WAN, LAN, capability and QoS fetches one after another without waiting. Each
     * checks the gate itself, so a missing login yields four separate "Please login" errors.
     */
    fun networkCalls() {
        getWanSettingsFeatureAll()
        getLanSettingsFeatureAll()
        getFeatureCapabilitiesAll()
        getQosFeatureAll()
    }

    /**
     * Builds a guest model from the user's values plus the radio fields of the cached first entry
     * for the selected band. With no cached guest response at all it returns an empty model,
     * without even the SSID. With an empty list it carries only the user's values. Unlike
     * guestWifiRequest, enable passes through as given and status isn't copied.
     */
    fun guestWifiModel(
        ssid: String,
        password: String,
        securityType: String,
        enable: String
    ): WifiGuestModel {
        val wifiGuestResponseModel = Hawk.get<WiFiGuestResponseModel>("WIFI_GUEST_RESPONSE")
        val wifi5GRequest = ArrayList<WifiGuestModel?>()
        val wifiGuestModel = WifiGuestModel()
        if (wifiGuestResponseModel?.wifiGuest24GResponse != null || wifiGuestResponseModel?.wifiGuest5GResponse != null) {
            var wifiGuest5GResponse: ArrayList<WifiGuestModel>? = null
            if (NetworkSettingUI.guestNetworkBand.equals("5Ghz", ignoreCase = true)) {
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest5GResponse
            } else if (NetworkSettingUI.guestNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest24GResponse
            } else {
                wifiGuest5GResponse = wifiGuestResponseModel!!.wifiGuest24GResponse
            }
            wifiGuestModel.enable = enable
            wifiGuestModel.ssidname = ssid
            wifiGuestModel.passphrase = password
            wifiGuestModel.securityMode = securityType
            if (wifiGuest5GResponse!!.isNotEmpty()) {
                wifiGuestModel.idx = wifiGuest5GResponse[0].idx
                wifiGuestModel.container = wifiGuest5GResponse[0].container
                wifiGuestModel.securityMethod = wifiGuest5GResponse[0].securityMethod
                wifiGuestModel.securityEnc = wifiGuest5GResponse[0].securityEnc
                wifiGuestModel.band = wifiGuest5GResponse[0].band
                wifiGuestModel.mode = wifiGuest5GResponse[0].mode
                wifiGuestModel.bandWidth = wifiGuest5GResponse[0].bandWidth
                wifiGuestModel.sideBand = wifiGuest5GResponse[0].sideBand
                wifiGuestModel.channel = wifiGuest5GResponse[0].channel
                wifiGuestModel.autoChannel = wifiGuest5GResponse[0].autoChannel
                wifiGuestModel.power = wifiGuest5GResponse[0].power
            }
        }
        return wifiGuestModel
    }

    /**
     * Sends only identity and security fields. A null idx becomes the text "null" through
     * toString(). The band key comes from band, and only "5Ghz" selects WIFI_5G.
     */
    private fun mainWifiRequestGOB(wifiGuestModel: FrontHaulWiFiModel, band: String): String {
        // Example: idx 2, SSID "Home" and band "5Ghz" give a REQUEST object with OPERTYPE MODIFY
        // and WIFI_5G holding IDX "2", SSIDNAME "Home", PASSPHRASE and SECURITYMODE.
        val `object` = JSONObject()
        val jsonRequest = JSONObject()
        `object`.put("IDX", wifiGuestModel.idx.toString())
        `object`.put("SSIDNAME", wifiGuestModel.ssidName)
        `object`.put("PASSPHRASE", wifiGuestModel.passPhrase)
        `object`.put("SECURITYMODE", wifiGuestModel.securityMode)
        jsonRequest.put("OPERTYPE", "MODIFY")
        if (band.equals("5Ghz", ignoreCase = true)) {
            jsonRequest.put("WIFI_5G", `object`)
        } else {
            jsonRequest.put("WIFI_24G", `object`)
        }
        val main = JSONObject()
        main.put("REQUEST", jsonRequest)
        return main.toString()
    }

    /**
     * Needs an attached model. successSecurityTypeJSON and failureSecurityTypeModel both hide
     * progress, though this method doesn't show it.
     */
    fun getSecurityTypeJSONFromServer() {
        model!!.getSecurityTypeJSON()
    }

    /**
     * Needs an attached model; the advanced radio success and failure methods below don't touch
     * progress.
     */
    fun getAdvancedRadioSettingsJSONFromServer() {
        model!!.getAdvancedRadioSettingsJSON()
    }

    /**
     * Only stores the response; nothing is sent to the view.
     */
    fun successAdvancedRadioSettingJSON(respModel: AdvancedRadioSettingsResponse) {
        saveAdvancedRadioSettingJSONDataInDB(respModel)

    }

    /**
     * Goes to the view directly with an empty message, bypassing the certificate and 401 handling
     * in showErrorResponse. It requires an attached view.
     */
    fun failureAdvancedRadioSettingModel() {
        view!!.showErrorResponse("", "GET_ADVANCED_RADIO_SETTINGS_JSON_GW", "")
    }


    /**
     * The DBHelper comes from the view, so the response is not stored when the view has detached.
     */
    fun saveAdvancedRadioSettingJSONDataInDB(advancedRadioSettingsModel: AdvancedRadioSettingsResponse) {
        if (view != null) {
            NetworkSettingUtils.saveAdvancedRadioSettingJSONDataInDB(
                view!!.getDBHelper(),
                advancedRadioSettingsModel
            )
        }
    }


    /**
     * Hides progress, then passes the response and the view's DBHelper to
     * NetworkSettingUtils.convertJsonToModelForSecurityMode. Both steps are skipped without a
     * view.
     */
    fun successSecurityTypeJSON(respModel: WiFiSecurityModeResponse) {
        if (view != null) {
            view!!.showProgressView(false)
            NetworkSettingUtils.convertJsonToModelForSecurityMode(
                respModel,
                view!!.getDBHelper()
            )
        }
    }


    /**
     * Hides progress and reports tag "GET_SECURITY_TYPE_JSON_GW" with an empty message, again
     * without the routing in showErrorResponse.
     */
    fun failureSecurityTypeModel() {
        if (view != null) {
            view!!.showProgressView(false)
        }
        if (view != null) {
            view!!.showErrorResponse("", "GET_SECURITY_TYPE_JSON_GW", "")
        }
    }

    fun wifiSettingsFeature() {
        getWifiSettingsFeatureAll()
    }

    /**
     * Reads the first AdvancedRadioDBModelGOB row for the selected router model and band, and
     * parses its mode column, a JSON array string, with Gson. For example, ["b","g","n"] gives
     * three entries. No row or a null column gives an empty list, and malformed JSON makes Gson
     * throw.
     */
    fun getModeList(dbHelper: DBHelper, mainNetworkBand: String): ArrayList<String> {
        val preparedQuery = dbHelper.getDao(AdvancedRadioDBModelGOB::class.java).queryBuilder().where()
            .eq("MODEL_NAME", ArrisUtils.getRouterSelectedModel()).and()
            .eq("FREQUENCY_BAND", mainNetworkBand).prepare()
        val wifiDBModel = dbHelper.queryForFirst(preparedQuery, AdvancedRadioDBModelGOB::class.java)
        if (wifiDBModel?.mode != null) {
            val energyList: ArrayList<String> = Gson().fromJson(
                wifiDBModel.mode,
                object : TypeToken<ArrayList<String>>() {}.type
            )
            return energyList
        }
        return arrayListOf()
    }

    /**
     * Unlike the other list readers, this collects bandWidth from every row for the model and band
     * with DFSSTATE false, one entry per row in query order. Duplicates are kept, and every row
     * needs a non-null bandWidth. For example, rows with "20", "40" and "80" give those three.
     */
    fun getBandWidthList(dbHelper: DBHelper, mainNetworkBand: String): ArrayList<String> {
        val whereParams = hashMapOf<String, Any>()
        whereParams["MODEL_NAME"] = ArrisUtils.getRouterSelectedModel()
        whereParams["FREQUENCY_BAND"] = mainNetworkBand
        whereParams["DFSSTATE"] = false

        val energyList = dbHelper.query(AdvancedRadioDBModelGOB::class.java, whereParams)
        if (energyList.isNotEmpty()) {
            val spinnerList = arrayListOf<String>()
            for (windwdth in energyList) {
                spinnerList.add(windwdth.bandWidth!!)
            }
            return spinnerList
        }
        return arrayListOf()
    }


    /**
     * Channels depend on the chosen bandwidth. The first row matching model, band, DFSSTATE false
     * and that BANDWIDTH supplies a JSON array of channels, or an empty list when none matches.
     */
    fun getChannelList(
        dbHelper: DBHelper,
        mainNetworkBand: String,
        currentSelectedBandWidth: String
    ): java.util.ArrayList<String> {
        val preparedQuery = dbHelper.getDao(AdvancedRadioDBModelGOB::class.java).queryBuilder().where()
            .eq("MODEL_NAME", ArrisUtils.getRouterSelectedModel()).and()
            .eq("FREQUENCY_BAND", mainNetworkBand).and()
            .eq("DFSSTATE", false).and()
            .eq("BANDWIDTH", currentSelectedBandWidth).prepare()
        val wifiDBModel = dbHelper.queryForFirst(preparedQuery, AdvancedRadioDBModelGOB::class.java)
        if (wifiDBModel?.channel != null) {
            val energyList: java.util.ArrayList<String> = Gson().fromJson(
                wifiDBModel.channel, object : TypeToken<ArrayList<String>>() {}.type
            )
            return energyList
        }
        return arrayListOf()
    }

    /**
     * Reads power levels from the first row for model and band. There is no DFSSTATE filter, so
     * with several rows the database's first row decides.
     */
    fun getPowerList(dbHelper: DBHelper, mainNetworkBand: String): java.util.ArrayList<String> {
        val preparedQuery = dbHelper.getDao(AdvancedRadioDBModelGOB::class.java).queryBuilder().where()
            .eq("MODEL_NAME", ArrisUtils.getRouterSelectedModel()).and()
            .eq("FREQUENCY_BAND", mainNetworkBand).prepare()
        val wifiDBModel = dbHelper.queryForFirst(preparedQuery, AdvancedRadioDBModelGOB::class.java)
        if (wifiDBModel?.power != null) {
            val energyList: java.util.ArrayList<String> = Gson().fromJson(
                wifiDBModel.power, object : TypeToken<ArrayList<String>>() {}.type
            )
            return energyList
        }
        return arrayListOf()
    }

    /**
     * Reads sideband options the same way as power levels, from the first row for model and band.
     */
    fun getSideBandList(dbHelper: DBHelper, mainNetworkBand: String): java.util.ArrayList<String> {
        val preparedQuery = dbHelper.getDao(AdvancedRadioDBModelGOB::class.java).queryBuilder().where()
            .eq("MODEL_NAME", ArrisUtils.getRouterSelectedModel()).and()
            .eq("FREQUENCY_BAND", mainNetworkBand).prepare()
        val wifiDBModel = dbHelper.queryForFirst(preparedQuery, AdvancedRadioDBModelGOB::class.java)
        if (wifiDBModel?.sideBand != null) {
            val energyList: java.util.ArrayList<String> = Gson().fromJson(
                wifiDBModel.sideBand, object : TypeToken<ArrayList<String>>() {}.type
            )
            return energyList
        }
        return arrayListOf()
    }

    /**
     * Converts the sideband label for sending. A label equal to the auto_value string, ignoring
     * case, becomes the zero_value string. Anything else is sent as shown, and a null view gives
     * "".
     */
    fun getSelectedValue(tvSelectSideBand: TextView?, requireContext: Context): String {
        if (tvSelectSideBand == null) return ""

        val valueToSend =
            if (tvSelectSideBand.text.toString().equals(requireContext.getString(R.string.auto_value), ignoreCase = true))
                requireContext.getString(R.string.zero_value)
            else tvSelectSideBand.text.toString()

        return valueToSend;
    }

    /**
     * Maps a stored value for display: "0" shows as the auto string, and the na_empty string shows
     * as n_a_empty. Null or empty gives "". Here "0" is a literal while getSelectedValue sends
     * R.string.zero_value, so the two round-trip only if that resource reads "0".
     */
    fun getDisplayString(originalString: String?, requireContext: Context): String {
        if (originalString.isNullOrEmpty()) return ""

        return when (originalString) {
            "0" -> requireContext.getString(R.string.auto)
            requireContext.getString(R.string.na_empty) -> requireContext.getString(R.string.n_a_empty)
            else -> originalString
        }
    }

}
