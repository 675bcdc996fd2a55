/*
 * Checks how ArrisUtils builds addresses from the state it reads. The CLOUD_TYPE value kept in
 * Hawk picks the cloud URLs, user pool, client id and region; the Wi-Fi DHCP gateway gives the
 * router's LAN address; and the model name gives the onboarding category and help pages. setUp
 * wipes Hawk before each test so no cloud type carries over. The tests then change Hawk or the
 * selected model one step at a time and assert after each change.
 */
package com.calbevel.sbc.utils

import android.app.Application
import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import com.amazonaws.regions.Regions
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.BuildConfig
import com.calbevel.sbc.Const
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Sign-in and the dashboard reach the cloud chosen by CLOUD_TYPE and the router at the Wi-Fi gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArrisUtilsUrlTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Hawk must be initialised before any put or delete; deleteAll then clears values left
        // behind by earlier tests.
        Hawk.init(context).build()
        Hawk.deleteAll()
    }

    @Test
    fun cloudHostsFollowTheCloudType() {
        Hawk.put(Const.CLOUD_TYPE, "MEGHA")
        // Retrofit refuses a base URL with a path that doesn't end in "/" (MEGHA's ends in /cpe).
        assertEquals(BuildConfig.AWS_USER_ECO_URL_MEGHA + "/", ArrisUtils.getAwsUserEcoUrl())
        // Building with the URL throws if Retrofit rejects it, so this line is itself the check,
        // with no assertion needed.
        Retrofit.Builder().baseUrl(ArrisUtils.getAwsUserEcoUrl())
        assertEquals(BuildConfig.AWS_RAT_URL_MEGHA + "/", ArrisUtils.awsRatUrl)
        Retrofit.Builder().baseUrl(ArrisUtils.awsRatUrl)
        assertEquals(BuildConfig.AWS_USER_POOL_ID_MEGHA, ArrisUtils.getAwsUserPoolId())
        // MEGHA selects US_EAST_1, while ECO below selects US_EAST_2.
        assertEquals(Regions.US_EAST_1, ArrisUtils.getUserRegion())

        Hawk.put(Const.CLOUD_TYPE, "ECO")
        // Read here as a property, the URL follows CLOUD_TYPE as soon as Hawk changes, with
        // nothing kept from the MEGHA step.
        assertEquals(BuildConfig.AWS_USER_ECO_URL + "/", ArrisUtils.awsUserEcoUrl)
        assertEquals(BuildConfig.AWS_USER_CLIENT_ID, ArrisUtils.getUserClientId())
        assertEquals(Regions.US_EAST_2, ArrisUtils.getUserRegion())
        // With no cloud type left, the STOMP address is the build's STOMP_URL.
        Hawk.delete(Const.CLOUD_TYPE)
        assertEquals(BuildConfig.STOMP_URL, ArrisUtils.getAwsStompURL())
    }

    @Test
    fun theRouterIsReachedAtTheWifiGateway() {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The shadow WifiManager reports this gateway, and getGatewayIP must turn the int into the
        // dotted string asserted next.
        shadowOf(wifiManager).setDhcpInfo(DhcpInfo().apply { gateway = 0x0100007f })
        assertEquals("127.0.0.1", ArrisUtils.getGatewayIP(context))
        // With an empty port, a secure LAN call gets https and port 50011; the non-secure call
        // below gets http and the port it is given.
        assertEquals("https://127.0.0.1:50011", ArrisUtils.getGeneratedURL(context, true, AccessType.LAN_LCA, "", ""))
        assertEquals("http://127.0.0.1:50022", ArrisUtils.getGeneratedURL(context, false, AccessType.LAN_LCA, "50022", ""))
        // RAT_LCA ignores the gateway and returns the cloud RAT URL.
        assertEquals(ArrisUtils.awsRatUrl, ArrisUtils.getGeneratedURL(context, true, AccessType.RAT_LCA, "", ""))
        // DEFAULT_URL_CALLS returns the last argument unchanged.
        assertEquals("https://fw.example", ArrisUtils.getGeneratedURL(context, false, AccessType.DEFAULT_URL_CALLS, "", "https://fw.example"))
    }

    @Test
    fun modelsMapToTheirOnboardingCategory() {
        assertEquals("WOBA", ArrisUtils.getSelectedRouterCategory("W11"))
        assertEquals("Mesh", ArrisUtils.getSelectedRouterCategory("WC4T"))
        assertEquals("BOBA", ArrisUtils.getSelectedRouterCategory("W31"))
        assertEquals("GOBA", ArrisUtils.getSelectedRouterCategory("SBG8300"))
        assertEquals("MODEM", ArrisUtils.getSelectedRouterCategory("SB6190"))
        // These three checks read two inputs: the model set here and the selection type stored in
        // Hawk under its raw key. Together they must describe a Puma6 gateway that is not a cable
        // modem.
        ArrisUtils.setRouterSelectedModel("SBG7600AC2")
        Hawk.put("key_router_selectiontype", "GOBA")
        assertEquals(true, ArrisUtils.isPuma6Device() && ArrisUtils.isGateWay() && !ArrisUtils.isCableModem())
    }

    @Test
    fun helpPagesFollowTheModelChosenAfterTheProductSelection() {
        // Before this test sets a model, the help URL carries W31; after W21 is set, a page read
        // afterwards carries W21.
        assertEquals("https://app.helpcenter.example/support/W31/help/ProductSelector.html", CommonWebPageUrls.mSelectingYourProduct)
        ArrisUtils.setRouterSelectedModel("W21")
        assertEquals("https://app.helpcenter.example/support/W21/help/AddDevicesQoS.html", CommonWebPageUrls.mAddDevice)
    }
}
