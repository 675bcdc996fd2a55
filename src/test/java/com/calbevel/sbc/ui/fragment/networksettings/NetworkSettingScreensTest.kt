package com.calbevel.sbc.ui.fragment.networksettings

import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.dmkmodule.models.superset.LoginConfigBaseModel
import com.android.dmkmodule.models.superset.LoginConfigModel
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.parentalcontrol.AllDevicesModel
import com.calbevel.sbc.ui.activity.dashboard.MeshHomeScreens
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.QOSAddDeviceFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigMainFragment
import com.calbevel.sbc.utils.UserDetailsUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The network screen of the mesh dashboard: the router's Wi-Fi and advanced settings, each read from and changed on the router. */
class NetworkSettingScreensTest : MeshHomeScreens() {

    /** The dashboard that onboarding opens, and its network tab once the home has signed in to the router. */
    @Before
    fun theNetworkTab() {
        openTheDashboard()
        // The footer is clicked only after the home has signed in, so the network tab's reads
        // reach the router.
        until { UserDetailsUtils.retrieveToken().isNotEmpty() }
        click(R.id.img_footer_network)
        // An enabled LAN settings row is taken as the sign that the tab has finished loading.
        until { activity.findViewById<View>(R.id.lan_setting_details)?.isEnabled == true }
    }

