/*
 * Edits the gateway's IPv4 and IPv6 DNS servers. On setup it renders the copy held in the database
 * so the form is filled at once, then shows the spinner and fetches live values with
 * getNetworkDNSAll. The reply is saved to the database and rendered again. Each save button passes
 * both static flags, its own family's two fields and error views, and the other family's last
 * rendered string to the presenter. Replies are routed by type and by the message "SET": a session
 * timeout leads to a login, and a LoginResponse triggers a fresh fetch.
 */
package com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.android.dmkmodule.models.request.DeviceReset
import com.android.dmkmodule.models.request.DeviceResetRequestModel
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.NetworkDNSModel
import com.android.dmkmodule.models.response.NetworkDNSResponse
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.netwoksetting.advance.dnsconfiguration.DNSConfigurationModel
import com.calbevel.sbc.mvp.presenter.networksetting.advance.dnsconfiguration.DNSConfigurationPresenter
import com.calbevel.sbc.mvp.view.networksetting.advance.dnsconfiguration.DNSConfigurationView
import com.calbevel.sbc.ormlite.model.networksetting.NetworkDNSDBModel
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.WanIPDialogUtil

/**
 * The WAN settings' DNS screen: IPv4 and IPv6 DNS servers, each dynamic (from the ISP) or static
 * ("primary,secondary"). Each family is saved on its own; the other family is sent as stored.
 */
