package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.BandSteeringModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSModel
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.database.entity.RouterInfoDB
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {

    private var pauseApi = false
    /**
     * While true, showResponse ignores everything and onResume keeps the progress view shown.
     */
    private var programmaticConnection = false
    private var timeZoneIdentifier = ""
    /**
     * Handler() binds to the looper of the thread that builds the fragment. Delayed syncs posted
     * here run on that thread.
     */
    private val mHandler = Handler()

    private fun updateNetworkSettingCardFromDB() {
        val deviceInfoDB = presenter.getDeviceInfoData(dbHelper)
        Log.d("test", deviceInfoDB?.modelName.toString())
        if (deviceInfoDB != null) {
            // && binds tighter than ||, so this passes if the model number maps to the "GOBA"
            // category or if productType is "GOBA". A null modelNumber or productType only fails
            // its own side.
            if (deviceInfoDB.modelNumber != null && ArrisUtils.getSelectedRouterCategory(deviceInfoDB.modelNumber!!) == "GOBA" || deviceInfoDB.productType != null && deviceInfoDB.productType == "GOBA") {
                updateNetworkIPValue(deviceInfoDB)
                updateBandSteeringValue(deviceInfoDB)
                // Both branches refresh the time zone and card visibility. Only GOBA devices also
                // get the IP and band-steering fields.
                updateTimeZoneValue(null)
                updateNetworkSettingCardUIVisibility()
                return
            }
        }
        updateTimeZoneValue(null)
        updateNetworkSettingCardUIVisibility()
    }

    private fun updateNetworkIPValue(deviceInfoDB: RouterInfoDB) {
        if (!deviceInfoDB.lanipaddress.isNullOrEmpty()) {
            // The IP is cached only when non-empty, so an empty reading keeps the last stored
            // value.
            Hawk.put("KEY_NETWORK_IP_ALL", deviceInfoDB.lanipaddress)
            // The layout may not contain this view. A missing view is skipped without error.
            if (requireView().findViewById<TextView?>(R.id.lan_ip_address_close) != null) {
                val lan = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
                lan.text = deviceInfoDB.lanipaddress
            }
        }
        if (!deviceInfoDB.wanipaddress.isNullOrEmpty()) {
            if (requireView().findViewById<TextView?>(R.id.geteway_ip_address_close) != null) {
                val getway = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                getway.text = deviceInfoDB.wanipaddress
            }
        }
    }

    private fun updateBandSteeringValue(deviceInfoDB: RouterInfoDB) {
        if (requireView().findViewById<SwitchCompat?>(R.id.band_steering_gw_enable_disable) != null) {
            val bandSteering = requireView().findViewById<SwitchCompat>(R.id.band_steering_gw_enable_disable)
            // Only the exact string "1" turns the switch on. Null or any other value leaves it
            // off.
            bandSteering.isChecked = deviceInfoDB.bandSteering == "1"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimeZoneValue(timeZoneDBModel: TimeZoneDBModel?) {
        var mTimeZoneDBModel: TimeZoneDBModel? = timeZoneDBModel
        // A null argument means "load from the database". Callers pass a model only when they
        // already hold a fresh one.
        if (timeZoneDBModel == null) {
            mTimeZoneDBModel = presenter.getTimeZoneData(dbHelper)
        }
        if (mTimeZoneDBModel != null) {
            if (requireView().findViewById<TextView?>(R.id.time_zone_data_gw) != null) {
                val time_zone_data_gw = requireView().findViewById<TextView>(R.id.time_zone_data_gw)
                // A zone stored as the text "null" counts as unset, the same as null or empty.
                time_zone_data_gw.text = if ((mTimeZoneDBModel.currentTimeZone.isNullOrEmpty() ||
                                        mTimeZoneDBModel.currentTimeZone == "null")
                ) "Automatic" else mTimeZoneDBModel.currentTimeZone
                // Read back from the TextView, so the identifier becomes "Automatic" whenever the
                // stored zone is null, empty or the literal string "null".
                timeZoneIdentifier = requireView().findViewById<TextView>(R.id.time_zone_data_gw).text.toString()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing this lets showResponse act on responses again.
        pauseApi = false
        updateAllUIValues()
        networkCheck()
        // The progress view stays up while a programmatic connection is in progress.
        if (!programmaticConnection) showProgressView(false)
        // A new chain starts only when no request is in flight, so resuming cannot run two chains
        // at once.
        if (!checkIfAnyAPIIsRunning()) {
            val routerSelectedModel = ArrisUtils.getRouterSelectedModel()
            if (routerSelectedModel == "G34" || routerSelectedModel == "G36") {
                presenter.wifiSettingsFeature()
            } else {
                presenter.getFrontHaulWiFiBoth()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showResponse(response: Any?, apiTag: String) {
        // Every response is dropped while pauseApi or programmaticConnection is set. No progress
        // view is hidden and no follow-up request starts, so a chain stalls here until onResume
        // clears pauseApi and starts it again.
        if (!programmaticConnection && !pauseApi) {
            Log.d("mAccessType12", "mAccessType" + NetworkUtil.mAccessType)
            if (response is LoginResponse) {
                showProgressView(false)
                // After a login, a known tag re-issues the request that was interrupted, and
                // returns. Any other tag falls through and starts the read chain from its first
                // call.
                when (apiTag) {
                    "GET_FEATURE_CAPABILITIES_ALL" -> {
                        presenter.getFeatureCapabilitiesAll()
                        return
                    }
                    "GET_QOS_FEATURE_ALL" -> {
                        presenter.getQosFeatureAll()
                        return
                    }
                    "GET_LAN_SETTING_FEATURE_ALL" -> {
                        presenter.getLanSettingsFeatureAll()
                        return
                    }
                    "GET_WIFI_SETTINGS_FEATURE_ALL" -> {
                        presenter.wifiSettingsFeature()
                        return
                    }
                    "GET_WAN_SETTING_FEATURE_ALL" -> {
                        presenter.getWanSettingsFeatureAll()
                        return
                    }
                }
                if (ArrisUtils.isSelectedDeviceG34G36()) {
                    presenter.wifiSettingsFeature()
                } else {
                    presenter.getFrontHaulWiFiBoth()
                }
            } else if (response is FrontHaulWiFiResponseModel) {
                if (isResponseSessionFailure(response!!)) {
                    handleResponseSessionFailure("getFrontHaulWiFiAll")
                    return
                }
                // Any tag other than "setFrontHaulWiFi" is treated as a read. A set on LAN_LCA
                // access shows the error path instead of scheduling networkDataSync 10 s later.
                if (apiTag != "setFrontHaulWiFi") {
                    showProgressView(false)
                    // Stored front-haul rows are removed before the new response is handled and
                    // the card is redrawn.
                    dbHelper.deleteAllObjectsByEmailAndProductType(FrontHaulWiFiDBModel::class.java)
                    Hawk.put<FrontHaulWiFiResponseModel>("KEY_FRONT_HAUL_WIFI_RESPONSE", response)
                    // Start of the read chain for non-G34/G36 models: front-haul, then guest
                    // Wi-Fi, then time zone, then device info. Each handler below issues the next
                    // request only on success.
                    handleFrontHaulAPIResponse(response)
                    updateMainCardFromDB()
                    enableDisableBandSteering()
                    handleFromChangeCredentialsDialog()
                    if (presenter != null) {
                        presenter.getGuestWifi24G()
                    }
                } else {
                    when {
                        NetworkUtil.getAccessType() === AccessType.LAN_LCA -> {
                            showErrorResponse("", "setFrontHaulWiFi", "setFrontHaulWiFi")
                        }
                        else -> mHandler.postDelayed(networkDataSync, 10000)
                    }
                }
            } else if (response is WiFiGuestResponseModel) {
                if (isResponseSessionFailure(response as WiFiGuestResponseModel?)) {
                    handleResponseSessionFailure("getGuestWifi24G")
                    return
                }
                // A guest set on LAN_LCA ends with the error path. A rating prompt is shown only
                // when the guest switch is on. On other access types the guest config is read
                // again.
                if (apiTag == "setGuestWifi") {
                    if (NetworkUtil.getAccessType() === AccessType.LAN_LCA) {
                        showErrorResponse("", "setGuestWifi", "setGuestWifi")
                        if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                            val guest_network_enable_disable = requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                            if (guest_network_enable_disable.isChecked) {
                                handleAppRating()
                            }
                        }
                        handleCommonSetAPIError("", "Guest Wi-Fi Network", true)
                        return
                    } else {
                        presenter.getGuestWifi24G()
                    }
                } else {
                    showProgressView(false)
                    // Stored guest rows are removed before the new response is handled and the
                    // guest card is redrawn.
                    dbHelper.deleteAllObjectsByEmailAndProductType(WifiGuestDBModel::class.java)
                    handleGuestAPIResponse(response as WiFiGuestResponseModel?)
                    updateGuestCardFromDB()
                    Hawk.put<WiFiGuestResponseModel?>("WIFI_GUEST_RESPONSE", response as WiFiGuestResponseModel?)
                    if (presenter != null) {
                        presenter.getTimeZone()
                    }
                }
            } else if (response is DeviceInfoBaseModel) {
                if (isResponseSessionFailure(response as DeviceInfoBaseModel?)) {
                    handleResponseSessionFailure("getDeviceInfoIP")
                    return
                }
                showProgressView(false)
                // A device-info set on LAN_LCA shows the error and stops. Otherwise the new values
                // are read back with getDeviceInfo.
                if (apiTag == "SET_DEVICE_INFO") {
                    if (NetworkUtil.getAccessType() === AccessType.LAN_LCA) {
                        showErrorResponse("", "SET_DEVICE_INFO", "SET_DEVICE_INFO")
                        return
                    }
                    presenter.getDeviceInfo()
                } else {
                    val deviceInfo = (response as DeviceInfoBaseModel?)!!.deviceInfo
                    if (deviceInfo != null) {
                        if (presenter != null) {
                            presenter.saveDeviceInfoDetails(deviceInfo, dbHelper)
                        }
                        val deviceInfoDB = presenter.updateDeviceInfoDetails(deviceInfo)
                        updateNetworkIPValue(deviceInfoDB)
                        updateBandSteeringValue(deviceInfoDB)
                    }
                    // Only a saved "G34" or "G36" goes on to band steering, and then DFS. Every
                    // other model, or no saved value, ends the chain by scheduling networkDataSync
                    // after 10000 ms.
                    val savedModelNumber = Hawk.get<String?>("SELECTED_MODEM")
                    if (savedModelNumber != null) {
                        if (savedModelNumber == "G34" || savedModelNumber == "G36") {
                            // The bare property read only runs its getter; the result is
                            // discarded.
                            presenter.bandSteeringAll
                            return
                        }
                    }
                    mHandler.postDelayed(networkDataSync, 10000)
                }
            } else if (response is CurrentTimeZoneBaseModel) {
                if (isResponseSessionFailure(response as CurrentTimeZoneBaseModel?)) {
                    handleResponseSessionFailure("getTimeZone")
                    return
                }
                if ((response as CurrentTimeZoneBaseModel?)!!.timeZone != null) {
                    val timeZone = (response as CurrentTimeZoneBaseModel?)!!.timeZone
                    if (timeZone != null) {
                        if (presenter != null) {
                            presenter.saveTimeZoneDetails(timeZone, dbHelper)
                        }
                        val timeZoneDBModel = presenter.updateTimeZoneDetails(timeZone)
                        updateTimeZoneValue(timeZoneDBModel)
                    }
                }
                // Device info is requested even when the response carries no time zone, so a
                // missing zone never breaks the chain.
                presenter.getDeviceInfo()
            } else if (response is WifiSettingFeatureResponse) {
                if (isResponseSessionFailure(response as WifiSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as WifiSettingFeatureResponse?)!!.wifiSettingFeature != null) {
                    val wifiSettingFeature = (response as WifiSettingFeatureResponse?)!!.wifiSettingFeature
                    if (wifiSettingFeature != null) {
                        presenter.saveWifiSettingFeature(wifiSettingFeature, dbHelper)
                        // networkCalls runs only after the Wi-Fi feature set has been saved. A
                        // response without it goes straight to networkDataSync.
                        presenter.networkCalls()
                    }
                } else {
                    // A 0 ms delay still goes through the handler queue. networkDataSync runs
                    // after this callback returns, not inline.
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is WanSettingFeatureResponse) {
                if (isResponseSessionFailure(response as WanSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as WanSettingFeatureResponse?)!!.wanSettingFeature != null) {
                    val wanSettingFeature = (response as WanSettingFeatureResponse?)!!.wanSettingFeature
                    if (wanSettingFeature != null) {
                        presenter.saveWanSettingFeature(wanSettingFeature, dbHelper)
                    }
                    // Runs even when the WAN feature is null inside a non-null wrapper.
                    updateExtendedBandSteeringCardFromDB()
                } else {
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is LanSettingFeatureResponse) {
                if (isResponseSessionFailure(response as LanSettingFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as LanSettingFeatureResponse?)!!.lanSettingFeature != null) {
                    val lanSettingFeature = (response as LanSettingFeatureResponse?)!!.lanSettingFeature
                    if (lanSettingFeature != null) {
                        presenter.saveLanSettingFeature(lanSettingFeature, dbHelper)
                    }
                } else {
                    mHandler.postDelayed(networkDataSync, 0)
                }
            } else if (response is GetFeatureCapabilitiesAllResponseModel) {
                if (isResponseSessionFailure(response as GetFeatureCapabilitiesAllResponseModel?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as GetFeatureCapabilitiesAllResponseModel?)!!.getFeatureCapabilitiesAllModel != null) {
                    val getFeatureCapabilitiesAllModel = (response as GetFeatureCapabilitiesAllResponseModel?)!!.getFeatureCapabilitiesAllModel
                    if (getFeatureCapabilitiesAllModel != null) {
                        presenter.saveFeatureCapabilitiesAll(getFeatureCapabilitiesAllModel, dbHelper)
                        // The capabilities are saved before the UI reads them, then the sync is
                        // queued.
                        handleFeatureCapabilityUI()
                        mHandler.postDelayed(networkDataSync, 0)
                    }
                }
            } else if (response is BandSteeringResponse) {
                if (isResponseSessionFailure(response as BandSteeringResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if (apiTag == "SET_BAND_STEERING_ALL") {
                    if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
                        val bandSteeringModel = BandSteeringModel()
                        val client_steering_enable_disable = requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                        // The switch state is stored as the string "true" or "false", then band
                        // steering is read back from the device.
                        bandSteeringModel.setEnable(if (client_steering_enable_disable.isChecked) java.lang.Boolean.toString(true) else java.lang.Boolean.toString(false))
                        presenter.saveBandSteeringDetails(bandSteeringModel, dbHelper)
                        presenter.bandSteeringAll
                    }
                } else {
                    (response as BandSteeringResponse?)!!.bandSteeringModel?.let {
                        presenter.saveBandSteeringDetails(it, dbHelper)
                        val bandSteeringDB = presenter.updateBandSteeringDetails(it)
                        updateBandSteeringUI(bandSteeringDB)
                    }
                    // DFS is requested whether or not the response carried a band-steering model.
                    presenter.dfsSettingsAll
                }
            } else if (response is DFSSettingResponse) {
                if (isResponseSessionFailure((response as DFSSettingResponse?))) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if (apiTag == "SET_DFS_SETTINGS_ALL") {
                    val dfsModel = DFSModel()
                    val wideband_network_enable_disable = requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable)
                    // Same "true"/"false" string form as band steering, followed by a fresh DFS
                    // read.
                    dfsModel.setEnable(if (wideband_network_enable_disable!!.isChecked) java.lang.Boolean.toString(true) else java.lang.Boolean.toString(false))
                    presenter.saveDFSSettingDetails(dfsModel, dbHelper)
                    presenter.dfsSettingsAll
                } else {
                    (response as DFSSettingResponse?)!!.dfsModel?.let {
                        presenter.saveDFSSettingDetails(it, dbHelper)
                        val dfsSettingDB = presenter.updateDFSSettingDetails(it)
                        updateDFSSettingValue(dfsSettingDB)
                    }
                    // The last step of the G34/G36 chain hands over to networkDataSync after 10000
                    // ms.
                    mHandler.postDelayed(networkDataSync, 10000)
                }
            } else if (response is QosFeatureResponse) {
                if (isResponseSessionFailure(response as QosFeatureResponse?)) {
                    handleResponseSessionFailure(apiTag)
                    return
                }
                if ((response as QosFeatureResponse?)!!.qosFeature != null) {
                    val qosFeature = (response as QosFeatureResponse?)!!.qosFeature
                    if (qosFeature != null) {
                        presenter.saveQoSFeature(qosFeature, dbHelper)
                        updateQOSCapabilityUi()
                    }
                }
            }
        }
    }

}
