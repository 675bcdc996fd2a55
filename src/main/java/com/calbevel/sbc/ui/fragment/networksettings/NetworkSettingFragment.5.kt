package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.BandSteeringModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSModel
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.DevicePriorityFeatureResponse
import com.android.dmkmodule.models.response.DeviceSettingFeaturesAllResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiModel
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetworkIpResponse
import com.android.dmkmodule.models.response.ParentalControlFeatureResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.SubscriptionsFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WanSpeedTestFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiGuestModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.response.WifiSpeedTestFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk

// Handles server replies in showResponse: each reply is saved to the local database and,
// where needed, the settings screen is refreshed.
@MvpContract(
        model = NetworkSettingModel::class,
        presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
        View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView,
        NetworkSettingView, OnDialogNavigationListener {

    /**
     * Set false after each set reply that is not a timeout.
     */
    private var stopTimer: Boolean = false
    /**
     * Names the set call that started a programmatic reconnect.
     */
    private var currentApi: String = ""
    private var wifiGuestModel: WifiGuestModel? = null
    private var programmaticConnection: Boolean = false
    private var pauseApi: Boolean = false
    /**
     * Reset to 0 on each guest fetch reply that is not a timeout.
     */
    private var guestNetworkRetry: Int = 0
    private var timeZoneIdentifier: String = ""
    /**
     * Set true by every reply that is not a timeout.
     */
    private var dataBaseCall: Boolean = true

    /**
     * Re-fetches guest 2.4G. A guest reply with data cancels it from mHandler.
     */
    private val guestNetworkSync = Runnable {
        presenter?.getGuestWifi24G()
    }

    /**
     * Posted 10 s after each DFS fetch reply to fetch the Wi-Fi setting features again.
     */
    private val updateTask = Runnable {
        presenter?.wifiSettingsFeature()
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * Runnables posted here run on that thread.
     */
    private val mHandler = Handler()
    /**
     * On success each fetch starts the next one: front haul, then guest 2.4G, network IP, time
     * zone, band steering, DFS, then updateTask after 10 s. Its WifiSettingFeatureResponse then
     * calls networkCalls. If a step ends in SessionTimeout, the chain goes to getLCARATLogin with
     * that step's apiTag.
     */
    override fun showResponse(responseObject: Any?, apiTag: String) {
        // While either flag is set, every reply is dropped, including session timeouts, so the
        // chain stops until a later call is made.
        if (programmaticConnection || pauseApi) {
            return
        }
        Log.d("mAccessType12", "mAccessType" + NetworkUtil.mAccessType)
        var ssid24Updated = false
        var ssid5Updated = false
        // A LoginResponse arrives after re-login. The apiTag names the call to repeat; any other
        // tag restarts from wifiSettingsFeature and networkCalls.
        if (responseObject is LoginResponse) {
            showProgressView(false)
            when (apiTag) {
                "GET_FEATURE_CAPABILITIES_ALL" ->
                    presenter!!.getFeatureCapabilitiesAll()
                "GET_QOS_FEATURE_ALL" ->
                    presenter!!.getQosFeatureAll()
                "GET_LAN_SETTING_FEATURE_ALL" ->
                    presenter!!.getLanSettingsFeatureAll()
                "GET_WIFI_SETTINGS_FEATURE_ALL" ->
                    presenter!!.wifiSettingsFeature()
                "GET_WAN_SETTING_FEATURE_ALL" ->
                    presenter!!.getWanSettingsFeatureAll()
                else -> {
                    presenter!!.wifiSettingsFeature()
                    presenter!!.networkCalls()
                }
            }
        } else if (responseObject is FrontHaulWiFiResponseModel) {
            val frontHaulWiFiResponseModel = responseObject
            val status = frontHaulWiFiResponseModel.status
            // Only this check and the guest and network IP checks ignore case. From the time zone
            // branch on, only the exact text "SessionTimeout" counts as a timeout. A null or empty
            // status is handled as success.
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // After a set call, a LAN_LCA client reconnects through
                // programmaticConnectionSSID, with currentApi naming the call. Other access types
                // fetch again after 10000 ms (10 s).
                if (apiTag == "setFrontHaulWiFi") {
                    stopTimer = false
                    if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                        currentApi = "setFrontHaulWiFi"
                        programmaticConnectionSSID()
                    }
                    else {
                        showProgressView(false)
                        // This uses a fresh Handler, not mHandler, so mHandler.removeCallbacks
                        // cannot cancel it.
                        Handler().postDelayed({ presenter!!.getFrontHaulWiFiBoth() }, 10000)
                    }
                }
                else {
                    showProgressView(false)
                    // Existing front haul rows are deleted before saving, so only the newest
                    // reply's rows stay.
                    dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
                    Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", responseObject)

                    if (!frontHaulWiFiResponseModel.wifi24G.isNullOrEmpty()) {
                        // The cast throws ClassCastException if wifi24G holds any List that is not
                        // an ArrayList.
                        val frontHaulWiFi24GList = frontHaulWiFiResponseModel.wifi24G as ArrayList<FrontHaulWiFiModel>
                        if (frontHaulWiFi24GList.size > 0) {
                            // The 2.4 GHz path uses !!, so it throws if the presenter is null. The
                            // 5 GHz path below uses ?. and skips the save instead.
                            val presenter = presenter!!
                            presenter.saveMainNetworkDetails(
                                frontHaulWiFi24GList[0],
                                dbHelper, "2.4Ghz"
                            )
                            val model = presenter.updateMainNetworkDetails(
                                frontHaulWiFi24GList[0],
                                "2.4Ghz"
                            )
                            if (model != null) {
                                // Records whether the 2.4 GHz SSID changed. This, with the 5 GHz
                                // result, decides whether updateMainNetworkDB runs below.
                                ssid24Updated = getFh24GSsidUpdate(model)
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_SSID_MAX",
                                    model.ssidName?.trim()
                                )
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_PASSWORD_MAX",
                                    model.passPhrase
                                )
                                Hawk.put(
                                    "KEY_MAIN_24G_NETWORK_SECURITY_TYPE_MAX",
                                    model.securityMode
                                )
                                // Only the 2.4 GHz SSID is written to the updated-SSID key; the 5
                                // GHz block does not touch it.
                                Hawk.put(
                                    "KEY_MAIN_NETWORK_UPDATED_SSID",
                                    model.ssidName?.trim()
                                )
                            }
                        }
                    }

                    if (!frontHaulWiFiResponseModel.wifi5G.isNullOrEmpty()) {
                        val frontHaulWiFi5GList = frontHaulWiFiResponseModel.wifi5G as ArrayList<FrontHaulWiFiModel>
                        if (frontHaulWiFi5GList.size > 0) {
                            val presenter = presenter
                            presenter?.saveMainNetworkDetails(frontHaulWiFi5GList[0], dbHelper, "5Ghz")
                            val model = presenter?.updateMainNetworkDetails(frontHaulWiFi5GList[0], "5Ghz")
                            if (model != null) {
                                ssid5Updated = getFh5GSsidUpdate(model)
                                Hawk.put("KEY_MAIN_5G_NETWORK_SSID_MAX", model.ssidName?.trim())
                                Hawk.put("KEY_MAIN_5G_NETWORK_PASSWORD_MAX", model.passPhrase)
                                Hawk.put("KEY_MAIN_5G_NETWORK_SECURITY_TYPE_MAX", model.securityMode)
                            }
                        }
                    }

                    // Kotlin binds && tighter than ||, so this reads: ssid24Updated, or
                    // (ssid5Updated and model "WC4T"), or a "Mesh" category. For example, a
                    // changed 5 GHz SSID on any other non-Mesh model does not call
                    // updateMainNetworkDB.
                    if (ssid24Updated || ssid5Updated && ArrisUtils.routerSelectedModel == "WC4T" ||
                            ArrisUtils.selectedRouterCategory.equals("Mesh", true)) {
                        updateMainNetworkDB()
                    }
                    Hawk.put("KEY_FRONT_HAUL_WIFI_RESPONSE", responseObject)
                    presenter?.getGuestWifi24G()
                }
            }
        } else if (responseObject is WiFiGuestResponseModel) {
            val wifiGuestResponseModel = responseObject
            val status = wifiGuestResponseModel.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                if (apiTag == "setGuestWifi") {
                    stopTimer = false

                    // The guest values saved after a set come from the wifiGuestModel field, not
                    // from the reply. Nothing is saved when the field is null or its ssidname is
                    // empty.
                    if (wifiGuestModel != null) {
                        if (!wifiGuestModel!!.ssidname.isNullOrEmpty()) {
                            // ssid5Updated is a local that is only set in the front haul branch,
                            // so it is always false here and this test always passes.
                            if (!ssid5Updated) {
                                dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                                if (presenter != null) {
                                    presenter!!.saveGuestNetworkDetails(wifiGuestModel!!, dbHelper, "")
                                }
                                updateGuestDBValue()
                            }
                        }
                    }

                    if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                        currentApi = "setGuestWifi"
                        programmaticConnectionSSID()
                    }
                    else
                        Handler().postDelayed({ presenter!!.getGuestWifi24G() }, 10000)
                }
                else {
                    // A guest reply that is not a timeout resets the retry count, even when its
                    // list is empty.
                    guestNetworkRetry = 0

                    if (!wifiGuestResponseModel.wifiGuest24GResponse.isNullOrEmpty()) {
                        // Guest data arrived, so any pending guestNetworkSync retry is cancelled.
                        mHandler.removeCallbacks(guestNetworkSync)

                        val guestWifiList = wifiGuestResponseModel.wifiGuest24GResponse
                        // The list was checked to be non-empty above, so the !! on size cannot
                        // throw here.
                        if (guestWifiList?.size!! > 0) {
                            dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                            val presenter = presenter!!
                            presenter.saveGuestNetworkDetails(guestWifiList[0], dbHelper, "")
                            val model = presenter.updateGuestNetworkDetails(guestWifiList[0], "")
                            if (model != null) {
                                // The guest UI is redrawn only when getWgSsidUpdate reports a
                                // change.
                                if (getWgSsidUpdate(model))
                                    updateGuestNetworkUI(model)
                            }
                            Hawk.put("WIFI_GUEST_RESPONSE", responseObject)
                        }
                    }
                    showProgressView(false)
                    presenter!!.getNetworkIpAll()
                }
            }
        } else if (responseObject is NetworkIpResponse) {
            val networkIpResponse = responseObject
            val status = networkIpResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = true)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                showProgressView(false)
                val networkipall = networkIpResponse.networkipall
                if (networkipall != null) {
                    val presenter = presenter!!
                    presenter.saveNetworkIpDetails(networkipall, dbHelper)
                    val model = presenter.updateNetworkIpDetails(networkipall)
                    if (model != null) {
                        if (getNetworkIpUpdate(model))
                            updateNetworkIpValue(model)
                    }
                }
                presenter!!.getTimeZone()
            }
        }
        else if (responseObject is CurrentTimeZoneBaseModel) {
            val timeZoneModel = responseObject
            val status = timeZoneModel.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val timeZone = timeZoneModel.time
                if (timeZone != null) {
                    val presenter = presenter!!
                    presenter.saveTimeZoneDetails(timeZone, dbHelper)
                    val model = presenter.updateTimeZoneDetails(timeZone)
                    if (model != null) {
                        // The time zone UI is redrawn only when the new zone differs from
                        // timeZoneIdentifier.
                        if (timeZoneIdentifier != model.timeZone.toString()) {
                            updateTimeZoneUi(model)
                        }
                    }
                }
                presenter!!.getBandSteeringAll()
            }
        }
        else if (responseObject is WanSettingFeatureResponse) {
            val wanSettingFeatureResponse =  responseObject

            val status = wanSettingFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wanSettingFeature = wanSettingFeatureResponse.wanSettingFeature
                if (wanSettingFeature != null) {
                    presenter!!.saveWanSettingFeature(wanSettingFeature, dbHelper)
                }
                // The band steering values are refreshed even when wanSettingFeature is null.
                updateBrandSteeringValues()
            }
        }
        else if (responseObject is LanSettingFeatureResponse) {
            val lanSettingFeatureResponse =  responseObject

            val status = lanSettingFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val lanSettingFeature = lanSettingFeatureResponse.lanSettingFeature
                if (lanSettingFeature != null) {
                    // The LAN, device priority, device setting, parental control, subscription and
                    // speed test replies are only saved. They start no next call and redraw no
                    // view.
                    presenter!!.saveLanSettingFeature(lanSettingFeature, dbHelper)
                }
            }
        }
        else if (responseObject is DevicePriorityFeatureResponse) {
            val devicePriorityFeatureResponse =  responseObject
            val status = devicePriorityFeatureResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val devicePriorityFeature = devicePriorityFeatureResponse.devicePriorityFeature
                if (devicePriorityFeature != null) {
                    presenter!!.saveDevicePriorityFeature(devicePriorityFeature, dbHelper)
                }
            }
        }
        else if (responseObject is DeviceSettingFeaturesAllResponse) {
            val deviceSettingFeaturesAllResponse =  responseObject
            val status = deviceSettingFeaturesAllResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val deviceSettingFeature = deviceSettingFeaturesAllResponse.deviceSettingFeatures
                if (deviceSettingFeature != null) {
                    presenter!!.saveDeviceSettingFeature(deviceSettingFeature, dbHelper)
                }
            }
        }
        else if (responseObject is QosFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val qosFeature = response.qosFeature
                if (qosFeature != null) {
                    presenter!!.saveQoSFeature(qosFeature, dbHelper)
                    // The QoS view is redrawn only when qosFeature is present.
                    updateQOSCapabilityUi()
                }
            }
        }
        else if (responseObject is ParentalControlFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val parentalControlFeature = response.parentalControlFeature
                if (parentalControlFeature != null) {
                    presenter!!.saveParentalControlFeature(parentalControlFeature, dbHelper)
                }
            }
        }
        else if (responseObject is SubscriptionsFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val subscriptionsFeature = response.subscriptionsFeature
                if (subscriptionsFeature != null) {
                    presenter!!.saveSubscriptionFeature(subscriptionsFeature, dbHelper)
                }
            }
        }
        else if (responseObject is WifiSpeedTestFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wifiSpeedTestFeature = response.wifiSpeedTestFeature
                if (wifiSpeedTestFeature != null) {
                    presenter!!.saveWifiSpeedTestFeature(wifiSpeedTestFeature, dbHelper)
                }
            }
        }
        else if (responseObject is WanSpeedTestFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val wanSpeedTestFeature = response.wanSpeedTestFeature
                if (wanSpeedTestFeature != null) {
                    presenter!!.saveWanSpeedTestFeature(wanSpeedTestFeature, dbHelper)
                }
            }
        }
        else if (responseObject is GetFeatureCapabilitiesAllResponseModel) {
            val networkIpResponse =  responseObject
            val status = networkIpResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            }
            else {
                dataBaseCall = true
                val networkipall = networkIpResponse.getFeatureCapabilitiesAllModel
                if (networkipall != null) {
                    presenter!!.saveFeatureCapabilitiesAll(networkipall, dbHelper)
                    // The capability view is redrawn only when the model is present.
                    updateCapabilityUi()
                }
            }
        }
        else if (responseObject is BandSteeringResponse) {
            val bandSteeringResponse =  responseObject
            val status = bandSteeringResponse.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                if (apiTag == "SET_BAND_STEERING_ALL") {
                    // If the steering switch is not in the layout, nothing is saved and no fetch
                    // or reconnect follows.
                    if (requireView().findViewById<View?>(R.id.client_steering_enable_disable) != null) {
                        val bandSteeringModel = BandSteeringModel()
                        val ntBasedSteeringEnableDisable: SwitchCompat = requireView().findViewById(R.id.client_steering_enable_disable)
                        // The saved state comes from the switch, not the reply, and is stored as
                        // the text "true" or "false".
                        bandSteeringModel.enable =  if (!ntBasedSteeringEnableDisable.isChecked) "false"
                                                    else "true"

                        presenter!!.saveBandSteeringDetails(bandSteeringModel, dbHelper)

                        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA) {
                            currentApi = "SET_BAND_STEERING_ALL"
                            // Before reconnecting, the updated-SSID key is set to the stored 2.4
                            // GHz SSID, so programmaticConnectionSSID targets that network.
                            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", Hawk.get("KEY_MAIN_24G_NETWORK_SSID_MAX", ""))
                            programmaticConnectionSSID()
                        } else {
                            showProgressView(false)
                            Handler().postDelayed({ presenter!!.getBandSteeringAll() }, 10000)
                        }
                    }
                } else {
                    showProgressView(false)
                    val bandSteeringModel = bandSteeringResponse.bandSteeringModel
                    if (bandSteeringModel != null) {
                        val presenter = presenter!!
                        presenter.saveBandSteeringDetails(bandSteeringModel, dbHelper)
                        val model = presenter.updateBandSteeringDetails(bandSteeringModel)
                        // Unlike the front haul, guest and IP branches, this !! throws if
                        // updateBandSteeringDetails returns null.
                        if (getUpdateBandSteering(model!!))
                            updateBandSteeringUi(model)
                    }
                    presenter!!.getDFSSettingsAll()
                }
            }
        }
        else if (responseObject is DFSSettingResponse) {
            val dfsSettingResponse = responseObject
            val status = dfsSettingResponse.status

            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false))
                presenter!!.getLCARATLogin(apiTag)
            else {
                dataBaseCall = true
                // The DFS set saves the switch state and re-fetches at once, with no reconnect and
                // no 10 s delay.
                if (apiTag == "SET_DFS_SETTINGS_ALL") {
                    val dfsSettingsModel = DFSModel()
                    val wideBandNetworkEnableDisable: SwitchCompat =  requireView().findViewById(R.id.wideband_network_enable_disable)
                    dfsSettingsModel.enable = if (!wideBandNetworkEnableDisable.isChecked) "false"
                                        else "true"
                    presenter!!.saveDFSSettingDetails(dfsSettingsModel, dbHelper)
                    presenter!!.getDFSSettingsAll()
                }
                else {
                    showProgressView(false)
                    val dfsSettingModel = dfsSettingResponse.dfsModel
                    if (dfsSettingModel != null) {
                        val presenter = presenter!!
                        presenter.saveDFSSettingDetails(dfsSettingModel, dbHelper)
                        val model = presenter.updateDFSSettingDetails(dfsSettingModel)
                        // Throws if updateDFSSettingDetails returns null. Otherwise the UI is
                        // redrawn only on a change.
                        if (getUpdatedDFS(model!!))
                            updateDFSSettingUi(model)
                    }
                    // Posted on mHandler, so it can be cancelled with removeCallbacks(updateTask).
                    // Each DFS fetch reply posts it again.
                    mHandler.postDelayed(updateTask, 10000)
                }
            }
        }
        else if (responseObject is WifiSettingFeatureResponse) {
            val response =  responseObject
            val status = response.status
            if (!status.isNullOrEmpty() && status.equals("SessionTimeout", ignoreCase = false)) {
                presenter!!.getLCARATLogin(apiTag)
            } else {
                dataBaseCall = true
                // The elvis return leaves showResponse when wifiSettingFeature is null, so
                // networkCalls is not reached then, and the check below always passes.
                val wifiSettingFeatureModel = response.wifiSettingFeature?: return
                if (wifiSettingFeatureModel != null) {
                    presenter!!.saveWifiSettingFeature(wifiSettingFeatureModel, dbHelper)
                }
                presenter!!.networkCalls()
            }
        }
    }
}
