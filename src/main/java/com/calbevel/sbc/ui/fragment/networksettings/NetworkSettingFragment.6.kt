package com.calbevel.sbc.ui.fragment.networksettings

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ormlite.model.networksetting.NetworkIpDBModel
import com.calbevel.sbc.ormlite.model.networksetting.TimeZoneDBModel
import com.calbevel.sbc.ormlite.model.networksetting.WifiGuestDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import android.view.View

@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, InAppFeedbackSubmitView,
    InAppFeedbackView,
    NetworkSettingView,
    OnDialogNavigationListener {
    /**
     * Companion fields are shared by every instance and outlive any single fragment.
     */
    companion object{
        private var wgApiDataMain: WifiGuestDBModel? = null
        private var guestEnableMain = false
       fun getTags(): WifiGuestDBModel? {
           return wgApiDataMain
       }
       fun getGuestEnable():Boolean{
           return guestEnableMain
       }
    }
    private var wgApiData: WifiGuestDBModel? = null
    private var guestEnable = false
    private var timeZoneIdentifier: String = ""
    private var apiIpAllValues: NetworkIpDBModel? = null

    override fun onResume() {
        super.onResume()
        updateBrandSteeringValues()
        val dbWifiWorkFlow = ArrisSteamingMqtt.getInstance().dbWifiWorkFlow
        // Workflows 1 and 2 hide the guest QR share layout. For any other value the layout is
        // shown and an open tooltip dialog is dismissed.
        if (dbWifiWorkFlow == 1 || dbWifiWorkFlow == 2) {
            val layout = requireView().findViewById<LinearLayout>(R.id.share_guest_network_qr_code_layout)
            layout.visibility = View.GONE
        }
        else {
            val layout = requireView().findViewById<LinearLayout>(R.id.share_guest_network_qr_code_layout)
            layout.visibility = View.VISIBLE
            if (arrisToolTipDialog != null) {
                arrisToolTipDialog!!.dismiss()
            }
        }
        // A cached LAN address is shown at once. The IP settings request is sent only when the
        // cache is missing or when handleLanIpAdd disagrees with whether a mesh count is stored.
        // The flag is then flipped, so each change in mesh presence triggers one refresh rather
        // than one per resume.
        if (Hawk.get<Any>("KEY_NETWORK_IP_ALL") != null) {
            val networkIpValue = Hawk.get<String>("KEY_NETWORK_IP_ALL")
            val view = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
            view.text = networkIpValue
            val meshCount = SBCUtils.getHawkMeshCount()
            if (NetworkSettingUI.handleLanIpAdd) {
                if (meshCount == null || meshCount.isEmpty()) {
                    NetworkSettingUI.handleLanIpAdd = false
                    presenter.sbcNetworkIPSettingsAPI
                }
            } else if (meshCount != null && meshCount.isNotEmpty()) {
                NetworkSettingUI.handleLanIpAdd = true
                presenter.sbcNetworkIPSettingsAPI
            }
        } else {
            presenter.sbcNetworkIPSettingsAPI
        }
        // The red badge is hidden when the stored count is absent or zero. Any other stored value
        // shows it.
        if (Hawk.get<Any>(KEY_NOTIFICATION_COUNT) == null) {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.GONE
        } else if (Hawk.get<Int>(KEY_NOTIFICATION_COUNT) == 0) {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.GONE
        } else {
            val view: View = NetworkSettingUI.notificationViewRed
            view.visibility = View.VISIBLE
        }
        val i: Any = LiveDataEvent.isSBCListRefresh
        presenter.displayByRouterView
        ArrisUtils.removePromotionalFeatureEnable("Broadband Connection Detail")

        // Written on every resume, so the indicator is set to 1 each time this screen returns to
        // the foreground.
        Hawk.put(KEY_BROADBAND_CONNECTION_INDICATOR,1)
        // Guest settings are requested only when the feature is enabled. Otherwise the guest views
        // keep their layout state.
        if (SBCUtils.isGuestWifiFeatureEnabled()){
            presenter.wifiGuestSettingAPI
        }

        presenter.timeZoneSettingsAPI
    }

    /**
     * Sets visibility from the stored band steering response. The band_steering_view,
     * band_steering_view_top and band_steering_title views always switch together. With no stored
     * response, the views are left as they were.
     */
    private fun extendedBandSteering() {
        val client = SBCUtils.getBandSteeringApiResponse()
        if (client != null) {
            val bandSteeringEnable = ArrisUtils.sendDeeplinkEnableFeature("bandSteering")
            // Band steering rows are hidden when both enable and supportedSSIDCombination equal
            // DISABLE_INT. This check runs before the deeplink flag, so that flag cannot reveal
            // rows that are unsupported.
            if (client.bs != null && client.bs!!.enable == SBCConstants.DISABLE_INT && client.bs!!.supportedSSIDCombination == SBCConstants.DISABLE_INT) {
                val view = requireView().findViewById<View>(R.id.band_steering_view)
                view.visibility = View.GONE
                val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                view2.visibility = View.GONE
                val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                view3.visibility = View.GONE
            } else if (bandSteeringEnable) {
                val view = requireView().findViewById<View>(R.id.band_steering_view)
                view.visibility = View.VISIBLE
                val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                view2.visibility = View.VISIBLE
                val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                view3.visibility = View.VISIBLE
            } else {
                // Without the deeplink flag, the rows show only when steering is on (enable == 1)
                // and isValidNode(1) holds. Every other case hides them.
                if (client.bs!!.enable == 1) {
                    if (ArrisUtils.isValidNode(1)) {
                        val view = requireView().findViewById<View>(R.id.band_steering_view)
                        view.visibility = View.VISIBLE
                        val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                        view2.visibility = View.VISIBLE
                        val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                        view3.visibility = View.VISIBLE
                    } else {
                        val view = requireView().findViewById<View>(R.id.band_steering_view)
                        view.visibility = View.GONE
                        val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                        view2.visibility = View.GONE
                        val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                        view3.visibility = View.GONE
                    }
                } else {
                    val view = requireView().findViewById<View>(R.id.band_steering_view)
                    view.visibility = View.GONE
                    val view2 = requireView().findViewById<View>(R.id.band_steering_view_top)
                    view2.visibility = View.GONE
                    val view3 = requireView().findViewById<TextView>(R.id.band_steering_title)
                    view3.visibility = View.GONE
                }
            }
        }
    }

    private fun updateBrandSteeringValues() {
        // Visibility comes from the stored response first, before the front-haul request is made.
        extendedBandSteering()
        presenter.frontHaulWiFiBoth
    }

    private fun updateNetworkIpValue(apiIpAllValues: NetworkIpDBModel) {
        // The whole response is kept, even when lanip or gatewayip is empty.
        this.apiIpAllValues = apiIpAllValues
        if (!apiIpAllValues.lanip.isNullOrEmpty()) {
            // Only a non-empty LAN address replaces the cached value that onResume displays. An
            // empty or null address leaves the previous one on screen.
            Hawk.put("KEY_NETWORK_IP_ALL", apiIpAllValues.lanip)
            if (requireView().findViewById<TextView>(R.id.lan_ip_address_close) != null) {
                val view = requireView().findViewById<TextView>(R.id.lan_ip_address_close)
                view.text = apiIpAllValues.lanip
            }
        }
        if (apiIpAllValues.gatewayip != null) {
            if (requireView().findViewById<TextView>(R.id.geteway_ip_address_close) != null) {
                // In bridge mode an empty gateway address is shown as "not available"
                if (apiIpAllValues.gatewayip!!.isEmpty() && ArrisUtils.isBridgeModeEnable()) {
                    val view = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                    view.text = getString(R.string.na_empty)
                } else {
                    val view = requireView().findViewById<TextView>(R.id.geteway_ip_address_close)
                    view.text = apiIpAllValues.gatewayip
                }
            }
        }
    }

    private fun updateTimeZoneUi(model: TimeZoneDBModel) {
        if (model.localTimeZone != null) {
            // The format string depends on whether localTimeZone already contains "GMT". The zone
            // name always comes first, for example "<timeZone> <formatted localTimeZone>".
            if (model.localTimeZone!!.contains("GMT")) {
                if (requireView().findViewById<TextView>(R.id.time_zone_data) != null) {
                    val view = requireView().findViewById<TextView>(R.id.time_zone_data)
                    view.text = "${model.timeZone} ${
                        String.format(
                            getString(R.string.no_gmt_formate),
                            model.localTimeZone
                        )
                    }"
                }
            } else {
                if (requireView().findViewById<TextView>(R.id.time_zone_data) != null) {
                    val view = requireView().findViewById<TextView>(R.id.time_zone_data)
                    view.text =
                        "${model.timeZone} ${String.format(getString(R.string.gmt_formate), model.localTimeZone)}"
                }
            }
            // timeZoneIdentifier changes only when localTimeZone is non-null. A response without
            // it keeps the earlier identifier and the earlier text.
            timeZoneIdentifier = model.timeZone.toString()
        }
    }

    private fun updateGuestNetworkUI(wgApiData: WifiGuestDBModel) {
        this.wgApiData = wgApiData
        // Only "1", compared without case, enables the guest network. Any other value counts as
        // disabled and hides every guest control.
        guestEnable = wgApiData.enable.equals("1", ignoreCase = true)
        if (guestEnable) {
            ArrisUtils.savePromotionalFeatureEnable("Guest WiFi")
            if (NetworkSettingUI.guestWifiView) {
                if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                    val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                    val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                    view.visibility = View.VISIBLE
                }
            } else {
                if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                    view.visibility = View.VISIBLE
                }
                if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                    val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                    view.visibility = View.GONE
                }
                if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                    val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                    view.visibility = View.GONE
                }
                if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                    val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                    view.visibility = View.GONE
                }
            }
            // The plus icon follows the enabled state alone, whatever guestWifiView is.
            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                view.visibility = View.VISIBLE
            }
        } else {
            ArrisUtils.removePromotionalFeatureEnable("Guest WiFi")
            if (requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
                val view = requireView().findViewById<LinearLayout>(R.id.guest_ssid_view)
                view.visibility = View.GONE
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<LinearLayout>(R.id.guest_password_view) != null) {
                val view = requireView().findViewById<LinearLayout>(R.id.guest_password_view)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
                val view = requireView().findViewById<TextView>(R.id.share_guest_network)
                view.visibility = View.GONE
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
                val view = requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                view.visibility = View.GONE
            }
        }
        // This runs after the visibility changes in both branches and receives the freshly
        // computed state.
        displayGuestNetworkDetails(wgApiData, guestEnable)
    }

}