@MvpContract(model = DNSConfigurationModel::class, presenter = DNSConfigurationPresenter::class)
class DNSConfigurationFragment : MvpBaseFragment<DNSConfigurationModel, DNSConfigurationView, DNSConfigurationPresenter>(),
    DNSConfigurationView {

    companion object {
        const val TRACK_ENTRY_NAME = "Network_DNS_Configuration_Screen_entry"
        const val TRACK_EXIT_NAME = "Network_DNS_Configuration_Screen_exit"
    }

    /**
     * Refilled with model and firmware by updateEventAttributes before each tracked event;
     * addEventAttributes overwrites keys, so repeated calls do not grow it.
     */
    private var customAttributeMap = HashMap<String, String>()
    /**
     * Written only by updateDNSUi, so after setup these hold the database values (null if none),
     * and after a fetch they hold the live ones.
     */
    private var dnsIpv4Address: String? = null
    private var dnsIpv6Address: String? = null

    override fun layoutResId(): Int {
        return R.layout.dns_configuration_fragment
    }

    override fun setupViews() {
        navigationListener.getForDashboard().handleBottomBar(true)
        activity?.findViewById<AppCompatImageView>(R.id.img_edit_profile_name)?.visibility = View.GONE
        activity?.findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.dns_configuration)
        requireView().findViewById<TextView>(R.id.save_dns_ipv4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.save_dns_ipv6).setOnClickListener(this)
        // Render the stored copy before the network call so the screen is not blank; the fetch
        // reply later replaces these values.
        updateDNSUi(presenter.getDNSDBData(dbHelper))
        showProgressView(true)
        presenter.getNetworkDNSAll()
        trackScreenEntry(TRACK_ENTRY_NAME)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackScreenExit(TRACK_EXIT_NAME)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both radio groups are read even for the IPv4 save, and the error views come from the
            // same layout so the presenter can mark bad entries.
            R.id.save_dns_ipv4 -> presenter.setDNSIP4Values(
                requireView().findViewById<RadioButton>(R.id.dns_ipv4_static).isChecked,
                requireView().findViewById<RadioButton>(R.id.dns_ipv6_static).isChecked,
                requireView().findViewById<EditText>(R.id.dns_primary_ipv4_et).text.toString(),
                requireView().findViewById<EditText>(R.id.dns_secondary_ipv4_et).text.toString(),
                requireContext(),
                requireView().findViewById(R.id.dns_primary_ipv4_et_error),
                requireView().findViewById(R.id.dns_secondary_ipv4_et_error),
                dnsIpv6Address,
                this
            )
            R.id.save_dns_ipv6 -> presenter.setDNSIP6Values(
                requireView().findViewById<RadioButton>(R.id.dns_ipv4_static).isChecked,
                requireView().findViewById<RadioButton>(R.id.dns_ipv6_static).isChecked,
                requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).text.toString(),
                requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et).text.toString(),
                requireContext(),
                requireView().findViewById(R.id.dns_primary_ipv6_et_error),
                requireView().findViewById(R.id.dns_secondary_ipv6_et_error),
                dnsIpv4Address,
                this
            )
        }
    }

    /**
     * Shows the stored servers: "primary,secondary" in each family, dynamic when the flag is "1".
     */
    private fun updateDNSUi(dns: NetworkDNSDBModel) {
        dnsIpv4Address = dns.dnsipv4Address
        dnsIpv6Address = dns.dnsipv6Address
        // Example: "p,s" gives primary p and secondary s, "p" gives p and a blank secondary, and
        // null gives two blanks through getOrElse.
        val ipv4 = dns.dnsipv4Address?.split(",") ?: listOf()
        val ipv6 = dns.dnsipv6Address?.split(",") ?: listOf()
        // Only the exact value "0" selects static; any other value, null included, selects
        // dynamic.
        requireView().findViewById<RadioButton>(R.id.dns_ipv4_dynamic).isChecked = dns.dynamicv4 != "0"
        requireView().findViewById<RadioButton>(R.id.dns_ipv4_static).isChecked = dns.dynamicv4 == "0"
        requireView().findViewById<RadioButton>(R.id.dns_ipv6_dynamic).isChecked = dns.dynamicv6 != "0"
        requireView().findViewById<RadioButton>(R.id.dns_ipv6_static).isChecked = dns.dynamicv6 == "0"
        requireView().findViewById<EditText>(R.id.dns_primary_ipv4_et).setText(ipv4.getOrElse(0) { "" })
        requireView().findViewById<EditText>(R.id.dns_secondary_ipv4_et).setText(ipv4.getOrElse(1) { "" })
        requireView().findViewById<EditText>(R.id.dns_primary_ipv6_et).setText(ipv6.getOrElse(0) { "" })
        requireView().findViewById<EditText>(R.id.dns_secondary_ipv6_et).setText(ipv6.getOrElse(1) { "" })
    }

    /**
     * A message of "SET" marks the reply to a save; any other message is treated as a reply to a
     * fetch.
     */
    override fun showResponse(response: Any?, message: String) {
        if (response is LoginResponse) {
            presenter.getNetworkDNSAll()
        } else if (response is NetworkDNSResponse) {
            // The login is told which operation to name: setNetworkDNS after a save,
            // getNetworkDNSAll otherwise. The LoginResponse branch above always re-fetches.
            if (!response.status.isNullOrEmpty() && response.status!!.contains("SessionTimeout")) {
                presenter.getLCARATLogin(if (message == "SET") "setNetworkDNS" else "getNetworkDNSAll")
                return
            }
            if (message == "SET") {
                // On G34/G36 a changed DNS takes effect after the gateway restarts.
                if (ArrisUtils.isSelectedDeviceG34G36) {
                    // Builds a modify request whose reset mode is "Device" and asks the presenter
                    // to send it.
                    val model = DeviceResetRequestModel()
                    model.deviceReset = DeviceReset()
                    model.deviceReset!!.resetMode = "Device"
                    model.opertype = Const.TAG_MODIFY
                    presenter.setDeviceRest(model)
                }
                // Reads the servers back after a save, so the form shows what the gateway now
                // holds rather than what was typed.
                presenter.getNetworkDNSAll()
            } else {
                showProgressView(false)
                // Save to the database before rendering, so the next visit's first render matches
                // this one.
                presenter.saveDNSConfiguration(response.networkdns, dbHelper)
                updateDNSUi(presenter.updateDNSConfiguration(response.networkdns))
            }
        } else {
            // Any other reply type only hides the spinner.
            showProgressView(false)
        }
    }

    override fun showErrorResponse(title: String, message: String, callerName: String) {
        showProgressView(false)
        // Only failed saves raise a dialog, and only while ArrisUtils.showAlert is true; clearing
        // it stops later failures from opening more dialogs until it is set again.
        if (message == "setNetworkDNS" && ArrisUtils.showAlert) {
            ArrisUtils.showAlert = false
            context?.let {
                AlertDialogUtil().errorSetFailDialog(
                    String.format(getString(R.string.failed_set_values), "Update", "DNS configuration"), it
                )
            }
        }
    }

    /**
     * On G34/G36 the change is confirmed first, since the gateway restarts to apply it.
     */
    override fun showAlert(response: NetworkDNSModel) {
        context?.let {
            WanIPDialogUtil().dnsDialog(
                it, getString(R.string.wan_ip_save_message), getString(R.string.alert),
                getString(R.string.ok), getString(R.string.cancel), presenter, response
            )
        }
    }

    /**
     * Writes into the IPv4 fields only; isPrimary picks the primary field over the secondary one.
     */
    override fun showIPV4andIPV6View(ipAddress: String, isPrimary: Boolean) {
        requireView().findViewById<EditText>(if (isPrimary) R.id.dns_primary_ipv4_et else R.id.dns_secondary_ipv4_et)
            .setText(ipAddress)
    }

    /**
     * Despite the name, true shows the spinner and false hides it.
     */
    override fun showProgressView(isNotDisplay: Boolean) {
        activity?.findViewById<LinearLayout>(R.id.spin_kit)?.visibility =
            if (isNotDisplay) View.VISIBLE else View.GONE
    }

    /**
     * Both save buttons take their enabled state and alpha from NetworkUtil on every call.
     */
    fun networkCheck() {
        for (id in intArrayOf(R.id.save_dns_ipv4, R.id.save_dns_ipv6)) {
            requireView().findViewById<TextView>(id).isEnabled = NetworkUtil.updateInternetCheck()
            requireView().findViewById<TextView>(id).alpha = NetworkUtil.updateAlphaValue()
        }
    }

    /**
     * Each tracking call refreshes the model and firmware attributes before sending, so events
     * carry current values.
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
