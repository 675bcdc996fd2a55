/*
 * Before each test, CloudStandIn is started, Hawk storage is cleared and CloudModule is
 * initialized with the ArrisUtils settings. The helper functions wrap callback-style CloudModule
 * calls in await, so each test reads results directly. The first test walks one account through
 * sign-up, confirmation, sign-in, manifest download, router registration and the device list. The
 * other tests check onboarding screen images and feedback delivery.
 */
package com.android.cloudmodule

import android.app.Application
import android.os.Looper
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.api.request.EcoRequestRegisterDevice
import com.android.cloudmodule.appconfig.AppConfigManager
import com.android.cloudmodule.appconfig.AppConfigServiceProvider
import com.android.cloudmodule.appconfig.AppConfigType
import com.android.cloudmodule.auth.CognitoError
import com.android.cloudmodule.constants.ApiConstants
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.ErrorDetail
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The account and device jobs through CloudModule as the app starts it (ArrisApplication.initCloudSDK),
 * against the stand-in user pool and cloud in stubs/hosts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudModuleTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CloudStandIn.start()
        Hawk.init(context).build()
        // Clears every value stored through Hawk, so nothing saved by an earlier test carries into
        // the next one.
        Hawk.deleteAll()
        CloudModule.initialize(
            context, ArrisUtils.constructAWSConfigString(), ArrisUtils.getUserClientSecretId(),
            ArrisUtils.getUserClientId(), ArrisUtils.getAwsUserPoolId(), ArrisUtils.getUserRegion(),
            ArrisUtils.getAwsUserEcoUrl(), ArrisUtils.getAppConfigURL(), ArrisUtils.getInAppFeedbackURL(),
            ArrisUtils.getAppFlavor()
        )
    }

    private fun signUp(email: String, password: String) {
        // registerUser takes a LocationInfo, so the email and password are passed in its fields as
        // shown. A successful answer names "email".
        val account = LocationInfo().apply { country = email; ip = password; url = email; city = "Ann"; region = "Lee" }
        val signedUp = await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.registerUser(account, it, 0) }
        assertEquals("email", signedUp.value!!.name)
    }

    private fun confirm(email: String, code: String) =
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(email, code, it, 0) }

    private fun signIn(email: String, password: String) =
        await<ValueErrorPair<AuthTokens, ExceptionResponse>> { CloudModule.signUp(email, password, it, 0) }

    /**
     * Posts the add-device request with the ID token as the Authorization header. The request
     * carries the serial number and model W31, which the later manifest and device list checks
     * rely on.
     */
    private fun register(token: String, serialNumber: String) = await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
        CloudModule.postEcoRequestWithDeviceDetails(
            ArrisUtils.endPointPostAddDevice, "POST", ArrisUtils.getAwsUserEcoUrl(), hashMapOf("Authorization" to token),
            EcoRequestRegisterDevice("a4:b1:c2", serialNumber, "", "true", "admin-pass", "", "W31", "a4:b1:c2:00:00:01"), it
        )
    }

    @Test
    fun aNewAccountSignsUpSignsInAndRegistersItsRouter() {
        val email = "owner@home.example"
        signUp(email, "Generated-1")
        // A wrong code is rejected, sign-in is refused while the account is unconfirmed, the code
        // from CognitoStandIn.sentCode confirms it, a wrong password is then refused, and the
        // right one returns tokens.
        assertEquals(CognitoError.CodeMismatchException.errorType, confirm(email, "000000x").error!!.exceptionType)
        assertEquals(CognitoError.UserNotConfirmedException.errorType, signIn(email, "Generated-1").error!!.exceptionType)
        assertNull(confirm(email, CognitoStandIn.sentCode(email)).error)
        assertEquals(CognitoError.NotAuthorizedException.errorType, signIn(email, "Generated-2").error!!.exceptionType)
        val tokens = signIn(email, "Generated-1").value!!
        assertEquals(email, tokens.userName)

        assertTrue(runBlocking { AppConfigManager(context).downloadAppConfigFiles(listOf(AppConfigType.MANIFEST)) })
        val manifest = JSONObject(File(context.filesDir, "external_assets/manifest.json").readText())
        assertEquals("W31", manifest.getJSONArray("mainOnboarding").getJSONObject(0).getString("model"))

        // The registration answer reports 201 in its priority field.
        assertEquals(201, register(tokens.tokenId, "w31sn0001").value!!.priority)
        val list = await<ValueErrorPair<NetworkDetails, ErrorDetail>> {
            CloudModule.postSalesforceEcoRequest(
                tokens.tokenId, ArrisUtils.getAddedDeviceList(), "GET", ArrisUtils.getAwsUserEcoUrl(), "ECO", HashMap(), it
            )
        }.value!!
        // The device list arrives as JSON text in the hostname field. The serial registered in
        // lower case comes back in upper case and flagged under ishncKey.
        val devices = JSONArray(list.hostname)
        assertEquals(1, devices.length())
        assertEquals("W31SN0001", devices.getJSONObject(0).getString(ApiConstants.snKey))
        assertEquals(true, devices.getJSONObject(0).getBoolean(ApiConstants.ishncKey))
    }

    @Test
    fun theOnboardingScreensOfAModelComeWithTheirImages() {
        val manager = AppConfigManager(context)
        assertTrue(runBlocking {
            manager.downloadAppConfigFiles(
                listOf(AppConfigType.ONBOARDING, AppConfigType.POST_ONBOARDING, AppConfigType.TROUBLESHOOTING), "W31"
            )
        })
        val signIn = manager.findScreen("signIn", AppConfigType.ONBOARDING, "W31")!!
        assertEquals("Sign in", signIn.title)
        // resolveImagePath returns a pair whose first element is a file path. The test requires
        // the screen's image file to exist after the download.
        assertTrue(File(manager.resolveImagePath(AppConfigType.ONBOARDING, signIn.image!!, "W31").first).isFile)
    }

    @Test
    fun feedbackSentWithoutHeadersReachesTheFeedbackHost() {
        // Builds the feedback service on the feedback URL and sends a rating with no extra
        // headers. The test expects HTTP 200.
        val service = AppConfigServiceProvider.createService(ArrisUtils.getInAppFeedbackURL())
        assertEquals(200, runBlocking { service.sendInAppFeedback("{\"rating\":\"4\"}") }.code())
    }
}
