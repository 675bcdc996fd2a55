/*
 * Drives DMKBaseLayer against StandInRouter, a local router that the phone joins through PhoneWifi
 * and ShadowWifiNetwork, so requests go to the address ArrisUtils builds. Before each test the
 * router starts and the phone joins it. DMKBaseLayer is then initialized and set to the MAX device
 * type, to LAN_LCA access at the generated URL and to a Retrofit client; after each test the
 * router stops. The tests log in, read and change the LED ring brightness, refuse a wrong
 * password, and run the WOBA onboarding login and device-mode change. Every call goes through
 * answer, which turns the callback into a returned success response.
 */
package com.android.dmkmodule

import android.app.Application
import android.os.Looper
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceOBType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.request.woba.DeviceRouterMode
import com.android.dmkmodule.models.request.woba.ObDevicemode
import com.android.dmkmodule.models.request.woba.RouterRequest
import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.models.woba.DeviceModeResponceModel
import com.android.dmkmodule.models.woba.LoginResponceModel
import com.android.dmkmodule.models.woba.WobaUserDetails
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.android.dmkmodule.utils.DMKWOBAConst
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.WOBAConstants
import com.calbevel.sbc.utils.WOBAURLGenerator
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/** The router layer talks to the router at the phone's Wi-Fi gateway: its settings and its onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowWifiNetwork::class])
class DMKBaseLayerRouterTest {

    private val router = StandInRouter(adminUser = "owner@home.test", adminPassword = "Gen+3rated/Pass")
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun joinTheRouter() {
        router.start()
        PhoneWifi.join(app, router)
        DMKBaseLayer.initialize(app)
        DMKBaseLayer.setDeviceType(DeviceType.MAX)
        DMKBaseLayer.setConnectionMode(AccessType.LAN_LCA, ArrisUtils.getGeneratedURL(app, true, AccessType.LAN_LCA, "", ""))
        DMKBaseLayer.setRetroClient(true, false)
    }

    @After
    fun stopTheRouter() = router.stop()

    @Test
    fun logsInReadsAndChangesTheLedRing() {
        val user = user(router.adminUser, router.adminPassword)
        // The login response carries both a status and a session token; every later call needs the
        // token, so !! fails the test when login returns none.
        val login = answer { DMKBaseLayer.login(user, it) }.respModel as LoginResponse
        assertEquals("ok", login.status)
        val token = login.mToken!!

        assertEquals("100", ledRing(user, token).ledring.brightness)
        val change = LedBrightnessChangeRequestModel().apply {
            request = LedBrightnessChangeRequestModel.LEDModel().apply {
                opertype = "MODIFY"
                ledRing.enable = "1"
                ledRing.brightness = "40"
            }
        }
        // The reply to setLEDInfo is not inspected, but answer still throws if it arrives as an
        // error, so a failed write fails here.
        answer { DMKBaseLayer.setLEDInfo(user, token, change, it) }
        assertEquals("40", ledRing(user, token).ledring.brightness)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        // A wrong password still arrives as a success response, because answer would throw on
        // error data; the refusal shows in the status and in the missing token.
        val login = answer { DMKBaseLayer.login(user(router.adminUser, "not-the-password"), it) }.respModel as LoginResponse
        assertEquals("incorrectcredentail", login.status)
        assertNull(login.mToken)
    }

    @Test
    fun onboardingLogsInAndSetsTheDeviceMode() {
        // The setup order is the WOBA type, the device connection, a WOBA client with an empty
        // callback, and then networkAvailable; the base URL is read only after all four.
        DMKBaseLayer.setDeviceOBType(DeviceOBType.WOBA)
        DMKBaseLayer.initDeviceConnection()
        DMKBaseLayer.setWOBAClient {}
        PhoneWifi.networkAvailable(app)
        val base = ArrisUtils.getBaseURL(app)
        val login = answer {
            DMKBaseLayer.obLogin(WOBAURLGenerator.getWobaLoginUrl(base), WobaUserDetails().apply {
                userName = DMKWOBAConst.WOBA_LOGIN_USERNAME
                password = DMKWOBAConst.WOBA_LOGIN_PASSWORD
            }, it)
        }.respModel as LoginResponceModel
        // The onboarding login's mServiceKey is the token for both the mode read and the mode
        // write.
        val token = login.mServiceKey!!
        assertEquals(DMKWOBAConst.WOBA_DEVICE_MODE_INITIAL, deviceMode(base, token))

        val mainAp = RouterRequest<DeviceRouterMode>().apply {
            request = DeviceRouterMode().apply {
                opertype = "MODIFY"
                oBDeviceMode = ObDevicemode().apply { deviceMode = DMKWOBAConst.DEVICE_MODE_MAINAP }
            }
        }
        // The write goes to the set-data URL and the read to the device-mode URL, so reading
        // MAINAP back shows that the router stored the mode.
        answer { DMKBaseLayer.obSetDeviceMode(WOBAURLGenerator.setModeUrl(base, WOBAConstants.WOBA_SET_DATA), mainAp, token, it) }
        assertEquals(DMKWOBAConst.DEVICE_MODE_MAINAP, deviceMode(base, token))
    }

    /**
     * Reads the mode through readDeviceMode and digs the value out of three nested levels; a
     * missing level fails the test through !!.
     */
    private fun deviceMode(base: String, token: String) = (answer {
        DMKBaseLayer.readDeviceMode(WOBAURLGenerator.getWobaUrl(base, WOBAConstants.WOBA_DEVICE_MODE), token, it)
    }.respModel as DeviceModeResponceModel).mDeviceInfo!!.mDeviceMode!!.mDeviceMode

    private fun user(name: String, password: String) = UserDetail().apply {
        userName = name
        this.password = password
        routerDetails = RouterDetails()
    }

    /**
     * getLEDInfo is called with null as its first argument; the cast to
     * ResponseHolder<LedringAllResponse> is unchecked because the type argument is erased at run
     * time.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ledRing(user: UserDetail, token: String) =
        (answer { DMKBaseLayer.getLEDInfo(null, user, token, it) }.respModel as ResponseHolder<LedringAllResponse>).data

    /** Retrofit answers on its own thread here; the onboarding calls answer on the main looper. */
    private fun answer(call: (DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) -> Unit): DMKSuccessResponse {
        // A blocking queue hands the holder from whichever thread calls back over to the test
        // thread.
        val answers = LinkedBlockingQueue<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>()
        call(DMKResponseCompletion { answers.put(it) })
        var holder: DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>? = null
        // Up to 200 rounds, each idling the main looper and then waiting 100 ms, give about 20
        // seconds in all; the idling covers callbacks posted to the main looper and the poll
        // covers those arriving from Retrofit's thread.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            holder = answers.poll(100, TimeUnit.MILLISECONDS) ?: continue
            break
        }
        // No answer in time fails the test, and so does an error holder, whose description becomes
        // the failure message.
        holder ?: throw AssertionError("the router did not answer")
        return holder.responseData ?: throw AssertionError(holder.errorData?.description)
    }
}
