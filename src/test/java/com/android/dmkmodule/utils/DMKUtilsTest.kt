/*
 * Checks three DMKUtils helpers: the LCA login parameter string, the mapping of HTTP status codes
 * to RouterConnectStatus, and the time-zone list loaded for a MAX device. The device type is set
 * on DMKBaseLayer before the login and time-zone calls, since what they return depends on it.
 */
package com.android.dmkmodule.utils

import android.app.Application
import android.provider.Settings
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.enums.RouterConnectStatus
import com.android.dmkmodule.models.superset.TimeZoneAllBaseModel
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The router login rests on the login parameter and on the reply code's outcome; onboarding a mAX
 * router sets a time zone from the list the app ships.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DMKUtilsTest {

    @Test
    fun loginParamCarriesTheEncodedCredentialsAndAsksForJsonExceptOnTouchstone() {
        val context = RuntimeEnvironment.getApplication()
        // ANDROID_ID is fixed so that the _uuid part of the parameter can be predicted: it ends in
        // _a1b2.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        // The expected arg is Base64 of user:password after percent-encoding, where & becomes %26
        // and a space %20, so p&ss word is sent as p%26ss%20word.
        val arg = Base64.getEncoder().encodeToString("admin:p%26ss%20word".toByteArray())

        DMKBaseLayer.setDeviceType(DeviceType.MAX)
        val param = DMKUtils.getLcaLoginParam("admin", "p&ss word", context, false)
        // The value after &_= varies, so the test compares only what comes before &_= and
        // everything from &_uuid= onward.
        assertEquals("arg=$arg&_n=08292&_=", param.substringBefore("&_=") + "&_=")
        assertEquals("&_uuid=abcxyz123_a1b2&_content=json", "&_uuid=" + param.substringAfter("&_uuid="))

        // On TOUCHSTONE, with true as the last argument, the encoded text gains a 1: prefix and
        // the &_content=json suffix is absent.
        DMKBaseLayer.setDeviceType(DeviceType.TOUCHSTONE)
        val gatewayParam = DMKUtils.getLcaLoginParam("admin", "p&ss word", context, true)
        val prefixed = Base64.getEncoder().encodeToString("1:admin:p%26ss%20word".toByteArray())
        assertEquals("arg=$prefixed", gatewayParam.substringBefore("&_n="))
        assertEquals("&_uuid=abcxyz123_a1b2", "&_uuid=" + gatewayParam.substringAfter("&_uuid="))
    }

    @Test
    fun replyCodesMapToLoginOutcomes() {
        // 200, 400, 401 and 500 each map to their own status; 204, a success code outside that
        // set, is expected to map to UNABLE_TO_REACH.
        assertEquals(RouterConnectStatus.LOGIN_SUCCESS, DMKUtils.checkErrorMessage(200))
        assertEquals(RouterConnectStatus.IS_ALREADY_LOGIN, DMKUtils.checkErrorMessage(400))
        assertEquals(RouterConnectStatus.IN_VALID_CREDENTIAL, DMKUtils.checkErrorMessage(401))
        assertEquals(RouterConnectStatus.INTERNET_SERVER_ERROR, DMKUtils.checkErrorMessage(500))
        assertEquals(RouterConnectStatus.UNABLE_TO_REACH, DMKUtils.checkErrorMessage(204))
    }

    @Test
    fun mAXRoutersTakeTheTimeZoneListFromTheAppsAssets() {
        DMKBaseLayer.setDeviceType(DeviceType.MAX)
        // The list arrives as a success holder whose model is read with !!, so a failed load fails
        // the test.
        val holder = DMKUtils.getAllTimeZones(RuntimeEnvironment.getApplication())
        val zones = (holder.responseData!!.respModel as TimeZoneAllBaseModel).getTimeZoneStaticList()
        // first throws if Asia/Kolkata is absent; the entry must carry the offset +05:30 and be
        // visible, and isVisible returns the string "true".
        val kolkata = zones.first { it.timeZoneIdentifier == "Asia/Kolkata" }
        assertEquals("+05:30", kolkata.timeZoneOffSet)
        assertEquals("true", kolkata.isVisible())
    }
}
