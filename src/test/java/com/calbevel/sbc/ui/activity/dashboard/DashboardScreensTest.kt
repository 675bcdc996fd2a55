/*
 * Tests the mesh home that DashboardActivity shows after onboarding, with MeshHomeScreens moving
 * the app's clock 100 ms on each wait step. The @Before gives the router a satellite, two clients
 * and one parental-control profile, opens the dashboard, and waits until the database holds both
 * routers and the enabled parental control. Each test then taps cards, drawer items or footer
 * icons, and checks which fragment contentFrame holds, what the screen shows and what was stored.
 * The speed tests also drive Iperf3SpeedTestService by hand, starting and destroying it whenever
 * the app asks.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.cloudmodule.analytics.AnalyticsService
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.presenter.parentalcontrol.ParentalControlPresenter
import com.calbevel.sbc.mvp.presenter.speedtest.SpeedTestPresenter
import com.calbevel.sbc.ormlite.model.SpeedTestHistory
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardBlockedDevices
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthSettingsFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeHomeFragment
import com.calbevel.sbc.ui.fragment.networkoptimization.GateWayNetworkFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networktopology.AboutFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.ui.fragment.notification.NotificationFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestHistoryFragment
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.utils.speedtest.speedTestServices.Iperf3SpeedTestService
import com.orhanobut.hawk.Hawk
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/**
 * The mesh home after a finished onboarding: the router's mesh read from the stand-in router into
 * the database, and the screens the home opens.
 */
class DashboardScreensTest : MeshHomeScreens(Duration.ofMillis(100)) {

    @Before
    fun finishedMeshOnboarding() {
        // A second mesh node, given by serial and address, so the database read should list two
        // routers.
        router.satellites["SN0000000002"] = "192.168.1.2"
        // Two clients, by MAC and name; the home's device count expects 2, and the device table
        // expects these two names.
        router.clients["aa:bb:cc:00:00:01"] = "phone"
        router.clients["aa:bb:cc:00:00:02"] = "laptop"
        // Parental control is on with one profile that blocks all, and its only device is the
        // phone; this is the one device the blocked card counts.
        router.put("PARENTAL_CONTROL", """{"ENABLE": "1", "NUM_OF_PROFILES": "1"}""")
        router.put("PC_PROFILE", """[{"IDX": "1", "ALIAS": "Kids", "BLOCKALL": "1", "DEVICE": [{"IDX": "1", "DEVICENAME": "phone", "MACADDRESS": "aa:bb:cc:00:00:01"}], "TIMERULE": []}]""")
        // The network setup chosen in the onboarding description.
        Hawk.put("SELECTED_CONFIG$email", "HOME_NETWORK_CONFIG")
        // The welcome screen's "Get started" that began the onboarding (WelcomeScreenFragment).
        ArrisApplication.launchOnBoard = true
        openTheDashboard()
        // Both conditions must hold before any test runs: the enable flag read from the router,
        // and two router rows (main and satellite). The assertion fails once until's default 20 s
        // run out.
        assertTrue("the mesh was read", until {
            ParentalControlPresenter().getPCDbModelData(dbHelper).enable == "1" &&
                NetworkMapDBOperations.getRouterDetails(dbHelper).size == 2
        })
    }

    @Test
    fun theHomeShowsTheMeshReadFromTheRouter() {
        // Before any tap, contentFrame holds the home itself.
        assertTrue(shown() is DashboardFragment)
        val routers = NetworkMapDBOperations.getRouterDetails(dbHelper)
        // The main router comes first, then the satellite, in the order the database returns them.
        assertEquals(listOf("SN0000000001", "SN0000000002"), routers.map { it.serialNum })
        val satellite = routers.single { it.serialNum == "SN0000000002" }
        assertEquals("866", satellite.downloadLinkRate)
        // The main router's software version may be written after its row, so this waits for it
        // (up to 20 s) before the rest is checked.
        until { NetworkMapDBOperations.getRouterDetails(dbHelper).single { it.serialNum == "SN0000000001" }.swversion == "1.0.0" }
        assertEquals(setOf("phone", "laptop"), NetworkMapDBOperations.getAllDevicesOfUser(dbHelper).map { it.friendlyname }.toSet())
        assertEquals("MAIN", text(R.id.txtRouterName))
        // With one satellite, the test expects the left slot to show a router and the right slot
        // its empty-satellite image.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgLeftRouter)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgNoRightSatellite)!!.visibility)
        // Formatted with a count of 2, matching the two clients put in at setup.
        assertEquals(app.getString(R.string.total_device_count, 2), text(R.id.txtTotalDevices))
        // One device: the phone in the blocking profile.
        assertEquals("1", text(R.id.txtBlockedDevices))
    }

