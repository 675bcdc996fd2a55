/*
 * Shows UPnP, bridge mode and IPv6 switches. The UPnP state comes from the database and the two
 * mode switches from Hawk cache keys; live values are then fetched with getNetworkMiscAll and
 * getDeviceOperModeAll. A UPnP tap sends a set at once. Bridge and IPv6 taps open confirmation
 * dialogs that call back uiChanges with "BRIDGE_MODE" or "IPV6", or with a "_CANCEL" tag. A
 * successful set triggers a re-fetch, and each fetch reply is saved and rendered. A session
 * timeout logs in again, passing the message along, and the login reply fetches both again.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.android.dmkmodule.models.response.BridgeModeResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetworkMiscAllResponse
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.generalsetting.GeneralSettingModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.generalsetting.GeneralSettingPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.generalsetting.GeneralSettingView
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.GeneralSettingUtil
import com.orhanobut.hawk.Hawk

/**
 * The router's general settings: UPnP, bridge mode and IPv6. Bridge mode and IPv6 are one device
 * operating mode on the router, so each switch is confirmed first and then sets that mode.
 */
@MvpContract(model = GeneralSettingModel::class, presenter = GeneralSettingPresenter::class)
class GeneralSettingFragment : MvpBaseFragment<GeneralSettingModel, GeneralSettingView, GeneralSettingPresenter>(),
    GeneralSettingView {

    companion object {
        const val TRACK_ENTRY_NAME = "General_Network_Settings_Screen_entry"
        const val TRACK_EXIT_NAME = "General_Network_Settings_Screen_exit"
    }

    /**
     * Refilled with model and firmware before each tracked event; keys are overwritten, not added.
     */
    private var customAttributeMap = HashMap<String, String>()

    override fun layoutResId(): Int {
        return R.layout.general_setting_fragment
    }

    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.general_settings)
        requireView().findViewById<SwitchCompat>(R.id.upnp_enable_disable).setOnClickListener(this)
        requireView().findViewById<SwitchCompat>(R.id.bridge_mode_enable_disable).setOnClickListener(this)
        requireView().findViewById<SwitchCompat>(R.id.ipv6_enable_disable).setOnClickListener(this)
        // Only an upnpenable value of "1" turns the switch on; a null record or any other value
        // leaves it off.
        requireView().findViewById<SwitchCompat>(R.id.upnp_enable_disable).isChecked =
            presenter.getUPNPData(dbHelper)?.upnpenable == "1"
        updateModeUi()
        // Both fetches share one spinner, which the first fetch reply of either kind hides.
        showProgress(true)
        presenter.getNetworkMiscAll()
        presenter.getDeviceOperModeAll()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    /**
     * Bridge mode and IPv6 as the last device mode reply stored them (NetworkUtil.updateDeviceMode).
     */
    private fun updateModeUi() {
        // G34/G36 devices read different Hawk keys; an absent key reads as false, so both switches
        // start off.
        val g34g36 = ArrisUtils.isSelectedDeviceG34G36()
        val bridge = Hawk.get(if (g34g36) "BRIDGE_GW_CACHE" else "BRIDGE_ENABLE", false)
        requireView().findViewById<SwitchCompat>(R.id.bridge_mode_enable_disable).isChecked = bridge
        requireView().findViewById<SwitchCompat>(R.id.ipv6_enable_disable).isChecked =
            Hawk.get(if (g34g36) "IPV6_GW_CACHE" else "IPV6_ENABLE", false)
        // In bridge mode the router routes nothing, so its IPv6 cannot be changed.
        requireView().findViewById<LinearLayout>(R.id.ipv6_view).visibility = if (bridge) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        // The cast holds because every view registered with this listener in setupViews is a
        // SwitchCompat.
        val switch = v as SwitchCompat
        when (v.id) {
            R.id.upnp_enable_disable -> {
                showProgress(true)
                // By the time onClick runs, the switch has already toggled, so isChecked is the
                // state being requested.
                presenter.setNetworkMiscAll(presenter.getNetworkMiscAllRequest(switch.isChecked)!!)
            }
            // The dialog gets the requested state; cancelling comes back through uiChanges to undo
            // the toggle.
            R.id.bridge_mode_enable_disable -> GeneralSettingUtil().brideModeEnabledDialog(
                requireContext(), getString(R.string.bridge_mode_warning_message), getString(R.string.alert),
                getString(R.string.ok), getString(R.string.cancel), presenter, switch.isChecked, this
            )
            R.id.ipv6_enable_disable -> GeneralSettingUtil().ipV6SaveDialog(
                requireContext(), getString(R.string.ipv6_warning_message), getString(R.string.alert),
                getString(R.string.ok), getString(R.string.cancel), presenter, switch.isChecked, this
            )
        }
    }

    override fun uiChanges(ssId: String, isShow: Boolean) {
        when (ssId) {
            "BRIDGE_MODE", "IPV6" -> {
                showProgress(true)
                // The first argument is true for bridge mode and false for IPv6, and isShow is the
                // requested on or off state.
                presenter.setDeviceOperModeAll(
                    presenter.getDeviceOperModeAllRequest(ssId == "BRIDGE_MODE", isShow)!!, "setDeviceOperModeAll"
                )
            }
            "BRIDGE_MODE_CANCEL" -> requireView().findViewById<SwitchCompat>(R.id.bridge_mode_enable_disable).isChecked = !isShow
            "IPV6_CANCEL" -> requireView().findViewById<SwitchCompat>(R.id.ipv6_enable_disable).isChecked = !isShow
        }
    }

    override fun showResponse(response: Any?, message: String) {
        when (response) {
            is LoginResponse -> {
                presenter.getNetworkMiscAll()
                presenter.getDeviceOperModeAll()
            }
            is NetworkMiscAllResponse -> {
                // A null status is not a timeout and falls through to the set or get handling.
                if (response.status?.contains("SessionTimeout") == true) {
                    presenter.getLCARATLogin(message)
                } else if (message == "setNetworkMiscAll") {
                    // After a set, read back so the switch reflects the router rather than the
                    // tap.
                    presenter.getNetworkMiscAll()
                } else {
                    showProgress(false)
                    // Save before rendering, so the next setup's database read matches.
                    presenter.saveUPNPDetails(response.networkmiscallmodel, dbHelper)
                    requireView().findViewById<SwitchCompat>(R.id.upnp_enable_disable).isChecked =
                        response.networkmiscallmodel?.upnpenable == "1"
                }
            }
            is BridgeModeResponse -> {
                if (response.getStatus()?.contains("SessionTimeout") == true) {
                    presenter.getLCARATLogin(message)
                } else if (message == "setDeviceOperModeAll") {
                    presenter.getDeviceOperModeAll()
                } else {
                    showProgress(false)
                    // The switches are then redrawn from the Hawk keys by updateModeUi, not
                    // straight from this response.
                    presenter.saveDeviceModeDetails(response.modeModel, dbHelper)
                    updateModeUi()
                }
            }
            else -> showProgress(false)
        }
    }

    override fun showErrorResponse(title: String, deviceToken: String, callerName: String) {
        showProgress(false)
        // The "set" prefix covers both setNetworkMiscAll and setDeviceOperModeAll. The re-fetch
        // that restores the switches happens only inside this branch, so it is skipped while
        // ArrisUtils.showAlert is false.
        if (deviceToken.startsWith("set") && ArrisUtils.showAlert) {
            ArrisUtils.showAlert = false
            context?.let {
                AlertDialogUtil().errorSetFailDialog(
                    String.format(getString(R.string.failed_set_values), "Update", "general settings"), it
                )
            }
            presenter.getNetworkMiscAll()
            presenter.getDeviceOperModeAll()
        }
    }

    /**
     * All three switches take their enabled state and alpha from NetworkUtil on every call.
     */
    fun networkCheck() {
        for (id in intArrayOf(R.id.upnp_enable_disable, R.id.bridge_mode_enable_disable, R.id.ipv6_enable_disable)) {
            requireView().findViewById<SwitchCompat>(id).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<SwitchCompat>(id).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Each tracking call refreshes the model and firmware attributes before sending.
     */
    override fun trackScreenEntry(screenName: String) {
        updateEventAttributes()
        getAnalyticsManager()?.trackEvent(screenName, customAttributeMap)
    }

    override fun trackScreenExit(screenName: String) {
        updateEventAttributes()
        getAnalyticsManager()?.trackEvent(screenName, customAttributeMap)
    }

    override fun trackScreenHelp(screenName: String) {
        updateEventAttributes()
        getAnalyticsManager()?.trackEvent(screenName, customAttributeMap)
    }

    override fun addEventAttributes(key: String, value: String) {
        customAttributeMap[key] = value
    }

    override fun updateEventAttributes() {
        addEventAttributes("ModelName", ArrisUtils.getModelForAnalytics())
        addEventAttributes("FirmwareVersion", ArrisUtils.getFWForAnalytics())
    }
}
