/*
 * Runs onboarding through WifiObaBaseActivity end to end against StandInRouter objects,
 * CloudStandIn and a local listening socket that InternetConnectionChecker is pointed at. setUp
 * starts the cloud and the router, joins the phone to the router's Wi-Fi, signs a new account in,
 * and puts into Hawk what earlier screens would leave there. Each test opens the activity the way
 * setup screen six does. follow then advances the main looper in half-second steps, records each
 * screen's class name in seen, grants network requests, and lets the test tap a screen once it is
 * idle. Hawk, StateManagerConstants and InternetConnectionChecker are process-wide, so setUp
 * resets the values these tests rely on.
 */
package com.calbevel.sbc.woba

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.await
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingDescriptionActivity
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupScreenSixFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.woba.fragment.ObAutoConnectToMainErrorFragment
import com.calbevel.sbc.woba.fragment.ObConnectToInternetFragment
import com.calbevel.sbc.woba.fragment.ObCreateWifiFragment
import com.calbevel.sbc.woba.fragment.ObExtenderCongratulationFragment
import com.calbevel.sbc.woba.fragment.ObExtenderStartFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareDownloadFragment
import com.calbevel.sbc.woba.fragment.ObFirmwareSuccessFragment
import com.calbevel.sbc.woba.fragment.ObPairRouterSuccessFragment
import com.calbevel.sbc.woba.fragment.ObSetupInformationFragment
import com.orhanobut.hawk.Hawk
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
 * Onboarding over the router's onboarding Wi-Fi (WifiObaBaseActivity), opened from the last static
 * setup screen as the app opens it, against the stand-in router and cloud. The phone is on the
 * router's onboarding network; the user acts on each screen once it has stopped working.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class WifiOnboardingTest {

    /**
     * Robolectric's application; its shadow records the activities the app starts and the
     * permissions it holds.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * upgradeSeconds starts at 0, and only the firmware test raises it, to 20, before opening the
     * activity.
     */
    private val router = StandInRouter(ssid = Const.WOBA_SSID, upgradeSeconds = 0)
    /**
     * Port 0 lets the OS pick a free port; setUp hands it to InternetConnectionChecker and
     * tearDown closes the socket.
     */
    private val internet = ServerSocket(0)
    /** The home's main router, for adding an extender; it answers in place of [router] while the phone is on its Wi-Fi. */
    private val home = StandInRouter(adminUser = "owner@home.example", adminPassword = "Generated-1", serialNumber = "SN0000000009", ssid = "Ann's Home")
    /**
     * nanoTime gives each test instance its own address, so signIn registers a new account every
     * time.
     */
    private val email = "owner${System.nanoTime()}@home.example"
    /**
     * Set in setUp by signIn, and used again by the first test to query the cloud's device list.
     */
    private lateinit var token: String
    /**
     * Screen class names in the order shown, with a screen that stays up across steps noted once;
     * tests compare it to exact lists.
     */
    private val seen = ArrayList<String>()

    @Before
    fun setUp() {
        // The cloud must run before signIn, which goes through CloudModule. The router starts
        // before the phone joins its Wi-Fi.
        CloudStandIn.start()
        router.start()
        PhoneWifi.join(app, router)
        // Granted up front, so the app's location permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        InternetConnectionChecker.host = "127.0.0.1"
        InternetConnectionChecker.port = internet.localPort
        signIn()
        // Stored as the router selection screens would leave them; the W11 title test also adds
        // key_router_name.
        Hawk.put(Const.SELECTED_MODEM, "W11")
        Hawk.put("key_router_selectiontype", "WOBA")
        // As the app's start of onboarding sets them (BaseActivity); they outlive a test here.
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
    }

    @After
    fun tearDown() {
        // home.stop() is called even in tests that never started it.
        router.stop()
        home.stop()
        internet.close()
    }

    @Test
    fun theMainRouterIsCheckedGivenItsWifiJoinedAndRegistered() {
        val activity = openFromSetupScreenSix()
        // 300 seconds means up to 600 half-second steps. Each branch taps a screen once it is
        // idle, and returning true at CongratulationsFragment ends the run.
        follow(activity, 300) { fragment ->
            when (fragment) {
                is ObPairRouterSuccessFragment -> click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
                is ObFirmwareSuccessFragment -> click(fragment, R.id.btnContinue)
                is ObCreateWifiFragment -> {
                    fragment.requireView().findViewById<EditText>(R.id.etNetworkName)!!.setText("Ann's Home")
                    fragment.requireView().findViewById<EditText>(R.id.etNetworkPassword)!!.setText("Sunny-Meadow-42")
                    click(fragment, R.id.btnCreateNetwork)
                }
                // From Android 10 the app asks the user to join the new network, then to go on.
                is ObAutoConnectToMainErrorFragment -> {
                    // joinWifi only changes the SSID the phone reports, before the retry is
                    // tapped.
                    joinWifi("Ann's Home")
                    click(fragment, R.id.btn_generic_error_retry)
                }
            }
            fragment is CongratulationsFragment
        }
        // Exact order. A screen reached twice in a row is listed once, because follow notes only a
        // change of class name.
        assertEquals(
            listOf("ObConnectToNetworkFragment", "ObPairRouterSuccessFragment", "ObConnectToInternetFragment", "ObCheckFirmwareFragment",
                "ObFirmwareSuccessFragment", "ObCreateWifiFragment", "ObAutoConnectToMainApFragment",
                "ObAutoConnectToMainErrorFragment", "ObWOBARegisteringDeviceFragment", "CongratulationsFragment"),
            seen
        )
        // The router kept the fronthaul name and password typed on ObCreateWifiFragment, and its
        // device mode is MAINAP.
        val wifi = router.section("OB_FHWIFI")!!.asJsonObject
        assertEquals("Ann's Home", wifi.get("FRONTHAUL_SSID").asString)
        assertEquals("Sunny-Meadow-42", wifi.get("FRONTHAUL_PASSWORD").asString)
        assertEquals("MAINAP", router.section("OB_DEVICEMODE")!!.asJsonObject.get("DEVICE_MODE").asString)
        // Asks the cloud for the account's devices with the signed-in token. The list comes back
        // as a JSON array in hostname, and its first entry must carry the router's serial number.
        val devices = await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            CloudModule.postSalesforceEcoRequest(token, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(), "ECO", HashMap(), it)
        }.value!!
        assertEquals(router.serialNumber, JSONArray(devices.hostname).getJSONObject(0).getString("sn"))
    }

    @Test
    fun theInternetErrorIsShownGivenTheRouterWanStaysDown() {
        // Set before the activity opens, so every WAN status the app reads from the router is
        // down.
        router.put("OB_WANSTATUS", """{"WAN_STATUS": "down"}""")
        val activity = openFromSetupScreenSix()
        // follow stops the first time ObConnectToInternetFragment is up with no progress dialog
        // showing, so the error texts below are already in place.
        follow(activity, 300) { fragment ->
            if (fragment is ObPairRouterSuccessFragment) click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
            fragment is ObConnectToInternetFragment
        }
        assertEquals(listOf("ObConnectToNetworkFragment", "ObPairRouterSuccessFragment", "ObConnectToInternetFragment"), seen)
        // R.id.container holds the screen currently shown.
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertEquals("Internet connection failed", screen.findViewById<TextView>(R.id.tv_f_connect_internet_title)!!.text.toString())
        assertEquals("Error code: 0000-1303", screen.findViewById<TextView>(R.id.tv_error_code_text)!!.text.toString())
        assertEquals("Try again", screen.findViewById<Button>(R.id.btn_connect_internet_retry)!!.text.toString())
    }

    @Test
    fun anExtenderAddedFromHomeIsOnboardedOverItsWifiAndJoinsTheMesh() {
        // The phone is on the home's main router; the extender (router) waits in its box.
        home.put("WIFI_BH", """[{"IDX": "1", "ENABLE": "1", "SSIDNAME": "mesh-backhaul", "PASSPHRASE": "backhaul passphrase 1", "BAND": "5GHz"}]""")
        // router, started in setUp, is stopped here and home is started in its place.
        joinNetworkOf(home, router)
        // What the home keeps of its onboarded main router (DashboardPresenter.updateDeviceInfoToHawk).
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        Hawk.put(Const.KEY_WANMacAddress, "02:00:00:00:01:00")
        Hawk.put("KEY_MAIN_NETWORK_SSID", home.ssid)
        Hawk.put("KEY_MAIN_NETWORK_PASSWORD", "password24")
        // The home's admin user and password, as kept after the main router's onboarding, with
        // URLs and access type set to match.
        UserDetailsUtils.updateLCACredentials(home.adminUser, home.adminPassword)
        NetworkUtil.dmkUrlInitializationLCA()
        NetworkUtil.setGlobalAccessType(AccessType.LAN_LCA)
        // The home's "add satellite" opens OnBoardingActivity; its add-extender screens go on to
        // ObExtenderStartFragment once they hold the home's Wi-Fi (AddMaxPresenter.showResponse).
        val adding = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent(app, OnBoardingActivity::class.java).putExtra("add_satellite", true)).setup().get()
        adding.loadFragment(ObExtenderStartFragment(), false)
        // The lambda taps Continue and returns true in the same call. follow therefore ends right
        // after the tap, and the activity it starts can be read from nextStartedActivity.
        follow(adding, 60) { fragment ->
            if (fragment is ObSetupInformationFragment) click(fragment, R.id.btnContinue)
            fragment is ObSetupInformationFragment
        }
        val intent = shadowOf(app).nextStartedActivity
        // The started intent carries key_from_add_max. The same intent, extras included, starts
        // WifiObaBaseActivity below.
        assertEquals(true, intent.getBooleanExtra(Const.key_from_add_max, false))
        // The user joins the extender's onboarding Wi-Fi.
        joinNetworkOf(router, home)
        // Set as an extender, it restarts to join the mesh over its backhaul; the phone falls back to the home Wi-Fi.
        var restarted = false
        // Runs on every step of follow. It fires once, when the screens are back on
        // ObConnectToNetworkFragment after ObExtenderSuccessFragment, and switches the phone back
        // to home while stopping router. restarted keeps it from firing on later steps.
        aroundThePhone = {
            if (!restarted && seen.last() == "ObConnectToNetworkFragment" && "ObExtenderSuccessFragment" in seen) {
                restarted = true
                joinNetworkOf(home, router)
            }
        }
        val activity = Robolectric.buildActivity(WifiObaBaseActivity::class.java, intent).setup().get()
        // 900 seconds, that is 1800 steps, leaves room for the extender switch.
        follow(activity, 900) { fragment ->
            if (fragment is ObPairRouterSuccessFragment) click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
            fragment is ObExtenderCongratulationFragment
        }
        // ObConnectToNetworkFragment appears twice: before pairing and again after the switch back
        // to home.
        assertEquals(
            listOf("ObExtenderStartFragment", "ObSetupInformationFragment", "ObConnectToNetworkFragment", "ObPairRouterSuccessFragment",
                "ObExtenderSuccessFragment", "ObConnectToNetworkFragment", "ObExtenderRegisteringFragment", "ObExtenderCongratulationFragment"),
            seen
        )
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertEquals("Finishing your setup", screen.findViewById<TextView>(R.id.tv_congratulations)!!.text.toString())
        // The router was set to EXTENDER and given the backhaul SSID from home's WIFI_BH entry.
        assertEquals("EXTENDER", router.section("OB_DEVICEMODE")!!.asJsonObject.get("DEVICE_MODE").asString)
        assertEquals("mesh-backhaul", router.section("OB_BHWIFI")!!.asJsonObject.get("BACKHAUL_SSID").asString)
    }

    @Test
    fun aNewerFirmwareIsInstalledAndTheRouterRejoinedBeforeItsSuccessIsShown() {
        // Raised from 0, so the run goes through ObFirmwareDownloadFragment, as the expected list
        // below shows.
        router.upgradeSeconds = 20
        val activity = openFromSetupScreenSix()
        // Stops as soon as the download screen is up and idle, before the download finishes.
        follow(activity, 120) { fragment ->
            if (fragment is ObPairRouterSuccessFragment) click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
            fragment is ObFirmwareDownloadFragment
        }
        // Past 90 % the app leaves the onboarding Wi-Fi, for the router restarts, and offers to go on.
        val download = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // Polls up to 240 half-second steps, 120 seconds of looper time, until Continue is shown.
        // isShown also needs every ancestor visible. This loop does not grant network requests.
        repeat(240) { if (!download.requireView().findViewById<View>(R.id.btnContinue)!!.isShown) idleFor(500) }
        click(download, R.id.btnContinue)
        // seen keeps growing across both follow calls, so the list below spans the whole run,
        // including the second connect.
        follow(activity, 300) { fragment ->
            when (fragment) {
                is ObPairRouterSuccessFragment -> click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
                is ObFirmwareSuccessFragment -> click(fragment, R.id.btnContinue)
            }
            fragment is ObCreateWifiFragment
        }
        assertEquals(
            listOf("ObConnectToNetworkFragment", "ObPairRouterSuccessFragment", "ObConnectToInternetFragment", "ObCheckFirmwareFragment",
                "ObFirmwareDownloadFragment", "ObConnectToNetworkFragment", "ObPairRouterSuccessFragment", "ObConnectToInternetFragment",
                "ObFirmwareSuccessFragment", "ObCreateWifiFragment"),
            seen
        )
        // The app kept the new version under current_firmware.
        assertEquals("1.1.0", Hawk.get<String>("current_firmware"))
    }

    /** The phone joins [router]'s Wi-Fi, whose gateway is this machine, where [left] stood. */
    private fun joinNetworkOf(router: StandInRouter, left: StandInRouter) {
        // left stops before router starts, so the two never run at once while the phone switches.
        left.stop()
        router.start()
        PhoneWifi.join(app, router)
    }

    /**
     * Robolectric only records the intent that screen six's button starts. The test asserts its
     * target and builds WifiObaBaseActivity from that same intent, extras included. The one-second
     * idle lets the loaded fragment show its button before the click.
     */
    private fun openFromSetupScreenSix(): WifiObaBaseActivity {
        val setup = Robolectric.buildActivity(OnBoardingDescriptionActivity::class.java).setup().get()
        setup.loadFragmentFromBackstack(RouterSetupScreenSixFragment())
        idleFor(1000)
        setup.findViewById<View>(R.id.btn_screenSix)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WifiObaBaseActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WifiObaBaseActivity::class.java, intent).setup().get()
    }

    /** What happens around the phone at each step of [follow], such as a router restarting. */
    private var aroundThePhone: () -> Unit = {}

    /** Runs the app in half-second steps, noting each screen shown, until [act] says it is done. */
    private fun follow(activity: FragmentActivity, seconds: Int, act: (Fragment) -> Boolean) {
        // For example, seconds = 300 gives 600 steps of 500 ms looper time, and a step with no
        // screen view is skipped. act runs at most once per fragment instance, compared by
        // identity, and only while no progress dialog shows. A new instance of a class seen
        // before, such as the second ObConnectToNetworkFragment, is acted on again. If act never
        // returns true, the run fails listing the screens seen so far.
        var acted: Fragment? = null
        repeat(seconds * 2) {
            idleFor(500)
            answerNetworkRequests()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
            if (fragment?.view == null) return@repeat
            // A name is added only when it differs from the last one, so a screen lasting many
            // steps is noted once.
            if (seen.lastOrNull() != fragment.javaClass.simpleName) seen.add(fragment.javaClass.simpleName)
            // Runs before the progress check, so a change around the phone can happen while the
            // app is still working.
            aroundThePhone()
            if (fragment !== acted && !ProgressDialogUtil.isProgressVisible()) {
                acted = fragment
                if (act(fragment)) return
            }
        }
        throw AssertionError("the onboarding stopped after $seen")
    }

    /**
     * performClick runs the view's click listener at once on this thread.
     */
    private fun click(fragment: Fragment, id: Int) = fragment.requireView().findViewById<View>(id)!!.performClick()

    /**
     * Changes only the SSID in the shadow WifiInfo the phone reports; the active network stays as
     * it was.
     */
    private fun joinWifi(ssid: String) = shadowOf(app.getSystemService(WifiManager::class.java)!!.connectionInfo).setSSID(ssid)

    /**
     * Callbacks already granted. HashSet.add returns false for those, so each callback is answered
     * once.
     */
    private val answered = HashSet<ConnectivityManager.NetworkCallback>()

    /** The phone grants each new Wi-Fi network request with the network it is on. */
    private fun answerNetworkRequests() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Each new callback gets onAvailable with the current active network; the !! fails the
        // step if there is none.
        shadowOf(connectivity).networkCallbacks.filter { answered.add(it) }.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun idleFor(millis: Long) {
        // Advances looper time and runs what falls due. The short real sleep gives other threads
        // time to post their results, and the second idle runs those.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The account the sign-in screens leave behind: signed up, confirmed and signed in. */
    private fun signIn() {
        // The three cloud calls below run in this order: register, confirm with the code
        // CognitoStandIn reports as sent, then sign in and keep the ID token.
        val password = "Generated-1"
        // The sign-up fields travel in a LocationInfo as set here: the email in country and url,
        // the password in ip.
        val account = LocationInfo().apply { country = email; ip = password; url = email; city = "Ann"; region = "Lee" }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.registerUser(account, it, 0) }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(email, CognitoStandIn.sentCode(email), it, 0) }
        token = await<ValueErrorPair<AuthTokens, ExceptionResponse>> { CloudModule.signUp(email, password, it, 0) }.value!!.tokenId
        // Stored under the keys the app reads for the signed-in user.
        Hawk.put("key_auth_token", token)
        Hawk.put("KEY_EMAIL_ID", email)
        Hawk.put(Const.KEY_GENERATED_PASSWORD, password)
    }

    @Test
    fun theConnectingScreenShowsItsTitleGivenAW11RouterIsChosen() {
        // As the router selection keeps a W11 choice (RouterSelectionPresenter).
        Hawk.put("key_router_name", "W11")
        // The W11 screens' texts, as the app keeps them once downloaded (LoadSelectedModemConfig).
        val served = File(File(System.getProperty("jdk.net.hosts.file")!!).parentFile.parentFile, "cloud/files/app.device-portal.example/appconfig/W11/onboarding.json")
        // The served file lies two directories above the hosts file named by jdk.net.hosts.file,
        // then down the cloud's files tree. It is copied to where the app reads the downloaded W11
        // config, with the directories created first.
        File(app.filesDir, "external_assets/W11/onboarding.json").apply { parentFile!!.mkdirs() }.writeText(served.readText())
        val activity = openFromSetupScreenSix()
        // One half-second step is enough for the first screen to show. There is no follow, so seen
        // stays empty.
        idleFor(500)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        assertEquals("ObConnectToNetworkFragment", fragment.javaClass.simpleName)
        assertEquals("Connecting to the router over Wi-Fi", fragment.requireView().findViewById<TextView>(R.id.tv_bpw_title_text)!!.text.toString())
    }

    @Test
    fun theMainRouterIsCheckedAgainGivenTheUserComesBackFromTheWifiSettings() {
        val activity = openFromSetupScreenSix()
        follow(activity, 300) { fragment ->
            when (fragment) {
                is ObPairRouterSuccessFragment -> click(fragment, R.id.btn_bluetooth_pairing_success_Continue)
                is ObFirmwareSuccessFragment -> click(fragment, R.id.btnContinue)
                is ObCreateWifiFragment -> {
                    fragment.requireView().findViewById<EditText>(R.id.etNetworkName)!!.setText("Ann's Home")
                    fragment.requireView().findViewById<EditText>(R.id.etNetworkPassword)!!.setText("Sunny-Meadow-42")
                    click(fragment, R.id.btnCreateNetwork)
                }
            }
            // Stops on the error screen without tapping retry.
            fragment is ObAutoConnectToMainErrorFragment
        }
        // The user is sent to the system Wi-Fi settings, joins the new network there and comes back.
        val error = activity.supportFragmentManager.findFragmentById(R.id.container) as ObAutoConnectToMainErrorFragment
        // navigateToSettings starts the system Wi-Fi settings, which Robolectric only records.
        error.navigateToSettings()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).nextStartedActivity.action)
        joinWifi("Ann's Home")
        // Lowering the max state to STARTED pauses the fragment, and raising it to RESUMED resumes
        // it, as returning from settings would. commitNow applies each change at once.
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(error, Lifecycle.State.STARTED).commitNow()
        activity.supportFragmentManager.beginTransaction().setMaxLifecycle(error, Lifecycle.State.RESUMED).commitNow()
        // No taps are needed from here; the resume alone moves the flow on.
        follow(activity, 300) { fragment -> fragment is CongratulationsFragment }
        // takeLast(3), because seen still holds the screens from the first follow.
        assertEquals(listOf("ObAutoConnectToMainErrorFragment", "ObWOBARegisteringDeviceFragment", "CongratulationsFragment"), seen.takeLast(3))
    }
}