    @Test
    fun thePromotionalPassIsShownOnTheHomeAndOpens() {
        // It comes once the app has been active for the global configuration's onBoardingActiveDuration.
        val cards = { activity.findViewById<RecyclerView>(R.id.rvPromotionalBanner)!! }
        // Waits up to 30 s of wall time. Each step sleeps 20 ms and moves the clock 100 ms, so
        // that is up to about 1500 steps, or about 150 s of app time, which lets the app's
        // active-time threshold pass.
        assertTrue(until(30) { cards().isShown && cards().childCount > 0 })
        val card = cards().getChildAt(0)
        assertEquals("Your promotional pass", card.findViewById<TextView>(R.id.tvAddName)!!.text.toString())
        card.findViewById<View>(R.id.tvKnowMore)!!.performClick()
        // The know-more tap shows the pass as a dialog, and its learn-more link then opens help.
        val pass = ShadowDialog.getLatestDialog()
        assertEquals("Offers picked for your home network.", pass.findViewById<TextView>(R.id.popupH2)!!.text.toString())
        pass.findViewById<View>(R.id.popupLearnMore)!!.performClick()
        // Runs the looper for about a second so the help dialog's fragment transaction commits.
        until(1) { false }
        // Help opens in the home fragment's child fragment manager, tagged with its class name.
        assertTrue(shown()!!.childFragmentManager.findFragmentByTag(HelpDialogFragment::class.java.name) is HelpDialogFragment)
    }

    @Test
    fun theRouterCardOpensTheRouterDetails() {
        click(R.id.imgMainRouter)
        assertEquals(RouterMapFragment::class.java, shown()?.javaClass)
        // The details screen shows the serial of the main router, the one that was tapped.
        assertEquals("SN0000000001", text(R.id.txtDeviceSerialNum))
    }

    @Test
    fun theLeaderboardCardOpensTheDeviceLeaderboard() {
        click(R.id.imgDeviceLeaderBoard2)
        assertTrue(shown() is DeviceLeaderBoardFragment)
    }

    @Test
    fun theHistoryCardOpensTheSpeedTestHistory() {
        SpeedTestPresenter().saveHistory("300", "100", "500", "50", "phone", dbHelper, -1, "SN0000000001", app)
        click(R.id.imgSpeedHistory)
        assertTrue(shown() is SpeedTestHistoryFragment)
    }

    @Test
    fun aSpeedTestFromTheDrawerShowsItsResultAndListsItInTheHistory() {
        // Opens the multi-speed test from the drawer; the same button starts the run and reads
        // run_test_again once the run is done.
        click(R.id.nav_max_speed_test)
        click(R.id.stop_speed_test)
        // The Wi-Fi part runs against the router's iperf3 server, then the router runs its WAN test.
        assertTrue(until(180) { runTheSpeedTestService(); text(R.id.stop_speed_test) == app.getString(R.string.run_test_again) })
        // The speed texts carry a unit after a space; only the number before it is compared.
        assertEquals("300.0", text(R.id.internet_download_speed)!!.substringBefore(' '))
        assertEquals("20.0", text(R.id.internet_upload_speed)!!.substringBefore(' '))
        click(R.id.view_history)
        assertTrue(shown() is SpeedTestHistoryFragment)
        // Only the one run just finished is listed.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.speed_test_history_list)!!.adapter!!.itemCount)
        // The stored value may carry spaces, hence the trim.
        assertEquals("300.0", SpeedTestPresenter().getSpeedTestHistory(dbHelper).single().internetDownloadSpeed!!.trim())
    }

    @Test
    fun theWifiSpeedTestLinkOpensTheLocalSpeedTest() {
        click(R.id.txtWifiSpeedTest)
        assertTrue(shown() is SpeedTestFragment)
    }

    @Test
    fun theWifiSpeedTestMeasuresTheRouterAndSavesTheResult() {
        click(R.id.txtWifiSpeedTest)
        click(R.id.start_speed_test)
        val mbps = app.getString(R.string.mbps)
        // Each step first lets the service start or stop as the app asked, then checks whether the
        // upload text ends in the Mbps unit, the sign that the run has finished.
        until(120) { runTheSpeedTestService(); text(R.id.wifi_upload_speed)!!.endsWith(mbps) }
        // Kept as strings, so the check below compares exactly what the screen showed with what
        // was saved.
        val download = text(R.id.wifi_download_speed)!!.removeSuffix(mbps)
        val upload = text(R.id.wifi_upload_speed)!!.removeSuffix(mbps)
        assertTrue(download.toFloat() > 0 && upload.toFloat() > 0)
        // The results must make the save button visible.
        assertTrue(activity.findViewById<View>(R.id.save_results)!!.isShown)
        click(R.id.save_results)
        // single() holds the table to one row: nothing else in this test saved a history.
        val saved = dbHelper.getDao(SpeedTestHistory::class.java).queryForAll().single()
        assertEquals(listOf(download, upload), listOf(saved.wifiDownloadSpeed, saved.wifiUploadSpeed))
    }

