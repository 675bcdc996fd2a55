package com.calbevel.sbc.ui.fragment.networksettings

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.models.response.WifiGuestModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.NetworkSettingUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView,
    OnDialogNavigationListener {

    private var stopTimer = false
    private var showFailedError: Boolean = false
    private var wifiGuestModel: WifiGuestModel? = null
    /**
     * Polls the 2.4 GHz guest Wi-Fi through the presenter. It is posted 10 s after a guest change
     * is cancelled or created, and removed before a new guest change is sent.
     */
    private val guestNetworkSync = object : Runnable {
        override fun run() {
            presenter?.getGuestWifi24G()
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * poll runs on that thread.
     */
    private val mHandler: Handler = Handler()

    companion object

    override fun getDBHelper(): DBHelper {
        return dbHelper
    }

    override fun layoutResId(): Int {
        return -1
    }

    override fun onOkClick() {
        view!!.findViewById<RadioGroup>(R.id.radioGroup).visibility = View.VISIBLE
        view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).isEnabled = false
        view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable).alpha = 0.6F

        // The 2.4 GHz network is rebuilt from the 5 GHz one only when both bands have a stored
        // main network.
        val listWifi5Model =
            NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
        val listWifiModel =
            NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
        if (!listWifi5Model.isNullOrEmpty() && !listWifiModel.isNullOrEmpty()) {
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", listWifi5Model[0].ssidName)
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_PASSWORD", listWifi5Model[0].passPhrase)
            NetworkSettingUI.setMainNetworkBand("2.4Ghz")
            // showFailedError is true only when defaultError is 2 or 0.
            showFailedError = (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0)
            // The 2.4 GHz SSID is the 5 GHz SSID plus "_2.4", e.g. "Home" becomes "Home_2.4".
            // SSID, passphrase and security mode must be non-null or the !! throws.
            presenter.setWiFiSetAll(
                "${listWifi5Model[0].ssidName!!}_2.4",
                listWifi5Model[0].passPhrase!!,
                listWifi5Model[0].securityMode!!,
                "2.4Ghz"
            )


            if (view!!.findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
                // Band steering is turned off after the networks are split.
                val clientSteeringRequest = presenter.getBandSteeringAllRequest(false)
                presenter.setBandSteeringAll(clientSteeringRequest)
            }

        }
    }

    override fun onCloseClick() {
        // Closing the dialog puts the single-SSID switch back on.
        view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
    }

    override fun onFinishSubmitFeedback() {

    }

    private fun updateCapabilityUi() {
        val dbOperations = presenter.getFeatureCapabilitiesAll(dbHelper)

        if (dbOperations != null) {

            // An empty value or "false" disables the row. Any value other than "true" leaves the
            // current state untouched.
            if (dbOperations.wanSettings == "" || dbOperations.wanSettings.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = false
                view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 0.6F
            } else if (dbOperations.wanSettings.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = true
                view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 1.0F
            }
            if (dbOperations.lanSettings == "" || dbOperations.lanSettings.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = false
                view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 0.6F
            } else if (dbOperations.lanSettings.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = true
                view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 1.0F
            }

        } else {
            // With no capability record, both WAN and LAN rows are disabled.
            view!!.findViewById<LinearLayout>(R.id.wan_setting_details).isEnabled = false
            view!!.findViewById<TextView>(R.id.wan_setting_text).alpha = 0.6F
            view!!.findViewById<LinearLayout>(R.id.lan_setting_details).isEnabled = false
            view!!.findViewById<TextView>(R.id.lan_setting_txt).alpha = 0.6F
        }

    }

    private fun updateQOSCapabilityUi() {
        val dbOperations = presenter.getQoSFeatures(dbHelper)

        // With no QoS record, the device-priority row keeps its current visibility.
        if (dbOperations != null) {

            if (dbOperations.deviceQoSEnabled == "" || dbOperations.deviceQoSEnabled.equals("false", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.device_priority_details).visibility = View.GONE
            } else if (dbOperations.deviceQoSEnabled.equals("true", ignoreCase = true)) {
                view!!.findViewById<LinearLayout>(R.id.device_priority_details).visibility = View.VISIBLE
            }

        }

    }

    private fun guestNetworkWarningAlert(isChecked: Boolean) {
        // With RAT_LCA access the change is applied at once with no warning. Other access types go
        // through a dialog that calls back into this fragment as the listener.
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            // Missing stored guest values default to an empty string.
            val guestNetworkName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
            val guestNetworkPassword: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
            val guestNetworkSecurity: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
            uiChanges("GUEST_NETWORK_MODE", isChecked, guestNetworkName, guestNetworkPassword, guestNetworkSecurity, "")

        } else {
            context?.let {
                val body = getString(R.string.guest_network_warning_message)
                val header = getString(R.string.alert)
                val positiveText = getString(R.string.ok)
                val negativeText = getString(R.string.cancel)
                this.let { it1 ->
                    var guestNetworkName: String = Hawk.get("KEY_GUEST_NETWORK_SSID", "")
                    var guestNetworkPassword: String = Hawk.get("KEY_GUEST_NETWORK_PASSWORD", "")
                    var guestNetworkSecurity: String = Hawk.get("KEY_GUEST_NETWORK_SECURITY", "")
                    NetworkSettingUtil.guestNetworkWarningDialog(
                        it,
                        body,
                        header,
                        positiveText,
                        negativeText,
                        it1,
                        isChecked,
                        "GUEST_NETWORK_MODE",
                        guestNetworkName,
                        guestNetworkPassword,
                        guestNetworkSecurity
                    )
                }
            }
        }
    }

    override fun uiChanges(
        type: String,
        isGuestCheckEnable: Boolean,
        networkName: String,
        networkPassword: String,
        securityType: String,
        modeType: String
    ) {
        // Any other type string is ignored.
        when (type) {
            "GUEST_NETWORK_MODE" -> {
                // Drop any pending poll so it cannot run while this guest change is in flight.
                mHandler.removeCallbacks(guestNetworkSync)
                showProgressView(true)
                stopTimer = true
                // The guest model is only kept when defaultError is neither 2 nor 0. That is the
                // exact opposite of the condition that sets showFailedError.
                if (ArrisApplication.defaultError != 2 && ArrisApplication.defaultError != 0) {
                    wifiGuestModel = presenter?.guestWifiModel(
                        networkName,
                        networkPassword,
                        securityType,
                        if (isGuestCheckEnable) "1" else "0"
                    )
                }
                presenter.setGuestWiFiValues(
                    networkName,
                    networkPassword,
                    securityType,
                    if (isGuestCheckEnable) "1" else "0",
                    ""
                )

            }

            "CANCEL_GUEST_NETWORK_CHANGES", "CREATE_GUEST_NETWOK" -> {
                stopTimer = false
                // Restart the guest poll 10000 ms (10 s) after the change ends.
                mHandler.postDelayed(guestNetworkSync, 10000)
                if (view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {

                    // Sets the switch to the opposite of the requested state, undoing the toggle.
                    view!!.findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked = !isGuestCheckEnable
                }

            }

            "MAIN_WIFI_NETWORK_CHANGE" -> {
                showProgressView(true)
                stopTimer = true
                showFailedError = (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0)
                presenter.setWiFiSetAll(
                    networkName,
                    networkPassword,
                    securityType,
                    modeType
                )
            }


        }
    }
}
