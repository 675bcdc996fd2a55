package com.calbevel.sbc.ui.activity.gatewayonboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.await
import com.android.cloudmodule.appconfig.ProductCategoryTypeModel
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.productcategory.ProductListingPresenter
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
import com.google.android.gms.vision.barcode.Barcode
import com.google.gson.Gson
import com.notbytes.barcode_reader.BarcodeReaderActivity
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * Gateway and modem onboarding as product selection opens it (ProductListingPresenter, then
 * BaseActivity.doBLEOnboarding's intent), for a signed-in account, with the cloud and the gateway
 * (the stand-in router, in its box) answering.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class])
class GOBOnBoardingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val router = StandInRouter(serialNumber = "GW8300SN0001", modelName = "SBG8300")
    private val email = "owner${System.nanoTime()}@home.example"
    private val password = "Generated-Pass1"
    private lateinit var controller: ActivityController<GOBOnBoardingActivity>
    private lateinit var activity: GOBOnBoardingActivity

    @Before
    fun startTheCloudAndJoinTheGateway() {
        CloudStandIn.start()
        router.start()
        PhoneWifi.join(app, router)
    }

    /** A new account signs up and in, as the sign-in screens do after product selection. */
    private fun signIn() {
        val account = LocationInfo().apply { country = email; ip = password; url = email; city = "Ann"; region = "Lee" }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.registerUser(account, it, 0) }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(email, CognitoStandIn.sentCode(email), it, 0) }
        val tokens = await<ValueErrorPair<AuthTokens, ExceptionResponse>> { CloudModule.signUp(email, password, it, 0) }.value!!
        // What sign-in leaves (BasePresenter.saveAuthTokens and cacheAuthCredential).
        Hawk.put("key_auth_token", tokens.tokenId)
        Hawk.put("KEY_EMAIL_ID", email)
        Hawk.put("KEY_GENERATED_PASSWORD", password)
    }

    @After
    fun stopTheGateway() = router.stop()

    @Test
    fun aGatewayIsActivatedJoinedCheckedAndRegistered() {
        toTheActivationChoice()
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnSelfActivated)
        click(reach<GOBSelfActivationFragment>(), R.id.btn_Next)
        click(reach<GOBSelfActivationStepOneFragment>(), R.id.btn_yes)
        click(reach<GOBSelfActivationStepTwoFragment>(), R.id.btn_serviceProvider)
        click(reach<GOBSelfActivationWebFragment>(), R.id.btn_Next)
        click(reach<GOBEstablishingConnectionFragment>(), R.id.btn_online)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        click(reach<GOBScanInstructionsFragment>(), R.id.btn_scan)

        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply {
            format = Barcode.QR_CODE
            rawValue = "HFC:02000000010A,WAN:020000000100,S:1,SSID:${router.ssid},Password:wifi-pass-1"
        })
        scan(reach<GOBScanQRCodeFragment>())
        val wifi = reach<GOBSetupWiFiFragment>()
        assertEquals(router.ssid, wifi.requireView().findViewById<EditText>(R.id.etNetworkName)!!.text.toString())
        click(wifi, R.id.btnCreateNetwork)
        // The connecting screen finds that Android 10 and later leave joining to the user; the
        // phone is on the gateway's Wi-Fi.
        click(reach<GOBOnBoardingGenericErrorFragment>(), R.id.tv_continue)

        val captcha = reach<GOBCaptchaSecurityCheckFragment>()
        until { captcha.requireView().findViewById<ImageView>(R.id.ivCaptcha)!!.drawable != null }
        captcha.requireView().findViewById<EditText>(R.id.etCaptcha)!!.setText(router.captchaText)
        click(captcha, R.id.tv_continue)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        reach<GOBSuccessfullyRegistrationCongratulationFragment>(60)

        assertEquals(email, router.adminUser)
        assertEquals(password, router.adminPassword)
    }

    @Test
    fun aModemIsRegisteredFromItsScannedLabel() {
        open("""{"model": "SB8200", "onboardingType": "", "deviceType": ""}""")
        click(reach<GOBStepsForActivationFragment>(), R.id.btn_lets_start)
        click(reach<GOBCombinedStepsForActivationFragment>(), R.id.btn_next)
        val isp = reach<GOBChooseISPFragment>()
        until { isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!.adapter?.itemCount == 1 }
        click(isp, R.id.btn_next)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btn_skip)
        click(reach<GOBEstablishingConnectionFragment>(), R.id.btn_online)
        click(reach<GOBSuccessFragment>(), R.id.tv_next)
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "02000000020A" })
        BarcodeReaderActivity.scannedBarcodes.add(Barcode().apply { format = Barcode.CODE_128; rawValue = "MDMSN8200000042" })
        scan(reach<GOBScanQRCodeFragment>())
        val label = reach<ModemSerialNumberAndMACSetUp>()
        assertEquals("MDMSN8200000042", label.requireView().findViewById<EditText>(R.id.etSerialNumber)!!.text.toString())
        click(label, R.id.btn_Next)
        reach<GOBSuccessfullyRegistrationCongratulationFragment>(60)
        assertEquals("02000000020A", Hawk.get<String>("ROUTER_MAC_ADDRESS"))
    }

    @Test
    fun aWrongCaptchaBringsANewPictureAndAnUnreachableGatewayTheErrorScreen() {
        open("""{"model": "SBG8300", "onboardingType": "GOBA", "deviceType": "RDK"}""")
        val steps = reach<GOBStepsForActivationFragment>()
        steps.presenter.showCaptchaSecurityFragment()
        val captcha = reach<GOBCaptchaSecurityCheckFragment>()
        until { captcha.requireView().findViewById<ImageView>(R.id.ivCaptcha)!!.drawable != null }
        val first = router.captchaText
        captcha.requireView().findViewById<EditText>(R.id.etCaptcha)!!.setText(if (first == "AAAA") "BBBB" else "AAAA")
        click(captcha, R.id.tv_continue)
        until { router.captchaText != first && captcha.requireView().findViewById<View>(R.id.description_error_captcha_text_view)!!.isShown }
        assertEquals(captcha, shown())

        router.stop()
        steps.presenter.showWifiSetupFragment(router.ssid, "wifi-pass-1")
        click(reach<GOBSetupWiFiFragment>(), R.id.btnCreateNetwork)
        click(reach<GOBOnBoardingGenericErrorFragment>(), R.id.tv_continue)
        until { (shown() as? GOBOnBoardingGenericErrorFragment)?.arguments?.getString("key_error_type") == "get_capability" }
    }

    @Test
    fun aCallOrTheProvidersAppActivatesTheGatewayToo() {
        toTheActivationChoice()
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnCallService)
        val call = reach<GOBContactServiceProviderFragment>()
        click(call, R.id.btn_call_on_number)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:1-800-555-0101", dial.data.toString())

        click(call, R.id.ic_back_icon)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.ic_back_icon)
        chooseIsp(1)
        val others = reach<GOBChooseOtherISPFragment>()
        val list = laidOut(others.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!)
        (list.findViewHolderForAdapterPosition(0) as GOBChooseOtherISPFragment.ViewHolder).ispTV.performClick()
        click(others, R.id.btn_next)
        click(reach<GOBActivateDeviceWithISPFragment>(), R.id.btnSelfActivated)
        click(reach<GOBSelfActivationFragment>(), R.id.btn_Next)
        click(reach<GOBSelfActivationViaPlayStoreFragment>(), R.id.btnContinue)
        val app = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, app.action)
        assertEquals("https://activate.sample-broadband.example", app.data.toString())
        controller.pause().resume()
        until { shown() is GOBEstablishingConnectionFragment }
    }

    /** Taps an operator's tile on the ISP screen once the cloud's list is shown, and goes on. */
    /** A gateway's steps, up to the choice of how its provider activates it (first provider). */
    private fun toTheActivationChoice() {
        open("""{"model": "SBG8300", "onboardingType": "GOBA", "deviceType": "RDK"}""")
        click(reach<GOBStepsForActivationFragment>(), R.id.btn_lets_start)
        click(reach<GOBCombinedStepsForActivationFragment>(), R.id.btn_next)
        chooseIsp(0)
    }

    private fun chooseIsp(tile: Int) {
        val isp = reach<GOBChooseISPFragment>()
        until { isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!.adapter?.itemCount == 2 }
        val tiles = laidOut(isp.requireView().findViewById<RecyclerView>(R.id.rv_isp)!!)
        (tiles.findViewHolderForAdapterPosition(tile) as GOBChooseISPFragment.ISPAdapter.ViewHolder).parentISPCL.performClick()
        click(isp, R.id.btn_next)
    }

    private fun laidOut(list: RecyclerView) = list.apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    /** The product as the product list gives it, selected; then the intent doBLEOnboarding starts. */
    private fun open(product: String) {
        Hawk.deleteAll()
        ProductListingPresenter().handleProductModel(Gson().fromJson(product, ProductCategoryTypeModel::class.java))
        signIn()
        val intent = Intent(app, GOBOnBoardingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        controller = Robolectric.buildActivity(GOBOnBoardingActivity::class.java, intent).setup()
        activity = controller.get()
        // The first screen shows what the product's downloaded onboarding file says.
        val steps = reach<GOBStepsForActivationFragment>()
        until { steps.requireView().findViewById<TextView>(R.id.title_text)!!.text.isNotEmpty() }
    }

    /** The scan screen's dialog starts the barcode reader; its result comes back to the screen. */
    private fun scan(screen: GOBScanQRCodeFragment) {
        click(screen, R.id.btnScan)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_btn)!!.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val reader = Robolectric.buildActivity(BarcodeReaderActivity::class.java, started.intent).setup().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(reader).resultCode, shadowOf(reader).resultIntent)
    }

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun click(screen: Fragment, id: Int) {
        screen.requireView().findViewById<View>(id)!!.performClick()
    }

    private inline fun <reified T : Fragment> reach(seconds: Int = 20): T {
        var found: T? = null
        until(seconds) { found = (shown() as? T)?.takeIf { it.isResumed && it.view != null }; found != null }
        return found!!
    }

    /** Runs the main looper (simulated time too) while the stand-ins answer on their threads. */
    private fun until(seconds: Int = 20, done: () -> Boolean) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("not reached; shown: ${shown()?.javaClass?.simpleName} ${shown()?.arguments}")
    }
}
