package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.android.cloudmodule.application.GlobalConfig
import com.android.dmkmodule.models.obaModels.response.GetFeatureCapabilitiesAllResponseModel
import com.android.dmkmodule.models.response.BandSteeringResponse
import com.android.dmkmodule.models.response.DFSSettingResponse
import com.android.dmkmodule.models.response.FrontHaulWiFiResponseModel
import com.android.dmkmodule.models.response.LanSettingFeatureResponse
import com.android.dmkmodule.models.response.QosFeatureResponse
import com.android.dmkmodule.models.response.WanSettingFeatureResponse
import com.android.dmkmodule.models.response.WiFiGuestResponseModel
import com.android.dmkmodule.models.response.WifiSettingFeatureResponse
import com.android.dmkmodule.models.superset.CurrentTimeZoneBaseModel
import com.android.dmkmodule.models.superset.DeviceInfoBaseModel
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.FrontHaulWiFiDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.LACDialogUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class GOBNetworkSettingFragment : MvpBaseFragment<NetworkSettingModel?, NetworkSettingView?, NetworkSettingPresenter?>(), View.OnTouchListener, CompoundButton.OnCheckedChangeListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {

    /**
     * Returns the 2.4Ghz main SSID, trimmed. Falls back to the fixed default name when there is no
     * row or the first row has no name.
     */
    private fun getMain24GSSID(): String {
        var `str`: String?
        val mainNetworkList = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "2.4Ghz")
        if (mainNetworkList == null || mainNetworkList.isEmpty() || mainNetworkList.get(0).ssidName == null) {
            `str` = "Arris"
        } else {
            `str` = mainNetworkList.get(0).ssidName
        }
        return `str`!!.trim()
    }

    /**
     * Same as the 2.4Ghz lookup, for the 5Ghz main network, with the same fallback.
     */
    private fun getMain5GSSID(): String {
        var `str`: String?
        val mainNetworkList = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "5Ghz")
        if (mainNetworkList == null || mainNetworkList.isEmpty() || mainNetworkList.get(0).ssidName == null) {
            `str` = "Arris"
        } else {
            `str` = mainNetworkList.get(0).ssidName
        }
        return `str`!!.trim()
    }

    /**
     * Case-insensitive match of the connected SSID against either band's main SSID or the last
     * name saved under KEY_MAIN_NETWORK_UPDATED_SSID. Throws if the connected SSID lookup returns
     * null.
     */
    private fun isCurrentSSIDValid(context: Context): Boolean {
        val connectedSSID: String = ArrisUtils.connectedWiFiSSID(context)!!.trim()
        if (connectedSSID.equals(getMain24GSSID(), ignoreCase = true) || connectedSSID.equals(getMain5GSSID(), ignoreCase = true) || connectedSSID.equals(Hawk.get<String>("KEY_MAIN_NETWORK_UPDATED_SSID", ""), ignoreCase = true)) {
            return true
        }
        return false
    }

    /**
     * The dialog message is the connectossid string formatted with the SSID. The call name passed
     * along is getFrontHaulWiFiAll.
     */
    private fun showErrorDialogAbove10(ssid: String) {
        val lacDialogUtil = LACDialogUtil()
        val message: String = String.format(getString(R.string.connectossid), ssid)
        lacDialogUtil.errorDialogForV10(message, requireContext(), this, "getFrontHaulWiFiAll", false)
    }

    /**
     * Acts only while the fragment is visible and the spinner view exists. A hide request is
     * ignored while programmaticConnection is true, so the spinner stays up through that
     * connection.
     */
    override fun showProgressView(show: Boolean) {
        if (isVisible) {
            val activity = activity
            if (activity != null) {
                if (activity.findViewById<View?>(R.id.spin_kit) != null) {
                    if (show) {
                        activity.findViewById<LinearLayout>(R.id.spin_kit).setVisibility(View.VISIBLE)
                    } else if (!programmaticConnection) {
                        activity.findViewById<LinearLayout>(R.id.spin_kit).setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Set on every single-SSID change, from ArrisApplication.defaultError.
     */
    private var showFailedError = false

    /**
     * Dims the WAN-dependent UI to half opacity when the internet check fails.
     */
    fun networkCheck() {
        if (NetworkUtil.updateInternetCheck()) {
            showFadeUIAccToWANStatus(true, 1.0f)
        } else {
            showFadeUIAccToWANStatus(false, 0.5f)
        }
    }


    /**
     * Dismissing the dialog puts the single-SSID switch back on, so nothing is sent.
     */
    override fun onCloseClick() {
        if (requireView().findViewById<View?>(R.id.enable_main_single_ssid_band) != null) {
            (requireView().findViewById<View?>(R.id.enable_main_single_ssid_band) as SwitchCompat).setChecked(true)
        }
    }

    /**
     * Confirming turns single SSID and band steering off before the cards are redrawn, so the
     * cards reflect the new state.
     */
    override fun onOkClick() {
        enableDisableSingleSSID(false)
        enableDisableBandSteering(false)
        updateMainCardUIVisibility()
        updateNetworkSettingCardUIVisibility()
    }

    /**
     * Does nothing unless both bands have a main network row. The 2.4Ghz band gets the 5Ghz
     * passphrase and security mode. When split, its name gets a suffix, for example "Home" becomes
     * "Home_2.4".
     */
    private fun enableDisableSingleSSID(isSingleSsid: Boolean) {
        val list_fivegHz: List<FrontHaulWiFiDBModel?>? = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "5Ghz")
        val list_24Ghz: List<FrontHaulWiFiDBModel?>? = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper!!, "2.4Ghz")
        if (list_fivegHz != null && !list_fivegHz.isEmpty() && list_24Ghz != null && !list_24Ghz.isEmpty()) {
            Hawk.put<String?>("KEY_MAIN_NETWORK_UPDATED_PASSWORD", list_fivegHz.get(0)!!.passPhrase)
            val ssidName: String = if (isSingleSsid) list_fivegHz.get(0)!!.ssidName!! else list_fivegHz.get(0)!!.ssidName!! + "_2.4"
            // Saved before the request so isCurrentSSIDValid accepts the new name once the device
            // reconnects.
            Hawk.put<String?>("KEY_MAIN_NETWORK_UPDATED_SSID", ssidName)
            // True only when defaultError is 0 or 2.
            if (ArrisApplication.defaultError == 2 || ArrisApplication.defaultError == 0) {
                showFailedError = true
            } else {
                showFailedError = false
            }
            presenter!!.setWiFiSetAll(ssidName, list_fivegHz.get(0)!!.passPhrase!!, list_fivegHz.get(0)!!.securityMode!!, "2.4Ghz")
        }
    }

    /**
     * While true, showProgressView(false) leaves the spinner visible.
     */
    private var programmaticConnection = false


    private fun showGuestWifi() {
        if (requireView().findViewById<View?>(R.id.frequencySelectorGuest) != null) {
            requireView().findViewById<LinearLayout>(R.id.frequencySelectorGuest).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_ssid_view) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).setVisibility(View.VISIBLE)
        }
        // Case-insensitive substring match on the stored guest security. An open network hides the
        // password row.
        if ((Hawk.get<String>("KEY_GUEST_NETWORK_SECURITY", "") as String).contains(ArrisUtils.SecurityModeTypes.OPEN.securityMode, ignoreCase = true)) {
            if (requireView().findViewById<View?>(R.id.guest_password_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.guest_password_view).setVisibility(View.GONE)
            }
        }
        else {
            if (requireView().findViewById<View?>(R.id.guest_password_view) != null) {
                requireView().findViewById<LinearLayout>(R.id.guest_password_view).setVisibility(View.VISIBLE)
            }
        }
        if (requireView().findViewById<View?>(R.id.main_wifi_security_type_guest) != null) {
            requireView().findViewById<LinearLayout>(R.id.main_wifi_security_type_guest).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.leftArrowGuest) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.leftArrowGuest).setVisibility(View.GONE)
        }
        if (requireView().findViewById<View?>(R.id.share_guest_network) != null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_enable_ll) != null) {
            requireView().findViewById<LinearLayout>(R.id.guest_enable_ll).setVisibility(View.VISIBLE)
        }
        if (requireView().findViewById<View?>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setVisibility(View.VISIBLE)
        }
    }

    /**
     * isEnabled "1" asks for the enable warning and any other value for the disable one. A stored
     * but empty SSID opens the edit dialog instead, and only if the toggle view exists. A missing
     * key still goes to the warning.
     */
    private fun enableGuestNetwork(isEnabled: String?) {
        if (Hawk.contains("KEY_GUEST_NETWORK_SSID")) {
            // No guest SSID stored yet: open the edit dialog instead of the warning
            if (Hawk.get<String>("KEY_GUEST_NETWORK_SSID") == null || (Hawk.get<String>("KEY_GUEST_NETWORK_SSID") as String).isEmpty()) {
                if (requireView().findViewById<View?>(R.id.guest_network_enable_disable) != null) {
                    run {
                        showEditNetworkDialog("", "", "GUEST_API_CALL", "Guest", "", "")
                    }
                }
            } else {
                guestNetworkWarningAlert(isEnabled == "1")
            }
        } else {
            guestNetworkWarningAlert(isEnabled == "1")
        }
    }


    /**
     * An empty or null comment is replaced by a placeholder string before submitting.
     */
    override fun onSubmitFeedback(userFeedbackText: String?, userRating: Int, isAnonymous: Boolean) {
        var userFeedbackText = userFeedbackText
        if (userFeedbackText.isNullOrEmpty()) {
            userFeedbackText = getString(R.string.inapp_feedback_dummy_comment_text)
        }
        ArrisUtils.submitInAppFeedback(userFeedbackText, userRating, isAnonymous, TAG, requireActivity(), this)
    }

    /**
     * Reapplies the global feedback configuration. Throws if no global configuration is available.
     */
    override fun onDismissFeedback() {
        val globalConfig: GlobalConfig? = ArrisUtils.fetchGlobalConfigurationModel()
        ArrisApplication.getInstance().inAppFeedbackManager.setConfiguration(globalConfig!!.inappFeedbackConfiguration)
    }

    /**
     * One-shot handling: the flag is cleared after the dialog opens, so it opens only once per
     * flag set. The band is set to 2.4Ghz before the dialog gets the stored 2.4Ghz credentials.
     */
    private fun handleFromChangeCredentialsDialog() {
        if (Hawk.contains("FROM_CHANGE_CREDENTIALS_DIALOG")) {
            if ((Hawk.get<Boolean?>("FROM_CHANGE_CREDENTIALS_DIALOG") as Boolean)) {
                NetworkSettingUI.setMainNetworkBand("2.4Ghz")
                val main_24G_network_ssid: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_SSID_GW", "")
                val main_24G_network_password: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_PASSWORD_GW", "")
                val main_24G_network_security_type: String = Hawk.get<String>("KEY_MAIN_24G_NETWORK_SECURITY_TYPE_GW", "")
                showEditNetworkDialog(main_24G_network_ssid, main_24G_network_password, "SETTING", "Main", "2.4Ghz", main_24G_network_security_type)
                Hawk.put<Boolean?>("FROM_CHANGE_CREDENTIALS_DIALOG", false)
                (requireView().findViewById<View?>(R.id.fiveGhz) as RadioButton).setChecked(true)
            }
        }
    }

    /**
     * Only the first entry of each band is saved and cached. A band that is missing or empty
     * leaves its earlier data in place.
     */
    private fun handleFrontHaulAPIResponse(response: FrontHaulWiFiResponseModel) {
        if (response.wifi24G != null && !response.wifi24G!!.isEmpty()) {
            if (response.wifi24G!!.size > 0) {
                saveMainNetworkDataInDB(response.wifi24G!!.get(0), "2.4Ghz")
                cacheMain24GData(presenter!!.updateMainNetworkDetails(response.wifi24G!!.get(0), "2.4Ghz"))
            }
        }
        if (response.wifi5G != null && !response.wifi5G!!.isEmpty()) {
            if (response.wifi5G!!.size > 0) {
                saveMainNetworkDataInDB(response.wifi5G!!.get(0), "5Ghz")
                cacheMain5GData(presenter!!.updateMainNetworkDetails(response.wifi5G!!.get(0), "5Ghz"))
            }
        }
    }

    // True when the response reports an expired or invalid session
    private fun isResponseSessionFailure(response: Any?): Boolean {
        // A null or empty status is never a failure. Status matching ignores case. Any type not
        // listed here returns false.
        if (response is FrontHaulWiFiResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WiFiGuestResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is DeviceInfoBaseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is CurrentTimeZoneBaseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WanSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is LanSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is GetFeatureCapabilitiesAllResponseModel) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is BandSteeringResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is DFSSettingResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is WifiSettingFeatureResponse) {
            return !response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))
        }
        if (response is QosFeatureResponse) {
            if (!response.status.isNullOrEmpty() && (response.status.equals("SessionTimeout", ignoreCase = true) || response.status.equals("SessionInvalid", ignoreCase = true))) {
                return true
            }
        }
        return false
    }

    /**
     * Passes the name of the failed call to the presenter's login request.
     */
    private fun handleResponseSessionFailure(appExecutingCALL: String) {
        presenter!!.getLCARATLogin(appExecutingCALL)
    }
}
