/*
 * Shows the LAN settings menu, in which four rows each open a sub-screen, and three of them also
 * record a promotional feature label. On every resume, lanSettingCapability reads the LAN feature
 * record through the presenter, shows or hides the subnet and DHCP rows, and stores the result as
 * Hawk booleans. networkCheck then reads those same keys, together with bridge mode and satellite
 * onboarding status, to set each row's clickability and opacity. That order matters because
 * networkCheck depends on the keys written just before it. Screen entry and exit events go to
 * analytics with model and firmware attributes.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.lansetting.LanSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.lansetting.LanSettingPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.lansetting.LanSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lanipreservation.LanIPConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.dhcpleasetime.DHCPLeaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigMainFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.portforwarding.PortForwardingFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk

/**
 * The MvpContract annotation names the same model and presenter types that parameterise the base
 * fragment. This class is also the view the presenter talks to, and it implements a touch
 * listener.
 */
@MvpContract(model = LanSettingModel::class, presenter = LanSettingPresenter::class)
class LanSettingFragment : MvpBaseFragment<LanSettingModel, LanSettingView, LanSettingPresenter>(), LanSettingView, View.OnTouchListener  {

    /**
     * A single map is reused for every analytics event, and each track call rewrites its ModelName
     * and FirmwareVersion entries before sending it.
     */
    private var customAttributeMap: MutableMap<String, String> = HashMap()

    /**
     * Holds the analytics event names, and the labels passed to savePromotionalFeatureEnable when
     * a row is opened.
     */
    companion object {
        const val TRACK_ENTRY_NAME: String = "Network_LAN_Settings_Screen_entry"
        const val TRACK_EXIT_NAME: String = "Network_LAN_Settings_Screen_exit"
        const val TRACK_HELP_NAME: String = "Network_LAN_Settings_Screen_help"
        const val PROMOTIONAL_LAN_SUBNET = "LAN Subnet"
        const val PROMOTIONAL_DHCP = "DHCP"
        const val PROMOTIONAL_LAN_RESERVE = "LAN IP Reservation"
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_lan_setting
    }

