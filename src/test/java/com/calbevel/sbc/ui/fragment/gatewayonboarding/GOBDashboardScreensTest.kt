package com.calbevel.sbc.ui.fragment.gatewayonboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cloud.CloudStandIn
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.utils.ArrisUtils
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/** The gateway's dashboard side: the home the app opens after a gateway's onboarding, and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class])
class GOBDashboardScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startTheCloud() = CloudStandIn.start()
    }

    private val email = "owner@home.test"
    private val router = StandInRouter(adminUser = email, adminPassword = "Gen+3rated/Pass", serialNumber = "GW0000000001", modelName = "SBG8300").apply {
        clients["aa:bb:cc:00:00:01"] = "phone"
        clients["aa:bb:cc:00:00:02"] = "laptop"
    }
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: DashboardActivity

    /** What the gateway's onboarding leaves: the gateway chosen, its admin login and the LAN link to it. */
    @Before
    fun gatewayOnboarded() {
        router.start()
        PhoneWifi.join(app, router)
        Hawk.put("key_router_selectiontype", "GOBA")
        Hawk.put(Const.SELECTED_MODEM, "SBG8300")
        Hawk.put(Const.AUTH_EMAIL, email)
        Hawk.put(Const.AUTH_LCA_EMAIL, email)
        Hawk.put(Const.AUTH_LCA_PASSWORD, router.adminPassword)
        Hawk.put(Const.ON_BOARD_COMPLETE, true)
        Hawk.put(Const.GATEWAY_ONBOARD_ISCOMPLETE, true)
        ArrisUtils.gateWayONBoardingKeys("SBG8300")
        ArrisApplication.instance.updateDMK(true, AccessType.LAN_LCA, "")
        activity = Robolectric.buildActivity(DashboardActivity::class.java,
            Intent(app, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
    }

    @After
    fun stopTheRouter() = router.stop()

    @Test
    fun theHomeShowsTheGatewayAndItsDevices() {
        val home = until { current() as? GOBDashboardFragment }
        until { text(home.requireView(), R.id.device_total_count_tv).takeIf { it == "Devices (2)" } }
        assertEquals("HomeNet (02)", text(home.requireView(), R.id.tv_my_wifi_network).lines()[0])
    }

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.contentFrame)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** Lets the app run (the router answers on its own threads) until [value] gives an answer. */
    private fun <T> until(value: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the app did not get there; screen: ${current()?.javaClass?.simpleName}")
    }
}
