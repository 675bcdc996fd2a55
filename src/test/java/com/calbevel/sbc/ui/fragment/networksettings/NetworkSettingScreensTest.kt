package com.calbevel.sbc.ui.fragment.networksettings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.PhoneWifi
import router.ShadowRetrofitPlatform
import router.ShadowWifiNetwork
import router.StandInRouter

/** The network screen of the mesh dashboard: the router's Wi-Fi and advanced settings, each read from and changed on the router. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class NetworkSettingScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startTheCloud() = CloudStandIn.start()
    }

    private val email = "owner@home.test"
    private val password = "Gen+3rated/Pass"
    private val router = StandInRouter(adminUser = email, adminPassword = password)
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: DashboardActivity

    /** What onboarding a W31 over Bluetooth leaves, then the dashboard it opens and its network tab. */
    @Before
    fun finishedMeshOnboarding() {
        router.start()
        PhoneWifi.join(app, router)
        RouterSelectionPresenter().updatePreferenceData(DeviceData("W31", "W31", true, "W31", 0, "W31", ""))
        Hawk.put(Const.AUTH_EMAIL, email)
        UserDetailsUtils.updateLCACredentials(email, password)
        NetworkUtil.dmkUrlInitializationLCA()
        val intent = Intent(app, DashboardActivity::class.java).putExtra("isCommingFrom", "OnBoarding")
        activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        // The user opens the network tab once the home has signed in to the router.
        until { UserDetailsUtils.retrieveToken().isNotEmpty() }
        click(R.id.img_footer_network)
        until { activity.findViewById<View>(R.id.lan_setting_details)?.isEnabled == true }
    }

    @After
    fun stopTheRouter() = router.stop()

    @Test
    fun theWifiNameAndPasswordAreShownAndChangedOnTheRouter() {
        until { text(R.id.main_wifi_ssid) == "HomeNet" }
        assertEquals("password24", text(R.id.main_wifi_password))
        click(R.id.main_wifi_plus_icon)
        click(R.id.main_wifi_edit_icon)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.ssidValueEt)!!.setText("Upstairs")
        dialog.findViewById<EditText>(R.id.ssidPasswordEt)!!.setText("n3w-passphrase")
        dialog.findViewById<View>(R.id.saveBt)!!.performClick()
        until { router.section("WIFI_24G")!!.asJsonArray[0].asJsonObject["SSIDNAME"].asString == "Upstairs" }
        for (band in listOf("WIFI_24G", "WIFI_5G")) {
            val wifi = router.section(band)!!.asJsonArray[0].asJsonObject
            assertEquals("Upstairs", wifi["SSIDNAME"].asString)
            assertEquals("n3w-passphrase", wifi["PASSPHRASE"].asString)
        }
    }

    @Test
    fun aPortForwardingRuleIsAddedOnTheRouter() {
        click(R.id.network_setting_plus_icon)
        click(R.id.lan_setting_details)
        click(R.id.rel_port_forwarding)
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
        assertEquals(1, router.section("PORTFORWARDING")!!.asJsonArray.size())
    }

    @Test
    fun generalSettingsShowAndTurnOffUpnp() {
        click(R.id.network_setting_plus_icon)
        click(R.id.general_details)
        val upnp = activity.findViewById<SwitchCompat>(R.id.upnp_enable_disable)!!
        until { upnp.isChecked }
        assertTrue(upnp.isChecked)
        upnp.performClick()
        until { router.section("NETWORKMISC")!!.asJsonObject["UPNP_ENABLE"].asString == "0" }
        assertEquals("0", router.section("NETWORKMISC")!!.asJsonObject["UPNP_ENABLE"].asString)
    }

    @Test
    fun theDnsServersAreShownAndChangedOnTheRouter() {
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
        router.clients["aa:bb:cc:00:00:01"] = "phone"
        click(R.id.network_setting_plus_icon)
        click(R.id.lan_setting_details)
        click(R.id.rel_ip_reservervation)
        until(5) { false }
        click(R.id.add_lan_ip_rule)
        val dialog = ShadowDialog.getLatestDialog()
        until(2) { false }
        dialog.findViewById<EditText>(R.id.ipAddressEdt)!!.setText("192.168.1.50")
        dialog.findViewById<View>(R.id.saveLanIp)!!.performClick()
        until { router.section("STATICIP")!!.asJsonArray.size() > 0 }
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
        val denver = (0 until zones.childCount).map { zones.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.timeZoneDetails)!!.text.contains("Denver") }
        denver.findViewById<View>(R.id.time_zone_details_view)!!.performClick()
        click(R.id.set_time_zone)
        until { router.section("TIME")!!.asJsonObject["TIMEZONE"].asString == "America/Denver" }
        assertEquals("America/Denver", router.section("TIME")!!.asJsonObject["TIMEZONE"].asString)
    }

    @Test
    fun devicePriorityIsSwitchedOnOnTheRouter() {
        click(R.id.network_setting_plus_icon)
        click(R.id.device_priority_details)
        val priority = activity.findViewById<SwitchCompat>(R.id.device_enable_disable)!!
        until(5) { false }
        assertFalse(priority.isChecked)
        priority.performClick()
        until { router.section("QoS")!!.asJsonObject["ENABLE"].asString == "1" }
        assertEquals("1", router.section("QoS")!!.asJsonObject["ENABLE"].asString)
    }

    @Test
    fun theGuestNetworkIsSwitchedOnOnTheRouter() {
        until { text(R.id.guest_network_wifi_ssid) == "HomeNet-Guest" }
        click(R.id.guest_network_enable_disable)
        // The first switch-on asks for feedback; the user closes that prompt, then confirms the warning.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.feedbackClose)!!.performClick()
        until(1) { false }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok)?.performClick()
        until { router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString == "1" }
        assertEquals("1", router.section("WIFI_GUEST_24G")!!.asJsonArray[0].asJsonObject["ENABLE"].asString)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        until(1) { false }
    }

    /** Lets the app and the router talk until [done] holds (at most [seconds]). */
    private fun until(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
