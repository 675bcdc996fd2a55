package com.calbevel.sbc.ui.fragment.networksettings

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.NetworkSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.NetworkSettingPresenter
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackSubmitView
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import com.calbevel.sbc.mvp.view.networksetting.NetworkSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.listeners.OnDialogNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk

/**
 * The annotation pairs this fragment with NetworkSettingModel and NetworkSettingPresenter. These
 * are the same types given as the base class's generic arguments, and they must stay in step.
 */
@MvpContract(model = NetworkSettingModel::class, presenter = NetworkSettingPresenter::class)
public class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(), View.OnTouchListener, InAppFeedbackView, InAppFeedbackSubmitView, OnDialogNavigationListener, NetworkSettingView {

    private fun updateTimeZoneDB() {
        // The presenter reads time zone data through dbHelper. A null result leaves the time zone
        // UI as it was.
        val mTimeZoneData = presenter.getTimeZoneData(dbHelper)
        if (mTimeZoneData != null) {
            updateTimeZoneUi(mTimeZoneData)
        }
    }

    private fun updateNetworkIpDB() {
        // A null result from the presenter leaves the displayed network IP values unchanged.
        val mNetworkIpModel = presenter.getNetworkIpData(dbHelper)
        if (mNetworkIpModel != null) {
            updateNetworkIpValue(mNetworkIpModel)
        }
    }

    private fun updateGuestDBValue() {
        val mGuestNetworkData = presenter.getGuestNetworkData(dbHelper)
        // Only the first entry of the guest network list drives the UI. Any further entries are
        // ignored.
        if (mGuestNetworkData != null && !mGuestNetworkData.isEmpty()) {
            val wgApiData = mGuestNetworkData[0]
            updateGuestNetworkUI(wgApiData)
        } else {
            // When no guest network data exists, either null or an empty list, the guest switch is
            // forced off. Otherwise it would keep a stale checked state.
            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
                val switch_guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                switch_guest_enable_disable.isChecked = false
            }
        }
    }
    