    /**
     * Passing this fragment as the click listener for all four rows routes every tap to onClick
     * below. The entry event, the Hawk reset and the feedback broadcast run each time the views
     * are set up.
     */
    override fun setupViews() {
        navigationListener.forDashboard.handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text =
                getString(R.string.lan_setting)
        requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rel_port_forwarding).setOnClickListener(this)
        trackScreenEntry(TRACK_ENTRY_NAME)
        // Resets the stored flag to false every time this screen is set up, so any later reader
        // sees false until something else sets it again.
        Hawk.put("come_from_gob_or_parental_control",false)
        ArrisUtils.launchInAppFeedbackBroadcast(context, TAG)

    }

    /**
     * Exit tracking is tied to the view being destroyed, which pairs it with the entry event sent
     * from setupViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * The capability check must run before networkCheck, because networkCheck reads the
     * LAN_SUB_NET_ENABLE and LAN_DHCP_RANGE_ENABLE keys that the capability check writes.
     */
    override fun onResume() {
        super.onResume()
        lanSettingCapability()
        networkCheck()
    }

    override fun onClick(view: View?) {
        // A null view returns straight away, and an id not listed falls through without any
        // action.
        when (view?.id ?: return) {
            R.id.rel_subnet_config -> {
                navigationListener.forDashboard.loadFragmentReplace(SubnetConfigMainFragment())
                ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_LAN_SUBNET)
            }

            R.id.rel_dhcp_lease_time -> {
                navigationListener.forDashboard.loadFragmentReplace(DHCPLeaseFragment())
                ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_DHCP)
            }

            R.id.rel_ip_reservervation -> {
                navigationListener.forDashboard.loadFragmentReplace(LanIPConfigurationFragment())
                ArrisUtils.savePromotionalFeatureEnable(PROMOTIONAL_LAN_RESERVE)
            }

            // Port forwarding opens without recording a promotional label, unlike the other three
            // rows.
            R.id.rel_port_forwarding -> {
                navigationListener.forDashboard.loadFragmentReplace(PortForwardingFragment())
            }
        }
    }

    /**
     * Both presenter response callbacks are empty, so this screen takes no action on them.
     */
    override fun showErrorResponse(response: String, apiType: String, errorCode: String) {
    }

    override fun showResponse(response: Any?, apiType: String) {
    }

    /**
     * Decides the subnet and DHCP rows separately from their string flags. An empty string or
     * "false" in any case hides and disables the row, sets alpha 0.6 and stores false. "true" in
     * any case shows and enables it and stores true. Any other text changes neither the row nor
     * the stored key. A null record is treated as false for both rows.
     */
    private fun lanSettingCapability() {
        val lanSettingFeatureAllDB = presenter.getLanSettingFeatures(dbHelper)
        if (lanSettingFeatureAllDB != null) {
            // For example, "FALSE" hides the subnet row and stores false, "True" shows it and
            // stores true, and "1" leaves both the row and the key as they were.
            if (lanSettingFeatureAllDB.ipv4SubnetChange == "" || lanSettingFeatureAllDB.ipv4SubnetChange.equals(
                    "false",
                    ignoreCase = true
                )
            ) {
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 0.6F
                Hawk.put("LAN_SUB_NET_ENABLE",false)
            } else if (lanSettingFeatureAllDB.ipv4SubnetChange.equals("true", ignoreCase = true)) {
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 1F
                Hawk.put("LAN_SUB_NET_ENABLE",true)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 0.6F
            Hawk.put("LAN_SUB_NET_ENABLE",false)
        }
        // The DHCP lease row follows the same rules, using ipv4DhcpRange and the
        // LAN_DHCP_RANGE_ENABLE key.
        if (lanSettingFeatureAllDB != null) {
            if (lanSettingFeatureAllDB.ipv4DhcpRange == ""
                || lanSettingFeatureAllDB.ipv4DhcpRange.equals("false", ignoreCase = true)
            ) {
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 0.6F
                Hawk.put("LAN_DHCP_RANGE_ENABLE",false)
            } else if (lanSettingFeatureAllDB.ipv4DhcpRange.equals("true", ignoreCase = true)) {
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 1F
                Hawk.put("LAN_DHCP_RANGE_ENABLE",true)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 0.6F
            Hawk.put("LAN_DHCP_RANGE_ENABLE",false)
        }
    }

    // Greys out the LAN options in bridge mode or while a satellite is onboarded
    fun networkCheck() {
        // In bridge mode, the subnet, DHCP and IP reservation rows become non-clickable at alpha
        // 0.6, whatever their capability keys say. The port forwarding row is not touched by any
        // branch here.
        if(ArrisUtils.isBridgeModeEnable) {
            if (requireView().findViewById<LinearLayout>(R.id.rel_subnet_config) != null) {
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isClickable = false
                requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 0.6F
            }
            if (requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time) != null) {
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isClickable = false
                requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 0.6F
            }
            if (requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation) != null) {
                requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).isClickable = false
                requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).alpha = 0.6F
            }
        }else{
            // The satellite branch applies only when the key exists and holds true. It greys out
            // the same three rows as bridge mode does.
            if(Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get("SATELLITE_ONBOARD_STATUS",false)) {
                if (requireView().findViewById<LinearLayout>(R.id.rel_subnet_config) != null) {
                    requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isClickable = false
                    requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 0.6F
                }
                if (requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time) != null) {
                    requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isClickable = false
                    requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 0.6F
                }
                if (requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation) != null) {
                    requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).isClickable = false
                    requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).alpha = 0.6F
                }
            }else {
                // A missing key counts as enabled. So if lanSettingCapability has never stored a
                // value, for instance because the flag was "1", the subnet row becomes clickable
                // at full opacity. Visibility is not changed here, so a row hidden earlier stays
                // hidden.
                if (!Hawk.contains("LAN_SUB_NET_ENABLE") || (Hawk.get("LAN_SUB_NET_ENABLE", false))) {
                    if (requireView().findViewById<LinearLayout>(R.id.rel_subnet_config) != null) {
                        requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isClickable =
                            true
                        requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha = 1F
                    }
                } else {
                    if (requireView().findViewById<LinearLayout>(R.id.rel_subnet_config) != null) {
                        requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).isClickable =
                            false
                        requireView().findViewById<LinearLayout>(R.id.rel_subnet_config).alpha =
                            0.6F
                    }
                }
                // The DHCP row uses the same missing-key-means-enabled rule with its own key.
                if (!Hawk.contains("LAN_DHCP_RANGE_ENABLE") || (Hawk.get("LAN_DHCP_RANGE_ENABLE", false))) {
                    if (requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time) != null) {
                        requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isClickable =
                            true
                        requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha = 1F
                    }
                } else {
                    if (requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time) != null) {
                        requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).isClickable =
                            false
                        requireView().findViewById<LinearLayout>(R.id.rel_dhcp_lease_time).alpha =
                            0.6F
                    }
                }
                // IP reservation has no capability key, so in this branch it is always restored to
                // clickable at full opacity, undoing any earlier greying.
                if (requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation) != null) {
                    requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).isClickable =
                        true
                    requireView().findViewById<LinearLayout>(R.id.rel_ip_reservervation).alpha = 1F
                }
            }
        }
    }

    /**
     * Asks the parent not to intercept this touch gesture, and returns false so the view still
     * handles the event itself.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }


    /*
    * Analytics Implementation
    * */
    override fun updateEventAttributes() {
        // Model and firmware are read again before every event, so each event carries the values
        // current at that moment.
        addEventAttributes(
            "ModelName",
            ArrisUtils.getModelForAnalytics()
        )
        addEventAttributes(
            "FirmwareVersion",
            ArrisUtils.getFWForAnalytics()
        )
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    /**
     * Entry, exit and help tracking share the same body, and differ only in the event name passed
     * in.
     */
    override fun trackScreenEntry(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    override fun trackScreenExit(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }

    /**
     * Uses the same refresh-then-send path as entry and exit.
     */
    override fun trackScreenHelp(name: String) {
        updateEventAttributes()
        analyticsManager.trackEvent(name, customAttributeMap)
    }
}