    @Test
    fun theBlockedCardListsTheBlockedDevices() {
        click(R.id.imgBlockedDevices)
        assertTrue(shown() is DeviceLeaderBoardBlockedDevices)
        // The blocked list shows its count with two digits, so one device reads 01.
        assertEquals("01", text(R.id.totalDevices))
    }

    @Test
    fun theHealthCardOpensNetworkHealth() {
        click(R.id.imgDeviceNetwork)
        assertTrue(shown() is NetworkHealthWelcomeHomeFragment)
    }

    @Test
    fun theTipsCardOpensTheTipsForTheChosenSetup() {
        // The tips card must be visible for the network setup put into Hawk at setup.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgNetworkTips)!!.visibility)
        click(R.id.imgNetworkTips)
        assertTrue(shown() is GateWayNetworkFragment)
    }

    @Test
    fun theDrawerFooterAndToolbarOpenTheirScreens() {
        // Pairs of a view id and the fragment class that tapping it must put in contentFrame.
        val screens = listOf(
            R.id.nav_About to AboutFragment::class.java,
            R.id.nav_max_speed_test to MultiSpeedTestFragment::class.java,
            R.id.nav_Help to HelpFragment::class.java,
            R.id.img_toolbar_notification to NotificationFragment::class.java,
            R.id.more_information to TroubleShootDialogFragment::class.java,
            R.id.img_footer_network to NetworkSettingFragment::class.java,
            R.id.img_footer_parental to ParentalControlFragment::class.java,
            R.id.img_footer_home to DashboardFragment::class.java
        )
        // Tapped in this order, each from the screen the previous tap left; the last, the home
        // footer, returns to DashboardFragment.
        screens.forEach { (id, screen) ->
            click(id)
            assertEquals(screen, shown()?.javaClass)
        }
    }

    @Test
    fun theDrawerOpensTheVoiceAssistantAndItsLink() {
        click(R.id.nav_Alexa_Skill)
        assertTrue(shown() is AmazonFeatureAndSkillsFragment)
        val description = activity.findViewById<TextView>(R.id.affs_des_click)!!
        (description.text as Spanned).getSpans(0, description.text.length, ClickableSpan::class.java).single().onClick(description)
        // The link starts an activity whose data is the affs_hyper_link string.
        assertEquals(app.getString(R.string.affs_hyper_link), shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * The fragment in the activity's contentFrame, or null when it holds none.
     */
    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.contentFrame)

    /**
     * Controller of the running speed test service; null while none runs.
     */
    private var speedTestService: ServiceController<Iperf3SpeedTestService>? = null

    /** Android's part: the speed test service runs from the app's startService to its stopService. */
    private fun runTheSpeedTestService() {
        // Each stopService the app made destroys the current controller and clears it; the loop
        // drains every pending stop.
        while (shadowOf(app).nextStoppedService != null) speedTestService = speedTestService?.destroy().let { null }
        // A pending startService builds a new service from its intent and delivers one start
        // command (flags 0, start id 1).
        shadowOf(app).nextStartedService?.let {
            speedTestService = Robolectric.buildService(Iperf3SpeedTestService::class.java, it).create().startCommand(0, 1)
        }
    }

    @Test
    fun theLowestHealthSensitivityIsRecordedAsTheLowOneItsLabelShows() {
        // Keeps the last attributes for each event name; the map is concurrent because the plugin
        // may record from another thread than the test's.
        val recorded = java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>()
        (app as ArrisApplication).analyticsManager.plugins.add(object : AnalyticsService() {
            override fun configure() {}
            // Copies the attributes, so later changes by the caller don't alter what the test
            // reads.
            override fun recordEvent(eventName: String, attributes: Map<String, String>) { recorded[eventName] = HashMap(attributes) }
            override fun identifyUser(userId: String, userEmail: String, userFirstName: String, userLastName: String, userLocale: String) {}
        })
        // The home's health card, past its welcome, then into its settings.
        click(R.id.imgDeviceNetwork)
        click(R.id.txtSkip)
        click(R.id.img_settingsIcon)
        assertTrue(shown() is NetworkHealthSettingsFragment)
        // Zero is the seek bar's lowest position.
        activity.findViewById<SeekBar>(R.id.sensitivitySeekBar)!!.progress = 0
        // Leaving the settings records the exit event with the chosen sensitivity.
        click(R.id.backButton)
        assertTrue(until { recorded.containsKey(NetworkHealthSettingsFragment.TRACK_EXIT_NAME) })
        assertEquals(NetworkHealthSettingsFragment.LOW,
            recorded[NetworkHealthSettingsFragment.TRACK_EXIT_NAME]!![NetworkHealthSettingsFragment.NETWORK_HEALTH_SENSITIVITY])
    }
}