// Greys out the controls in bridge mode or while the satellite is onboarded,
// otherwise enables them according to the internet check.
fun networkCheck() {
    // requireView() throws IllegalStateException when the fragment has no view, so this must run
    // only between onCreateView and onDestroyView. Each findViewById null check below covers a
    // layout that lacks that id; a missing control is skipped rather than failing the whole pass.
    if(ArrisUtils.isBridgeModeEnable()) {
        if (requireView().findViewById<LinearLayout>(R.id.lan_setting_details) != null) {
            val lan_setting = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
            // Setting isClickable to false on a LinearLayout blocks clicks only on the row itself;
            // its children still receive touches. A later setOnClickListener call on this view
            // makes it clickable again, so the order against listener setup matters.
            lan_setting.isClickable = false
            val lan_setting_details = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
            lan_setting_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.device_priority_details) != null) {
            val device_priority =
                requireView().findViewById<LinearLayout>(R.id.device_priority_details)
            device_priority.isClickable = false
            val device_priority_details =
                requireView().findViewById<LinearLayout>(R.id.device_priority_details)
            device_priority_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.time_zone_details) != null) {
            val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
            time_zone.isClickable = false
            val time_zone_details =
                requireView().findViewById<LinearLayout>(R.id.time_zone_details)
            time_zone_details.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)!=null) {
            val client_steering =
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
            client_steering.isClickable = false
            val client_steering_mode_network =
                requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
            client_steering_mode_network.alpha = 0.6f
        }

        if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
            val switch_client_steering_enable_disable =
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
            // The switch is disabled rather than made unclickable, so it cannot be toggled by
            // touch. The alpha of 0.6 is the same greyed look used for every control in this
            // method.
            switch_client_steering_enable_disable.isEnabled = false
            val client_steering_enable_disable =
                requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
            client_steering_enable_disable.alpha = 0.6f
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)!=null) {
            val client_steering_info_icon =
                requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
            client_steering_info_icon.isClickable = false
            val client_steering_info_icon_alpha =
                requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
            client_steering_info_icon_alpha.alpha = 0.6f
        }

        if (requireView().findViewById<LinearLayout>(R.id.dfs_view)!=null) {
            val dfs_view = requireView().findViewById<LinearLayout>(R.id.dfs_view)
            dfs_view.isClickable = false
            val dfs_view_alpha = requireView().findViewById<LinearLayout>(R.id.dfs_view)
            dfs_view_alpha.alpha = 0.6f
        }

        // The wideband switch is made unclickable here, unlike the client steering switch, which
        // is disabled.
        if (requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                .isClickable = false
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).alpha =
                0.6f
        }

        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)!=null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).isClickable =
                false
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).alpha = 0.6f
        }

    }else{
        // The satellite branch runs only when the stored flag is present and true. An absent key
        // counts as not onboarded, and the final branch then runs.
        if (Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get("SATELLITE_ONBOARD_STATUS", false)) {
            if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                // The satellite branch mostly uses isEnabled instead of isClickable. It touches
                // only the Wi-Fi edit icons, guest controls, time zone, client steering, wideband
                // and single-SSID controls. LAN, device priority, DFS and the info icons keep
                // whatever state they already had.
                main_wifi_edit_icon.isEnabled = false
                val main_wifi_edit_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon_alpha.alpha = 0.6f
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = false
                val guest_network_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                guest_network_wifi_edit_icon.alpha = 0.6f
            }

            if (requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_disable.isEnabled = false
                val guest_enable_ll = requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_ll.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_enable_disable.isEnabled = false
                val guest_network_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_network_enable_disable.alpha = 0.6f
            }

            // Time zone is disabled in the satellite branch as well as in bridge mode. The bridge
            // branch uses isClickable for it and this branch uses isEnabled.
            if (requireView().findViewById<LinearLayout>(R.id.time_zone_details)!=null) {
                val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone.isEnabled = false

                val time_zone_alpha =
                    requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone_alpha.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
                val client_steering =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering.isEnabled = false
                val client_steering_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering_enable_disable.alpha = 0.6f
            }

            if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
                val wideband_network =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                wideband_network.isEnabled = false
                val main_wifi_wideband_network_enable_disable_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                main_wifi_wideband_network_enable_disable_alpha.alpha = 0.6f
            }
            if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                val main_wifi_single_ssid =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                // Only this control in the satellite branch is made unclickable rather than
                // disabled. Its counterpart in the final branch also sets clickability, so the two
                // branches stay symmetric for this switch.
                main_wifi_single_ssid.isClickable = false
                val main_wifi_single_ssid_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid_alpha.alpha = 0.6f
            }
        }else{
            // Neither mode applies here. Every control is restored, because the alpha and enabled
            // or clickable flags stay on the views from an earlier call. Rows such as LAN, device
            // priority, time zone and DFS are always restored to full opacity. Switches, info
            // icons and edit icons follow NetworkUtil.updateInternetCheck() and
            // NetworkUtil.updateAlphaValue(). Each control calls both methods again on its own.
            if (requireView().findViewById<LinearLayout>(R.id.lan_setting_details)!=null) {
                val lan_setting = requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
                lan_setting.isClickable = true
                val lan_setting_clickable =
                    requireView().findViewById<LinearLayout>(R.id.lan_setting_details)
                lan_setting_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.device_priority_details)!=null) {
                val device_priority =
                    requireView().findViewById<LinearLayout>(R.id.device_priority_details)
                device_priority.isClickable = true
                val device_priority_clickable =
                    requireView().findViewById<LinearLayout>(R.id.device_priority_details)
                device_priority_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.time_zone_details)!=null) {
                val time_zone = requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone.isClickable = true
                val time_zone_clickable =
                    requireView().findViewById<LinearLayout>(R.id.time_zone_details)
                time_zone_clickable.alpha = 1.0f
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network) != null) {
                val client_steering =
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
                // The client steering row is re-enabled here. The bridge branch turned off its
                // clickability instead, so clickability is not restored by this line.
                client_steering.isEnabled = true
                val client_steering_mode_network =
                    requireView().findViewById<LinearLayout>(R.id.client_steering_mode_network)
                client_steering_mode_network.alpha = 1.0f
            }
    
            if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)!=null) {
                val client_steering =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                // The client steering switch and its info icon depend on connectivity. The row
                // containing them, client_steering_mode_network, is always enabled.
                client_steering.isEnabled = NetworkUtil.updateInternetCheck()
                val client_steering_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable)
                client_steering_enable_disable.alpha = NetworkUtil.updateAlphaValue()
            }
    
            if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)!=null) {
                val client_steering_info_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
                client_steering_info_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val client_steering_info_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon)
                client_steering_info_icon_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
    
            if (requireView().findViewById<LinearLayout>(R.id.dfs_view)!=null) {
                val dfs_view = requireView().findViewById<LinearLayout>(R.id.dfs_view)
                // The DFS row is re-enabled and made fully opaque regardless of connectivity. The
                // bridge branch turned off its clickability instead.
                dfs_view.isEnabled = true
                val dfs_view_alpha = requireView().findViewById<LinearLayout>(R.id.dfs_view)
                dfs_view_alpha.alpha = 1.0f
            }
    
            if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)!=null) {
                val wideband_network =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                wideband_network.isEnabled = NetworkUtil.updateInternetCheck()
                val main_wifi_wideband_network_enable_disable_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable)
                main_wifi_wideband_network_enable_disable_alpha.alpha =
                    NetworkUtil.updateAlphaValue()
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)!=null) {
                val wideband_info_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)
                wideband_info_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val wideband_info_icon_alpha =
                    requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon)
                wideband_info_icon_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
            if (requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val main_wifi_edit_icon_internet =
                    requireView().findViewById<AppCompatImageView>(R.id.main_wifi_edit_icon)
                main_wifi_edit_icon_internet.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)!=null) {
                val main_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                main_wifi_edit_icon.isEnabled = NetworkUtil.updateInternetCheck()
                val guest_network_wifi_edit_icon =
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon)
                guest_network_wifi_edit_icon.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                // The guest row's clickability follows the internet check here. The satellite
                // branch sets isEnabled on the same row instead.
                guest_enable_disable.isClickable = NetworkUtil.updateInternetCheck()
                val guest_enable_ll = requireView().findViewById<LinearLayout>(R.id.guest_enable_ll)
                guest_enable_ll.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!=null) {
                val guest_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_enable_disable.isEnabled = NetworkUtil.updateInternetCheck()
                val guest_network_enable_disable =
                    requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable)
                guest_network_enable_disable.alpha = NetworkUtil.updateAlphaValue()
            }

            if (requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)!=null) {
                val main_wifi_single_ssid =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid.isClickable = NetworkUtil.updateInternetCheck()
                val main_wifi_single_ssid_alpha =
                    requireView().findViewById<SwitchCompat>(R.id.enable_main_single_ssid_band)
                main_wifi_single_ssid_alpha.alpha = NetworkUtil.updateAlphaValue()
            }
        }
    }
}

}
