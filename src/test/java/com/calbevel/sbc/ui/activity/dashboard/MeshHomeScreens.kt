package com.calbevel.sbc.ui.activity.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import cloud.CloudStandIn
import com.calbevel.sbc.Const
import com.calbevel.sbc.database.entity.UserInfoDB
import com.calbevel.sbc.mvp.model.embedur.DeviceData
import com.calbevel.sbc.mvp.presenter.RouterSelectionPresenter
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UserDetailsUtils
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.PhoneWifi
import router.ShadowRetrofitPlatform
import router.ShadowWifiNetwork
import router.StandInRouter

/**
 * The screen tests that start from the mesh home: the state a W31 onboarding over Bluetooth
 * leaves, the dashboard it opens, and the stand-in router it talks to. Each step of [until] runs
 * the main looper and moves the app's clock on by [tick].
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWifiNetwork::class, ShadowRetrofitPlatform::class], instrumentedPackages = ["retrofit2"])
abstract class MeshHomeScreens(private val tick: Duration = Duration.ZERO) {

    protected val email = "owner@home.test"
    private val password = "Gen+3rated/Pass"
    protected val router = StandInRouter(adminUser = email, adminPassword = password, modelName = "W31")
    protected val app = RuntimeEnvironment.getApplication()
    protected val dbHelper by lazy { DBHelper.getInstance(app) }
    protected lateinit var activity: DashboardActivity

    /** Starts the stand-ins, leaves what the sign-in and onboarding leave, and opens the dashboard. */
    protected fun openTheDashboard() {
        CloudStandIn.start()
        router.start()
        PhoneWifi.join(app, router)
        // The chosen router, the router's admin credentials (its OB_LCAINFO) and its local address.
        RouterSelectionPresenter().updatePreferenceData(DeviceData("W31", "W31", true, "W31", 0, "W31", ""))
        // The sign-in before it: the account's email and its user row.
        Hawk.put(Const.AUTH_EMAIL, email)
        Hawk.put("KEY_EMAIL_ID", email)
        NetworkMapDBOperations.saveUser(dbHelper, UserInfoDB().apply { this.email = this@MeshHomeScreens.email; active = true })
        UserDetailsUtils.updateLCACredentials(email, password)
        NetworkUtil.dmkUrlInitializationLCA()
        val intent = Intent(app, DashboardActivity::class.java).putExtra("isCommingFrom", "OnBoarding")
        activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    @After
    fun stopTheRouter() = router.stop()

    protected fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    protected fun click(id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        until(1) { false }
    }

    /** Lets the app and the router talk until [done] holds (at most [seconds]); says whether it did. */
    protected fun until(seconds: Int = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(tick)
        }
        return true
    }
}
