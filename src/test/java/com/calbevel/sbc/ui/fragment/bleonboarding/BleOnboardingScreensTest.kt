package com.calbevel.sbc.ui.fragment.bleonboarding

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ble.StandInBlePeer
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.android.cloudmodule.await
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.productcategory.ProductListingPresenter
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.AddMaxFragmentFour
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bledeviceregister.RegisteringDeviceFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.bleerrors.GenericErrorFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareDownloadFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blefirmware.FirmwareSuccessFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.createwifi.CreateWifiFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragment
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentFive
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentOne
import com.calbevel.sbc.ui.fragment.extender.AddMaxFragmentThree
import com.calbevel.sbc.ui.fragment.extender.CheckExtenderInNetworkFragment
import com.calbevel.sbc.ui.fragment.extender.ExtenderCongratulationFragment
import com.calbevel.sbc.ui.fragment.extender.PlaceYourSatellite
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBActivateDeviceWithISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCaptchaSecurityCheckFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBChooseISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCombinedStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBEstablishingConnectionFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingGenericErrorFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanInstructionsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanQRCodeFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSetupWiFiFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessfullyRegistrationCongratulationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.ModemSerialNumberAndMACSetUp
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.gms.vision.barcode.Barcode
import com.google.gson.Gson
import com.notbytes.barcode_reader.BarcodeReaderActivity
import com.orhanobut.hawk.Hawk
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONArray
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/**
 * Bluetooth onboarding of a main router as the app opens it (OnBoardingActivity, started by the
 * router set-up screens with no extras), with the stand-in peer, cloud and router.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class BleOnboardingScreensTest {

    companion object {
        private const val EMAIL = "owner@home.example"
        private const val PASSWORD = "Generated-1"
        private const val SSID = "Home Network Name 2024"
        /** The router being onboarded (the W31 the test selects), on the Wi-Fi that the user creates. */
        private val router = StandInRouter(adminUser = EMAIL, adminPassword = PASSWORD, ssid = SSID, modelName = "W31")
        /** What the internet checks reach: a port on this machine that accepts. */
        private val internet = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

        @BeforeClass
        @JvmStatic
        fun startTheStandIns() {
            CloudStandIn.start()
            router.start()
            InternetConnectionChecker.host = "127.0.0.1"
            InternetConnectionChecker.port = internet.localPort
        }

        @AfterClass
        @JvmStatic
        fun stopTheStandIns() = router.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The state the account and router-selection screens leave: a confirmed user, a BOBA router. */
    private fun signedUpWithRouterSelected(peer: StandInBlePeer = StandInBlePeer()): StandInBlePeer {
        PhoneWifi.join(app, StandInRouter(ssid = "Cafe"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            CloudModule.registerUser(LocationInfo().apply { country = EMAIL; ip = PASSWORD; url = EMAIL; city = "Ann"; region = "Lee" }, it, 0)
        }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(EMAIL, CognitoStandIn.sentCode(EMAIL), it, 0) }
        Hawk.put("KEY_EMAIL_ID", EMAIL)
        Hawk.put("KEY_GENERATED_PASSWORD", PASSWORD)
        Hawk.put("key_router_selectiontype", "BOBA")
        Hawk.put("key_router_name", "W31")
        ArrisUtils.setRouterSelectedModel("W31")
        // As the app's start of onboarding sets them (BaseActivity); they outlive a test here.
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        router.satellites.clear()
        return peer.apply { install(app) }
    }

    /**
     * Lets the app run in half-second steps until [done] holds of the shown screen. On each screen
     * the user acts once: [act] where it applies, else a tap on a shown "continue" or "Next" button.
     */
    private fun follow(activity: FragmentActivity, done: (Fragment) -> Boolean, container: Int = R.id.container, act: (Fragment) -> Boolean = { false }): Fragment {
        var last: Fragment? = null
        var acted: Fragment? = null
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
            val shown = activity.supportFragmentManager.findFragmentById(container) ?: return@repeat
            if (shown !== last) println("screen: ${shown.javaClass.simpleName}")
            last = shown
            if (done(shown)) return shown
            if (acted === shown || shown.view == null) return@repeat
            if (act(shown) || continueButton(shown.requireView())?.performClick() == true) acted = shown
        }
        throw AssertionError("stuck at ${last?.javaClass?.simpleName}")
    }

    private fun continueButton(view: View): View? {
        if (!view.isShown) return null
        if (view is Button && view.isEnabled && view.id != View.NO_ID && (view.text == view.resources.getString(R.string.next_button_text) ||
            view.resources.getResourceEntryName(view.id).contains("continue", true))) return view
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { continueButton(group.getChildAt(it)) } }
    }

    /** The onboarding of the router up to its congratulations screen, once its calls are done. */
    private fun onboardTheRouter(peer: StandInBlePeer): FragmentActivity {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java)).setup().get()
        // The congratulations screen names the router in the account, then asks the router which client the phone is.
        follow(activity, { it is CongratulationsFragment && Hawk.contains("CLIENT_MAC_ADDRESS") }) { shown ->
            val view = shown.requireView()
            when {
                shown is CongratulationsFragment -> {}
                shown is CreateWifiFragment -> {
                    view.findViewById<EditText>(R.id.etNetworkName)!!.setText(SSID)
                    view.findViewById<EditText>(R.id.etNetworkPassword)!!.setText("a passphrase of some length")
                    view.findViewById<View>(R.id.btnCreateNetwork)!!.performClick()
                }
                // The phone can't join by itself: the user is asked to join the new network in
                // the Wi-Fi settings, does so, and taps the screen's button.
                shown is RegistringWifiFragment && view.findViewById<View>(R.id.btnRetry)!!.isShown -> {
                    PhoneWifi.join(app, router)
                    view.findViewById<View>(R.id.btnRetry)!!.performClick()
                }
                else -> return@follow false
            }
            true
        }
        return activity
    }

    @Test
    fun aRouterIsFoundPairedRegisteredAndItsWifiCreated() {
        val peer = signedUpWithRouterSelected()
        onboardTheRouter(peer)
        assertEquals("MAINAP", peer.deviceMode)
        assertEquals(SSID, peer.wifiSsid)
        assertEquals("a passphrase of some length", peer.wifiPassphrase)
        assertEquals(ArrisUtils.getTimeZone(), peer.timeZone)
        assertEquals(true, peer.obaComplete)
    }

    @Test
    fun theHomeOpensTheProductsOfEachCategoryAndAddsACableModem() {
        val home = addDeviceFromTheHome()
        val categories = home.supportFragmentManager.findFragmentById(R.id.contentFrame)!!
        val rows = categories.requireView().findViewById<RecyclerView>(R.id.product_category_recycler_view)!!
        val offered = LinkedHashMap<String, List<String>>()
        for (row in 0 until rows.adapter!!.itemCount) {
            if (row > 0) home.onBackPressed()
            val category = laidOut(rows).findViewHolderForAdapterPosition(row)!!.itemView
            category.findViewById<View>(R.id.product_category_container)!!.performClick()
            categories.requireView().findViewById<View>(R.id.btn_product_next)!!.performClick()
            val grid = follow(home, { it is RouterSelectionFragment }, R.id.contentFrame) { true }.requireView().findViewById<GridView>(R.id.list_product)!!
            offered[category.findViewById<TextView>(R.id.category_name)!!.text.toString()] = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as DeviceData).deviceName }
        }
        assertEquals(listOf("Cable gateway SBG8300"), offered["Gateways"])
        assertEquals(listOf("Cable modem SB8200"), offered["Cable modems"])
        assertTrue(offered.values.all { it.isNotEmpty() })

        // The last category's cable modem is chosen; its onboarding registers the modem's scanned label.
        val modem = chooseTheFirstProduct(home)
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "02000000020A" })
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "MDMSN8200000042" })
        activate(modem) { shown ->
            shown is GOBChooseISPFragment && shown.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!.adapter?.itemCount == 1 &&
                shown.requireView().findViewById<View>(R.id.btn_next)!!.performClick()
        }
        assertEquals(listOf(ownersRouter, "MDMSN8200000042"), registeredSerials("MDMSN8200000042"))
        // As the home clears it when it comes back; it would outlive this test.
        StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
    }

    @Test
    fun aCableGatewayAddedFromTheHomeIsActivatedAndRegistered() {
        val home = addDeviceFromTheHome()
        val rows = laidOut(home.findViewById<RecyclerView>(R.id.product_category_recycler_view)!!)
        (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.category_name)!!.text.toString() == "Gateways" }.findViewById<View>(R.id.product_category_container)!!.performClick()
        home.findViewById<View>(R.id.btn_product_next)!!.performClick()
        follow(home, { it is RouterSelectionFragment }, R.id.contentFrame) { true }
        val onboarding = chooseTheFirstProduct(home)
        val gateway = StandInRouter(serialNumber = "GW8300SN0002", modelName = "SBG8300")
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply {
            format = Barcode.QR_CODE
            rawValue = "HFC:02000000010A,WAN:020000000100,S:1,SSID:${gateway.ssid},Password:wifi-pass-1"
        })
        // The gateway answers at the phone's Wi-Fi gateway address in the W31's place.
        router.stop()
        gateway.start()
        try {
            activate(onboarding) { shown ->
                val view = shown.requireView()
                when (shown) {
                    is GOBChooseISPFragment -> laidOut(view.findViewById<RecyclerView>(R.id.rv_isp)!!).adapter?.itemCount == 2 &&
                        (view.findViewById<RecyclerView>(R.id.rv_isp)!!.findViewHolderForAdapterPosition(0) as GOBChooseISPFragment.ISPAdapter.ViewHolder).parentISPCL.performClick() &&
                        view.findViewById<View>(R.id.btn_next)!!.performClick()
                    // Asked to join the gateway's Wi-Fi in the settings, the user does so and goes on.
                    is GOBOnBoardingGenericErrorFragment -> {
                        PhoneWifi.join(app, gateway)
                        view.findViewById<View>(R.id.tv_continue)!!.performClick()
                    }
                    is GOBCaptchaSecurityCheckFragment -> view.findViewById<ImageView>(R.id.ivCaptcha)!!.drawable != null && run {
                        view.findViewById<EditText>(R.id.etCaptcha)!!.setText(gateway.captchaText)
                        view.findViewById<View>(R.id.tv_continue)!!.performClick()
                    }
                    else -> false
                }
            }
        } finally {
            gateway.stop()
            router.start()
        }
        assertEquals(EMAIL, gateway.adminUser)
        assertEquals(listOf(ownersRouter, gateway.serialNumber), registeredSerials(gateway.serialNumber))
        StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
    }

    /** The W31 of the tests that add a device from the home. */
    private val ownersRouter = "SN0000000005"

    /**
     * A new owner's home, after the onboarding of the W31 ([ownersRouter]), on the product
     * categories that its Add device opens. The product list's choice, made before sign-up, picks
     * the cloud that the account lives in (another than the other tests', so this router has a
     * serial number of its own).
     */
    private fun addDeviceFromTheHome(): FragmentActivity {
        ProductListingPresenter().handleProductModel(Gson().fromJson("""{"model": "W31", "onboardingType": "BOBA", "deviceType": "MAX"}""", ProductCategoryTypeModel::class.java))
        val onboarding = onboardTheRouter(signedUpWithRouterSelected(StandInBlePeer(serialNumber = ownersRouter)))
        onboarding.findViewById<View>(R.id.btn_congratulations)!!.performClick()
        follow(onboarding, { shadowOf(onboarding).peekNextStartedActivity() != null }) { shown ->
            shown.requireView().findViewById<View>(R.id.btnGetStarted)?.performClick() != null
        }
        val home = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(onboarding).nextStartedActivity).setup().get()
        // The home reads the account's single sign-on key, which adding a device needs.
        follow(home, { Hawk.get("SSOKey", "").isNotEmpty() }, R.id.contentFrame) { true }
        home.findViewById<View>(R.id.nav_add_device)!!.performClick()
        follow(home, { it is ProductCategoryFragment && it.requireView().findViewById<RecyclerView>(R.id.product_category_recycler_view)!!.adapter!!.itemCount > 0 }, R.id.contentFrame) { true }
        return home
    }

    /** The first of the shown products chosen, the onboarding that the app starts for it. */
    private fun chooseTheFirstProduct(home: FragmentActivity): FragmentActivity {
        val products = home.supportFragmentManager.findFragmentById(R.id.contentFrame)!!.requireView()
        laidOut(products.findViewById<GridView>(R.id.list_product)!!).getChildAt(0).findViewById<View>(R.id.product_selection_container)!!.performClick()
        // Only what the choice starts counts, not what was started before it.
        shadowOf(home).clearNextStartedActivities()
        products.findViewById<View>(R.id.btn_product_selection_next)!!.performClick()
        follow(home, { shadowOf(home).peekNextStartedActivity() != null }, R.id.contentFrame) { true }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(GOBOnBoardingActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(GOBOnBoardingActivity::class.java, started).setup().get()
    }

    /**
     * A modem's or gateway's activation up to its congratulations: on each screen the user does
     * [act] where it applies, scans what the run put in the reader, or taps on.
     */
    private fun activate(onboarding: FragmentActivity, act: (Fragment) -> Boolean) {
        val taps = mapOf<Class<*>, Int>(
            GOBStepsForActivationFragment::class.java to R.id.btn_lets_start, GOBCombinedStepsForActivationFragment::class.java to R.id.btn_next,
            GOBActivateDeviceWithISPFragment::class.java to R.id.btn_skip, GOBEstablishingConnectionFragment::class.java to R.id.btn_online,
            GOBSuccessFragment::class.java to R.id.tv_next, ModemSerialNumberAndMACSetUp::class.java to R.id.btn_Next,
            GOBScanInstructionsFragment::class.java to R.id.btn_scan, GOBSetupWiFiFragment::class.java to R.id.btnCreateNetwork
        )
        follow(onboarding, { it is GOBSuccessfullyRegistrationCongratulationFragment }) { shown ->
            when (shown) {
                is GOBScanQRCodeFragment -> {
                    shown.requireView().findViewById<View>(R.id.btnScan)!!.performClick()
                    shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
                    ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_btn)!!.performClick()
                    val scan = shadowOf(onboarding).nextStartedActivityForResult
                    val reader = Robolectric.buildActivity(BarcodeReaderActivity::class.java, scan.intent).setup().get()
                    shadowOf(onboarding).receiveResult(scan.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
                    true
                }
                else -> act(shown) || taps[shown.javaClass]?.let { shown.requireView().findViewById<View>(it)?.performClick() } == true
            }
        }
    }

    /**
     * The serial numbers of the devices that the cloud holds for the account. The device [added]
     * from the home is then removed, so that the account keeps one router and the next test can add
     * a device (the home allows two).
     */
    private fun registeredSerials(added: String): List<String> {
        val devices = await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            CloudModule.postSalesforceEcoRequest(Hawk.get("key_auth_token", ""), ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(), "ECO", HashMap(), it)
        }.value!!
        await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            CloudModule.postEcoRequestWithSerial(added, Hawk.get("key_auth_token", ""), ArrisUtils.endPointPostAddDevice, "DELETE", ArrisUtils.getAwsUserEcoUrl(), "ECO", HashMap(), it)
        }
        return JSONArray(devices.hostname).let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("sn") } }
    }

    /** Gives a list its size on the screen, so that it makes its rows. */
    private fun <T : View> laidOut(list: T) = list.apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aRouterOnOlderFirmwareDownloadsTheUpgradeAndIsThenUpToDate() {
        val peer = signedUpWithRouterSelected(StandInBlePeer(currentVersion = "AXR.0320.231101.0900", upgradeVersion = "AXR.0330.240101.0900"))
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java)).setup().get()
        follow(activity, { it is FirmwareDownloadFragment })
        // Once downloaded, the router restarts on the new firmware and the app pairs with it again.
        val description = { shown: Fragment -> shown.requireView().findViewById<TextView>(R.id.tv_description_text)!!.text.toString() }
        val success = follow(activity, { it is FirmwareSuccessFragment && description(it).isNotEmpty() })
        assertEquals("Your router is running the latest firmware, version AXR.0330.240101.0900.", description(success))
        assertEquals(peer.upgradeVersion, peer.currentVersion)
        follow(activity, { it is RegisteringDeviceFragment })
    }

    /** The error screen that stops onboarding, as the user reads it: its title. */
    private fun errorTitleFor(peer: StandInBlePeer): String {
        signedUpWithRouterSelected(peer)
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java)).setup().get()
        return follow(activity, { it is GenericErrorFragment }).requireView().findViewById<TextView>(R.id.title_text)!!.text.toString()
    }

    @Test
    fun aRouterWithoutInternetOnItsWanShowsTheErrorScreen() {
        assertEquals("Internet connection failed", errorTitleFor(StandInBlePeer(wanStatus = "down")))
    }

    @Test
    fun aRouterAlreadySetUpAsAnExtenderShowsTheErrorScreen() {
        assertEquals("Already configure satellite", errorTitleFor(StandInBlePeer(deviceMode = "EXTENDER")))
    }

    @Test
    fun aRouterOfAnotherAppShowsTheErrorScreen() {
        assertEquals("Ble unable to pair device", errorTitleFor(StandInBlePeer(appName = "otherapp")))
    }

    @Test
    fun anExtenderAddedFromHomeIsPlacedPairedAndJoinsTheNetwork() {
        val extender = signedUpWithRouterSelected(StandInBlePeer(address = "02:00:00:00:02:00", serialNumber = "SN0000000002"))
        // What the main router's onboarding left: the phone on its Wi-Fi, its admin credentials.
        PhoneWifi.join(app, router)
        Hawk.put("KEY_MAIN_NETWORK_SSID", SSID)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        UserDetailsUtils.updateLCACredentials(EMAIL, PASSWORD)
        NetworkUtil.dmkUrlInitializationLCA()
        router.put("WIFI_BH", """[{"IDX": "1", "ENABLE": "1", "SSIDNAME": "mesh-backhaul", "PASSPHRASE": "backhaul passphrase 1", "BAND": "5GHz"}]""")
        // As the home's "add satellite" starts it (DashboardActivity.launchSatelliteOB).
        StateManagerConstants.addMaxFromHome = true
        val intent = Intent(app, OnBoardingActivity::class.java).putExtras(bundleOf("add_satellite" to true, "is_triband_required" to null))
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
        val taps = mapOf<Class<*>, Int>(
            AddMaxFragment::class.java to R.id.btn_add_max_intall_satellite, PlaceYourSatellite::class.java to R.id.helpme_button,
            AddMaxFragmentOne::class.java to R.id.nextScreen, AddMaxFragmentThree::class.java to R.id.nextScreen,
            AddMaxFragmentFour::class.java to R.id.btn_optimize_network, AddMaxFragmentFive::class.java to R.id.nextScreen
        )
        follow(activity, { it is ExtenderCongratulationFragment }) { shown ->
            // Given the backhaul network, the extender joins the mesh, and the router lists it.
            if (shown is CheckExtenderInNetworkFragment) router.satellites[extender.serialNumber] = "192.168.1.2"
            taps[shown.javaClass]?.let { shown.requireView().findViewById<View>(it)?.performClick() } == true
        }
        assertEquals("EXTENDER", extender.deviceMode)
        assertEquals("mesh-backhaul", extender.backhaulSsid)
    }

    @Test
    fun aTrailingSpaceAddedToAValidPassphraseShowsItsError() {
        signedUpWithRouterSelected()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java)).setup().get()
        val view = follow(activity, { it is CreateWifiFragment }).requireView()
        view.findViewById<EditText>(R.id.etNetworkPassword)!!.setText("a passphrase of some length")
        view.findViewById<EditText>(R.id.etNetworkPassword)!!.setText("a passphrase of some length ")
        val error = view.findViewById<TextView>(R.id.etErrorText_password)!!
        assertTrue(error.isShown)
        assertEquals(app.getString(R.string.passaphrase_no_space_last), error.text.toString())
    }
}