    @Test
    fun theWifiNameAndPasswordAreShownAndChangedOnTheRouter() {
        until { text(R.id.main_wifi_ssid) == "HomeNet" }
        // The password is read directly once the SSID has appeared.
        assertEquals("password24", text(R.id.main_wifi_password))
        // The plus icon expands the Wi-Fi section so that the edit icon can be clicked.
        click(R.id.main_wifi_plus_icon)
        click(R.id.main_wifi_edit_icon)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.ssidValueEt)!!.setText("Upstairs")
        dialog.findViewById<EditText>(R.id.ssidPasswordEt)!!.setText("n3w-passphrase")
        dialog.findViewById<View>(R.id.saveBt)!!.performClick()
        // Only 2.4 GHz is waited on; the loop below then expects the same name and passphrase on
        // both bands.
        until { router.section("WIFI_24G")!!.asJsonArray[0].asJsonObject["SSIDNAME"].asString == "Upstairs" }
        for (band in listOf("WIFI_24G", "WIFI_5G")) {
            val wifi = router.section(band)!!.asJsonArray[0].asJsonObject
            assertEquals("Upstairs", wifi["SSIDNAME"].asString)
            assertEquals("n3w-passphrase", wifi["PASSPHRASE"].asString)
        }
    }

    @Test
    fun aPortForwardingRuleIsAddedOnTheRouter() {
        openTheLanSetting(R.id.rel_port_forwarding)
        click(R.id.port_forwarding_add_rule)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.portNameDialogEdt)!!.setText("Game")
        dialog.findViewById<EditText>(R.id.internalIpAddressEdt)!!.setText("192.168.1.100")
        dialog.findViewById<EditText>(R.id.internalPortStartEdt)!!.setText("3074")
        dialog.findViewById<EditText>(R.id.internalPortEndEdt)!!.setText("3075")
        dialog.findViewById<EditText>(R.id.externalPortStartEdt)!!.setText("3074")
        dialog.findViewById<EditText>(R.id.externalPortEndEdt)!!.setText("3075")
        dialog.findViewById<View>(R.id.portSaveTv)!!.performClick()
        until { router.section("PORTFORWARDING")!!.asJsonArray.size() > 0 }
        // Exactly one rule must exist, so a duplicate save would fail the test.
        assertEquals(1, router.section("PORTFORWARDING")!!.asJsonArray.size())
    }

    @Test
    fun generalSettingsShowAndTurnOffUpnp() {
        click(R.id.network_setting_plus_icon)
        click(R.id.general_details)
        val upnp = activity.findViewById<SwitchCompat>(R.id.upnp_enable_disable)!!
        // UPnP is expected to start switched on, and one click turns it off.
        until { upnp.isChecked }
        assertTrue(upnp.isChecked)
        upnp.performClick()
        until { router.section("NETWORKMISC")!!.asJsonObject["UPNP_ENABLE"].asString == "0" }
        assertEquals("0", router.section("NETWORKMISC")!!.asJsonObject["UPNP_ENABLE"].asString)
    }

    @Test
    fun theDnsServersAreShownAndChangedOnTheRouter() {
        // Two IPv4 servers are stored, joined by a comma.
        router.put("NETWORKDNS", """{"DYNAMICV4": "0", "DYNAMICV6": "1", "IPV4ADDRESS": "192.0.2.53,192.0.2.54", "IPV6ADDRESS": ""}""")
        click(R.id.network_setting_plus_icon)
        click(R.id.wan_setting_details)
        click(R.id.dns_configuration_details)
        val primary = activity.findViewById<EditText>(R.id.dns_primary_ipv4_et)!!
        until { primary.text.toString() == "192.0.2.53" }
        assertEquals("192.0.2.53", primary.text.toString())
        primary.setText("198.51.100.53")
        click(R.id.save_dns_ipv4)
        until { router.section("NETWORKDNS")!!.asJsonObject["IPV4ADDRESS"].asString.startsWith("198") }
        assertEquals("198.51.100.53,192.0.2.54", router.section("NETWORKDNS")!!.asJsonObject["IPV4ADDRESS"].asString)
    }

    @Test
    fun anIpReservationIsAddedOnTheRouter() {
        // The phone is added as a client so the reservation dialog has a device to offer; its MAC
        // is the one expected in the rule.
        router.clients["aa:bb:cc:00:00:01"] = "phone"
        openTheLanSetting(R.id.rel_ip_reservervation)
        // The condition never holds, so this call only gives the screen time to load before the
        // add button is pressed.
        until(5) { false }
        click(R.id.add_lan_ip_rule)
        val dialog = ShadowDialog.getLatestDialog()
        until(2) { false }
        dialog.findViewById<EditText>(R.id.ipAddressEdt)!!.setText("192.168.1.50")
        dialog.findViewById<View>(R.id.saveLanIp)!!.performClick()
        until { router.section("STATICIP")!!.asJsonArray.size() > 0 }
        // single() fails unless the section holds exactly one rule.
        val rule = router.section("STATICIP")!!.asJsonArray.single().asJsonObject
        assertEquals("aa:bb:cc:00:00:01", rule["MACADDRESS"].asString)
        assertEquals("192.168.1.50", rule["IPV4ADDRESS"].asString)
    }

    @Test
    fun theTimeZoneIsShownAndChangedOnTheRouter() {
        click(R.id.network_setting_plus_icon)
        click(R.id.time_zone_details)
        val zones = activity.findViewById<RecyclerView>(R.id.time_zone_recycler_view)!!
        until { zones.childCount > 0 }
        // Only laid-out rows are searched, and the first one whose text contains "Denver" is
        // picked.
        val denver = (0 until zones.childCount).map { zones.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.timeZoneDetails)!!.text.contains("Denver") }
        denver.findViewById<View>(R.id.time_zone_details_view)!!.performClick()
        click(R.id.set_time_zone)
        // The save is expected to store the zone as "America/Denver".
        until { router.section("TIME")!!.asJsonObject["TIMEZONE"].asString == "America/Denver" }
        assertEquals("America/Denver", router.section("TIME")!!.asJsonObject["TIMEZONE"].asString)
    }

    @Test
    fun devicePriorityIsSwitchedOnOnTheRouter() {
        click(R.id.network_setting_plus_icon)
        click(R.id.device_priority_details)
        val priority = activity.findViewById<SwitchCompat>(R.id.device_enable_disable)!!
        // The condition never holds, so this gives the switch time to show the router's state
        // before it is checked.
        until(5) { false }
        // Device priority is expected to start switched off.
        assertFalse(priority.isChecked)
        priority.performClick()
        until { router.section("QoS")!!.asJsonObject["ENABLE"].asString == "1" }
        assertEquals("1", router.section("QoS")!!.asJsonObject["ENABLE"].asString)
    }

    @Test
    fun theGuestNetworkIsSwitchedOnOnTheRouter() {
        switchTheGuestNetworkOn()
    }

    /** The user switches the guest network on; it is switched on at the router. */
    private fun switchTheGuestNetworkOn() {
        until { text(R.id.guest_network_wifi_ssid) == "HomeNet-Guest" }
        click(R.id.guest_network_enable_disable)
        // The first switch-on asks for feedback; the user closes that prompt, then confirms the warning.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.feedbackClose)!!.performClick()
        // This short pause lets the warning dialog appear after the feedback prompt closes.
        until(1) { false }
        // The safe call lets the test go on when no warning dialog is shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok)?.performClick()
        until { router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString == "1" }
        assertEquals("1", router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString)
    }

    @Test
    fun theGuestNetworkIsSwitchedOnWhenTheConfigNamesNoCoolingPeriod() {
        // The config is rewritten before the switch is used, so the guest flow runs without a
        // cooling period.
        holdTheCloudConfigWithout(", \"coolingPeriod\": 30")
        switchTheGuestNetworkOn()
    }

    @Test
    fun theGuestNetworkIsSwitchedOnWhenTheConfigNamesNoFeedbackDisplayCount() {
        // With the display count removed, no feedback prompt is closed here; only an OK dialog, if
        // one shows, is confirmed.
        holdTheCloudConfigWithout("\"displayCount\": 1, ")
        until { text(R.id.guest_network_wifi_ssid) == "HomeNet-Guest" }
        click(R.id.guest_network_enable_disable)
        until(1) { false }
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok)?.performClick()
        until { router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString == "1" }
        assertEquals("1", router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString)
    }

    /** The global configuration the app holds is the cloud's, less the given text. */
    private fun holdTheCloudConfigWithout(text: String) {
        // The served config is found two directories above the file named by the
        // jdk.net.hosts.file property.
        val served = File(File(System.getProperty("jdk.net.hosts.file")!!).parentFile.parentFile, "cloud/files/app.device-portal.example/appconfig/global_config.json")
        // The text is removed wherever it occurs; if it does not occur, the copy written to
        // external_assets is the cloud's file unchanged.
        File(app.filesDir, "external_assets/global_config.json").apply { parentFile!!.mkdirs() }
            .writeText(served.readText().replace(text, ""))
    }

    @Test
    fun theGuestNetworkSwitchedOffStaysOff() {
        // The guest network was switched on at the router; the tab reads it again.
        for (band in listOf("WIFI_GUEST_24G", "WIFI_GUEST_5G")) {
            // Both guest bands are stored as enabled, so the reopened tab has to show the switch
            // on.
            router.put(band, """[{"IDX": "1", "CONTAINER": "1", "ENABLE": "1", "SSIDNAME": "HomeNet-Guest", "PASSPHRASE": "guestpass1", "SECURITYMODE": "WPA2-Personal"}]""")
        }
        // The switch is looked up again on each call, so the views of the reopened tab are the
        // ones read.
        val guest = { activity.findViewById<SwitchCompat>(R.id.guest_network_enable_disable)!! }
        reopenTheNetworkTab()
        until { guest().isChecked }
        click(R.id.guest_network_enable_disable)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok)?.performClick()
        // This reads the ENABLE value of a band's first entry.
        val enabled = { band: String -> router.section(band)!!.asJsonArray[0].asJsonObject["ENABLE"].asString }
        until { enabled("WIFI_GUEST_24G") == "0" && enabled("WIFI_GUEST_5G") == "0" }
        assertEquals(listOf("0", "0"), listOf(enabled("WIFI_GUEST_24G"), enabled("WIFI_GUEST_5G")))
        reopenTheNetworkTab()
        // This gives the reopened tab up to five rounds to show the switch on; the assertion then
        // requires that it stayed off.
        until(5) { guest().isChecked }
        assertFalse(guest().isChecked)
    }

    @Test
    fun theLanSubnetIsChangedOnTheRouter() {
        routerLan()
        openTheLanSetting(R.id.rel_subnet_config)
        val thirdOctet = activity.findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)!!
        // The field is expected to read "1" because routerLan stores the primary network as
        // 192.168.1.1.
        until { thirdOctet.text.toString() == "1" }
        thirdOctet.setText("20")
        click(R.id.save_subnet_configure)
        // Saving asks for confirmation, and its next button carries the change to the router.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_nextBtn)!!.performClick()
        until { router.section("IPV4SUBNET")!!.asJsonObject["IPADDRESS"] != null }
        // Changing the third octet from 1 to 20 is expected to give 192.168.20.1.
        assertEquals("192.168.20.1", router.section("IPV4SUBNET")!!.asJsonObject["IPADDRESS"].asString)
    }

    @Test
    fun theLanSubnetAndDhcpRangeAreChangedTogetherOnTheRouter() {
        routerLan()
        openTheLanSetting(R.id.rel_subnet_config)
        val thirdOctet = activity.findViewById<EditText>(R.id.rb_et_ipaddress_one_digit_3)!!
        until { thirdOctet.text.toString() == "1" }
        thirdOctet.setText("20")
        // The DHCP start's last octet is set to 150 in the same save as the subnet change.
        activity.findViewById<EditText>(R.id.et_starting_ip_digit_4)!!.setText("150")
        click(R.id.save_subnet_configure)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_nextBtn)!!.performClick()
        until { dhcpRange()["IPV4START_ADDRESS"].asString != "192.168.1.100" }
        // Both ends move to the new subnet: the start becomes .150, and the end keeps its .254.
        assertEquals(listOf("192.168.20.150", "192.168.20.254"),
            listOf(dhcpRange()["IPV4START_ADDRESS"].asString, dhcpRange()["IPV4END_ADDRESS"].asString))
    }

    @Test
    fun theLanIpv6SubnetIsShownFromTheRouter() {
        openTheLanSetting(R.id.rel_subnet_config)
        click(R.id.ipv6_btn)
        // The expected value is whatever the router already holds for PRIMARY_NET, so this test
        // sets no IPv6 values of its own.
        val primary = router.section("IPV6SUBNET")!!.asJsonObject["PRIMARY_NET"].asString
        until { text(R.id.rb_rb_ipaddress_one_digit_1) == primary }
        assertEquals(primary, text(R.id.rb_rb_ipaddress_one_digit_1))
    }

    @Test
    fun theDhcpLeaseTimeIsChangedOnTheRouter() {
        routerLan()
        openTheLanSetting(R.id.rel_dhcp_lease_time)
        val lease = activity.findViewById<EditText>(R.id.et_lease_time)!!
        // The router's 86400 seconds is shown as 1440, since 86400 / 60 = 1440 minutes.
        until { lease.text.toString() == "1440" }
        lease.setText("90")
        click(R.id.save_lease_time)
        until { dhcpRange()["IPV4LEASE_TIME"].asString != "86400" }
        // The 90 entered is stored as 5400 seconds, since 90 × 60 = 5400.
        assertEquals("5400", dhcpRange()["IPV4LEASE_TIME"].asString)
    }

    @Test
    fun aForeverDhcpLeaseIsShownAsForever() {
        routerLan()
        router.put("IPV4DHCPRANGE", """[{"NETWORK": "Primary", "IDX": "1", "IPV4START_ADDRESS": "192.168.1.100", "IPV4END_ADDRESS": "192.168.1.254", "SUBNET_MASK": "255.255.255.0", "IPV4LEASE_TIME": "-1"}]""")
        openTheLanSetting(R.id.rel_dhcp_lease_time)
        val lease = activity.findViewById<EditText>(R.id.et_lease_time)!!
        until { lease.text.toString() == "-1" }
        // A lease of "-1" keeps its number in the field, and the unit reads "Forever".
        assertEquals(listOf("-1", "Forever"), listOf(lease.text.toString(), text(R.id.tv_select_unit)))
    }

    @Test
    fun aStaticWanAddressIsSetOnTheRouter() {
        // The stored WAN section starts with DYNAMICV4 "1"; after the static option is saved, the
        // test expects "0" and the new address.
        router.put("WANSTATICIPV4", """{"DYNAMICV4": "1", "WANIPV4ADDRESS": "203.0.113.7", "SUBNETMASK": "255.255.255.0", "GATEWAYIPV4": "203.0.113.1", "DNSIPV4SERVERS": "192.0.2.53"}""")
        click(R.id.network_setting_plus_icon)
        click(R.id.wan_setting_details)
        click(R.id.wan_ip_configuration_details)
        val address = activity.findViewById<EditText>(R.id.wan_ip_address_et)!!
        until { address.text.toString() == "203.0.113.7" }
        click(R.id.static_btn)
        address.setText("203.0.113.50")
        click(R.id.save_wan_ip_configure)
        // The OK on the dialog confirms the change before it is sent.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok)!!.performClick()
        until { router.section("WANSTATICIPV4")!!.asJsonObject["DYNAMICV4"].asString == "0" }
        val wan = router.section("WANSTATICIPV4")!!.asJsonObject
        assertEquals(listOf("0", "203.0.113.50"), listOf(wan["DYNAMICV4"].asString, wan["WANIPV4ADDRESS"].asString))
    }

    /** The network tab left for the home and opened again, which reads the router anew. */
    private fun reopenTheNetworkTab() {
        // Going through the home tab makes the network tab read the router again when it reopens.
        click(R.id.img_footer_home)
        click(R.id.img_footer_network)
        // This uses the same readiness check as the setup before each test.
        until { activity.findViewById<View>(R.id.lan_setting_details)?.isEnabled == true }
    }

    /** The LAN settings of the advanced section, and in them the screen behind [row]. */
    private fun openTheLanSetting(row: Int) {
        // The advanced section is expanded first so that the LAN settings row can be clicked.
        click(R.id.network_setting_plus_icon)
        click(R.id.lan_setting_details)
        click(row)
    }

    /** The LAN subnet and DHCP range as the router's own web page holds them. */
    private fun routerLan() {
        router.put("IPV4SUBNET", """{"PRIMARY_NET": "192.168.1.1", "GUEST_NET": ""}""")
        router.put("IPV4DHCPRANGE", """[{"NETWORK": "Primary", "IDX": "1", "IPV4START_ADDRESS": "192.168.1.100", "IPV4END_ADDRESS": "192.168.1.254", "SUBNET_MASK": "255.255.255.0", "IPV4LEASE_TIME": "86400"}]""")
    }

    /**
     * The assertions read only the first DHCP range entry.
     */
    private fun dhcpRange() = router.section("IPV4DHCPRANGE")!!.asJsonArray[0].asJsonObject

    @Test
    fun devicesAddedTogetherAllGetPriorityOnTheRouter() {
        // Priority is stored as enabled, so the add button becomes usable.
        router.put("QoS", """{"ENABLE": "1", "STATUS": "Enabled", "RESET": "0"}""")
        click(R.id.network_setting_plus_icon)
        click(R.id.device_priority_details)
        until { activity.findViewById<View>(R.id.add_device_configure)?.isEnabled == true }
        click(R.id.add_device_configure)
        val macs = listOf("aa:bb:cc:00:00:01", "aa:bb:cc:00:00:02")
        // The presenter is called directly with both MACs in one list, so the test covers adding
        // several devices in one call, not picking them in the list.
        activity.supportFragmentManager.fragments.filterIsInstance<QOSAddDeviceFragment>().single()
            .presenter.addQOS(ArrayList(macs.map { mac -> AllDevicesModel().apply { macAddress = mac } }))
        // The test waits for both entries, then expects them in the order they were given.
        until { router.section("DEVICEQoS")!!.asJsonArray.size() == 2 }
        assertEquals(macs, router.section("DEVICEQoS")!!.asJsonArray.map { it.asJsonObject["MACADDRESS"].asString })
    }

    @Test
    fun theLanSubnetScreenLetsGoOfItsViewsWhenLeft() {
        openTheLanSetting(R.id.rel_subnet_config)
        activity.onBackPressed()
        // The condition never holds, so this call only gives the back navigation time to finish.
        until(2) { false }
        // Once the screen is left, its static ipv4_txtView is expected to be null.
        assertNull(SubnetConfigMainFragment.ipv4_txtView)
    }

    /** How many times a [tag] call to the router has failed so far. */
    private fun failures(tag: String) = ShadowLog.getLogsForTag(tag).count { it.type == Log.ERROR }

    @Test
    fun aLoginConfigReadTheRouterCannotAnswerIsTriedOnce() {
        // With the router stopped, the login config call can only fail.
        router.stop()
        (activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as NetworkSettingFragment).presenter.getLoginConfig()
        // The test waits for the first ERROR log under the call's tag.
        until { failures("GET_LOGIN_CONFIG") > 0 }
        // The extra rounds give a retry time to log a second error; the count must still be 1.
        until(3) { false }
        assertEquals(1, failures("GET_LOGIN_CONFIG"))
    }

    @Test
    fun aLoginConfigChangeTheRouterCannotAnswerIsTriedOnce() {
        router.stop()
        // A MODIFY request with an empty LoginConfigModel is enough, since the call is expected to
        // fail.
        val request = LoginConfigBaseModel().apply { opertype = "MODIFY"; loginConfigAllModel = LoginConfigModel() }
        (activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as NetworkSettingFragment).presenter.model.setLoginConfig(request, "SET_LOGIN_CONFIG")
        until { failures("SET_LOGIN_CONFIG") > 0 }
        until(3) { false }
        // As with the read, exactly one ERROR log means the change was not sent again.
        assertEquals(1, failures("SET_LOGIN_CONFIG"))
    }
}
