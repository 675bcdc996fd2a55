package com.calbevel.sbc.ui.fragment.authentication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.await
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.ShadowRetrofitPlatform
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * The sign-in of a returning owner from the launcher, with the phone away from the router's
 * Wi-Fi, against the cloud, sign-in and remote-access stand-ins and the stand-in router that the
 * relay reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class RemoteAccessTest {

    private val email = "away@home.example"
    /**
     * The admin user and password match the LCA credentials stored on the phone, so the app's
     * calls through the relay can sign in to the router.
     */
    private val router = StandInRouter(adminUser = email, adminPassword = "Lca-Pass1", modelName = "W31")
    private val app = RuntimeEnvironment.getApplication()
    /** What the internet checks reach: a port on this machine that accepts. */
    private val internet = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /**
     * JUnit runs this after the test whether it passed or failed, so the router is always stopped.
     */
    @After
    fun stopTheRouter() = router.stop()

    @Test
    fun aReturningOwnerAwayFromTheRoutersWifiReachesTheHomeByTheRemoteAccess() {
        CloudStandIn.start()
        router.start()
        CloudStandIn.registerRouter(router.serialNumber, router.lcaPort)
        // The internet checks connect to the local socket, which accepts, so the phone counts as
        // online without the router's Wi-Fi.
        InternetConnectionChecker.host = "127.0.0.1"
        InternetConnectionChecker.port = internet.localPort
        // The account is created and confirmed before launch; await blocks until the listener
        // passed as it is called.
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> {
            CloudModule.registerUser(LocationInfo().apply { country = email; ip = "Generated-1"; url = email; city = "Ann"; region = "Lee" }, it, 0)
        }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(email, CognitoStandIn.sentCode(email), it, 0) }
        // what this phone keeps from the account's sign-up and the router's onboarding over Bluetooth
        Hawk.put("KEY_EMAIL_ID", email)
        // This matches the password given as the ip field at sign-up.
        Hawk.put("KEY_GENERATED_PASSWORD", "Generated-1")
        UserDetailsUtils.updateLCACredentials(email, "Lca-Pass1")
        UserDetailsUtils.handleOBComplete(email, "OBComplete")
        RouterSelectionPresenter().updatePreferenceData(DeviceData("W31", "W31", true, "W31", 0, "W31", ""))
        Hawk.put("SELECTED_ROUTER_SERIAL_NUMBER", router.serialNumber)
        Hawk.put("KEY_WIFI_BSSID", router.bssid24)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE)

        // the phone is on mobile data, away from the router's Wi-Fi
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The launcher activity is taken from the launch intent, so the test follows the app's
        // real start path.
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
            .setup().get() as FragmentActivity
        // The deadline is in real time; each pass sleeps 20 ms, so the loop runs at most about
        // 1000 times.
        val end = System.currentTimeMillis() + 20000
        while (activity.supportFragmentManager.findFragmentById(R.id.container) !is GettingStartedFragment && System.currentTimeMillis() < end) {
            // Each pass advances the main looper's clock by 200 ms, and the short sleep lets
            // background network threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        // The loop also ends on timeout, so the screen is checked again here.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is GettingStartedFragment)
        // the app's calls after the login reached the router through the relay
        assertEquals("1", router.section("TURNOFFOBA")!!.asJsonObject["OFFBLE"].asString)

        // Clearing first means only the activity that the skip starts is checked.
        shadowOf(app).clearNextStartedActivities()
        activity.findViewById<View>(R.id.btnskip)!!.performClick()
        // Runs the work the click posted, which starts the next activity.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DashboardActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
