package com.calbevel.sbc.ui.fragment.networksettings

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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

@MvpContract(
    model = NetworkSettingModel::class,
    presenter = NetworkSettingPresenter::class
)

/**
 * Registers itself as the click and touch listener for the guest and extended network controls.
 */
class NetworkSettingFragment : MvpBaseFragment<NetworkSettingModel, NetworkSettingView, NetworkSettingPresenter>(),
    NetworkSettingView, InAppFeedbackView, OnDialogNavigationListener, InAppFeedbackSubmitView, View.OnTouchListener {

    /**
     * Attaches this fragment as click and touch listener to each guest network control that exists
     * in the layout, then applies the expand/collapse state. Each view is looked up again on every
     * use.
     */
    private  fun guestWifiNetwork() {
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)
                .setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).setOnTouchListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.share_guest_network) != null) {
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.share_guest_network).setOnTouchListener(this)
        }
        if (requireView().findViewById<TextView>(R.id.guest_network_wifi_password) != null) {
            // Masks the guest password until the show/hide icon is used.
            requireView().findViewById<TextView>(R.id.guest_network_wifi_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide) != null) {
            // The "SHOW" tag pairs with the hide icon and the masked text set just above, so the
            // password starts masked.
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide).tag = "SHOW"
            requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_password_show_hide)?.setImageResource(R.drawable.ic_hide_password_black)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).setOnTouchListener(this)

        }
        // Visibility is changed only when all six views are present. If any is missing, the
        // listeners above are still attached but the section keeps its layout defaults.
        if (requireView().findViewById<AppCompatImageView>(R.id.guest_network_plus_icon) != null && requireView().findViewById<SwitchCompat>(
                R.id.guest_network_enable_disable) != null
            && requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon) != null && requireView().findViewById<LinearLayout>(
                R.id.guest_password_view) != null && requireView().findViewById<TextView>(R.id.share_guest_network) != null
            && requireView().findViewById<LinearLayout>(R.id.guest_ssid_view) != null) {
            // The shared flag sets the state. Expanded shows the collapse icon, collapsed shows
            // the plus icon. Within each, the switch decides the rest: expanded and on shows the
            // details, expanded and off hides the SSID row, collapsed shows the SSID row only
            // while the switch is on.
            if (NetworkSettingUI.guestWifiView) {
                requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                    ?.setImageResource(R.drawable.ic_collaps_icon)
                if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                    requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.VISIBLE
                    // Returning here skips the shared hide block at the end, which would otherwise
                    // hide the edit icon, password row and share link right after they were shown.
                    // This is the only state that shows them.
                    return
                } else {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility = View.GONE
                }

            } else {
                requireView()?.findViewById<AppCompatImageView>(R.id.guest_network_plus_icon)
                    ?.setImageResource(R.drawable.plus_icon)
                if (requireView().findViewById<SwitchCompat>(R.id.guest_network_enable_disable).isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.guest_ssid_view).visibility =
                        View.GONE
                }

            }
            // Reached in every case except expanded with the switch on, so the edit icon, password
            // row and share link stay hidden whenever the section is collapsed or the guest
            // network is off.
            requireView().findViewById<AppCompatImageView>(R.id.guest_network_wifi_edit_icon).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.guest_password_view).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.share_guest_network).visibility = View.GONE
        }
    }

    /**
     * Attaches listeners to the extended Wi-Fi controls that exist, then shows or hides the
     * extended section.
     */
    private fun extendedWifiSetting() {
        if (requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).setOnClickListener(this)
            requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable).setOnTouchListener(this)
        }
        if (requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.client_steering_info_icon).setOnTouchListener(this)
        }
        if (requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
            requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable).setOnClickListener(this)

        }
        if (requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnClickListener(this)
            requireView().findViewById<AppCompatImageView>(R.id.wideband_info_icon).setOnTouchListener(this)
        }
        // The open or closed state is applied only when all five controls are present.
        if (requireView().findViewById<AppCompatImageView>(R.id.extended_network_plus_icon) != null && requireView().findViewById<AppCompatImageView>(
                R.id.wideband_info_icon) != null
            && requireView().findViewById<SwitchCompat>(R.id.wideband_network_enable_disable) != null && requireView().findViewById<AppCompatImageView>(
                R.id.client_steering_info_icon) != null
            && requireView().findViewById<SwitchCompat>(R.id.client_steering_enable_disable) != null) {
            // The shared flag decides whether the extended section is open. The icon shows
            // collapse when open and plus when closed.
            if (NetworkSettingUI.extendedWifiView) {
                requireView()?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)
                    ?.setImageResource(R.drawable.ic_collaps_icon)
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.VISIBLE
            } else {
                requireView()?.findViewById<AppCompatImageView>(R.id.extended_network_plus_icon)
                    ?.setImageResource(R.drawable.plus_icon)
                requireView().findViewById<LinearLayout>(R.id.extended_wifi_view).visibility = View.GONE
            }

        }
    }
}
