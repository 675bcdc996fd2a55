package com.android.dmkmodule

import android.app.Application
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.models.request.LedBrightnessChangeRequestModel
import com.android.dmkmodule.models.request.UserDetail
import com.android.dmkmodule.models.response.LedringAllResponse
import com.android.dmkmodule.models.response.LoginResponse
import com.android.dmkmodule.models.response.ResponseHolder
import com.android.dmkmodule.responses.DMKErrorResponse
import com.android.dmkmodule.responses.DMKResponseCompletion
import com.android.dmkmodule.responses.DMKResponseHolder
import com.android.dmkmodule.responses.DMKSuccessResponse
import com.calbevel.sbc.utils.ArrisUtils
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
import org.robolectric.annotation.Config
import router.PhoneWifi
import router.StandInRouter

/** The router layer logs in to the router at the phone's Wi-Fi gateway and changes a setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DMKBaseLayerRouterTest {

    private val router = StandInRouter(adminUser = "owner@home.test", adminPassword = "Gen+3rated/Pass")

    @Before
    fun joinTheRouter() {
        router.start()
        val app = RuntimeEnvironment.getApplication()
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
        answer { DMKBaseLayer.setLEDInfo(user, token, change, it) }
        assertEquals("40", ledRing(user, token).ledring.brightness)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val login = answer { DMKBaseLayer.login(user(router.adminUser, "not-the-password"), it) }.respModel as LoginResponse
        assertEquals("incorrectcredentail", login.status)
        assertNull(login.mToken)
    }

    private fun user(name: String, password: String) = UserDetail().apply {
        userName = name
        this.password = password
        routerDetails = RouterDetails()
    }

    @Suppress("UNCHECKED_CAST")
    private fun ledRing(user: UserDetail, token: String) =
        (answer { DMKBaseLayer.getLEDInfo(null, user, token, it) }.respModel as ResponseHolder<LedringAllResponse>).data

    /** Retrofit answers on its own thread here (no Android main-thread executor on the JVM). */
    private fun answer(call: (DMKResponseCompletion<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>) -> Unit): DMKSuccessResponse {
        val answers = LinkedBlockingQueue<DMKResponseHolder<DMKSuccessResponse, DMKErrorResponse>>()
        call(DMKResponseCompletion { answers.put(it) })
        val holder = answers.poll(20, TimeUnit.SECONDS) ?: throw AssertionError("the router did not answer")
        return holder.responseData ?: throw AssertionError(holder.errorData?.description)
    }
}
