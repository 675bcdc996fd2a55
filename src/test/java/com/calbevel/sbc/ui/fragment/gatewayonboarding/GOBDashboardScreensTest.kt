package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ormlite.model.networksetting.AdvancedRadioDBModelGOB
import com.calbevel.sbc.ui.adapters.gatewayonboarding.AdvanceSettingAdapter
import com.calbevel.sbc.ormlite.model.parentalcontrol.PCProfileDBModelGOB
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapParticularDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ContentFilteringFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.TrustedDeviceFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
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

/** The gateway's dashboard side: the home the app opens after a gateway's onboarding, and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class])
class GOBDashboardScreensTest {

    /**
     * The same address is the gateway's admin user and the account that Hawk and the account
     * screen hold.
     */
    private val email = "owner@home.test"
    @get:Rule
    val test = TestName()

    /** A Puma 6 gateway (SBG10) or a cable modem (SB8200) for the tests that name one, else an SBG8300. */
    private val model by lazy { mapOf("aPuma6" to "SBG10", "aModem" to "SB8200").entries.firstOrNull { test.methodName.startsWith(it.key) }?.value ?: "SBG8300" }
    private val router by lazy { StandInRouter(adminUser = email, adminPassword = "Gen+3rated/Pass", serialNumber = "GW0000000001", modelName = model).apply {
        // These two clients are what the home's device count and the maps and lists below expect
        // to find.
        clients["aa:bb:cc:00:00:01"] = "phone"
        clients["aa:bb:cc:00:00:02"] = "laptop"
    } }
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: DashboardActivity

    /** What the gateway's onboarding leaves: the gateway chosen, its admin login and the LAN link to it. */
    @Before
    fun gatewayOnboarded() {
        // Started once Robolectric has installed its TLS provider, which the stand-in's TLS uses.
        CloudStandIn.start()
        // The router starts before the phone joins its network, and both happen before the
        // activity is built, so the dashboard's first calls find it.
        router.start()
        PhoneWifi.join(app, router)
        // The router category is derived from the same model string that SELECTED_MODEM holds, so
        // the two keys always agree.
        Hawk.put("key_router_selectiontype", ArrisUtils.getSelectedRouterCategory(model))
        Hawk.put(Const.SELECTED_MODEM, model)
        Hawk.put(Const.AUTH_EMAIL, email)
        Hawk.put(Const.AUTH_LCA_EMAIL, email)
        Hawk.put(Const.AUTH_LCA_PASSWORD, router.adminPassword)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        Hawk.put(Const.GATEWAY_ONBOARD_ISCOMPLETE, true)
        Hawk.put("SERIAL_NUMBER", router.serialNumber)
        Hawk.put("ROUTER_MAC_ADDRESS", "020000000100")
        Hawk.put(Const.ISP_NAME, "Example Cable")
        ArrisUtils.gateWayONBoardingKeys(model)
        // This sets LAN LCA access before the activity starts.
        ArrisApplication.instance.updateDMK(true, AccessType.LAN_LCA, "")
        // The database helper outlives each test's app: no profile of an earlier test stays on the phone.
        DBHelper.getInstance(app).deleteAll(PCProfileDBModelGOB::class.java)
        // CLEAR_TASK and NEW_TASK start the dashboard as a fresh task, and setup() takes it
        // through create, start and resume before any test step.
        activity = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent(app, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
    }

    @After
    fun stopTheRouter() = router.stop()

    @Test
    fun theHomeShowsTheGatewayAndItsDevices() {
        val home = until { current() as? GOBDashboardFragment }
        // The count is polled rather than read at once; "Devices (2)" matches the two clients
        // added to the router.
        until { text(home.requireView(), R.id.device_total_count_tv).takeIf { it == "Devices (2)" } }
        // Only the first line of the Wi-Fi text is compared.
        assertEquals("HomeNet (02)", text(home.requireView(), R.id.tv_my_wifi_network).lines()[0])
    }

    @Test
    fun theRouterImageOpensTheGatewayDetails() {
        home()
        click(R.id.iv_gob_router)
        val details = until { current() as? GOBRouterMapFragment }
        // The details screen is accepted once its device count text contains "2", the number of
        // router clients.
        until { text(details.requireView(), R.id.devicesNumbers).takeIf { it.contains("2") } }
    }

    @Test
    fun theAccountItemShowsTheAccount() {
        home()
        click(R.id.nav_account_details)
        val account = until { current() as? GOBAccountDetailsFragment }
        assertEquals(email, text(account.requireView(), R.id.etAccountDetailEmail))
    }

    @Test
    fun theSupportItemShowsTheIspSupportPage() {
        home()
        click(R.id.nav_support_details)
        val support = until { current() as? GOBSupportDetailsFragment }
        // The contact button's text is polled, so the test passes once the page has filled in the
        // support address.
        until { text(support.requireView(), R.id.btn_contact).takeIf { it == "https://support.example-cable.example" } }
    }

    @Test
    fun theAboutItemShowsTheGateway() {
        home()
        click(R.id.nav_gob_cm_about)
        val about = until { current() as? GOBAboutFragment }
        // This test's name matches no map key, so the model is "SBG8300".
        assertTrue(text(about.requireView(), R.id.tv_model_name).endsWith("SBG8300"))
        assertTrue(text(about.requireView(), R.id.tv_serial_number).contains(router.serialNumber))
    }

    @Test
    fun theWebInterfaceItemOpensTheGatewaysPageWithItsLogin() {
        home()
        click(R.id.nav_visit_website)
        val web = until { current() as? GOBWebInterfaceFragment }
        assertTrue(text(web.requireView(), R.id.web_gui_password).endsWith(router.adminPassword))
        web.requireView().findViewById<View>(R.id.btn_launch_web_gui)!!.performClick()
        // The shadow application records each started activity, so the launch button's intent is
        // read here without leaving the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun theParentalFooterOpensTheGatewaysParentalControl() {
        home()
        click(R.id.img_footer_parental)
        val parental = until { current() as? GOBParentalControlFragment }
        // The switch is waited on until it is enabled, and only then clicked.
        val switch = until { parental.requireView().findViewById<View>(R.id.parental_enable_disable)?.takeIf { it.isEnabled } }
        switch.performClick()
        // The click must end with PARENTAL_ENABLE set to "1" in the gateway's DEVICE_INFO section.
        until { router.section("DEVICE_INFO")?.asJsonObject?.get("PARENTAL_ENABLE")?.takeIf { it.asString == "1" } }
    }

    @Test
    fun theNetworkFooterShowsTheWifiAndANewNameReachesTheGateway() {
        home()
        click(R.id.img_footer_network)
        val settings = until { current() as? GOBNetworkSettingFragment }
        until { text(settings.requireView(), R.id.main_wifi_ssid).takeIf { it.contains("HomeNet") } }
        click(settings.requireView(), R.id.main_wifi_edit_icon)
        // The latest dialog is the SSID editor that the edit icon just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.ssidValueEt)!!.setText("NewHome")
        dialog.findViewById<View>(R.id.saveBt)!!.performClick()
        // Both bands carry "HomeNet", so the new name goes to each of them.
        for (band in listOf("WIFI_24G", "WIFI_5G")) {
            until { router.section(band)?.asJsonArray?.get(0)?.asJsonObject?.takeIf { it.get("SSIDNAME").asString == "NewHome" } }
        }
    }

    @Test
    fun theRadioSettingsOfferTheFilesChoicesAndEachBandsChannelAndPowerReachTheGateway() {
        home()
        val radio = radioSettings()
        // 5 GHz at 80 MHz (without DFS), then 2.4 GHz at 20 MHz, as the file lists them.
        assertEquals(listOf("Auto", "36", "149"), choose(radio, R.id.channel_background_view, "36"))
        assertEquals(listOf("25%", "50%", "75%", "100%"), choose(radio, R.id.power_background_view, "50%"))
        click(radio, R.id.btn_save)
        // A single save must carry both the channel and the power into WIFI_5G's first entry.
        until { router.section("WIFI_5G")?.asJsonArray?.get(0)?.asJsonObject?.takeIf { it.get("CHANNEL").asString == "36" && it.get("POWER").asString == "50%" } }
        // This switches the screen to the 2.4 GHz band; its bandwidth then reads 20MHz.
        click(radio, R.id.advanced_setting_24ghz)
        assertEquals("20MHz", text(radio, R.id.tvBandWidth))
        // The 2.4 GHz channels are "Auto" followed by "1" to "11", twelve entries in all.
        assertEquals(listOf("Auto") + (1..11).map { "$it" }, choose(radio, R.id.channel_background_view, "1"))
        choose(radio, R.id.power_background_view, "75%")
        click(radio, R.id.btn_save)
        until { router.section("WIFI_24G")?.asJsonArray?.get(0)?.asJsonObject?.takeIf { it.get("CHANNEL").asString == "1" && it.get("POWER").asString == "75%" } }
    }

    @Test
    fun theRadioSettingsOfferTheBundledChoicesWhenTheCloudIsOutOfReach() {
        home()
        // The cloud stops only after home has loaded, so the radio choices have to come from the
        // bundled file; the 5 GHz list is expected to be the same.
        CloudStandIn.stop()
        val radio = radioSettings()
        assertEquals(listOf("Auto", "36", "149"), choose(radio, R.id.channel_background_view, "149"))
    }

    @Test
    fun aChannelChosenStaysWhileTheRadioSettingsRefreshAndReachesTheGateway() {
        home()
        val radio = radioSettings()
        choose(radio, R.id.channel_background_view, "36")
        // The user opens the power choices and closes them unchanged; the screen asks the gateway again meanwhile.
        click(radio, R.id.power_background_view)
        // This waits for the power dialog to be showing before its close icon is clicked, so
        // nothing is chosen.
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.findViewById<View>(R.id.img_dialog_close)!!.performClick()
        // 150 rounds of 100 ms advance the main looper's clock by 15 s, with about 3 s of real
        // sleep, so any refresh of the radio settings has time to run before the channel is read.
        repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertEquals("36", text(radio, R.id.tvChannel))
        click(radio, R.id.btn_save)
        until { router.section("WIFI_5G")?.asJsonArray?.get(0)?.asJsonObject?.takeIf { it.get("CHANNEL").asString == "36" } }
    }

    /** The network footer, then its radio settings once the gateway model's choices are saved (5 GHz shown first). */
    private fun radioSettings(): View {
        click(R.id.img_footer_network)
        val settings = until { current() as? GOBNetworkSettingFragment }
        // The network settings load the gateway model's radio choices (the cloud file, else the bundled one) while the user looks at them.
        until { DBHelper.getInstance(app).getAll(AdvancedRadioDBModelGOB::class.java).takeIf { it.isNotEmpty() } }
        click(settings.requireView(), R.id.wifi_radio_setting_view)
        // The advanced screen counts as ready only once its bandwidth shows 80MHz, the 5 GHz band
        // that is shown first.
        return until { (current() as? GOBAdvanceNetworkSettingFragment)?.requireView()?.takeIf { text(it, R.id.tvBandWidth) == "80MHz" } }
    }

    /**
     * instrumentedPackages makes Robolectric load the retrofit2 classes through its instrumenting
     * class loader, which a shadow of a retrofit2 class needs in order to apply.
     */
    @Test
    @Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun aDeviceOnTheGatewayMapOpensItsDetails() {
        home()
        click(R.id.iv_gob_router)
        val map = until { current() as? GOBRouterMapFragment }
        settle()
        // This clicks the deviceListItems view inside the first row of the map's device list.
        click(row(map.requireView(), R.id.deviceListRecyclerView), R.id.deviceListItems)
        val details = until { current() as? RouterMapParticularDeviceFragment }
        val device = row(details.requireView(), R.id.meshDetailsRecyclerView)
        // The MAC shown for the device must be one of the router's two client keys.
        assertTrue(text(device, R.id.txtInnerDeviceMacAddress) in router.clients.keys)
    }

    @Test
    @Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun aPuma6GatewaysContentFilterRuleReachesTheGateway() {
        // The method name starts with "aPuma6", so the gateway here is an SBG10.
        click(globalSettings(), R.id.gob_open_content_filter_screen)
        val filtering = until { current() as? ContentFilteringFragment }
        click(filtering.requireView(), R.id.content_filter_add_rule_button)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.keyword_placeHolder)!!.setText("casino")
        dialog.findViewById<View>(R.id.always_radio_button)!!.performClick()
        dialog.findViewById<View>(R.id.save_rule)!!.performClick()
        // The whole section is read as JSON text, so the keyword only has to appear somewhere in
        // it.
        until { router.section("PARENT_KEYWORD_FILTER")?.toString()?.takeIf { it.contains("casino") } }
    }

    @Test
    @Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun aPuma6GatewaysTrustedDeviceReachesTheGateway() {
        click(globalSettings(), R.id.gob_open_trusted_device_screen)
        val trusted = until { current() as? TrustedDeviceFragment }
        click(trusted.requireView(), R.id.trusted_device_add_device_button)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's list is searched from its window's decor view, and the first device's
        // checkbox is ticked directly.
        row(dialog.window!!.decorView, R.id.trustedDeviceDialogItemList).findViewById<CompoundButton>(R.id.trusted_device_check_device_selection)!!.isChecked = true
        dialog.findViewById<View>(R.id.add_trust_device)!!.performClick()
        // "aabbcc00000" is the common start of both client MACs with their colons removed, so
        // either device being trusted passes.
        until { router.section("TRUSTED_DEVICE")?.toString()?.takeIf { it.contains("aabbcc00000") } }
    }

    @Test
    @Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun aProfileShowsItsDetailsAndADeviceAddedToItReachesTheGateway() {
        // A Kids entry with the phone is stored on the gateway first. The profile name before
        // "*#}*" in HOSTNAME is what the toolbar title is expected to show.
        router.put("PARENT_BLOCK_DEVICES", """[{"IDX": "1", "DATA": "aa:bb:cc:00:00:01", "DATE_TIME": "0,0,0", "HOSTNAME": "Kids*#}*phone"}]""")
        // This opens the first profile in the list, which is the Kids profile stored above.
        click(row(parental().requireView(), R.id.profile_list_view), R.id.view_foreground)
        val details = until { current() as? GOBProfileDetailsFragment }
        assertEquals("Kids", text(activity.window.decorView, R.id.txtToolBarTitle))
        settle()
        click(details.requireView(), R.id.add_devices)
        val add = until { current() as? GOBProfileAddDeviceFragment }
        // The first connected device offered is picked, and the assertion below expects it to be
        // the laptop.
        click(row(add.requireView(), R.id.connected_device_list_view), R.id.connect_device_id)
        click(add.requireView(), R.id.add_connected_devices)
        until { router.section("PARENT_BLOCK_DEVICES")?.toString()?.takeIf { it.contains("aa:bb:cc:00:00:02") } }
    }

    @Test
    @Config(shadows = [ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
    fun twoProfilesAddedAreListedADuplicateNameIsRefusedAndADeviceAddedToEachReachesTheGateway() {
        // The variable is reassigned after each back press, because the screen then found in
        // contentFrame is the one whose list is read.
        var parental = parental()
        // "homework" differs from "Homework" only in case, so the third save is the one expected
        // to be refused.
        for (name in listOf("Homework", "Bedtime", "homework")) {
            click(parental.requireView(), R.id.add_profile)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edt_profile_name)!!.setText(name)
            dialog.findViewById<View>(R.id.profile_save_dialog)!!.performClick()
        }
        // The same name in other letters stays in its dialog with the error.
        assertTrue(ShadowDialog.getLatestDialog().run { isShowing && findViewById<View>(R.id.edt_profile_name_error)!!.isShown })
        // Cancelling closes the refused dialog, so no third profile is created.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.profile_cancel_dialog)!!.performClick()
        // Both new profiles start with 0 devices.
        until { profiles(parental).takeIf { it == listOf("Homework: 0 devices connected", "Bedtime: 0 devices connected") } }
        for ((name, device) in listOf("Homework" to "phone", "Bedtime" to "laptop")) {
            click(rowWith(parental.requireView(), R.id.profile_list_view, R.id.profile_name, name), R.id.view_foreground)
            val details = until { current() as? GOBProfileDetailsFragment }
            settle()
            click(details.requireView(), R.id.add_devices)
            val add = until { current() as? GOBProfileAddDeviceFragment }
            click(rowWith(add.requireView(), R.id.connected_device_list_view, R.id.device_name, device), R.id.connect_device_id)
            click(add.requireView(), R.id.add_connected_devices)
            // The stored HOSTNAME is expected to join the profile name and the device as
            // "Homework*#}*phone", and then "Bedtime*#}*laptop".
            until { router.section("PARENT_BLOCK_DEVICES")?.toString()?.takeIf { it.contains("$name*#}*$device") } }
            // The test waits for the details screen to be current again before pressing back, so
            // the back press leaves it and not the add-device screen.
            until { current() as? GOBProfileDetailsFragment }
            activity.onBackPressed()
            parental = until { current() as? GOBParentalControlFragment }.also { settle() }
        }
        // Each profile's count rises to 1 once its device is stored.
        until { profiles(parental).takeIf { it == listOf("Homework: 1 devices connected", "Bedtime: 1 devices connected") } }
    }

    /** The profiles that the parental screen lists, each as "name: device count". */
    private fun profiles(parental: GOBParentalControlFragment): List<String> {
        val list = parental.requireView().findViewById<RecyclerView>(R.id.profile_list_view)!!
        // Only the RecyclerView's attached children are read, so only the rows laid out on screen
        // are listed.
        return (0 until list.childCount).map { "${text(list.getChildAt(it), R.id.profile_name)}: ${text(list.getChildAt(it), R.id.profile_connected_devices)}" }
    }

    /** The row of the list [id] under [view] whose [textId] reads [value], once it shows it. */
    private fun rowWith(view: View, id: Int, textId: Int, value: String): View = until {
        // The result is null until a laid-out row's text equals the value, which keeps until
        // polling.
        view.findViewById<RecyclerView>(id)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, textId) == value } }
    }

    @Test
    fun aModemsHomeOpensItsDeviceDetails() {
        // The method name starts with "aModem", so the model here is "SB8200".
        val home = until { current() as? GOBDashboardFragment }
        click(home.requireView(), R.id.cl_device_details)
        val details = until { current() as? GOBDeviceDetailsFragment }
        assertEquals("SB8200", text(details.requireView(), R.id.tv_product_details))
        // The service line shows the ISP name that @Before stored in Hawk.
        assertEquals("Example Cable", text(details.requireView(), R.id.tv_service_details))
    }

    /**
     * Home is ready only when the dashboard is current and the router's details have been stored
     * in the database.
     */
    private fun home() = until { (current() as? GOBDashboardFragment)?.takeIf { NetworkMapDBOperations.getRouterDetails(DBHelper.getInstance(app)).isNotEmpty() } }

    /** The gateway's parental control, switched on at the gateway, opened from the home's footer. */
    private fun parental(): GOBParentalControlFragment {
        // DEVICE_INFO is rewritten with PARENTAL_ENABLE "1" before the footer is clicked, so the
        // screen reads the feature as switched on.
        router.put("DEVICE_INFO", router.section("DEVICE_INFO")!!.asJsonObject.apply { addProperty("PARENTAL_ENABLE", "1") }.toString())
        home()
        click(R.id.img_footer_parental)
        // The screen counts as open only once its switch shows checked.
        return until { (current() as? GOBParentalControlFragment)?.takeIf { it.requireView().findViewById<SwitchCompat>(R.id.parental_enable_disable)!!.isChecked } }
            .also { settle() }
    }

    /** A Puma 6 gateway's global parental settings (content filter, trusted devices), opened with the plus icon. */
    private fun globalSettings(): View = parental().requireView().also {
        click(it, R.id.parental_global_plus_icon)
        // The plus icon must show both the content filter view and the trusted device view.
        assertTrue(it.findViewById<View>(R.id.gob_content_filter_view)!!.isShown && it.findViewById<View>(R.id.gob_trusted_device_view)!!.isShown)
    }

    /** Lets the screen's calls to the gateway answer, as a user waits for a screen to load before going on. */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    /** The first row that the list [id] under [view] shows, once it shows one. */
    private fun row(view: View, id: Int): View = until { view.findViewById<RecyclerView>(id)?.getChildAt(0) }

    /** Opens the radio setting [row]'s choices, picks [value] and saves it; gives the choices the dialog offered. */
    private fun choose(screen: View, row: Int, value: String): List<String> {
        // This opens the row's choices dialog.
        click(screen, row)
        val dialog = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        val item = until { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it, R.id.text) == value } }
        item.performClick()
        dialog.findViewById<View>(R.id.saveChanges)!!.performClick()
        // The values are read from the adapter's items, not the laid-out rows, so choices scrolled
        // out of view are also returned.
        return (list.adapter as AdvanceSettingAdapter).list.map { it.selectedValue }
    }

    /**
     * The id is looked up in the whole activity window, so the footer and drawer items are found
     * from any screen.
     */
    private fun click(id: Int) = click(activity.window.decorView, id)

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id)!!.performClick()
        // Idling the main looper runs whatever the click posted before the next step looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * contentFrame holds the screen the dashboard currently shows; the result is null while it
     * holds none.
     */
    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.contentFrame)

    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** Lets the app run (the router answers on its own threads) until [value] gives an answer. */
    private fun <T> until(value: () -> T?): T {
        // Each round advances the main looper's clock by 100 ms and sleeps 20 ms of real time, so
        // 300 rounds allow 30 s of looper time.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first non-null answer is returned straight out of until.
            value()?.let { return it }
            Thread.sleep(20)
        }
        // The failure names the current fragment's class, or null when contentFrame holds none.
        throw AssertionError("the app did not get there; screen: ${current()?.javaClass?.simpleName}")
    }

    @Test
    fun theAboutItemShowsAG34GatewaysImage() {
        home()
        // The model is changed only after home has loaded, so just the About screen, opened next,
        // reads "G34".
        Hawk.put(Const.SELECTED_MODEM, "G34")
        click(R.id.nav_gob_cm_about)
        val about = until { current() as? GOBAboutFragment }
        assertTrue(text(about.requireView(), R.id.tv_model_name).endsWith("G34"))
        // createdFromResId gives the resource the ImageView's drawable was loaded from.
        assertEquals(R.drawable.ic_g_34_right, shadowOf(about.requireView().findViewById<android.widget.ImageView>(R.id.ivWobaImage)!!.drawable).createdFromResId)
    }
}
