package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.capabilities.WifiSettingFeatureAllDB
import com.calbevel.sbc.ormlite.model.networksetting.BandSteeringDBModel
import com.calbevel.sbc.ormlite.model.networksetting.DFSSettingsDBModel
import com.calbevel.sbc.ormlite.model.networksetting.SecurityTypeDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.NetworkSettingUtil
import com.orhanobut.hawk.Hawk

/**
 * Gateway onboarding network settings fragment: refreshes the extended network cards from the
 * database, updates the band steering, DFS and QoS controls, handles the guest network and
 * Wi-Fi change requests, and provides the database helper.
 */
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel?, NetworkSettingView, NetworkSettingPresenter>(),
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
        OnDialogNavigationListener {
    private var showFailedError: Boolean = false
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private val mHandler = Handler()
    /**
     * Kept as one fixed instance so that removeCallbacks can cancel the same Runnable that was
     * posted.
     */
    private val networkUpdateTask: Runnable = Runnable { getNetworkCall() }

    companion object {
    }


    /**
     * This method update BandSteering Extended view UI in Network setting Fragment based on DB
     */
    private fun updateExtendedBandSteeringCardFromDB() {
        var bandSteeringEnable = false
        var dfsEnable = false
        val wifiSettingFeatureAllDB: WifiSettingFeatureAllDB? = presenter.getWifiSettingFeature(dbHelper)
        if (wifiSettingFeatureAllDB != null) {
            // The feature flags are compared ignoring case, so "TRUE" counts as enabled. With no
            // feature row, both stay false, both extended cards are hidden, and the values already
            // stored in Hawk are kept.
            bandSteeringEnable = wifiSettingFeatureAllDB.bandSteering.equals("true", ignoreCase = true)
            dfsEnable = wifiSettingFeatureAllDB.fhDfs.equals("true", ignoreCase = true)
            Hawk.put("BAND_STEERING_ENABLE", bandSteeringEnable)
            Hawk.put("FH_DFS_ENABLE", dfsEnable)
        }
        // With neither feature enabled, both cards are hidden. Otherwise the network card is
        // shown, and the Wi-Fi card follows NetworkSettingUI.extendedWifiView.
        if (!bandSteeringEnable && !dfsEnable) {
            // findViewById returns null when the id is not in this view tree, so each lookup is
            // checked before use.
            if (requireView().findViewById<LinearLayout>(R.id.extended_network_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_network_view).visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.extended_network_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.extended_network_view).visibility = View.VISIBLE
            }
            if (NetworkSettingUI.extendedWifiView) {
                if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.extended_wifi_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
                }
            }
            if (bandSteeringEnable && requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network).visibility = View.GONE
                }
            }
            // The DFS row stays hidden on G34/G36 devices even when DFS is enabled.
            if (dfsEnable && requireView().findViewById<LinearLayout?>(R.id.dfs_view) != null && !ArrisUtils.isSelectedDeviceG34G36) {
                requireView().findViewById<LinearLayout>(R.id.dfs_view).visibility = View.VISIBLE
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.dfs_view) != null) {
                    requireView().findViewById<LinearLayout>(R.id.dfs_view).visibility = View.GONE
                }
            }
        }
        //get Band Steering value
        val bandSteeringDBModel = presenter.getBrandSteering(dbHelper)
        if (bandSteeringDBModel != null) {
            updateExtendedBandSteeringValue(bandSteeringDBModel)
        }
        //get DFS Settings value
        val dfsSettingsDBModel = presenter.getDFSSettings(dbHelper)
        if (dfsSettingsDBModel != null) {
            updateDFSSettingValue(dfsSettingsDBModel)
        }
        enableDisableBandSteering()
    }

    /**
     * Update Extended BandSteering Value in UI for Network Scren
     */
    private fun updateExtendedBandSteeringValue(bandSteeringDBModel: BandSteeringDBModel) {
        // Unlike the feature flags, this compare is exact and case-sensitive, so "TRUE" leaves the
        // switch off.
        val isBandSteeringEnabled = bandSteeringDBModel.bandSteeringenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable) != null) {
            requireView().findViewById<SwitchCompat?>(R.id.client_steering_enable_disable).isChecked = isBandSteeringEnabled
        }

    }

    /**
     * Update Extended DFS value in UI for  Network screen
     */
    private fun updateDFSSettingValue(dfsSettingsDBModel: DFSSettingsDBModel) {
        // Exact, case-sensitive compare, as for band steering.
        val isDFSEnabled = dfsSettingsDBModel.dfsSettingsenable == "true"
        if (requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat?>(R.id.wideband_network_enable_disable).isChecked = isDFSEnabled
        }
    }

    /**
     * FUNCTION to show or hide Views based on the QOS capability available on the Gatway
     **/
    private fun updateQOSCapabilityUi() {
        val qoSFeatureAllDB = presenter.getQoSFeatures(dbHelper)
        if (qoSFeatureAllDB != null) {
            // "false" in any case, or an empty value, hides the row. "true" shows it. Any other
            // value leaves visibility unchanged.
            if (qoSFeatureAllDB.deviceQoSEnabled.equals("false", ignoreCase = true) ||
                    qoSFeatureAllDB.deviceQoSEnabled == "") {
                val deviceTextView: AppCompatTextView = requireView().findViewById(R.id.device_priority_settings_gob_tv)
                val itemDivider: View = requireView().findViewById(R.id.divider8)
                updateVisibility(deviceTextView, itemDivider, View.GONE)
            } else if (qoSFeatureAllDB.deviceQoSEnabled.equals("true", ignoreCase = true)) {
                val deviceTextView: AppCompatTextView = requireView().findViewById(R.id.device_priority_settings_gob_tv)
                val itemDivider: View = requireView().findViewById(R.id.divider8)
                updateVisibility(deviceTextView, itemDivider, View.VISIBLE)
            }
        }
    }

    /**
     * Handling for UI items when save in Wi-Fi setting called
     */
    override fun uiChanges(type: String, checked: Boolean, networkName: String, networkPassword: String, securityType: String, modeType: String) {
        if (type == "GUEST_NETWORK_MODE") {
            showProgressView(true)
            // The switch state is sent as "1" or "0".
            presenter.setGuestWiFiValues(networkName, networkPassword, securityType, if (checked) "1" else "0", "")
        } else if (type == "MAIN_WIFI_NETWORK_CHANGE") {
            showProgressView(true)
            // stop pending data sync and network update while the Wi-Fi command runs
            mHandler.removeCallbacks(networkDataSync)
            mHandler.removeCallbacks(networkUpdateTask)
            // Set before the command is sent, so result handling can read it. It is true only when
            // defaultError is 2 or 0.
            showFailedError = ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0
            presenter.setWiFiSetAll(networkName, networkPassword, securityType, modeType)
        } else if (type == "CREATE_GUEST_NETWOK" || type == "CANCEL_GUEST_NETWORK_CHANGES") {
            // resume data sync after 10 seconds
            mHandler.postDelayed(networkDataSync, 10000)
            if (requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable) != null) {
                // Sets the switch to the opposite of the checked value passed in.
                requireView().findViewById<SwitchCompat?>(R.id.guest_network_enable_disable).isChecked = !checked
            }
        }
    }

    private fun guestNetworkWarningAlert(checked: Boolean) {
        // On RAT_LCA access the guest change is applied directly with the stored values, without a
        // warning dialog.
        if (NetworkUtil.accessType == AccessType.RAT_LCA) {
            // An empty string is used when no value has been stored.
            val wifiName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
            val password: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
            val securityType: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
            uiChanges("GUEST_NETWORK_MODE", checked, wifiName, password,
                    securityType, "")
        } else {
            // The dialog is shown only while the fragment has a context. Otherwise the change is
            // dropped.
            context?.let {
                NetworkSettingUtil
                        .guestNetworkWarningDialog(it, getString(R.string.guest_network_warning_message), getString(R.string.alert),
                                getString(R.string.ok), getString(R.string.cancel), this, checked, "GUEST_NETWORK_MODE",
                                Hawk.get<String>("KEY_GUEST_NETWORK_SSID", ""),
                                Hawk.get<String>("KEY_GUEST_NETWORK_PASSWORD", ""),
                                Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", ""))
            }
        }
    }

    private fun updateVisibility(deviceTextView: AppCompatTextView, itemDivider: View, state: Int) {
        deviceTextView.visibility = state
        itemDivider.visibility = state
    }


    override fun updateEventAttributes() {}

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun trackScreenEntry(screenName: String?) {
    }

    override fun trackScreenExit(screenName: String?) {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun layoutResId(): Int {
        return -1
    }


    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    private fun checkSecurityTypeDataExistInDB(): Boolean {
        // True when at least one security type row is stored.
        return !dbHelper.getAll(SecurityTypeDBModel::class.java).isEmpty()
    }

    override fun stopAutoConnection() {

    }

    override fun onFinishSubmitFeedback() {
    }


}
