package com.calbevel.sbc.ui.fragment.bleonboarding

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ble.StandInBlePeer
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.await
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.fragment.AddMaxFragmentFour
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
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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
    private fun follow(activity: FragmentActivity, done: (Fragment) -> Boolean, act: (Fragment) -> Boolean = { false }): Fragment {
        var last: Fragment? = null
        var acted: Fragment? = null
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
            val shown = activity.supportFragmentManager.findFragmentById(R.id.container) ?: return@repeat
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

    @Test
    fun aRouterIsFoundPairedRegisteredAndItsWifiCreated() {
        val peer = signedUpWithRouterSelected()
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
        assertEquals("MAINAP", peer.deviceMode)
        assertEquals(SSID, peer.wifiSsid)
        assertEquals("a passphrase of some length", peer.wifiPassphrase)
        assertEquals(ArrisUtils.getTimeZone(), peer.timeZone)
        assertEquals(true, peer.obaComplete)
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
}
