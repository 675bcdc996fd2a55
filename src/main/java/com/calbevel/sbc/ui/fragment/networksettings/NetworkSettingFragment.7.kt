package com.calbevel.sbc.ui.fragment.networksettings

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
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
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.orhanobut.hawk.Hawk

@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel?, NetworkSettingView?, NetworkSettingPresenter?>(), View.OnTouchListener, InAppFeedbackSubmitView, InAppFeedbackView, NetworkSettingView, OnDialogNavigationListener {

    private var fh24GApiData: FrontHaulWiFiDBModel? = null
    private var fh5GApiData: FrontHaulWiFiDBModel? = null
    private var ssid24g: String = ""
    private var ssid5g: String = ""

    /**
     * Looks up the main network row for the selected band, caches both band SSIDs, sets the expand
     * or collapse state for WC4T or Mesh routers, fills the text fields and saves the values to
     * Hawk. An empty ssid24g or ssid5g means no row has been read for that band yet.
     */
    private fun updateMainNetworkDB() { // main Network view
        LoggerUtil.loggerCustomResponse("Network", NetworkSettingUI.mainNetworkBand)
        val model: FrontHaulWiFiDBModel?
        if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
            // Both bands are read so that the two SSIDs can be compared for single-SSID mode. The
            // other band is recorded only if the selected band has a row.
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
            val dbData24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            if (!dbData.isNullOrEmpty()) {
                model = dbData[0]
                fh5GApiData = model
                // Throws if the stored row has no SSID.
                this@NetworkSettingFragment.ssid5g = model.ssidName!!
                if (!dbData24G.isNullOrEmpty()) {
                    fh24GApiData = dbData24G[0]
                    this@NetworkSettingFragment.ssid24g = dbData24G[0].ssidName!!
                }
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", this@NetworkSettingFragment.ssid5g + this@NetworkSettingFragment.ssid24g)
        } else if (NetworkSettingUI.mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "5Ghz")
            val dbData24G = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            if (!dbData24G.isNullOrEmpty()) {
                model = dbData24G[0]
                fh24GApiData = model
                this@NetworkSettingFragment.ssid24g = model.ssidName!!
                if (!dbData.isNullOrEmpty()) {
                    fh5GApiData = dbData[0]
                    this@NetworkSettingFragment.ssid5g = dbData[0].ssidName!!
                }
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", this@NetworkSettingFragment.ssid5g + this@NetworkSettingFragment.ssid24g)
        } else {
            // Any other band value falls back to the 2.4Ghz row and leaves ssid24g and ssid5g
            // unchanged, so the single-SSID switch keeps the names from earlier runs.
            val dbData = NetworkMapDBOperations.getMainNetworkFromBand(dbHelper, "2.4Ghz")
            if (!dbData.isNullOrEmpty()) {
                model = dbData[0]
                fh24GApiData = model
            } else {
                model = null
            }
            LoggerUtil.loggerCustomResponse("Network", fh24GApiData.toString())
        }

        // Only WC4T models or the Mesh category get the expandable main network section.
        if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
            // The null checks allow layouts without these ids, but view!! still throws once the
            // fragment view is gone.
            if (view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon) != null
                    && view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon) != null
                    && view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view) != null) {

                if (NetworkSettingUI.mainWifiView) {
                    view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.ic_collaps_icon)
                    if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                        view!!.findViewById<LinearLayout>(R.id.single_ssid_band_view).isVisible = true
                        view!!.findViewById<LinearLayout>(R.id.main_wifi_security_type).isVisible = false
                        // Single SSID counts as on only when both names are set and equal. For
                        // example, "Home" and "Home" turns the switch on and hides the band
                        // radios, while "Home" and "Home-5G" turns it off and shows them.
                        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g) {
                            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = true
                            view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = false
                        } else {
                            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = false
                            view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = true
                        }
                    }
                    // These keys are written further down in this method, so on the very first run
                    // they can still be missing and the edit controls stay hidden.
                    if (Hawk.get<String?>("KEY_MAIN_NETWORK_SSID") != null && Hawk.get<String?>("KEY_MAIN_NETWORK_PASSWORD") != null) {
                        view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).isVisible = true
                        view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view).isVisible = true
                    }
                    if (NetworkSettingUI.mainNetworkBand.equals("5Ghz", ignoreCase = true)) {
                        view!!.findViewById<RadioButton>(R.id.fiveGhz).isChecked = false
                        view!!.findViewById<RadioButton>(R.id.twopointfiveGhz).isChecked = true
                    } else if (NetworkSettingUI.mainNetworkBand.equals("2.4Ghz", ignoreCase = true)) {
                        view!!.findViewById<RadioButton>(R.id.fiveGhz).isChecked = false
                        view!!.findViewById<RadioButton>(R.id.fiveGhz).isChecked = true
                    }
                }
            } else {
                view!!.findViewById<AppCompatImageView>(R.id.main_wifi_plus_icon).setImageResource(R.drawable.plus_icon)
                if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                    view!!.findViewById<RadioGroup>(R.id.radioGroup).isVisible = false
                    view!!.findViewById<LinearLayout>(R.id.single_ssid_band_view).isVisible = false
                    view!!.findViewById<LinearLayout>(R.id.main_wifi_security_type).isVisible = false
                    view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band).isChecked = ssid24g.isNotEmpty() && ssid5g.isNotEmpty() && ssid24g == ssid5g
                }
                view!!.findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon).isVisible = false
                view!!.findViewById<LinearLayout>(R.id.main_wifi_password_view).isVisible = false
            }
        }

        // When no row is found, the text fields and the stored Hawk values keep their previous
        // contents.
        if (model != null) {
            if (view!!.findViewById<TextView>(R.id.main_wifi_ssid) != null) {
                view!!.findViewById<TextView>(R.id.main_wifi_ssid).text = model.ssidName
            }
            if (view!!.findViewById<TextView>(R.id.main_wifi_password) != null) view!!.findViewById<TextView>(R.id.main_wifi_password).text = model.passPhrase
            if (view!!.findViewById<TextView>(R.id.tvSecurityType) != null) view!!.findViewById<TextView>(R.id.tvSecurityType).text = model.securityMode
            // The SSID is trimmed before it is stored, and the updated SSID starts out equal to
            // it.
            Hawk.put("KEY_MAIN_NETWORK_SSID", model.ssidName?.trim())
            Hawk.put("KEY_MAIN_NETWORK_PASSWORD", model.passPhrase)
            Hawk.put("KEY_MAIN_NETWORK_SECURITY_TYPE", model.securityMode)
            Hawk.put("KEY_MAIN_NETWORK_UPDATED_SSID", model.ssidName?.trim())
            // Open networks have no passphrase, so the password field is hidden. Nothing here
            // makes it visible again.
            if (model.securityMode.equals(ArrisUtils.SecurityModeTypes.OPEN.securityMode, true)) {
                if (view!!.findViewById<TextView>(R.id.main_wifi_password) != null) {
                    view!!.findViewById<TextView>(R.id.main_wifi_password).isVisible = false
                }
            }

        }
        // This runs for every router type. If either name is empty, the switch keeps whatever
        // state it already had.
        if (ssid24g.isNotEmpty() && ssid5g.isNotEmpty()) {
            view!!.findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)?.isChecked = ssid24g == ssid5g
        }
    }
}
