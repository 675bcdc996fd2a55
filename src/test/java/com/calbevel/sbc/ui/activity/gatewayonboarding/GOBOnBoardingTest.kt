/*
 * Walks gateway and modem onboarding end to end under Robolectric, from the launcher, with
 * CloudStandIn, CognitoStandIn and a router answering. open() drives the welcome, product and
 * sign-up screens through tap(), which follows each account or migration activity the app starts,
 * then starts GOBOnBoardingActivity from the intent the app issued. From there, reach() waits for
 * each fragment in R.id.container and click() taps on it. start() keeps one current activity
 * controller in screen and stops or destroys the one before it, while until() steps the main
 * looper 100 ms at a time and fails the test, naming the shown fragment, when a wait runs out.
 */
package com.calbevel.sbc.ui.activity.gatewayonboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.await
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.authentication.GettingStartedFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCaptchaSecurityCheckFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBChooseISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBChooseOtherISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBContactServiceProviderFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationViaPlayStoreFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBCombinedStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBActivateDeviceWithISPFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBEstablishingConnectionFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingGenericErrorFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanInstructionsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBScanQRCodeFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationStepOneFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationStepTwoFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSelfActivationWebFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSetupWiFiFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessfullyRegistrationCongratulationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.ModemSerialNumberAndMACSetUp
import com.calbevel.sbc.utils.ArrisUtils
import com.google.android.gms.vision.barcode.Barcode
import com.notbytes.barcode_reader.BarcodeReaderActivity
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * Gateway and modem onboarding as a new user reaches it: from the launcher, the product chosen and
 * an account made on the sign-up screens, with the cloud, the sign-in service and the gateway (the
 * stand-in router, in its box) answering.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class])
class GOBOnBoardingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val router = StandInRouter(serialNumber = "GW8300SN0001", modelName = "SBG8300")
    /**
     * The nanosecond suffix gives each run an email that has not signed up before.
     */
    private val email = "owner${System.nanoTime()}@home.example"
    /**
     * Kept so a test can pause and resume the onboarding activity, as when the user comes back
     * from another app.
     */
    private lateinit var controller: ActivityController<GOBOnBoardingActivity>
    private lateinit var activity: GOBOnBoardingActivity

    @Before
    fun startTheCloudAndJoinTheGateway() {
        // Started before each test; the router is stopped after each test in the @After, so a test
        // may also stop it itself.
        CloudStandIn.start()
        router.start()
        PhoneWifi.join(app, router)
    }

    @After
    fun stopTheGateway() = router.stop()

    @Test
    fun aGatewayIsActivatedJoinedCheckedAndRegistered() {
        toTheActivationChoice()
        // The self-activation path: each reach waits for the next fragment, resumed and with its
        // view, before the tap.
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnSelfActivated)
        click(reach<GOBSelfActivationFragment>(), R.id.btn_Next)
        click(reach<GOBSelfActivationStepOneFragment>(), R.id.btn_yes)
        click(reach<GOBSelfActivationStepTwoFragment>(), R.id.btn_serviceProvider)
        click(reach<GOBSelfActivationWebFragment>(), R.id.btn_Next)
        click(reach<GOBEstablishingConnectionFragment>(), R.id.btn_online)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        click(reach<GOBScanInstructionsFragment>(), R.id.btn_scan)

        // Queued for the barcode reader that scan() builds; the label text carries the router's
        // SSID and a Wi-Fi password.
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply {
            format = Barcode.QR_CODE
            rawValue = "HFC:02000000010A,WAN:020000000100,S:1,SSID:${router.ssid},Password:wifi-pass-1"
        })
        scan(reach<GOBScanQRCodeFragment>())
        val wifi = reach<GOBSetupWiFiFragment>()
        // The SSID from the scanned label must prefill the network-name field.
        assertEquals(router.ssid, wifi.requireView().findViewById<EditText>(R.id.etNetworkName)!!.text.toString())
        click(wifi, R.id.btnCreateNetwork)
        // The connecting screen finds that Android 10 and later leave joining to the user; the
        // phone is on the gateway's Wi-Fi.
        click(reach<GOBOnBoardingGenericErrorFragment>(), R.id.tv_continue)

        val captcha = reach<GOBCaptchaSecurityCheckFragment>()
        // The captcha picture is loaded from the router; the text is typed only once the picture
        // shows.
        until { captcha.requireView().findViewById<ImageView>(R.id.ivCaptcha)!!.drawable != null }
        // The router's current captcha text, so this answer is right.
        captcha.requireView().findViewById<EditText>(R.id.etCaptcha)!!.setText(router.captchaText)
        click(captcha, R.id.tv_continue)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        val home = toTheHome()
        // Once the app has been active for the onboarding time, the home shows the promotional pass.
        val cards = { home.findViewById<RecyclerView>(R.id.rvPromotionalBanner)!! }
        // Up to 30 s in 100 ms steps, so the app reaches its active time for the pass.
        until(30) { cards().isShown && cards().childCount > 0 }
        val card = cards().getChildAt(0)
        assertEquals("Your promotional pass", card.findViewById<TextView>(R.id.tvAddName)!!.text.toString())
        card.findViewById<View>(R.id.tvKnowMore)!!.performClick()
        assertEquals("Offers picked for your home network.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.popupH2)!!.text.toString())

        // The onboarding set the router's admin user to the account's email, and its password to
        // the one the app generated and kept in Hawk.
        assertEquals(email, router.adminUser)
        assertEquals(Hawk.get<String>("KEY_GENERATED_PASSWORD"), router.adminPassword)
        // The cloud holds this router's serial for the new account.
        assertEquals(router.serialNumber, registeredSerial())
    }

    @Test
    fun aModemIsRegisteredFromItsScannedLabel() {
        open("Cable modems", "Cable modem SB8200")
        click(reach<GOBStepsForActivationFragment>(), R.id.btn_lets_start)
        click(reach<GOBCombinedStepsForActivationFragment>(), R.id.btn_next)
        val isp = reach<GOBChooseISPFragment>()
        // For the modem the cloud's ISP list holds one entry; gateways get two (see chooseIsp).
        until { isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!.adapter?.itemCount == 1 }
        click(isp, R.id.btn_next)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btn_skip)
        click(reach<GOBEstablishingConnectionFragment>(), R.id.btn_online)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        // The reader returns these in order: the first ends up as ROUTER_MAC_ADDRESS and the
        // second as the serial, as the checks below expect.
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "02000000020A" })
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "MDMSN8200000042" })
        scan(reach<GOBScanQRCodeFragment>())
        val label = reach<ModemSerialNumberAndMACSetUp>()
        assertEquals("MDMSN8200000042", label.requireView().findViewById<EditText>(R.id.etSerialNumber)!!.text.toString())
        click(label, R.id.btn_Next)
        toTheHome()
        assertEquals("02000000020A", Hawk.get<String>("ROUTER_MAC_ADDRESS"))
        assertEquals("MDMSN8200000042", registeredSerial())
    }

    @Test
    fun aWrongCaptchaBringsANewPictureAndAnUnreachableGatewayTheErrorScreen() {
        open("Gateways", "Cable gateway SBG8300")
        val steps = reach<GOBStepsForActivationFragment>()
        // Goes straight to the captcha through the presenter, past the activation steps.
        steps.presenter.showCaptchaSecurityFragment()
        val captcha = reach<GOBCaptchaSecurityCheckFragment>()
        until { captcha.requireView().findViewById<ImageView>(R.id.ivCaptcha)!!.drawable != null }
        val first = router.captchaText
        // Types AAAA unless that is the current text, and BBBB otherwise, so the answer is always
        // wrong.
        captcha.requireView().findViewById<EditText>(R.id.etCaptcha)!!.setText(if (first == "AAAA") "BBBB" else "AAAA")
        click(captcha, R.id.tv_continue)
        // A wrong answer makes the router draw a new captcha and the screen show its error text;
        // the captcha screen stays shown.
        until { router.captchaText != first && captcha.requireView().findViewById<View>(R.id.description_error_captcha_text_view)!!.isShown }
        assertEquals(captcha, shown())

        // With the router down, the Wi-Fi setup's connection attempt leads to the error screen.
        router.stop()
        steps.presenter.showWifiSetupFragment(router.ssid, "wifi-pass-1")
        click(reach<GOBSetupWiFiFragment>(), R.id.btnCreateNetwork)
        click(reach<GOBOnBoardingGenericErrorFragment>(), R.id.tv_continue)
        // The error screen carries the get_capability type in its arguments.
        until { (shown() as? GOBOnBoardingGenericErrorFragment)?.arguments?.getString("key_error_type") == "get_capability" }
    }

    @Test
    fun aPassphraseOfTheLongestLengthIsTakenAsTyped() {
        open("Gateways", "Cable gateway SBG8300")
        // The presenter opens the Wi-Fi setup directly, with the router's SSID.
        reach<GOBStepsForActivationFragment>().presenter.showWifiSetupFragment(router.ssid, "wifi-pass-1")
        val wifi = reach<GOBSetupWiFiFragment>()
        // WPA takes passphrases of 8 to 63 characters.
        val passphrase = "correct horse battery staple ".repeat(3).take(63)
        wifi.requireView().findViewById<EditText>(R.id.etNetworkPassword)!!.setText(passphrase)
        val submit = wifi.requireView().findViewById<View>(R.id.btnCreateNetwork)!!
        // A 63-character passphrase must leave the button enabled.
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Stored exactly as typed, under KEY_TEMP_PASSWORD.
        assertEquals(passphrase, Hawk.get<String>(Const.KEY_TEMP_PASSWORD))
    }

    @Test
    fun aCallOrTheProvidersAppActivatesTheGatewayToo() {
        toTheActivationChoice()
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnCallService)
        val call = reach<GOBContactServiceProviderFragment>()
        // The call button starts a dial intent with the provider's number.
        click(call, R.id.btn_call_on_number)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1-800-555-0101", dial.data.toString())

        // Back twice returns to the ISP choice, where the second tile leads to the list of other
        // providers.
        click(call, R.id.ic_back_icon)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.ic_back_icon)
        chooseIsp(1)
        val others = reach<GOBChooseOtherISPFragment>()
        val list = laidOut(others.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!)
        (list.findViewHolderForAdapterPosition(0) as GOBChooseOtherISPFragment.ViewHolder).ispTV.performClick()
        click(others, R.id.btn_next)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnSelfActivated)
        click(reach<GOBSelfActivationFragment>(), R.id.btn_Next)
        // This path opens the provider's activation page in another app.
        click(reach<GOBSelfActivationViaPlayStoreFragment>(), R.id.btnContinue)
        val app = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, app.action)
        assertEquals("https://activate.sample-broadband.example", app.data.toString())
        // Pausing and resuming as if the user came back; the app then moves on to establishing the
        // connection.
        controller.pause().resume()
        until { shown() is GOBEstablishingConnectionFragment }
    }

    /** A gateway's steps, up to the choice of how its provider activates it (first provider). */
    private fun toTheActivationChoice() {
        open("Gateways", "Cable gateway SBG8300")
        click(reach<GOBStepsForActivationFragment>(), R.id.btn_lets_start)
        click(reach<GOBCombinedStepsForActivationFragment>(), R.id.btn_next)
        chooseIsp(0)
    }

    /** Taps an operator's tile on the ISP screen once the cloud's list is shown, and goes on. */
    private fun chooseIsp(tile: Int) {
        val isp = reach<GOBChooseISPFragment>()
        // Gateways get two operator tiles; tile 0 leads on to activation and tile 1 to the other
        // providers.
        until { isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!.adapter?.itemCount == 2 }
        // The list must be laid out before a view holder exists for a position.
        val tiles = laidOut(isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!)
        (tiles.findViewHolderForAdapterPosition(tile) as GOBChooseISPFragment.ISPAdapter.ViewHolder).parentISPCL.performClick()
        click(isp, R.id.btn_next)
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        // 0 is MeasureSpec's UNSPECIFIED mode with size 0, so the list measures to its content;
        // layout then gives it a fixed 1080 by 1920 frame in which to bind rows.
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    /**
     * A new user from the launcher: the permissions granted, the product chosen, an account made on
     * the sign-up screens and confirmed with the code the sign-in stand-in sent; then the
     * onboarding that the code's success screen starts.
     */
    private fun open(category: String, product: String) {
        // GPS on and the permissions granted, so the permission screen can go on.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE)
        // Starts the launcher activity, as a launcher does.
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        tap { it.findViewById(R.id.btn_start_welcome) }
        tap { it.findViewById(R.id.btn_fragment_permission_continue) }
        // Categories and products are found by their exact text.
        tap { withText(it.window.decorView, category) }
        tap { it.findViewById(R.id.btn_product_next) }
        tap { withText(it.window.decorView, product) }
        tap { it.findViewById(R.id.btn_selection_next) }
        // A gateway that the older app may have set up first asks whether it did.
        if (category == "Gateways") tap { it.findViewById(R.id.btn_start_install) }
        tap { it.findViewById(R.id.tvCreateAccount) }
        // For an EditText, tap sets the text and then clicks the field itself, because tap stops
        // climbing at an EditText.
        tap { it.findViewById<EditText>(R.id.etRegistrationEmail)?.apply { setText(email) } }
        tap { it.findViewById<EditText>(R.id.etFirstName)?.apply { setText("Ann") } }
        tap { it.findViewById<EditText>(R.id.etLastName)?.apply { setText("Lee") } }
        // Ticking the terms opens them in a dialog.
        tap { it.findViewById(R.id.cbtermsandcondition) }
        // the terms, read to their end, are agreed to
        val terms = ShadowDialog.getLatestDialog()
        val page = terms.findViewById<NestedScrollView>(R.id.nestedScrollView)!!
        // A 5000 px minimum height makes the terms taller than the page, so the page can be
        // scrolled to their end.
        terms.findViewById<View>(R.id.t_and_c_detailed)!!.minimumHeight = 5000
        page.requestLayout()
        // One looper step, so the new layout is measured before scrolling.
        until { true }
        // The content height minus the page height is the bottom: for instance, 5200 px of content
        // in a 1000 px page scrolls to 4200.
        page.scrollTo(0, page.getChildAt(0)!!.measuredHeight - page.measuredHeight)
        terms.findViewById<View>(R.id.btAgreeTermsAndConditions)!!.performClick()
        tap { it.findViewById(R.id.btnSignUp) }
        // Waits until CognitoStandIn has sent the confirmation code for this email.
        until { CognitoStandIn.sentCode(email) != null }
        tap { it.findViewById<EditText>(R.id.etConfirmPasscode)?.apply { setText(CognitoStandIn.sentCode(email)) } }
        tap { it.findViewById(R.id.next_button) }
        @Suppress("UNCHECKED_CAST")
        controller = start(started(GOBOnBoardingActivity::class.java)) as ActivityController<GOBOnBoardingActivity>
        activity = controller.get()
        // The first screen shows what the product's downloaded onboarding file says.
        val steps = reach<GOBStepsForActivationFragment>()
        // Waits until the steps screen has its title.
        until { steps.requireView().findViewById<TextView>(R.id.title_text)!!.text.isNotEmpty() }
    }

    /** The screen shown last: the launcher's, then each one the app starts. */
    private var screen: ActivityController<out Activity>? = null

    /**
     * Shows the activity that [intent] starts the way Android does: the screen before it stops,
     * and is gone when it finished or the new one clears the task.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): ActivityController<out Activity> {
        // The previous activity is paused and stopped, as when another activity covers it.
        screen?.let { old ->
            old.pause().stop()
            // Destroyed only when it has finished itself or the new intent carries
            // FLAG_ACTIVITY_CLEAR_TASK; otherwise it stays stopped behind.
            if (old.get().isFinishing || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) old.destroy()
        }
        // Builds the activity the intent names, takes it through setup to resumed and visible, and
        // makes it current.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { screen = it }
    }

    /**
     * Runs the app, going on to each account screen it starts, until [view] is shown on the
     * current one; then taps it (or the row holding it).
     */
    private fun tap(view: (Activity) -> View?) {
        var found: View? = null
        until {
            // Peeking leaves the intent queued; only authentication or migration activities are
            // taken and started here, and others stay queued for started() to find.
            shadowOf(app).peekNextStartedActivity()?.takeIf { it.component?.className?.contains(".authetication.") == true ||
                it.component?.className?.contains(".migration.") == true }?.let { start(shadowOf(app).nextStartedActivity) }
            // A view counts only when shown, that is, when it and all its parents are visible in
            // an attached window.
            found = view(screen!!.get())?.takeIf { it.isShown }
            found != null
        }
        var clickable = found
        // Climbs from the view to the first ancestor with a click listener, so text inside a row
        // taps the row; an EditText is clicked itself.
        while (clickable != null && !clickable.hasOnClickListeners() && clickable !is EditText) clickable = clickable.parent as? View
        // Throws if no view up the tree has a listener.
        clickable!!.performClick()
    }

    private fun withText(view: View, text: String): View? {
        // Exact match on the whole text.
        if (view is TextView && view.text.toString() == text) return view
        // Depth first, in child order; the first match is returned.
        if (view is ViewGroup) (0 until view.childCount).forEach { i -> withText(view.getChildAt(i), text)?.let { return it } }
        return null
    }

    /** The intent the app started for [activity], once it has. */
    private fun started(activity: Class<out Activity>): Intent {
        var intent: Intent? = null
        // Takes started intents until one names the activity; any intents before it are dropped
        // from the queue.
        until { intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == activity.name }; intent != null }
        return intent!!
    }

    /**
     * The congratulations go on (a gateway through the getting-started page) to the home: the
     * dashboard with the device's page.
     */
    private fun toTheHome(): DashboardActivity {
        // Registration may take longer, hence the 60 s wait.
        click(reach<GOBSuccessfullyRegistrationCongratulationFragment>(60), R.id.tv_next)
        // The GOBA selection type shows a getting-started page before the home.
        if (Hawk.get<String>("key_router_selectiontype") == "GOBA") click(reach<GettingStartedFragment>(), R.id.btnGetStarted)
        val home = start(started(DashboardActivity::class.java)).get() as DashboardActivity
        // The home is started once: another start would clear this one.
        assertEquals(null, generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == DashboardActivity::class.java.name })
        // The home must settle on GOBDashboardFragment.
        until { home.supportFragmentManager.findFragmentById(R.id.contentFrame) is GOBDashboardFragment }
        return home
    }

    /** The serial number of the device that the cloud holds for the new account. */
    private fun registeredSerial(): String {
        // await turns the callback call into a result; value!! fails the test if the cloud
        // returned an error.
        val devices = await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            CloudModule.postSalesforceEcoRequest(Hawk.get("key_auth_token"), ArrisUtils.getAddedDeviceList(), "GET",
                ArrisUtils.getAwsUserEcoUrl(), Hawk.get("CLOUD_TYPE", ""), HashMap(), it)
        }.value!!
        // hostname holds a JSON array of devices; the first device's sn is the serial.
        return JSONArray(devices.hostname).getJSONObject(0).getString("sn")
    }

    /** The scan screen's dialog starts the barcode reader; its result comes back to the screen. */
    private fun scan(screen: GOBScanQRCodeFragment) {
        // The scan button shows a dialog whose OK starts the reader for a result.
        click(screen, R.id.btnScan)
        // Camera permission is granted before OK is tapped.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_btn)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // Built with the request's intent, the reader reads the queued barcodes and sets its
        // result.
        val reader = Robolectric.buildActivity(BarcodeReaderActivity::class.java, started.intent).setup().get()
        // Hands the reader's result code and intent back to the onboarding activity, as Android
        // does when the reader returns.
        shadowOf(activity).receiveResult(started.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
    }

    /**
     * Null until open() sets activity, so until's failure message works before then.
     */
    private fun shown(): Fragment? = if (::activity.isInitialized) activity.supportFragmentManager.findFragmentById(R.id.container) else null

    private fun click(screen: Fragment, id: Int) {
        screen.requireView().findViewById<View>(id)!!.performClick()
    }

    /**
     * Waits until the fragment in container is a T, resumed and with a view; a timeout names what
     * is shown instead.
     */
    private inline fun <reified T : Fragment> reach(seconds: Int = 20): T {
        var found: T? = null
        until(seconds) { found = (shown() as? T)?.takeIf { it.isResumed && it.view != null }; found != null }
        return found!!
    }

    /** Runs the main looper (simulated time too) while the stand-ins answer on their threads. */
    private fun until(seconds: Int = 20, done: () -> Boolean) {
        // Ten steps per second: 20 s means 200 steps, each running 100 ms of simulated time.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Checked after idling, so until { true } still runs one step.
            if (done()) return
            // Gives the threads answering for the cloud and the router real time to respond.
            Thread.sleep(20)
        }
        // A wait that runs out fails the test with the fragment shown and its arguments.
        throw AssertionError("not reached; shown: ${shown()?.javaClass?.simpleName} ${shown()?.arguments}")
    }
}
