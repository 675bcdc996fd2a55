package com.calbevel.sbc.woba

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cloud.CloudStandIn
import cloud.CognitoStandIn
import com.android.cloudmodule.CloudModule
import com.android.cloudmodule.devices.ExceptionResponse
import com.android.cloudmodule.errors.credentials.AuthTokens
import com.android.cloudmodule.info.LocationInfo
import com.android.cloudmodule.model.NetworkDetails
import com.android.cloudmodule.model.ResultListener
import com.android.cloudmodule.model.ValueErrorPair
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.authetication.OnBoardingDescriptionActivity
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupScreenSixFragment
import com.calbevel.sbc.utils.InternetConnectionChecker
import com.orhanobut.hawk.Hawk
import java.net.ServerSocket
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
import org.robolectric.annotation.Config
import net.ShadowRetrofitPlatform
import router.PhoneWifi
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * Onboarding over the router's onboarding Wi-Fi (WifiObaBaseActivity), opened from the last static
 * setup screen as the app opens it, against the stand-in router and cloud.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
class WifiOnboardingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val router = StandInRouter(ssid = Const.WOBA_SSID, upgradeSeconds = 0)
    private val internet = ServerSocket(0)
    private val email = "owner${System.nanoTime()}@home.example"

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        CloudStandIn.start()
        router.start()
        PhoneWifi.join(app, router)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        InternetConnectionChecker.host = "127.0.0.1"
        InternetConnectionChecker.port = internet.localPort
        signIn()
        Hawk.put(Const.SELECTED_MODEM, "W11")
        Hawk.put("key_router_selectiontype", "WOBA")
    }

    @After
    fun tearDown() {
        router.stop()
        internet.close()
    }

    @Test
    fun theMainRouterIsOnboardedOverItsOnboardingWifi() {
        val activity = openFromSetupScreenSix()
        val seen = ArrayList<String>()
        follow(activity, 600, seen) { fragment ->
            when (fragment) {
                is com.calbevel.sbc.woba.fragment.ObPairRouterSuccessFragment ->
                    fragment.requireView().findViewById<android.view.View>(R.id.btn_bluetooth_pairing_success_Continue)!!.performClick()
                is com.calbevel.sbc.woba.fragment.ObFirmwareSuccessFragment ->
                    fragment.requireView().findViewById<android.view.View>(R.id.btnContinue)!!.performClick()
                is com.calbevel.sbc.woba.fragment.ObCreateWifiFragment -> {
                    fragment.requireView().findViewById<android.widget.EditText>(R.id.etNetworkName)!!.setText("Ann's Home")
                    fragment.requireView().findViewById<android.widget.EditText>(R.id.etNetworkPassword)!!.setText("Sunny-Meadow-42")
                    fragment.requireView().findViewById<android.view.View>(R.id.btnCreateNetwork)!!.performClick()
                }
                // Android 10 and later let the user join the new network: the app asks for it.
                is com.calbevel.sbc.woba.fragment.ObAutoConnectToMainErrorFragment -> {
                    val wifi = app.getSystemService(android.net.wifi.WifiManager::class.java)!!
                    shadowOf(wifi.connectionInfo).setSSID("Ann's Home")
                    fragment.requireView().findViewById<android.view.View>(R.id.btn_generic_error_retry)!!.performClick()
                }
            }
        }
        println("WOBA seen $seen")
    }

    private fun openFromSetupScreenSix(): WifiObaBaseActivity {
        val description = Robolectric.buildActivity(OnBoardingDescriptionActivity::class.java).setup().get()
        description.loadFragmentFromBackstack(RouterSetupScreenSixFragment())
        idle(1)
        println("WOBA desc fragments " + description.supportFragmentManager.fragments + " finishing=" + description.isFinishing + " next=" + shadowOf(app).peekNextStartedActivity())
        description.findViewById<android.view.View>(R.id.btn_screenSix)!!.performClick()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(WifiObaBaseActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WifiObaBaseActivity::class.java, intent).setup().get()
    }

    private fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun follow(activity: FragmentActivity, seconds: Int, seen: MutableList<String>, act: (Fragment?) -> Unit) {
        var last: Fragment? = null
        var acted: Fragment? = null
        repeat(seconds * 2) { i ->
            idleFor(500)
            answerNetworkRequests()
            val fragment = shown(activity)
            if (fragment !== last && fragment?.view != null) {
                println("WOBA t=${i / 2}s fragment: ${fragment.javaClass.simpleName}")
                last = fragment
                seen.add(fragment.javaClass.simpleName)
            }
            // The user acts once on each screen, when it has stopped working.
            if (fragment === last && fragment !== acted && !com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil.isProgressVisible()) {
                acted = fragment
                act(fragment)
            }
        }
    }

    private val answered = HashSet<android.net.ConnectivityManager.NetworkCallback>()

    /** The phone grants each new Wi-Fi network request with the network it is on. */
    private fun answerNetworkRequests() {
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(connectivity).networkCallbacks.filter { answered.add(it) }.forEach { it.onAvailable(connectivity.activeNetwork!!) }
    }

    private fun idle(seconds: Long) = idleFor(seconds * 1000)

    private fun idleFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The account the sign-in screens leave behind: signed up, confirmed and signed in. */
    private fun signIn() {
        val password = "Generated-1"
        val account = LocationInfo().apply { country = email; ip = password; url = email; city = "Ann"; region = "Lee" }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.registerUser(account, it, 0) }
        await<ValueErrorPair<NetworkDetails, ExceptionResponse>> { CloudModule.verifyOtp(email, CognitoStandIn.sentCode(email), it, 0) }
        val tokens = await<ValueErrorPair<AuthTokens, ExceptionResponse>> { CloudModule.signUp(email, password, it, 0) }.value!!
        Hawk.put("key_auth_token", tokens.tokenId)
        Hawk.put("key_auth_username", tokens.userName)
        Hawk.put("KEY_EMAIL_ID", email)
        Hawk.put(Const.KEY_GENERATED_PASSWORD, password)
    }

    private fun <T> await(call: (ResultListener<T>) -> Unit): T {
        val outcomes = ArrayList<T>()
        call(object : ResultListener<T> {
            override fun onCompletion(outcome: T) {
                synchronized(outcomes) { outcomes.add(outcome) }
            }
        })
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(outcomes) { if (outcomes.isNotEmpty()) return outcomes[0] }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }
}
