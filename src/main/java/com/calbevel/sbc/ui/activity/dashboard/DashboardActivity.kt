package com.calbevel.sbc.ui.activity.dashboard

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.cloudmodule.application.GlobalConfig
import com.android.cloudmodule.application.InAppFeedbackConfig
import com.android.cloudmodule.application.InAppFeedbackManager
import com.android.dmkmodule.DMKBaseLayer
import com.android.dmkmodule.enums.AccessType
import com.android.dmkmodule.enums.DeviceType
import com.android.dmkmodule.utils.DMKConst
import com.calbevel.internet.state.NetworkType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.LCASampleActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.customviews.CustomTypefaceSpan
import com.calbevel.sbc.ui.customviews.LockableScrollView
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardRSSIFragment
import com.calbevel.sbc.ui.fragment.deviceleaderboard.DeviceLeaderBoardSpeedTestFragment
import com.calbevel.sbc.ui.fragment.embedur.CloudMigrationErrorFragment
import com.calbevel.sbc.ui.fragment.embedur.ConfirmPasscodeMigrationFragment
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.FrequentlyAskedFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAboutFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAccountDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBAdvanceNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDeviceDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBEstablishingConnectionFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBParentalControlFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBRouterMapFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSupportDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBWebInterfaceFragment
import com.calbevel.sbc.ui.fragment.help.FaqFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.fragment.multipledevice.RemoveMultipleDeviceFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthDashboardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthEducativeFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthRecommendationFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthSettingsDetailsFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthSettingsFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeHomeFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.DevicePriorityFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.devicepriority.QOSAddDeviceFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration.DNSConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting.GeneralSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lanipreservation.LanIPConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.LanSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.dhcpleasetime.DHCPLeaseFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigMainFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigurationIPV4Fragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.subnetconfiguration.SubnetConfigurationIPV6Fragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.portforwarding.PortForwardingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.timezone.TimeZoneSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPConfigMainFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPv4ConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wanipconfiguration.WanIPv6ConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.wansettings.WanSettingsFragment
import com.calbevel.sbc.ui.fragment.networktopology.AboutFragment
import com.calbevel.sbc.ui.fragment.networktopology.GOBRouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.NetworkMapSubFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapAllDevicesFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapFragment
import com.calbevel.sbc.ui.fragment.networktopology.RouterMapParticularDeviceFragment
import com.calbevel.sbc.ui.fragment.notification.NotificationFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ContentFilteringFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddTimeBlockFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.TrustedDeviceFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductListingFragment
import com.calbevel.sbc.ui.fragment.settings.SettingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.fragment.speedtest.SpeedTestHistoryFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.PendingTaskIntentService
import com.calbevel.sbc.utils.PermissionUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.UserDetailsUtils
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.calbevel.sbc.utils.alertdialog.RatDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.utils.help.HelpDialogFragmentForPdf
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Implements the navigation, fragment-loading and EULA callback interfaces that its fragments call
 * back into, so fragments never touch the FragmentManager or drawer directly. Banner state is kept
 * in the companion object rather than in fields, so it is shared by every instance and survives
 * this activity being destroyed and created again within the same process.
 */
class DashboardActivity : BaseActivity(),
    View.OnClickListener, OnDismissEulaMessage, OnLoadFragment, DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * These lateinit views are assigned at the top of onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException, so no callback that can run before onCreate may use
     * them.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var parentalControlBtn: AppCompatImageView
    private lateinit var homeBtn: AppCompatImageView
    private lateinit var networkBtn: AppCompatImageView
    private lateinit var img_toolbar_remote_lca: AppCompatImageView

    private lateinit var contentFrame: CustomDrawerLayout

    /**
     * Last section fragment this activity created and loaded through onClick, onCreate or
     * setRouterSelectionUI. It is not updated when the user navigates back, so it can differ from
     * the fragment getCurrentFragment returns; enableClick, onPostResume and the add-extender
     * dialog handlers test its type before calling into it.
     */
    private var fragment: Fragment? = null

    lateinit var dialog: Dialog
    /**
     * Set by visibleToolbar. While it is true, updateMultiDeviceTab returns at once and the device
     * selector layout stays hidden; the cable modem branch of the tv_modem click clears it before
     * switching dashboards.
     */
    private var isViewPagerVisible = false

    /**
     * Created in setupDrawerAndToggle, which loadDrawer runs from onCreate, so it is already set
     * by the time onPostResume locks the drawer or enableClick unlocks it; both still null-check
     * it.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Current tutorial step. Zero means no tutorial has started, and onPostResume starts one only
     * in that state. setTutorialView and setGOBTutorialView store each step as they schedule it,
     * and the skip handler and the last bubble store 7, so a later resume never restarts a
     * finished or skipped tutorial.
     */
    private var counter = 0

    /**
     * Screen width in pixels, filled by getScreenSize from onPostResume just before the first
     * tutorial bubble is scheduled; every bubble uses half of it as its minimum width, and it
     * stays 0 until then.
     */
    private var screenWidth = 0

    /**
     * The drawer listener added by the latest onResume. Keeping the reference lets the next
     * onResume remove it before adding a fresh one; without that, every resume would stack another
     * copy and each drawer opening would log the Hamburger_Menu event once per copy.
     */
    private var resumeDrawerListener: DrawerLayout.DrawerListener? = null

    /**
     * Global configuration, read in promotionalContentNewDevice and again at each onResume. The
     * feedback and promotional rules dereference it and its nested fields with !!, so a null
     * configuration ends those blocks inside their try/catch instead of running any rule.
     */
    private var globalConfig: GlobalConfig? = null

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so all three runnables below run on the main thread and may touch views.
     * cancelLcaWanStatus removes the WAN and speed-test runnables from it but leaves
     * updateBottomBar queued.
     */
    val mWanStatus = Handler()

    /**
     * A single shared instance, so each loader can register it after a commit and onDestroy can
     * remove it by reference; every back-stack change ends in syncDrawerToggleState.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChangedEvent() }

    /**
     * Installed as the toolbar navigation click handler by syncDrawerToggleState whenever a
     * non-dashboard screen is on top of more than one back-stack entry, so the arrow icon pops
     * exactly one entry.
     */
    private val navigationBackPressListener = View.OnClickListener { supportFragmentManager.popBackStack() }

    /**
     * Self-rescheduling WAN poll. Each run forwards a status update to the visible fragment only
     * while ArrisUtils.wanStatusApiCall is true, then always reposts itself through
     * checkLcaWanStatus, so clearing the flag only silences the updates and removeCallbacks is
     * what ends the loop. Example: onResume at t=0 gives runs at 20 s, 40 s, 60 s and so on until
     * onPause.
     */
    private val wanStatusTask = object : Runnable {
        override fun run() {
            if(ArrisUtils.wanStatusApiCall) {
                updateWanStatusFragment()
            }
            checkLcaWanStatus()
        }
    }

    /**
     * Posted with zero delay from onResume and then every 100 seconds through checkSpeedTest. When
     * startSpeedTest finds no internet speed test within the last 24 hours, it logs the request
     * and hands the marker string "speed_test_type" to the visible fragment through its wanStatus
     * method, not through networkCheck.
     */
    private val speedTestTask = Runnable {
        if (startSpeedTest()) {
            LoggerUtil.loggerRequest("SET_SPEEDTEST_WAN_HOME", "Home")
            updateViewInFragment(true, "speed_test_type")
        }
        checkSpeedTest()
    }

    /**
     * Resets the footer to its home look. checkBottomBarStatus posts it 500 ms after the FAQ or
     * user-guide dialog is shown, and cancelLcaWanStatus does not remove it.
     */
    private val updateBottomBar: Runnable = object : Runnable {
        override fun run() {
            updateBottomBarView()
        }
    }

    /**
     * Binds the toolbar and footer views, attaches this activity as click listener to every drawer
     * and footer entry, records previously owned devices and promotional state, loads the first
     * dashboard on a fresh start only, builds the drawer and attaches the tutorial skip handler.
     * The order matters: updatePreviousDevices must run before any tv_mesh or tv_modem click reads
     * the keys it writes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id and title go to BaseActivity's three-argument onCreate; every findViewById
        // below depends on that layout being in place.
        super.onCreate(savedInstanceState, R.layout.activity_dashboard, title.toString())
        toolbar = findViewById(R.id.toolbar)
        parentalControlBtn = findViewById(R.id.img_footer_parental)
        homeBtn = findViewById(R.id.img_footer_home)
        networkBtn = findViewById(R.id.img_footer_network)
        img_toolbar_remote_lca = findViewById(R.id.img_toolbar_remote_lca)
        // bottom_footer and, below, closeLogoIcon are null-checked because not every layout
        // variant contains them; the other ids here are used without checks and must exist in
        // activity_dashboard.
        if (findViewById<View>(R.id.bottom_footer) != null) findViewById<View>(R.id.bottom_footer)
            .setOnClickListener(this)
        homeBtn.setOnClickListener(this)
        networkBtn.setOnClickListener(this)
        contentFrame = findViewById(R.id.contentFrame)
        findViewById<LinearLayout>(R.id.home_view).setOnClickListener(this)
        findViewById<TextView>(R.id.home_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_Settings).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_max_speed_test).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_About).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_Alexa_Skill).setOnClickListener(this)
        if (findViewById<AppCompatImageView>(R.id.closeLogoIcon) != null) findViewById<AppCompatImageView>(
            R.id.closeLogoIcon
        ).setOnClickListener(this)
        img_toolbar_remote_lca.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.network_view).setOnClickListener(this)
        findViewById<TextView>(R.id.network_txt).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_Help).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.helpIcon).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setOnClickListener(this)
        findViewById<TextView>(R.id.more_information).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_add_max).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_support_details).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_visit_website).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_account_details).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_gob_cm_about).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_gob_speed_test).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_user_guide).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_faq).setOnClickListener(this)
        parentalControlBtn.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.parental_view).setOnClickListener(this)
        findViewById<TextView>(R.id.parental_txt).setOnClickListener(this)
        // Writes PREVIOUSLY_SELECTED_MESH_DEVICE and PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE and
        // relabels tv_modem; the tv_mesh and tv_modem branches of onClick read these keys later.
        // It dereferences dbHelper with !!, so dbHelper must already be available here.
        updatePreviousDevices()
        // Resets delay_promotional_ppt to false and may set it back to true, so every creation of
        // the activity starts from a known promotional-pass state.
        promotionalContentNewDevice()
        Log.d("PPT_Days_Count", "TIMER CAL>> Activity oncreate------->")
        // Only on a fresh start: after the activity is created again, the FragmentManager restores
        // the back stack itself, and loading here would put a second dashboard on top of the
        // restored one.
        if (savedInstanceState == null) {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            // Example: "WOBA", "BOBA" or any casing of "Mesh" give DashboardFragment with
            // setButtonColor(false). Any other non-empty value, such as "GOBA" or "MODEM", gives
            // GOBDashboardFragment with setButtonColor(true). An empty category still calls
            // setButtonColor(true) but loads DashboardFragment.
            if (ArrisUtils.selectedRouterCategory.equals("WOBA", ignoreCase = true) || ArrisUtils.selectedRouterCategory.equals("BOBA", ignoreCase = true) || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                setButtonColor(false)
                fragment = DashboardFragment()
                loadFragmentReplace(fragment as DashboardFragment)
            } else {
                setButtonColor(true)
                if (ArrisUtils.selectedRouterCategory.isNotEmpty()) {
                    fragment = GOBDashboardFragment()
                    loadFragmentReplace(fragment as GOBDashboardFragment)
                } else {
                    fragment = DashboardFragment()
                    loadFragmentReplace(fragment as DashboardFragment)
                }
            }
            // Applied after the dashboard load so the device selector and the home footer
            // highlight match the screen just chosen.
            updateMultiDeviceTab()
            homeView()
        }
        ArrisLog.saveLog(
            TagUtil.shortFrom(this@DashboardActivity),
            "OnCreate",
            "DashBoard Screen"
        )
        // Builds drawerToggle, which onPostResume needs in order to lock the drawer during the
        // tutorial; onCreate always finishes before onPostResume, so the toggle exists by then.
        loadDrawer()
        // Acts only once currentFragment is a GOBDashboardFragment under category GOBA, and
        // KEY_FIRST_RUN limits it to one showing per install; the skip handler and onPostResume
        // call it again so a later moment can still show it.
        showChangeWifiCredentialDialog()
        setProgressBarIndeterminateVisibility(false)
        (findViewById<View>(R.id.txt_tutorial_skip) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // 7 is the terminal step, so neither setTutorialView nor onPostResume starts
                // another bubble after the skip.
                counter = 7
                // With the onboarding flag cleared, onClick stops ignoring footer and drawer taps,
                // and the next onPostResume takes the enableClick path instead of locking the
                // screen again.
                ArrisApplication.setOnBoard(false)

                if (ArrisUtils.selectedRouterCategory != "WOBA" && ArrisUtils.selectedRouterCategory != "BOBA" && !ArrisUtils.selectedRouterCategory.equals(
                        "Mesh",
                        ignoreCase = true
                    )
                ) {
                    showChangeWifiCredentialDialog()
                    // The overlay is null-checked because only some dashboard layouts contain it;
                    // removeAllViews discards any bubble still animating.
                    if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
                        findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility =
                            View.GONE
                        val con =
                            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)
                        if (con != null) con.visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.contBGDashBoard)
                            .removeAllViews()
                        // Skipping while a network-health screen is shown marks that screen's own
                        // first-time tutorial as done, so it is not offered again.
                        if (currentFragment is NetworkHealthDashboardFragment) {
                            Hawk.put("network_health_first_time", false)
                        }
                        if (currentFragment is NetworkHealthRecommendationFragment) {
                            Hawk.put("network_health_ignore_first_time", false)
                        }
                    }
                    // Undoes the locks onPostResume applied: LockableScrollView scrolling and
                    // swipe-to-refresh were disabled for the duration of the tutorial.
                    if (findViewById<View>(R.id.nestedScroll) != null) (findViewById<View>(R.id.nestedScroll) as LockableScrollView).setScrollingEnabled(
                        true
                    )
                    if (findViewById<View>(R.id.swipeRefreshLayout) != null) findViewById<View>(R.id.swipeRefreshLayout).isEnabled = true
                    if (findViewById<View>(R.id.bottom_view_navigation) != null) {
                        findViewById<View>(R.id.bottom_view_navigation).isEnabled = true
                        findViewById<View>(R.id.bottom_view_navigation).isClickable = true
                    }
                    if (findViewById<View>(R.id.img_footer_home) != null) {
                        findViewById<View>(R.id.img_footer_home).isEnabled = true
                        findViewById<View>(R.id.img_footer_home).isClickable = true
                    }
                    if (findViewById<View>(R.id.home_txt) != null) {
                        findViewById<View>(R.id.home_txt).isClickable = true
                        findViewById<View>(R.id.home_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.img_footer_network) != null) {
                        findViewById<View>(R.id.img_footer_network).isClickable = true
                        findViewById<View>(R.id.img_footer_network).isEnabled = true
                    }
                    if (findViewById<View>(R.id.network_txt) != null) {
                        findViewById<View>(R.id.network_txt).isClickable = true
                        findViewById<View>(R.id.network_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.img_footer_parental) != null) {
                        findViewById<View>(R.id.img_footer_parental).isEnabled = true
                        findViewById<View>(R.id.img_footer_parental).isClickable = true
                    }
                    if (findViewById<View>(R.id.parental_txt) != null) {
                        findViewById<View>(R.id.parental_txt).isClickable = true
                        findViewById<View>(R.id.parental_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.tv_mesh) != null) findViewById<View>(R.id.tv_mesh).isClickable =
                        true
                    if (findViewById<View>(R.id.tv_modem) != null) findViewById<View>(R.id.tv_modem).isClickable =
                        true
                    // showPopup may open the add-extender dialog right after get-started
                    // onboarding; enableClick then unlocks the drawer and syncs the toggle icon.
                    showPopup()
                    enableClick()
                } else {
                    if (findViewById<View>(R.id.contBGDashBoard) != null) {
                        findViewById<View>(R.id.contBGDashBoard).visibility = View.GONE
                        val con =
                            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)
                        if (con != null) con.visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.contBGDashBoard)
                            .removeAllViews()
                        if (currentFragment is NetworkHealthDashboardFragment) {
                            Hawk.put("network_health_first_time", false)
                        }
                        if (currentFragment is NetworkHealthRecommendationFragment) {
                            Hawk.put("network_health_ignore_first_time", false)
                        }
                    }
                    if (findViewById<View>(R.id.nestedScroll) != null) (findViewById<View>(R.id.nestedScroll) as LockableScrollView).setScrollingEnabled(
                        true
                    )
                    if (findViewById<View>(R.id.swipeRefreshLayout) != null) findViewById<View>(R.id.swipeRefreshLayout).isEnabled = true
                    if (findViewById<View>(R.id.bottom_view_navigation) != null) {
                        findViewById<View>(R.id.bottom_view_navigation).isEnabled = true
                        findViewById<View>(R.id.bottom_view_navigation).isClickable = true
                    }
                    if (findViewById<View>(R.id.imgDeviceNetwork) != null)
                        findViewById<View>(R.id.imgDeviceNetwork).isEnabled = true
                    if (findViewById<View>(R.id.imgDeviceLeaderBoard2) != null) {
                        findViewById<View>(R.id.imgDeviceLeaderBoard2).isEnabled = true
                        findViewById<View>(R.id.imgDeviceLeaderBoard2).isClickable = true
                    }
                    if (findViewById<View>(R.id.img_footer_home) != null) {
                        findViewById<View>(R.id.img_footer_home).isEnabled = true
                        findViewById<View>(R.id.img_footer_home).isClickable = true
                    }
                    if (findViewById<View>(R.id.home_txt) != null) {
                        findViewById<View>(R.id.home_txt).isClickable = true
                        findViewById<View>(R.id.home_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.home_view) != null) {
                        findViewById<View>(R.id.home_view).isClickable = true
                        findViewById<View>(R.id.home_view).isEnabled = true
                    }
                    if (findViewById<View>(R.id.img_footer_network) != null) {
                        findViewById<View>(R.id.img_footer_network).isClickable = true
                        findViewById<View>(R.id.img_footer_network).isEnabled = true
                    }
                    if (findViewById<View>(R.id.network_txt) != null) {
                        findViewById<View>(R.id.network_txt).isClickable = true
                        findViewById<View>(R.id.network_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.network_view) != null) {
                        findViewById<View>(R.id.network_view).isClickable = true
                        findViewById<View>(R.id.network_view).isEnabled = true
                    }
                    if (findViewById<View>(R.id.img_footer_parental) != null) {
                        findViewById<View>(R.id.img_footer_parental).isEnabled = true
                        findViewById<View>(R.id.img_footer_parental).isClickable = true
                    }
                    if (findViewById<View>(R.id.parental_txt) != null) {
                        findViewById<View>(R.id.parental_txt).isClickable = true
                        findViewById<View>(R.id.parental_txt).isEnabled = true
                    }
                    if (findViewById<View>(R.id.parental_view) != null) {
                        findViewById<View>(R.id.parental_view).isClickable = true
                        findViewById<View>(R.id.parental_view).isEnabled = true
                    }
                    if (findViewById<View>(R.id.imgNoRightSatellite) != null) {
                        findViewById<View>(R.id.imgNoRightSatellite).isClickable = true
                        findViewById<View>(R.id.imgNoRightSatellite).isEnabled = true
                    }
                    if (findViewById<View>(R.id.imgNoLeftSatellite) != null) {
                        findViewById<View>(R.id.imgNoLeftSatellite).isClickable = true
                        findViewById<View>(R.id.imgNoLeftSatellite).isEnabled = true
                    }
                    if (findViewById<View>(R.id.tv_mesh) != null) findViewById<View>(R.id.tv_mesh).isClickable =
                        true
                    if (findViewById<View>(R.id.tv_modem) != null) findViewById<View>(R.id.tv_modem).isClickable =
                        true
                    showPopup()
                    enableClick()
                }
            }
        })

        findViewById<TextView>(R.id.tv_modem).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mesh).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_add_device).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_remove_device).setOnClickListener(this)
        // Hands any cached soft errors to a background work queue once per creation.
        requestPendingEvents()

        // Reset on every creation; onDestroy re-arms the EULA banner only while this key holds
        // false.
        Hawk.put("sign_out", false)
    }

    /**
     * If the promotional pass is enabled: validates the PPT counter, and when coming from add device
     * with multiDevice set, delays the PPT and starts continuous monitoring (if applicable).
     */

    private fun promotionalContentNewDevice() {
        // Cleared first, so the flag ends up true only when this run takes the add-device path
        // below or validatePromotionalPassCounter reports that the configured period has elapsed.
        Hawk.put("delay_promotional_ppt", false)
        try {
             val config: GlobalConfig? = ArrisUtils.fetchGlobalConfigurationModel()
            globalConfig = config
            // If the configuration, its pass section or its enabled field is null, the !! throws
            // and the catch below logs it, leaving the pass untouched for this creation.
            if ((globalConfig?.promotionalPassConfiguration?.enabled)!!) {
                var multiDeviceWhitelisted: Boolean
                Log.d("TIMER CAL>>","TIMER CAL>> promotionalContentNewDevice VALIDATED")

                // May cancel the critical-dialog timer and set both delay flags when the
                // elapsed-days rule fires; it also restamps ppt_days_Elapsed with the current time
                // whenever a stamp exists.
                validatePromotionalPassCounter(globalConfig)

                multiDeviceWhitelisted = (globalConfig?.promotionalPassConfiguration?.whiteListEvents?.multiDevice)!!

                // Only when returning from the add-device flow with multiDevice whitelisted: it
                // delays the pass, cancels the critical-dialog timer and resets the manager's
                // status, then starts a fresh onboarding timer if none is valid and continuous
                // monitoring applies to this configuration.
                if (ArrisApplication.isComeFromAddDevice() && multiDeviceWhitelisted) {
                    Hawk.put("delay_promotional_ppt", true)
                    Log.d("TIMER CAL>>"," TIMER CAL>>COME_FROM_ADD_DEVICE promotionalContentNewDevice---- >")
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                    ArrisApplication.instance.promotionalPassManager.resetStatus()
                    if (!ArrisUtils.isTimerValid() && globalConfig?.let { ArrisUtils.isContinousMonitor(it) }!! ) {
                        startTimerPromotional()
                    }


                }

            }
        } catch (exception: Exception) {
            Log.e("Exception", ":  $exception")
        }
    }

    /**
     * Shows the add extender popup after get started onboarding and, for the ECO cloud,
     * requests the cloud setting features from DashboardFragment
     */
    private fun showPopup() {
        // Runs only right after get-started onboarding, when key_launch_ob_main is stored true;
        // clearing isGetStarted and isSkipped first means a second call to showPopup cannot open
        // the dialog again.
        if (StateManagerConstants.isGetStarted && Hawk.contains("key_launch_ob_main")) {
            if (Hawk.get<Boolean>("key_launch_ob_main")) {
                StateManagerConstants.isGetStarted = false
                StateManagerConstants.isSkipped = false
                // true asks for the tri-band handling in the dialog, and "HOME" is passed as the
                // place the popup was opened from.
                handleTheAddExtenderPopup(true,"HOME")
            }
        }
        // Because GET_STARTED is written false just above, the check below always passes that
        // half, and only a CLOUD_TYPE of "ECO" decides whether the cloud settings call runs.
        Hawk.put(Const.GET_STARTED, false)
        val feature =
            Hawk.get<String>("CLOUD_TYPE","")
        if (feature == "ECO" && Hawk.get(Const.GET_STARTED, false) == false) {
            // findFragmentById looks at the container itself, so it finds the dashboard even when
            // it was placed without a back-stack entry, as popStackCurrentFragment does.
            val f = supportFragmentManager.findFragmentById(R.id.contentFrame)
            if (f is DashboardFragment) {
                f.callCloudSettingFeatureApi()
            }
        }

    }





    /**
     * Toggles the footer and relativeLayout together and does nothing unless both views exist, so
     * the two are never left in different states.
     */
    override fun handleBottomBar(visible: Boolean) {
        if (findViewById<View?>(R.id.bottom_footer) != null && findViewById<RelativeLayout?>(R.id.relativeLayout) != null) {
            if (visible) {
                findViewById<View?>(R.id.bottom_footer).visibility = View.VISIBLE
                findViewById<RelativeLayout?>(R.id.relativeLayout).visibility = View.VISIBLE
            } else {
                findViewById<View?>(R.id.bottom_footer).visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.relativeLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Central click dispatcher for drawer rows, footer buttons, toolbar icons and the dashboard
     * switch. Most branches do nothing while ArrisApplication.isOnBoard() is true, which is how
     * the tutorial blocks navigation, and drawer branches close the drawer after loading their
     * screen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_drawer_bridgemode -> {
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.closeLogoIcon -> {
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // Rebuilds the home screen from scratch: the whole back stack is popped, then the
            // dashboard chosen by the same category rule as onCreate is loaded, except that WOBA
            // and BOBA are compared exactly here.
            R.id.home_view, R.id.home_txt, R.id.img_footer_home -> {
                if (ArrisApplication.isOnBoard().not()) {
                    toolbar.visibility = View.VISIBLE
                    findViewById<View>(R.id.top_footer)?.visibility = View.VISIBLE
                    homeView()
                    // With a null name and POP_BACK_STACK_INCLUSIVE every entry is popped. The pop
                    // is queued, and the replace committed just after is queued behind it, so the
                    // new dashboard ends up as the only entry.
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    isFinishing
                    if (ArrisUtils.selectedRouterCategory == "WOBA" ||
                        ArrisUtils.selectedRouterCategory == "BOBA" ||
                        ArrisUtils.selectedRouterCategory.equals(
                            "Mesh", ignoreCase = true
                        )
                    ) {
                        fragment = DashboardFragment()
                        loadFragmentReplace(fragment as DashboardFragment)
                    } else {
                        if (ArrisUtils.selectedRouterCategory.isNotEmpty()) {
                            fragment = GOBDashboardFragment()
                            loadFragmentReplace(fragment as GOBDashboardFragment)
                        } else {
                            fragment = DashboardFragment()
                            loadFragmentReplace(fragment as DashboardFragment)
                        }
                    }
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            // Ignored during onboarding; showNetworkView switches the footer and loads the network
            // screen for the category.
            R.id.network_view, R.id.network_txt, R.id.img_footer_network -> {
                if (ArrisApplication.isOnBoard().not())
                    showNetworkView()
            }

            R.id.parental_view, R.id.parental_txt, R.id.img_footer_parental -> {
                if (ArrisApplication.isOnBoard().not()) {
                    toolbar.visibility = View.VISIBLE
                    findViewById<View>(R.id.top_footer)?.visibility = View.VISIBLE
                    // && binds tighter than ||, so this reads: bridge mode off, or the device is
                    // both a cable modem and a gateway. Example: bridge mode on with a cable modem
                    // that is not a gateway opens nothing.
                    if (!ArrisUtils.isBridgeModeEnable() || ArrisUtils.isCableModem() && ArrisUtils.isGateWay()) {
                        // Cable modems keep their back stack here, as they do in showNetworkView;
                        // for the other devices only the bottom entry is kept.
                        if (!ArrisUtils.isCableModem()) {
                            clearFragmentBackStack()
                        }
                        // The profile edit icon exists only in some layouts, hence the safe call;
                        // it is hidden before the parental screen loads.
                        val editProfileImg = findViewById<AppCompatImageView>(R.id.img_edit_profile_name)
                        editProfileImg?.visibility = View.GONE
                        parentalView()
                        loadParentalFragment()
                    }
                }
            }


            // The analytics event is logged even during onboarding, while the notification screen
            // itself opens only after it.
            R.id.img_toolbar_notification -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Notifications_Pressed",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = NotificationFragment()
                    loadFragmentReplace(fragment as NotificationFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }
            // Shows the error dialog from RatDialogUtil; updateRATView makes this icon visible
            // only for mesh categories or gateways under RAT_LCA access.
            R.id.img_toolbar_remote_lca -> {
                if (ArrisApplication.isOnBoard().not()) {
                    val errors = RatDialogUtil()
                    errors.errorDialog(this)
                }
            }

            // Both flags are written before the troubleshooting fragment is created, so they are
            // already in Hawk when it starts; MORE_CLICK records that the user opened it by hand.
            R.id.more_information -> {
                if (ArrisApplication.isOnBoard().not()) {
                    Hawk.put("MORE_CLICK", "MANUALLY")
                    Hawk.put("SHOW_SATELLITE_ERROR_SCREEN", true)
                    fragment = TroubleShootDialogFragment()
                    loadFragmentReplace(fragment as TroubleShootDialogFragment)
                }
            }

            R.id.nav_About -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = AboutFragment()
                    loadFragmentReplace(fragment as AboutFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            // Outside bridge mode the extender flow goes through addSatelliteView. In bridge mode,
            // with satellite onboarding stored as true, an alert is shown whose argument depends
            // on the router count: one router passes 2, two routers pass 1, and any other count
            // shows nothing but still closes the drawer. A stored false or a missing key falls
            // back to addSatelliteView.
            R.id.nav_add_max -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (!ArrisUtils.bridgeModeStatus) {
                    addSatelliteView()
                } else {
                    if (Hawk.contains("SATELLITE_ONBOARD_STATUS")) {
                        val isSatelliteDetailsSaved = Hawk.get("SATELLITE_ONBOARD_STATUS", true)
                        when (isSatelliteDetailsSaved) {
                            true -> {
                                // dbHelper must not be null here; the !! throws
                                // NullPointerException otherwise.
                                val router = NetworkMapDBOperations.getRouterDetails(dbHelper!!)
                                if (!router.isNullOrEmpty()) {
                                    when (router.size) {
                                        1 -> {
                                            AlertDialogUtil().showSatelliteAddAlert(this, 2)
                                        }
                                        2 -> {
                                            AlertDialogUtil().showSatelliteAddAlert(this, 1)
                                        }
                                    }
                                }
                                handleBottomBar(true)
                                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                            }

                            else -> addSatelliteView()
                        }
                    } else {
                        addSatelliteView()
                    }
                }
            }

            // Settings opens only when the network type is known; with an UNKNOWN network the tap
            // just shows the bottom bar and closes the drawer.
            R.id.nav_Settings -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    if (NetworkUtil.networkType.friendlyString != NetworkType.UNKNOWN.friendlyString) {
                        fragment = SettingFragment()
                        loadFragmentReplace(fragment as SettingFragment)
                    }
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            // Both speed-test rows, the mesh one and the gateway one, open the same screen.
            R.id.nav_max_speed_test, R.id.nav_gob_speed_test -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = MultiSpeedTestFragment()
                    loadFragmentReplace(fragment as MultiSpeedTestFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            // The add-device flow needs a stored SSO password and key, at least one main device
            // and no pending password upgrade. Example: credentials set and one device opens
            // product selection; two devices shows the maximum-devices alert; zero devices or a
            // required upgrade shows the same alert as missing credentials.
            R.id.nav_add_device -> {
                val mDBPwd = Hawk.get("SSOEncryptedPassword", "")
                if (!mDBPwd.isNullOrEmpty()) {
                    val mDBSSOKey = Hawk.get("SSOKey", "")
                    when {
                        !mDBSSOKey.isNullOrEmpty() -> {
                            when {
                                ArrisUtils.getMainDeviceCount(dbHelper!!) != 0 && ArrisUtils.isPasswordUpgradeRequired()
                                        .not() -> {
                                    // A second limit inside the allowed branch: with two or more
                                    // main devices the flow stops at the maximum-devices alert and
                                    // returns before any state is changed.
                                    if (ArrisUtils.getMainDeviceCount(dbHelper!!) >= 2) {
                                        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                        AlertDialogUtil().postOnBoardingAlert(
                                            getString(R.string.add_device_),
                                            getString(R.string.max_device_added_alert),
                                            this,
                                            ContextCompat.getDrawable(
                                                this,
                                                R.drawable.ic_alert_icon
                                            ),
                                        )
                                        return
                                    }
                                    // Pauses the critical-dialog timer and marks multi-device
                                    // onboarding as in progress; onResume and
                                    // syncDrawerToggleState clear these flags once the dashboard
                                    // is back.
                                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
                                    StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
                                    StateManagerConstants.is_OBA_Completed = false
                                    // Saves the current router type and model so that
                                    // onBackPressed can put them back if the user backs out of
                                    // product or router selection.
                                    UiUtils.previousRouterType = ArrisUtils.selectedRouterCategory
                                    UiUtils.previousRouterModel = ArrisUtils.routerSelectedModel
                                    ArrisApplication.comeFromAddDevice = true

                                    val fragment = ProductCategoryFragment()
                                    val fragmentBundle = Bundle()
                                    // Passes add_multiple_devices = true in the product screen's
                                    // arguments; the bottom bar is hidden for the whole flow.
                                    fragmentBundle.putBoolean("add_multiple_devices", true)
                                    fragment.arguments = fragmentBundle
                                    loadFragmentReplace(fragment)
                                    handleBottomBar(false)
                                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                    // With no valid promotional timer, reset_promotional_ppt is
                                    // cleared as the flow starts.
                                    if (ArrisUtils.isTimerValid().not()) {
                                        Hawk.put("reset_promotional_ppt", false)
                                    }
                                }
                                else -> {
                                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                                    AlertDialogUtil().postOnBoardingAlert(
                                        getString(R.string.add_device_),
                                        getString(R.string.ssokey_ssopassword_empty),
                                        this,
                                        ContextCompat.getDrawable(
                                            this,
                                            R.drawable.ic_alert_icon
                                        ),
                                    )
                                }
                            }
                        }
                        else -> {
                            findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                            AlertDialogUtil().postOnBoardingAlert(
                                getString(R.string.add_device_),
                                getString(R.string.ssokey_ssopassword_empty),
                                this,
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.ic_alert_icon
                                ),
                            )
                        }
                    }
                } else {
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                    AlertDialogUtil().postOnBoardingAlert(
                        getString(R.string.add_device_),
                        getString(R.string.ssokey_ssopassword_empty),
                        this,
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ic_alert_icon
                        ),
                    )
                }
            }
            // Remove-device returns early only when both the SSO password and the key are empty; a
            // stored password alone is enough to go on. It then needs at least one main device and
            // a stored LCA password containing neither '&' nor '%'. Otherwise nothing happens and
            // the drawer stays open.
            R.id.nav_remove_device -> {

                val mDBPwd = Hawk.get("SSOEncryptedPassword", "")
                if (mDBPwd.isEmpty()) {
                    val mDBSSOKey = Hawk.get("SSOKey", "")
                    if (mDBSSOKey.isEmpty()) {
                        return
                    }
                }


                if (ArrisUtils.getMainDeviceCount(dbHelper!!) > 0) {
                    if (!Hawk.get("KEY_LCA_PASSWORD", "").contains("&") && !Hawk.get(
                            "KEY_LCA_PASSWORD",
                            ""
                        ).contains("%")
                    ) {
                        fragment = RemoveMultipleDeviceFragment()
                        loadFragmentReplace(fragment as RemoveMultipleDeviceFragment)
                        handleBottomBar(true)
                        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                    }
                } else {
                    return
                }
            }

            // Support details, account details and the gateway about screen hide the bottom bar,
            // unlike the mesh-only drawer rows.
            R.id.nav_support_details -> {
                loadFragmentReplace(GOBSupportDetailsFragment())
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // The user-guide row goes through loadNetworkSetting, which shows the user-guide PDF
            // for the MODEM category and a network settings screen for any other category.
            R.id.nav_user_guide -> {
                loadNetworkSetting()
            }

            // Gateways get the in-app web interface screen; every other device gets the PDF/web
            // dialog with a fixed address. The drawer is closed again after either branch.
            R.id.nav_visit_website -> {
                if (ArrisUtils.isGateWay()) {
                    loadFragmentReplace(GOBWebInterfaceFragment())
                    handleBottomBar(false)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                } else {
                    HelpDialogFragmentForPdf.newInstance(
                        "https://www.vendor.example/modem",
                        getString(R.string.surfboard)
                    )
                        .show(
                            supportFragmentManager.beginTransaction(),
                            HelpDialogFragmentForPdf::class.java.name
                        )
                }
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.nav_account_details -> {
                loadFragmentReplace(GOBAccountDetailsFragment())
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.nav_Help -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    fragment = HelpFragment()
                    loadFragmentReplace(fragment as HelpFragment)
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }

            // openFaq shows its dialog only when SELECTED_MODEM is stored, but the bottom bar and
            // drawer are updated either way.
            R.id.nav_faq -> {
                openFaq()
                handleBottomBar(true)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // openHelp picks a help page for the fragment in the container; screens with no page
            // open nothing.
            R.id.helpIcon -> {
                openHelp()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.nav_gob_cm_about -> {
                fragment = GOBAboutFragment()
                loadFragmentReplace(fragment as GOBAboutFragment)
                handleBottomBar(false)
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            // Like Settings, the skills screen opens only when the network type is known.
            R.id.nav_Alexa_Skill -> {
                ArrisApplication.getInstance().analyticsManager.logEvents(
                    "Row_Menu_Item",
                    emptyMap()
                )
                if (ArrisApplication.isOnBoard().not()) {
                    if (NetworkUtil.networkType.friendlyString != NetworkType.UNKNOWN.friendlyString) {
                        fragment = AmazonFeatureAndSkillsFragment()
                        loadFragmentReplace(fragment as AmazonFeatureAndSkillsFragment)
                    }
                    handleBottomBar(true)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }


            R.id.btnShare -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }

            R.id.btnRateUs -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            R.id.btnCancel -> {
                dialog.dismiss()
                findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            }
            // Switches to the mesh device: it cancels the critical-dialog timer, sets the DMK
            // device type before the LCA URL is set up, restores the previously selected mesh
            // category, refreshes the selected model from the database, stores the serial number,
            // then loads DashboardFragment and updates the network URL.
            R.id.tv_mesh -> {
                Log.d(
                    "PPT_Days_Count",
                    "TIMER CAL>> Promotionalpass dashboard------->${Hawk.get("delay_promotional_ppt", false)}"
                )
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                DMKBaseLayer.setDeviceType(DeviceType.MAX)
                NetworkUtil.dmkUrlInitializationLCA()
                // Restores the category that updatePreviousDevices saved for the owned mesh
                // device; an empty string is stored when none was saved.
                Hawk.put(
                    "key_router_selectiontype",
                    Hawk.get("PREVIOUSLY_SELECTED_MESH_DEVICE", "")
                )
                // Picks the model of the owned mesh device flagged ishnc; the lines below may
                // override it when the category is any casing of Mesh.
                updateSelectedModemPerf()
                if (ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals(
                        "Mesh", ignoreCase = true
                    )
                ) {
                    ArrisUtils.setRouterSelectedModel("WC4T")
                }
                // Stores null as the serial number when dbHelper returns null.
                Hawk.put(
                    "SELECTED_ROUTER_SERIAL_NUMBER",
                    dbHelper?.let { ArrisUtils.getSelectedRouterSerialNumber(it) }
                )
                // false loads DashboardFragment after the whole back stack is popped;
                // updateNetworkUrl runs after the new dashboard is committed.
                setRouterSelectionUI(false)
                updateNetworkUrl(this)
            }
            // Switches to the modem or gateway: it restores the saved type and hides the remote
            // LCA icon. A cable modem only refreshes the model and reloads the UI. A gateway also
            // stores its serial number, sets the gateway device type, refreshes DMK over LAN_LCA
            // for devices matched by isSBG8300Selected() or isPuma6Device(), and updates the
            // network URL.
            R.id.tv_modem -> {
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                Hawk.put(
                    "key_router_selectiontype",
                    Hawk.get("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", "")
                )
                img_toolbar_remote_lca.visibility = View.GONE
                if (ArrisUtils.isCableModem()) {
                    // Clearing this lets updateMultiDeviceTab show the device selector again on
                    // the modem dashboard.
                    isViewPagerVisible = false
                    updateCurrentSelection()
                    setRouterSelectionUI(true)
                } else {
                    Hawk.put(
                        "SELECTED_ROUTER_SERIAL_NUMBER",
                        dbHelper?.let { ArrisUtils.getSelectedRouterSerialNumber(it) }
                    )
                    ArrisUtils.setGateWayDeviceType()
                    if (ArrisUtils.isSBG8300Selected() || ArrisUtils.isPuma6Device()) {
                        ArrisApplication.getInstance().updateDMK(true, AccessType.LAN_LCA, "")
                    }
                    updateCurrentSelection()
                    setRouterSelectionUI(true)
                    updateNetworkUrl(this)
                }
            }


            else -> {
            }
        }
    }

    /**
     * Public so fragments can open the network tab directly. It shows the toolbar, keeps the back
     * stack only for cable modems, moves the footer highlight and resets the four static
     * NetworkSettingUI view flags before loadNetworkSetting chooses the screen.
     */
    fun showNetworkView() {
        if (toolbar != null) {
            toolbar.visibility = View.VISIBLE
        }
        if (findViewById<View>(R.id.top_footer) != null) {
            findViewById<View>(R.id.top_footer).visibility = View.VISIBLE
        }
        if (!ArrisUtils.isCableModem()) {
            clearFragmentBackStack()
        }
        this.networkView()
        NetworkSettingUI.networkSettingView = false
        NetworkSettingUI.mainWifiView = false
        NetworkSettingUI.guestWifiView = false
        NetworkSettingUI.extendedWifiView = false
        this.loadNetworkSetting()
    }

    /**
     * Pauses the critical-dialog timer while the dialog is open; cancelling resumes it in
     * showAlertToAddExtender, and the OK path leaves it paused.
     */
    override fun handleTheAddExtenderPopup(
        isTriBandSatlliteRequired: Boolean,
        popDisplayFrom: String
    ) {
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)

        this.showAlertToAddExtender(object : AlertdialogListner {

            override fun handleOk() {
                // is_radio_reset may be missing from Hawk, in which case null goes into the bundle
                // under is_triband_required.
                val radioReset = Hawk.get<Boolean>("is_radio_reset")
                val bundle = bundleOf(
                    "add_satellite" to true,
                    "is_triband_required" to radioReset
                )
                // Setting feedback_post_onboard makes onDestroy pause rather than cancel the timer
                // and sends the next onResume down the post-onboarding feedback path.
                Hawk.put("feedback_post_onboard", true)
                StateManagerConstants.addMaxFromHome = true
                StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
                LoggerUtil.loggerErrorResponse("INSTALL_NOW", "INSTALL_NOW11")
                // Only the mesh dashboard can start the extender download; on any other screen, OK
                // just sets the flags above.
                if (currentFragment is DashboardFragment) {
                    (currentFragment as DashboardFragment).downloadConfigFiles(bundle)
                }
            }

            // Nothing to undo here; the dialog's own cancel handler resumes the timer and may run
            // the tri-band check.
            override fun handleCancel() {

            }
        }, isTriBandSatlliteRequired, popDisplayFrom)
    }

    /**
     * Shows the dialog that offers to add an extender.
     */
    private fun showAlertToAddExtender(
        listenerObj: AlertdialogListner,
        isTriBandSatlliteRequired: Boolean,
        popDisplayFrom: String
    ) {
        // A mutable copy that the handlers set to false, so the tri-band radio check runs at most
        // once for each dialog.
        var isTriBand = isTriBandSatlliteRequired
        val alertObject = AlertNotifyDialogFragment(this)
        alertObject.setListner(listenerObj)
        alertObject.setCancelable(false)
        alertObject.setLayout(R.layout.dialog_add_extender)
        alertObject.handleInitLaunchCase(isTriBandSatlliteRequired)
        alertObject.handleUIInPop(popDisplayFrom)
        alertObject.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                // Example: category WOBA, tri-band requested and the user came from onboarding:
                // the onboarding flag is cleared and DashboardFragment.handleWobaTurnOff receives
                // the listener. Category BOBA, or no tri-band, calls handleOk directly. If the
                // stored fragment is not a DashboardFragment, the first branch does nothing.
                if (ArrisUtils.selectedRouterCategory != "BOBA" && isTriBand && StateManagerConstants.mIsUserFromOnboarding) {
                    StateManagerConstants.mIsUserFromOnboarding = false
                    if (fragment is DashboardFragment) {
                        (fragment as DashboardFragment).handleWobaTurnOff(true, listenerObj)
                    }
                } else {
                    listenerObj.handleOk()
                }
                // After OK, key_launch_ob_main is false, so neither showPopup nor the two tri-band
                // checks below fire again for this launch.
                StateManagerConstants.mCharKeyMap.clear()
                Hawk.put("key_launch_ob_main", false)

            }

            // Resumes the timer paused in handleTheAddExtenderPopup. If a tri-band check is still
            // pending and key_launch_ob_main is true, it clears both and asks the mesh dashboard
            // to open the tri-band radio popup.
            override fun onAlertCanenlPreesed() {
                listenerObj.handleCancel()
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                if (isTriBand && Hawk.contains("key_launch_ob_main") && Hawk.get<Any>("key_launch_ob_main") as Boolean) {
                    Hawk.put("key_launch_ob_main", false)
                    isTriBand = false
                    if (fragment is DashboardFragment) {
                        (fragment as DashboardFragment).openPopupTribanndRadioCheck()
                    }
                }
            }

            // Same one-shot tri-band check as on cancel, without resuming the timer.
            override fun needTribandCall() {
                if (isTriBand && Hawk.contains("key_launch_ob_main") && Hawk.get<Any>("key_launch_ob_main") as Boolean) {
                    Hawk.put("key_launch_ob_main", false)
                    isTriBand = false
                    if (fragment is DashboardFragment) {
                        (fragment as DashboardFragment).openPopupTribanndRadioCheck()
                    }
                }
            }
        })
        alertObject.show()
    }

    /**
     * The NavigationView menu only closes the drawer; the real drawer actions come from the
     * TextView click listeners set in onCreate. Returning true reports the item as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val mDrawerLayout = findViewById<CustomDrawerLayout>(R.id.drawer_layout)
        mDrawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun showLCAModule() {
        showActivity(LCASampleActivity::class.java)
    }

    override fun loadFragmentReplace(loadFragment: DaggerFragment) {
        try {
            // isVisible is true only for a fragment that is already added and shown; callers pass
            // new instances, so this mainly guards against loading the same instance twice.
            if (loadFragment.isVisible) {
                return
            }
            // The EULA banner flag is decided before the commit. A dashboard may show the banner
            // when EULA_TO_BE_SHOWN is true and the no-internet banner is not up; any other
            // fragment clears the flag, so isFragmentLoaded(false) then has nothing to stash.
            if (loadFragment is DashboardFragment || loadFragment is GOBDashboardFragment) {
                if (checkToShowEulaBanner() && !isNoInternetBannerDisplayed) {
                    showEulaBanner = true
                }
            } else {
                showEulaBanner = false
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // The simple class name serves as both the tag and the back-stack entry name;
            // getCurrentFragment looks up the top entry's name as a tag, so the two must stay
            // equal.
            transaction.replace(R.id.contentFrame, loadFragment, loadFragment.javaClass.simpleName)
            transaction.addToBackStack(loadFragment.javaClass.simpleName)
            transaction.commit()
            // Registered again after each commit; onDestroy removes it.
            supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Makes the toolbar the action bar with the up affordance enabled, then builds an
     * ActionBarDrawerToggle bound to drawer_layout and the toolbar and registers it as a drawer
     * listener.
     */
    private fun setupDrawerAndToggle() {
        setSupportActionBar(toolbar)
        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.show()
        }
        if (getSupportActionBar() != null) {
            val actionBar = getSupportActionBar()
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Both description string resources are 0, so the toggle announces no open or close text.
        drawerToggle = object : ActionBarDrawerToggle(
            this, findViewById<CustomDrawerLayout>(R.id.drawer_layout), toolbar,
            0,
            0
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                this.setDrawerIndicatorEnabled(true)
                // For categories other than WOBA, BOBA and Mesh, opening the drawer with
                // nav_add_max visible reruns updateSliderDetails; that hides nav_add_max and the
                // other mesh-only rows again, since only the mesh branch shows them.
                if (ArrisUtils.selectedRouterCategory != "WOBA" && ArrisUtils.selectedRouterCategory != "BOBA" && !ArrisUtils.selectedRouterCategory.equals(
                        "Mesh",
                        true
                    )
                ) {
                    if (findViewById<TextView>(R.id.nav_add_max).visibility == View.VISIBLE) {
                        updateSliderDetails(ArrisUtils.selectedRouterCategory)
                    }
                }
            }
        }

        toolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_menu
            )
        )
        /**
         * Set the drawer toggle as the DrawerListener
         */
        findViewById<CustomDrawerLayout>(R.id.drawer_layout).addDrawerListener(drawerToggle!!)
        // syncState aligns the toggle icon with the drawer's current open or closed state.
        if (drawerToggle != null) {
            drawerToggle!!.syncState()
        }
    }

    /**
     * Builds the NavigationView: it wires the header close button, registers this activity for
     * item selection and applies the app font and colors to every menu and submenu title.
     */
    private fun loadDrawer() {
        val navigationView = findViewById<View>(R.id.navigation_view) as NavigationView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation 0 removes the toolbar shadow on API 21 and above, where View.elevation
            // exists.
            toolbar.elevation = 0F
        }
        setupDrawerAndToggle()
        val headerLayout = navigationView.getHeaderView(0) // 0-index header

        headerLayout.findViewById<AppCompatImageView>(R.id.imageCloseView).setOnClickListener {
            val mDrawerLayout = findViewById<CustomDrawerLayout>(R.id.drawer_layout)
            mDrawerLayout.closeDrawer(GravityCompat.START)
        }

        // Changes the close icon's tint on press and again on release; ACTION_UP also calls
        // performClick. Returning false leaves the event to the view's own handling.
        headerLayout.findViewById<AppCompatImageView>(R.id.imageCloseView).setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    v.performClick()
                    val color = Color.parseColor("#ffffff")
                    val src = PorterDuff.Mode.SRC_IN
                    val img = v as AppCompatImageView
                    img.setColorFilter(color, src)
                }
                MotionEvent.ACTION_DOWN -> {
                    val colorForFill = Color.parseColor("#d3d3f3")
                    val modeForPic = PorterDuff.Mode.SRC_IN
                    val imageNew = v as AppCompatImageView
                    imageNew.setColorFilter(colorForFill, modeForPic)
                }
            }
            false
        }
        navigationView.setNavigationItemSelectedListener(this)
        val menu = navigationView.menu
        // Each submenu's items are styled before their parent item, then the parent itself is
        // styled.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            //for aapplying a font to subMenu ...
            val subMenu = menuItem.subMenu
            if (subMenu != null && subMenu.size() > 0) {
                for (j in 0 until subMenu.size()) {
                    val subMenuItem = subMenu.getItem(j)
                    applyFontToMenuItem(subMenuItem)
                }
            }
            //the method we have create in activity
            applyFontToMenuItem(menuItem)
        }
        // A null tint list keeps each menu icon in its drawable's own colors instead of the
        // NavigationView's tint.
        navigationView.itemIconTintList = null
    }

    /**
     * Rewraps the item's title in a CustomTypefaceSpan with the bundled font and a color. The
     * first matching branch wins. Example: networkSettings under RAT_LCA gets textDarkNewGray even
     * when the network type is unknown; help, home or userGuide always get textDarkNewGray; any
     * other item gets menu_text_color.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        // The typeface is loaded from assets on every call, once per menu item.
        val font = Typeface.createFromAsset(assets, "opensans_regular.ttf")
        if (NetworkUtil.getAccessType() == AccessType.RAT_LCA && mi.itemId == R.id.networkSettings) {
            val mNewTitle = mi.title
            val mNewTitleSpannable = SpannableString(mNewTitle)
            val color = ContextCompat.getColor(this, R.color.textDarkNewGray)
            mNewTitleSpannable.setSpan(
                CustomTypefaceSpan("", font, color),
                0,
                mNewTitleSpannable.length,
                0
            )
            mi.title = mNewTitleSpannable
        } else if (NetworkUtil.networkType.friendlyString == NetworkType.UNKNOWN.friendlyString &&
            (mi.itemId == R.id.networkSettings || mi.itemId == R.id.routerSetting || mi.itemId == R.id.cableModemSetting || mi.itemId == R.id.helpVideo)
        ) {
            val mNewTitle = mi.title
            val mNewTitleSpannable = SpannableString(mNewTitle)
            val color = ContextCompat.getColor(this, R.color.textDarkNewGray)
            mNewTitleSpannable.setSpan(
                CustomTypefaceSpan("", font, color),
                0,
                mNewTitleSpannable.length,
                0
            )
            mi.title = mNewTitleSpannable
        } else if (mi.itemId == R.id.powerCycle || mi.itemId == R.id.powerCycleCableModem
            || mi.itemId == R.id.help || mi.itemId == R.id.home || mi.itemId == R.id.supportedDevices || mi.itemId == R.id.userGuide
        ) {
            val mNewTitle = mi.title
            val mNewTitleSpannable = SpannableString(mNewTitle)
            val color = ContextCompat.getColor(this, R.color.textDarkNewGray)
            mNewTitleSpannable.setSpan(
                CustomTypefaceSpan("", font, color),
                0,
                mNewTitleSpannable.length,
                0
            )
            mi.title = mNewTitleSpannable

        } else {
            val mNewTitle = mi.title
            val mNewTitleSpannable = SpannableString(mNewTitle)
            val color = ContextCompat.getColor(this, R.color.menu_text_color)

            mNewTitleSpannable.setSpan(
                CustomTypefaceSpan("", font, color),
                0,
                mNewTitleSpannable.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            mi.title = mNewTitleSpannable
        }
    }

    /**
     * Releases what this instance registered, settles the promotional and feedback timers
     * according to why the activity is going away, and re-arms the EULA banner for the next
     * dashboard when the user did not sign out.
     */
    public override fun onDestroy() {
        // Clearing the onboarding flag means a new instance does not lock its controls unless
        // onboarding is set again.
        ArrisApplication.onBoard = false

        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
        }
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
        Log.d("TIMER CAL>>", "TIMER CAL>> ondestroy"+ArrisApplication.isComeFromAddDevice+"////"+Hawk.get("feedback_post_onboard", false) as Boolean)
        // Example: leaving after add-device, or with post-onboarding feedback pending, pauses the
        // critical-dialog timer so it can resume; a plain exit with neither flag cancels it.
        if (!ArrisApplication.isComeFromAddDevice) {
            if (Hawk.get("feedback_post_onboard", false) as Boolean) {
                Log.d("TIMER CAL>>", "TIMER CAL>>destroy onPaused")
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
            } else {
                Log.d("TIMER CAL>>", "TIMER CAL>>destroy oncancel")
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
            }
        } else {
            Log.d("TIMER CAL>>", "TIMER CAL>>destroy onPaused")
            ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)
        }
        // The post-onboarding destroy handler wins when that rule is still active; otherwise the
        // dashboard handler runs only if the user is not signed out.
        if (validatePostOnBoard()) {
            ArrisApplication.getInstance().inAppFeedbackManager.handlePostOnboardDestroy()
        } else if (!ArrisApplication.isSignedOut) {
            ArrisApplication.getInstance().inAppFeedbackManager.handleDashboardDestroy()
        }
        // Only when sign_out is stored and false: the companion statics outlive this instance, so
        // they are reset here to let the next dashboard show the EULA banner from a clean state.
        // After a sign-out they are left untouched.
        if (Hawk.contains("sign_out")) {
            val isSignedOut = Hawk.get("sign_out", false) as Boolean
            if (!isSignedOut) {
                Hawk.put("EULA_TO_BE_SHOWN", true)
                Companion.showEulaBanner = true
                Companion.isNoInternetBannerDisplayed = false
                Companion.modemBannerDismissed = false
            }
        }
        Log.d(
            "INAPPFEEBACK",
            "INAPPFEEBACK" + "------>" + "dashboard activity destroy"
        )

        // Unregisters from the default EventBus before the superclass tears down the activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }

    public override fun onBackPressed() {
        // Back does nothing at all unless spin_kit exists and is not visible, so it cannot
        // interrupt a running progress indicator.
        if (findViewById<LinearLayout>(R.id.spin_kit) != null && findViewById<LinearLayout>(R.id.spin_kit)
                .visibility != View.VISIBLE
        ) {
            // A top fragment that implements BackButtonSupportFragment can consume back before the
            // activity acts.
            if (sendBackPressToFragmentOnTop()) {
                return
            }
            // With one entry or none, back finishes the activity rather than popping to an empty
            // container; with more, an open drawer is closed first and nothing is popped.
            if (supportFragmentManager.backStackEntryCount > 1) {
                if (findViewById<CustomDrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                } else {
                    // Leaving the speed-test screen puts the network title back on the toolbar.
                    if (currentFragment is MultiSpeedTestFragment && findViewById<TextView>(R.id.txtToolBarTitle) != null) {
                        findViewById<TextView>(R.id.txtToolBarTitle).text =
                            getString(R.string.network)
                    }
                    // Restores the router type and model that nav_add_device saved, so backing out
                    // of product or router selection returns to the device that was active.
                    if (currentFragment is ProductCategoryFragment || currentFragment is ProductListingFragment || currentFragment is RouterSelectionFragment) {
                        if (UiUtils.previousRouterType.isNotEmpty()) {
                            Hawk.put("key_router_selectiontype", UiUtils.previousRouterType)
                        }
                        if (UiUtils.previousRouterModel.isNotEmpty()) {
                            ArrisUtils.setRouterSelectedModel(UiUtils.previousRouterModel)
                        }
                    }
                    // The four migration and authentication screens swallow back; only other
                    // screens reach super.onBackPressed.
                    if (currentFragment is SecurityUpdateFragment) {

                    } else if (currentFragment is ConfirmPasscodeMigrationFragment) {

                    } else if (currentFragment is CloudMigrationErrorFragment) {

                    } else if (currentFragment is NewCloudAuthenticationFragment) {

                    } else {
                        super.onBackPressed()
                    }
                }

            } else {
                finish()
            }
        }
    }

    /**
     * On the first launch after onboarding it starts the onboarding timer, stamps the start time,
     * sets the first-time display flags (plus a gateway flag for GOBA) and clears isLaunchOnBoard.
     * On later launches it checks the continuous-monitor rule until it is validated, delays the
     * pass while a timer is valid, and resumes the timer after post-onboarding feedback when
     * satellite onboarding is not complete.
     */
    private fun promotionalValidateRule() {
        if (ArrisApplication.isLaunchOnBoard == true) {
            Log.d("TIMER CAL>>", "TIMER CAL>> FIRST Launch")
            startTimerPromotional()
            ArrisApplication.isLaunchOnBoard = false
            val c = Calendar.getInstance()
            // Start time in milliseconds since the epoch, which validatePromotionalPassCounter
            // compares against later.
            Hawk.put("ppt_days_Elapsed", c.timeInMillis)
            Hawk.put("show_ppt_for_first_time", true)
            Hawk.put("delay_promotional_ppt", true)

            if (ArrisUtils.selectedRouterCategory == "GOBA") {
                Hawk.put("show_ppt_for_first_time_for_gateway", true)
            } else {
                Hawk.put("show_ppt_for_first_time", true)
            }
        } else {
            Log.d(
                "TIMER CAL>>",
                "TIMER CAL>> second promotionalValidateRule resume" + Hawk.get<Boolean>(
                    "feedback_post_onboard",
                    false
                )
            )

            // Validate the continuous monitor rule only once
            val resetValidated = Hawk.get("delay_promotional_ppt_validated", false)
            if (!resetValidated) {
                if (ArrisUtils.isContinousMonitor(globalConfig)) {
                    Log.d(
                        "TIMER CAL>>",
                        "TIMER CAL>> second promotionalValidateRule resume" + " VALIDATED"
                    )
                    validatePromotionalPassCounter(globalConfig)
                }
            }

            if (ArrisUtils.isTimerValid()) {
                Hawk.put("delay_promotional_ppt", true)
            }

            val isFeedBack = Hawk.get<Boolean>("feedback_post_onboard", false)

            // Example: feedback_post_onboard true and SATELLITE_ONBOARD_STATUS false or missing:
            // the pass is delayed and the timer paused in onDestroy or in the extender dialog
            // resumes.
            if (isFeedBack && !Hawk.get<Boolean>("SATELLITE_ONBOARD_STATUS", false)) {
                Hawk.put("delay_promotional_ppt", true)
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
            }
        }
    }

    /**
     * On the first launch after onboarding it restarts the feedback manager, starts the
     * active-time countdown and stamps feedback_days_Elapsed. On later launches it stops the
     * countdown, marks the rule finished and checks the days rule, falling back to the
     * launch-count rule when that one does not fire.
     */
    private fun inAppFeedbackValidateRule() {
        if (ArrisApplication.isLaunchOnBoard) {
            Log.d("INAPPFEEBACK", "INAPPFEEBACK---->isLaunch")
            val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
            val inAppConfig = globalConfig?.inappFeedbackConfiguration
            Log.d("INAPPFEEBACK", "INAPPFEEBACK------>START timer")
            inAppFeedbackManager.reset()
            // appActiveDuration is in seconds. Example: 90 starts a 90,000 ms countdown; 0 starts
            // none. A null configuration makes the !! throw, which onResume catches.
            val time = inAppConfig?.appActiveDuration!!
            if (time != 0) {
                inAppFeedbackManager.startCountdown(time * 1000L)
            }
            if (!globalConfig?.promotionalPassConfiguration?.enabled!!) { // sets Launch on board false only when ppt not true
                ArrisApplication.isLaunchOnBoard = false
            }

            val c = Calendar.getInstance()
            // Start stamp in milliseconds that validateInAppDaysFeedback measures from.
            Hawk.put("feedback_days_Elapsed", c.timeInMillis)
        } else {
            Log.d("INAPPFEEBACK", "INAPPFEEBACK---->isNotLaunch")
            ArrisApplication.getInstance().inAppFeedbackManager.reset()
            ArrisApplication.getInstance().inAppFeedbackManager.cancel2()
            // With feedback_rule_finished true, validatePostOnBoard returns false from now on, so
            // onResume stops resuming the post-onboarding feedback.
            Hawk.put("feedback_rule_finished", true)
            if (!validateInAppDaysFeedback(globalConfig?.inappFeedbackConfiguration)) {
                validateInAppLaunchCountFeedback(globalConfig?.inappFeedbackConfiguration)
            }
        }
    }

    /**
     * Returns false when no start stamp is stored. The difference in milliseconds becomes whole
     * days through truncation. Example: a stamp 3.9 days old gives 3; with daysElapsed 3 the
     * screen event is posted, the stamp is reset to 0 so it fires only once, reset_promotional_ppt
     * is set when no timer is valid, and true is returned.
     */
    private fun validateInAppDaysFeedback(inAppConfig: InAppFeedbackConfig?): Boolean {
        var isDaysElapsed = false
        val daysElapsedTimer = Hawk.get("feedback_days_Elapsed", (0).toLong())
        if (daysElapsedTimer != 0L) {
            val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
            val diff = Calendar.getInstance().timeInMillis -
                daysElapsedTimer
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            Log.d(
                "INAPPFEEBACK",
                "INAPPFEEBACK dayselapsed------->/" + days + "//" + "glo" + inAppConfig?.daysElapsed!!
            )
            if (days >= inAppConfig?.daysElapsed!!) {
                InAppFeedbackManager.postScreenEvent("", false)
                isDaysElapsed = true
            }
            if (isDaysElapsed) {
                Log.d("PPT_Days_Count INAPP", "Promotionalpass daysElapsed------->days")
                Hawk.put("feedback_days_Elapsed", (0).toLong())
                if (!ArrisUtils.isTimerValid()) {
                    Hawk.put("reset_promotional_ppt", true)
                }
                return true
            }
        }
        return false
    }

    /**
     * Uses exact equality against feedback_app_launch, which onResume increments. Example: with
     * appLaunchCount 5 it fires only on the resume where the count is exactly 5, and never again
     * once the count passes it, since nothing here resets the counter.
     */
    private fun validateInAppLaunchCountFeedback(inAppConfig: InAppFeedbackConfig?) {
        var isLaunchCountElapsed = false
        val countElapsed: Int = Hawk.get("feedback_app_launch", 0)
        val inAppFeedbackManager = ArrisApplication.getInstance().inAppFeedbackManager
        val appLaunchCount = countElapsed
        Log.d("INAPPFEEBACK", "INAPPFEEBACK------>" + inAppConfig?.appLaunchCount + "/" + appLaunchCount)
        if (inAppConfig?.appLaunchCount != null && inAppConfig.appLaunchCount == appLaunchCount) {
            InAppFeedbackManager.postScreenEvent("", false)
            isLaunchCountElapsed = true
        }
        if (isLaunchCountElapsed) {
            Log.d("PPT_Days_Count INAPP", "Promotionalpass daysElapsed------->launch couunt")
            if (!ArrisUtils.isTimerValid()) {
                Hawk.put("reset_promotional_ppt", true)
            }
        }
    }

    /**
     * Does nothing without a stored start stamp. Otherwise it asks the promotional manager whether
     * the configured period has passed, then restamps ppt_days_Elapsed with the current time
     * whether or not it has. When it has, the timer is cancelled and both delay flags are set,
     * which stops promotionalValidateRule from repeating the check.
     */
    private fun validatePromotionalPassCounter(globalConfiguration: GlobalConfig?): Boolean {
        val daysElapsedTimer = Hawk.get("ppt_days_Elapsed", (0).toLong())
        if (daysElapsedTimer != 0L) {
            val promotionalPassManager = ArrisApplication.getInstance().promotionalPassManager

                val isElapsed = promotionalPassManager
                    .validateAppDaysElapsedTimer(
                        daysElapsedTimer,
                        globalConfiguration
                    )
                val c = Calendar.getInstance()
                Hawk.put("ppt_days_Elapsed", c.timeInMillis)

                if (isElapsed) {
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                    // Need to keep track of continuous monitor rule was validated
                    Hawk.put("delay_promotional_ppt_validated", true)
                    Hawk.put("delay_promotional_ppt", true)
                    return true
                }
        }
        return false
    }

    /**
     * True only while all three hold: feedback_post_onboard is true, feedback_rule_finished is
     * false and the feedback manager is not cooling. Example: the first resume after onboarding
     * with no cooling gives true; after inAppFeedbackValidateRule's later-launch branch runs it
     * gives false.
     */
    private fun validatePostOnBoard(): Boolean {
        val time = ArrisApplication.getInstance().inAppFeedbackManager.cooling
        val isRuleFinished: Boolean = Hawk.get("feedback_rule_finished", false)
        val onBoard: Boolean = Hawk.get("feedback_post_onboard", false)
        val postOnBoard = onBoard
        return postOnBoard && !isRuleFinished && !time
    }

    /**
     * Refreshes the configuration, runs the feedback and promotional rules, checks location
     * permission, replaces the drawer listener, starts the WAN and speed-test loops, applies
     * bridge-mode limits to the parental tab and refreshes the add-device row and dashboard
     * switch. The promotional rule runs after the feedback rule on purpose, as noted at its call.
     */
    override fun onResume() {
        super.onResume()
        Hawk.put("POST_ONBOARD", true)
        Hawk.put("LCA_PASSWORD_UPDATE_INPROGRESS", false)
        // Cleared on every resume; promotionalContentNewDevice in onCreate has already read it by
        // this point.
        ArrisApplication.comeFromAddDevice = false
        try {
            globalConfig = ArrisUtils.fetchGlobalConfigurationModel()
            Log.d("TIMER CAL>>", "TIMER CAL DashbActivity>> OnRESUME")

            // In app feedback --Feedback (Post On-Boarding)
            val isPostOnBoardComplete = validatePostOnBoard()
            if (isPostOnBoardComplete) {
                ArrisApplication.getInstance().inAppFeedbackManager.resume()
            } else {
                // Each resume outside the post-onboarding path counts as one launch for the
                // launch-count feedback rule.
                val count = Hawk.get("feedback_app_launch", 0)
                Hawk.put("feedback_app_launch", count + 1)
                // InApp Feedback Rule

                if (ArrisUtils.validateInAppFeedbackRule(this, globalConfig?.inappFeedbackConfiguration?.displayCount!!)) {
                    inAppFeedbackValidateRule()
                }
            }

            // Promotional Pass Rule
            if (globalConfig?.promotionalPassConfiguration?.enabled!!) {
                promotionalValidateRule()
            }
        } catch (ex: Exception) {
            Log.e("Exception", ":  $ex")
        }

        // The post-onboarding flag is consumed here, so only the first resume after onboarding
        // takes that path.
        val isFeedBack = Hawk.get<Boolean>("feedback_post_onboard", false)
        if (isFeedBack) { // reset post-onboarding feedback flag for further launches
            Hawk.put("feedback_post_onboard", false)
        }

        showLocationAlert = true
        // Location runtime permission

        if (PermissionUtils.checkPermissionForLocation()) {
            if (!ArrisUtils.isLocationEnabled()) {
                enableLoc()
            }
        } else {
            PermissionUtils.requestLocationPermission(this)
        }
        val mDrawarLayout = findViewById<CustomDrawerLayout>(R.id.drawer_layout)
        // Removing the previous listener first keeps exactly one resume listener attached, however
        // many times the activity resumes.
        resumeDrawerListener?.let { mDrawarLayout.removeDrawerListener(it) }
        resumeDrawerListener =
            object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    ArrisApplication
                        .getInstance()
                        .analyticsManager.logEvent("Hamburger_Menu", emptyMap())
                    syncDrawerToggleState()
                }

                override fun onDrawerClosed(drawerView: View) {
                    syncDrawerToggleState()
                }

                override fun onDrawerStateChanged(newState: Int) {}
            }
        mDrawarLayout.addDrawerListener(resumeDrawerListener!!)

        // Turns the WAN updates on and queues the first poll 20 seconds from now.
        ArrisUtils.setWanStatusApiCall(true)
        checkLcaWanStatus()

        var isPuma6Device = ArrisUtils.isPuma6Device()
        // The speed-test loop is skipped only when both hold: a Puma6 device and LAN_LCA access.
        // Example: a Puma6 device over RAT_LCA still runs it.
        if (!isPuma6Device || NetworkUtil.getAccessType() != AccessType.LAN_LCA) {
            mWanStatus.postDelayed(speedTestTask, 0)
        }
        // Disable Parental in bridge mode
        if (ArrisUtils.isBridgeModeEnable()) {
            findViewById<LinearLayout>(R.id.parental_view).setClickable(false)
            findViewById<LinearLayout>(R.id.parental_view).setAlpha(0.6f)
        } else {
            findViewById<LinearLayout>(R.id.parental_view).setClickable(true)
            findViewById<LinearLayout>(R.id.parental_view).setAlpha(1f)
        }
        // Clears the multi-device onboarding flags that nav_add_device set, since returning here
        // ends that flow.
        StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
        StateManagerConstants.is_OBA_Completed = true
        Hawk.put("KEY_REMOVE_DEVICE", false)

        updateAddDeviceButton()

        // Only when a router selection type is stored; WOBA and BOBA are compared exactly and Mesh
        // in any casing.
        if (!Hawk.contains("key_router_selectiontype")) {
        } else {
            if (ArrisUtils.selectedRouterCategory == "WOBA" ||
                ArrisUtils.selectedRouterCategory == "BOBA" ||
                ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)
            ) {
                setButtonColor(false)
            } else {
                setButtonColor(true)
            }
        }
        // Reapplies the device selector visibility from isViewPagerVisible, which the tv_modem
        // branch may have cleared.
        visibleToolbar(isViewPagerVisible)
    }

    /**
     * Uses the same rule as the nav_add_device branch, so the row's look matches what a tap will
     * do. Example: with credentials stored and exactly one main device it gets the normal
     * background; zero or two or more devices, a missing credential or a required password upgrade
     * turn it grey.
     */
    fun updateAddDeviceButton() {
        val encPassword: CharSequence? = Hawk.get("SSOEncryptedPassword", "")
        if (encPassword.isNullOrEmpty()) {
            findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
        } else {
            val encKey: CharSequence? = Hawk.get("SSOKey", "")
            if (encKey.isNullOrEmpty()) {
                findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
            } else {
                if (ArrisUtils.getMainDeviceCount(dbHelper!!) == 0 || ArrisUtils.getMainDeviceCount(dbHelper!!) >= 2 || ArrisUtils.isPasswordUpgradeRequired()) {
                    findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
                } else {
                    findViewById<TextView>(R.id.nav_add_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background)
                }
            }
        }
    }

    /**
     * Every back-stack change redraws the toolbar, footer and help icon through
     * syncDrawerToggleState.
     */
    private fun onBackStackChangedEvent() {
        syncDrawerToggleState()
    }

    override fun onHandleReadStoragePermission() {
        val intentToOpenImageChooser = getPickImageChooserIntent()
        // Starts the chooser only when some activity can resolve it, which avoids
        // ActivityNotFoundException on devices with no image picker.
        if (intentToOpenImageChooser.resolveActivity(packageManager) != null) {
            startActivityForResult(intentToOpenImageChooser, TAKE_PIC_CONSTANT)
        }
    }

    /**
     * Tutorial step 4: a bubble pointing at img_full_screen2. It is placed roughly at once, moved
     * into its exact spot after the first layout pass, then schedules step 5.
     */
    private fun handleExpandTutorial() {
        if (findViewById<AppCompatImageView>(R.id.img_full_screen2) != null) {
            val width = findViewById<AppCompatImageView>(R.id.img_full_screen2).measuredWidth
            val height = findViewById<AppCompatImageView>(R.id.img_full_screen2).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0

            val point: Point = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_full_screen2))
            val absX = point.x
            val absY = point.y

            // Inflated without a parent, so its size is unknown until it is laid out; the x and y
            // set just below are only a first estimate.
            val child: View = layoutInflater.inflate(R.layout.tutorial_expand, null)
            child.minimumWidth = screenWidth / 2

            // Example: screenWidth 1080 and absX 900 give a first x of 900 - (540 - 25) = 385.
            child.x = (absX - (screenWidth / 2 - 25)).toFloat()
            child.y = absY - height / 2 - 35f

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            // Reposition the tutorial once the child has been measured
            child.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the repositioning and the next
                        // step run only once even though later layouts fire again.
                        child.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        childWidth = child.measuredWidth
                        childHeight = child.measuredHeight
                        childCircleWidth = child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredWidth
                        childCircleHeight = child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredHeight
                        // The point circleWidth/2 in from the bubble's right edge lands on the
                        // target's horizontal center. Example: absX 900, width 60, childWidth 500,
                        // circle 80 give x = 900 + 30 - (500 - 40) = 470, and 470 + 460 = 930.
                        child.x = (absX + width / 2 - (childWidth - childCircleWidth / 2)).toFloat()
                        // The bubble's bottom sits circleHeight/2 below the target's top. Example:
                        // absY 400, childHeight 300, circle 80 give y = 140, with the bottom at
                        // 440.
                        child.y = absY - childHeight.toFloat() + childCircleHeight / 2
                        child.startAnimation(getAnimation())
                        setTutorialView(5)
                    }
                }
            )
        }
    }

    /**
     * Tutorial step 5: a bubble for txtTotalDevices. It is placed roughly, moved after
     * measurement, then schedules step 6.
     */
    private fun handleTotalDeviceTutorial() {
        if (findViewById<TextView>(R.id.txtTotalDevices) != null) {
            var width = 0
            var height = 0
            val totalDeviceView = findViewById<TextView>(R.id.txtTotalDevices)
            width = totalDeviceView.measuredWidth
            height = findViewById<TextView>(R.id.txtTotalDevices).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            var totalDevicePoint: Point = getLocationOnScreen(
                findViewById<TextView>(R.id.txtTotalDevices)
            )
            var totalDeviceX = totalDevicePoint.x;
            var totalDeviceY = totalDevicePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_total_devices, null)
            tutorialView.minimumWidth = screenWidth / 2
            // setting tutorial view
            tutorialView.x = (totalDeviceX - (screenWidth / 2 - 70)).toFloat()
            tutorialView.y = (totalDeviceY - (height / 2) - 35f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childWidth = tutorialView.measuredWidth
                    childHeight = tutorialView.measuredHeight
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_total_device_ciricle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_total_device_ciricle).measuredHeight

                    // The point circleWidth/2 in from the bubble's right edge lands 25 px left of
                    // the target's right edge. Example: X 500, width 300, childWidth 400, circle
                    // 60 give 500 + 300 - 25 - 370 = 405, and 405 + 370 = 775.
                    tutorialView.x = (totalDeviceX + width - 25f - (childWidth - childCircleWidth / 2)).toFloat()
                    // Same vertical rule as the expand bubble, lifted an extra 70 px.
                    tutorialView.y = (totalDeviceY - childHeight - 70f + childCircleHeight / 2).toFloat()

                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(6)
                }
            })
        }
    }

    /**
     * Tutorial step 3: a bubble for imgNoRightSatellite. After layout it schedules step 4, or step
     * 5 when expand_visibility is not VISIBLE.
     */
    private fun handleSatelliteTutorial() {
        if (findViewById<AppCompatImageView>(R.id.imgNoRightSatellite) != null) {
            var width = 0
            var height = 0
            val satelliteImagView =
                findViewById<AppCompatImageView>(R.id.imgNoRightSatellite)
            width = satelliteImagView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.imgNoRightSatellite).measuredHeight
            var childWidth = 0
            var childHeight = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            if (findViewById<AppCompatImageView>(R.id.imgNoRightSatellite) != null) {
                var satelliteImagePoint: Point = getLocationOnScreen(
                    findViewById<AppCompatImageView>(R.id.imgNoRightSatellite)
                )
                var satelliteImageX = satelliteImagePoint.x;
                var satelliteImageY = satelliteImagePoint.y

                var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_satellite, null)
                tutorialView.minimumWidth = screenWidth / 2
                // childWidth is still 0 here, so the first x is the satellite's x plus 25.
                tutorialView.x = (satelliteImageX - (childWidth / 2 - 25)).toFloat()
                tutorialView.y = (satelliteImageY - (height / 2) - 35f).toFloat()
                findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
                tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        childWidth = tutorialView.measuredWidth
                        childHeight = tutorialView.measuredHeight
                        childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_satellite_circle).measuredWidth
                        childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_satellite_circle).measuredHeight
                        // setting tutorial view
                        tutorialView.x = (satelliteImageX + width / 2 - (childWidth - childCircleWidth / 2)).toFloat()
                        tutorialView.y = ((satelliteImageY - childHeight) + childCircleHeight / 2).toFloat()
                        tutorialView.startAnimation(getAnimation())
                        // expand_visibility is an integer resource, so its value can differ per
                        // resource configuration. When it is not View.VISIBLE, this step passes 5
                        // instead of 4.
                        if (resources.getInteger(R.integer.expand_visibility) == View.VISIBLE) {
                            setTutorialView(4)
                        } else {
                            setTutorialView(5)
                        }
                    }
                })
                // The scale-in starts right away, and the layout callback restarts it after the
                // bubble moves.
                tutorialView.startAnimation(getAnimation())

            }
        }
    }

    /**
     * Tutorial step 2: a bubble for the notification icon. After measurement it schedules step 3.
     */
    private fun handleNotificationTutorial() {
        if (findViewById<AppCompatImageView>(R.id.img_toolbar_notification) != null) {
            var width = 0
            var height = 0
            val notificationImageView = findViewById<AppCompatImageView>(R.id.img_toolbar_notification)
            width = notificationImageView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredHeight
            var childWidth = 0
            var childCircleWidth = 0
            var childCircleHeight = 0
            var notificationImagePoint: Point = getLocationOnScreen(
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification)
            )
            var notificationImageX = notificationImagePoint.x;
            var notificationImageY = notificationImagePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_notification, null)
            tutorialView.minimumWidth = screenWidth / 2
            // setting tutorial view
            tutorialView.x = (notificationImageX + width - (childWidth - 25)).toFloat()
            tutorialView.y = (notificationImageY - (height / 2) - 40f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childWidth = tutorialView.measuredWidth
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredHeight
                    // setting tutorial view
                    tutorialView.x = (notificationImageX + (width / 2)).toFloat() - (childWidth - childCircleWidth / 2)
                    tutorialView.y = (notificationImageY - (height / 2)).toFloat() - (childCircleHeight / 2)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(3)
                }
            })
        }
    }

    /**
     * Public entry for the network-health screens. It clears and shows the overlay with its skip
     * button and adds a full tutorial layout that only scales in; no step follows, so only the
     * skip handler ends it.
     */
    fun handleNwHealthTutorial() {
        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_tutorial_skip).visibility = View.VISIBLE
        }

        var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_settings, null)
        tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tutorialView.startAnimation(getAnimation())
            }
        })
        findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
    }

    /**
     * Same as handleNwHealthTutorial with the ignore-tabs layout; the layout's errorView copies
     * the visibility of the dashboard's warning banner so the overlay matches the screen under it.
     */
    fun handleNwIgnoreTutorial() {
        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_tutorial_skip).visibility = View.VISIBLE
        }

        var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_ignore_tabs, null)
        tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                tutorialView.startAnimation(getAnimation())
            }
        })
        val warningScreen = findViewById<View>(R.id.warning_screen)
        if (warningScreen.visibility == View.VISIBLE) {
            tutorialView.findViewById<ConstraintLayout>(R.id.errorView).visibility = View.VISIBLE
        } else {
            tutorialView.findViewById<ConstraintLayout>(R.id.errorView).visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
    }

    /**
     * Tutorial step 0. The bubble is first placed near the right edge (screenWidth minus _50sdp),
     * then moved to x = _50sdp and y = title top - title height + 15 once measured, and step 1 is
     * scheduled.
     */
    private fun handleWelcomeTutorial() {
        if (findViewById<TextView>(R.id.txtToolBarTitle) != null) {
            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_welcome, null)
            var height = findViewById<TextView>(R.id.txtToolBarTitle).measuredHeight

            var welcomeViewPoint: Point = getLocationOnScreen(
                findViewById<TextView>(R.id.txtToolBarTitle)
            )
            var welcomeViewY = welcomeViewPoint.y

            tutorialView.x = screenWidth - (resources.getDimension(R.dimen._50sdp) * 1).toFloat()
            tutorialView.y = (welcomeViewY + 50).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    tutorialView.x = resources.getDimension(R.dimen._50sdp)
                    tutorialView.y = (welcomeViewY - height + 15f)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(1)
                }
            })
        }
    }

    /**
     * Tutorial step 1: a bubble for the menu icon. After measurement it schedules step 2.
     */
    private fun handleMenuTutorial() {
        if (findViewById<AppCompatImageView>(R.id.img_menu) != null) {
            var width = 0
            var height = 0
            var childCircleWidth = 0
            var childCircleHeight = 0

            val menuImageView = findViewById<AppCompatImageView>(R.id.img_menu)
            width = menuImageView.measuredWidth
            height = findViewById<AppCompatImageView>(R.id.img_menu).measuredHeight

            var menuImagePoint: Point = getLocationOnScreen(
                findViewById<AppCompatImageView>(R.id.img_menu)
            )
            var menuImageX = menuImagePoint.x;
            var menuImageY = menuImagePoint.y

            var tutorialView: View = layoutInflater.inflate(R.layout.tutorial_menu, null)
            tutorialView.minimumWidth = screenWidth / 2
            tutorialView.x = (menuImageX).toFloat()
            tutorialView.y = (menuImageY - (height / 2) - 65f).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(tutorialView)
            tutorialView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    tutorialView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    childCircleWidth = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredWidth
                    childCircleHeight = tutorialView.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredHeight

                    // The point circleWidth/2 in from the bubble's left edge lands on the icon's
                    // center. Example: X 20, width 100, circle 60 give x = 40, and 40 + 30 = 70;
                    // vertically the bubble starts one icon height plus half a circle above the
                    // icon's top.
                    tutorialView.x = (menuImageX + (width / 2)).toFloat() - (childCircleWidth / 2)
                    tutorialView.y = (menuImageY - height).toFloat() - (childCircleHeight / 2)
                    tutorialView.startAnimation(getAnimation())
                    setTutorialView(2)
                }
            })
        }
    }

    /**
     * Absolute screen coordinates of the view's top-left corner, as a Point.
     */
    private fun getLocationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    /**
     * Stores the default display's width in pixels in screenWidth for the tutorial layout math.
     */
    private fun getScreenSize() {
        val displayMetrics = DisplayMetrics()
        val windowManager = windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
    }

    /**
     * Returns a new ScaleAnimation on each call, since each bubble needs its own. It grows from 0
     * to full size on both axes over 1 s around the view's top-left corner (the default pivot),
     * and fillAfter keeps the view at full size afterwards.
     */
    fun getAnimation(): Animation {
        val scaleAnimation = ScaleAnimation(
            0f, 1f, 0f, 1f)
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation
    }

    /**
     * Adds the fragment on top of the container's current one instead of replacing it, so the
     * fragment below stays attached; tag, back-stack name and listener registration match
     * loadFragmentReplace.
     */
    override fun loadFragmentAdd(loadFragment: DaggerFragment) {
        try {
            if (!loadFragment.isVisible) {
                val fragTransactionBottom = supportFragmentManager.beginTransaction()
                fragTransactionBottom.add(R.id.contentFrame, loadFragment, loadFragment.javaClass.simpleName)
                fragTransactionBottom.addToBackStack(loadFragment.javaClass.simpleName)
                fragTransactionBottom.commit()
                supportFragmentManager.addOnBackStackChangedListener(backStackListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the tutorial step for the given counter after a delay; a counter past the
     * last step skips the tutorial.
     *
     * @param step the tutorial step to show
     */
    fun setTutorialView(step: Int) {
        // Step 0 shows the welcome bubble after 600 ms without changing counter. Any other step
        // stores counter at once and runs that step's handler after 3 s. Each handler calls this
        // again with the next step after its bubble is laid out: 0 welcome, 1 menu, 2
        // notification, 3 satellite, 4 expand, 5 total devices, 6 parental, then 7.
        when (step) {
            0 -> {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        handleWelcomeTutorial()
                    }
                }, 600)
            }
            else -> {
                counter = step
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        when (step) {
                            1 -> {
                                handleMenuTutorial()
                            }
                            2 -> {
                                handleNotificationTutorial()
                            }
                            3 -> {
                                handleSatelliteTutorial()
                            }
                            4 -> {
                                handleExpandTutorial()
                            }
                            5 -> {
                                handleTotalDeviceTutorial()
                            }
                            6 -> {
                                handleParentalControlTutorial()
                            }
                        }
                    }
                }, 3000)
            }
        }

        // Step 7 or above clicks the skip button at once, which tears the tutorial down; the
        // 3-second runnable posted above matches no case and does nothing.
        if (step > 6) {
            findViewById<TextView>(R.id.txt_tutorial_skip)?.performClick()
        }
    }

    // While onboarding, shows the tutorial overlay and locks the dashboard's controls;
    // otherwise the controls are re-enabled.
    override fun onPostResume() {
        super.onPostResume()
        // Runs once the activity is fully resumed, so the views measured for the tutorial bubbles
        // have their final sizes. During onboarding the GOB path (any category but WOBA, BOBA or
        // Mesh) starts the three-step GOB tutorial and the mesh path starts the seven-step one,
        // each only while counter is 0; both disable scrolling, refresh, the footer and the drawer
        // until the skip handler runs. Outside onboarding both paths call enableClick.
        if (ArrisUtils.getSelectedRouterCategory() != "WOBA" && ArrisUtils.getSelectedRouterCategory() != "BOBA" && !ArrisUtils.getSelectedRouterCategory().equals("Mesh",true)) {
            if(ArrisApplication.isOnBoard()){
                // Passes false here, while enableClick passes true to the same fragment method.
                if (fragment is GOBDashboardFragment) {
                    (fragment as GOBDashboardFragment).disableClickEvents(false)
                }
                // Runs on the UI thread; false is the argument this progress dialog helper
                // receives, and the tutorial starts after it.
                runOnUiThread {
                    ProgressDialogUtil.displayAndDismissProgressDialog(false, this@DashboardActivity)
                }

                // The bubble math needs screenWidth, so it is read before the first bubble is
                // scheduled.
                getScreenSize()
                findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)?.setVisibility(View.VISIBLE)
                if (counter == 0) {
                    setGOBTutorialView(counter)
                }
                findViewById<TextView>(R.id.txt_tutorial_skip)?.setVisibility(View.VISIBLE)
                findViewById<LockableScrollView>(R.id.nestedScroll)?.setScrollingEnabled(false)
                val mSwipeToRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                mSwipeToRefresh?.setEnabled(false)
                //Footer Buttons
                findViewById<LinearLayout>(R.id.bottom_view_navigation)?.apply {
                    setEnabled(false)
                    setClickable(false)

                }
                findViewById<AppCompatImageView>(R.id.img_footer_home)?.apply {
                    setEnabled(false)
                    setClickable(false)
                }
                findViewById<TextView>(R.id.home_txt)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.img_footer_network)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<TextView>(R.id.network_txt)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }

                findViewById<AppCompatImageView>(R.id.img_footer_parental)?.apply {
                    setEnabled(false)
                    setClickable(false)

                }
                findViewById<TextView>(R.id.parental_txt)?.apply {
                    setClickable(false)
                    setEnabled(false)

                }
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification)?.apply {
                    setClickable(false)
                    setEnabled(false)

                }
                findViewById<AppCompatImageView>(R.id.img_menu)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification)?.apply {
                    setEnabled(false)
                    setClickable(false)
                }

                // Hides the hamburger indicator and locks the drawer closed, so the menu cannot
                // open over the tutorial.
                if (drawerToggle != null && findViewById<CustomDrawerLayout>(R.id.drawer_layout) != null) {

                    drawerToggle!!.setDrawerIndicatorEnabled(false)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    drawerToggle!!.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_menu))
                    drawerToggle!!.syncState()

                }
            }else {
                // Outside onboarding, the once-per-install WiFi-credential dialog is retried and
                // the controls are unlocked.
                showChangeWifiCredentialDialog()
                enableClick()
            }

        } else {
            if(!ArrisApplication.isOnBoard())
                enableClick()
            else{
                runOnUiThread {
                    ProgressDialogUtil.displayAndDismissProgressDialog(false, this@DashboardActivity)
                }
                getScreenSize()
                findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)?.setVisibility(View.VISIBLE)
                if (counter == 0) {
                    setTutorialView(counter)
                }
                findViewById<TextView>(R.id.txt_tutorial_skip)?.setVisibility(View.VISIBLE)
                findViewById<LockableScrollView>(R.id.nestedScroll)?.setScrollingEnabled(false)
                val mSwipeToRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                mSwipeToRefresh?.setEnabled(false)
                //Footer Buttons
                findViewById<CardView>(R.id.imgDeviceNetwork)?.setEnabled(false)
                findViewById<LinearLayout>(R.id.bottom_view_navigation)?.apply {
                    setEnabled(false)
                    setClickable(false)

                }
                findViewById<CardView>(R.id.imgSpeedHistory)?.setClickable(false)
                findViewById<CardView>(R.id.imgDeviceLeaderBoard2)?.setClickable(false)
                findViewById<AppCompatImageView>(R.id.img_footer_home)?.apply {
                    setEnabled(false)
                    setClickable(false)
                }
                findViewById<LinearLayout>(R.id.home_view)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.img_footer_network)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<LinearLayout>(R.id.network_view)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }

                findViewById<AppCompatImageView>(R.id.img_footer_parental)?.apply {
                    setEnabled(false)
                    setClickable(false)

                }
                findViewById<LinearLayout>(R.id.parental_view)?.apply {
                    setClickable(false)
                    setEnabled(false)

                }
                findViewById<AppCompatImageView>(R.id.imgNoRightSatellite)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.imgNoLeftSatellite)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.imgtotalperipheral)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.imgRightRouter)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.imgLeftRouter)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.imgMainRouter)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<CardView>(R.id.imgSpeedHistory)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<CardView>(R.id.imgBlockedDevices)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.img_menu)?.apply {
                    setClickable(false)
                    setEnabled(false)
                }
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification)?.apply {
                    setEnabled(false)
                    setClickable(false)
                }

                findViewById<TextView>(R.id.tv_mesh)?.setClickable(false)
                findViewById<TextView>(R.id.tv_modem)?.setClickable(false)

                if (drawerToggle != null && findViewById<CustomDrawerLayout>(R.id.drawer_layout) != null) {

                    drawerToggle?.setDrawerIndicatorEnabled(false)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    drawerToggle?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_menu))
                    drawerToggle?.syncState()

                }
            }

        }

    }

    /**
     * This method is used to enable the click events.
     */
    private fun enableClick() {
        // Undoes the locks onPostResume applied, split by dashboard type like onPostResume. Every
        // view is null-checked because the two dashboards contain different controls. The drawer
        // is unlocked only when the toggle, drawer_layout, img_menu and img_toolbar_notification
        // all exist, and syncDrawerToggleState then restores the toolbar icon for the current
        // screen.
        if (ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
            if (findViewById<View?>(R.id.bottom_view_navigation) != null) {
                findViewById<LinearLayout>(R.id.bottom_view_navigation).setEnabled(true)
                findViewById<LinearLayout>(R.id.bottom_view_navigation).setClickable(true)
            }
            if (findViewById<View?>(R.id.imgDeviceNetwork) != null) {
                findViewById<CardView>(R.id.imgDeviceNetwork).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgDeviceLeaderBoard2) != null) {
                findViewById<CardView>(R.id.imgDeviceLeaderBoard2).setEnabled(true)
                findViewById<CardView>(R.id.imgDeviceLeaderBoard2).setClickable(true)
            }
            if (findViewById<View?>(R.id.img_footer_home) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_home).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_footer_home).setClickable(true)
            }
            if (findViewById<View?>(R.id.home_view) != null) {
                findViewById<LinearLayout>(R.id.home_view).setClickable(true)
                findViewById<LinearLayout>(R.id.home_view).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_footer_network) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_network).setClickable(true)
                findViewById<AppCompatImageView>(R.id.img_footer_network).setEnabled(true)
            }
            if (findViewById<View?>(R.id.network_view) != null) {
                findViewById<LinearLayout>(R.id.network_view).setClickable(true)
                findViewById<LinearLayout>(R.id.network_view).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_footer_parental) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_parental).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_footer_parental).setClickable(true)
            }
            if (findViewById<View?>(R.id.parental_view) != null) {
                findViewById<LinearLayout>(R.id.parental_view).setClickable(true)
                findViewById<LinearLayout>(R.id.parental_view).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgNoRightSatellite) != null) {
                findViewById<AppCompatImageView>(R.id.imgNoRightSatellite).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgNoRightSatellite).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgNoLeftSatellite) != null) {
                findViewById<AppCompatImageView>(R.id.imgNoLeftSatellite).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgNoLeftSatellite).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgtotalperipheral) != null) {
                findViewById<AppCompatImageView>(R.id.imgtotalperipheral).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgtotalperipheral).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgRightRouter) != null) {
                findViewById<AppCompatImageView>(R.id.imgRightRouter).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgRightRouter).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgLeftRouter) != null) {
                findViewById<AppCompatImageView>(R.id.imgLeftRouter).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgLeftRouter).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgMainRouter) != null) {
                findViewById<AppCompatImageView>(R.id.imgMainRouter).setClickable(true)
                findViewById<AppCompatImageView>(R.id.imgMainRouter).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgSpeedHistory) != null) {
                findViewById<CardView>(R.id.imgSpeedHistory).setClickable(true)
                findViewById<CardView>(R.id.imgSpeedHistory).setEnabled(true)
            }
            if (findViewById<View?>(R.id.imgBlockedDevices) != null) {
                findViewById<CardView>(R.id.imgBlockedDevices).setClickable(true)
                findViewById<CardView>(R.id.imgBlockedDevices).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_menu) != null) {
                findViewById<AppCompatImageView>(R.id.img_menu).setClickable(true)
                findViewById<AppCompatImageView>(R.id.img_menu).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_toolbar_notification) != null) {
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setClickable(true)
            }
            if (findViewById<View?>(R.id.tv_mesh) != null) {
                findViewById<TextView>(R.id.tv_mesh).setClickable(true)
            }
            if (findViewById<View?>(R.id.tv_modem) != null) {
                findViewById<TextView>(R.id.tv_modem).setClickable(true)
            }
            if (drawerToggle != null && findViewById<View?>(R.id.drawer_layout) != null && toolbar != null) {
                if (findViewById<View?>(R.id.img_menu) != null && findViewById<View?>(R.id.img_toolbar_notification) != null) {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this), "enableClick", "lock mode unlocked"
                    )
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    syncDrawerToggleState()
                }
            }
        } else {
            // The GOB dashboard gets true here, the value onPostResume passes as false.
            if (fragment is GOBDashboardFragment) {
                (fragment as GOBDashboardFragment).disableClickEvents(true)
            }
            if (findViewById<View?>(R.id.bottom_view_navigation) != null) {
                findViewById<LinearLayout>(R.id.bottom_view_navigation).setEnabled(true)
                findViewById<LinearLayout>(R.id.bottom_view_navigation).setClickable(true)
            }
            if (findViewById<View?>(R.id.img_footer_home) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_home).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_footer_home).setClickable(true)
            }
            if (findViewById<View?>(R.id.home_txt) != null) {
                findViewById<TextView>(R.id.home_txt).setClickable(true)
                findViewById<TextView>(R.id.home_txt).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_footer_network) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_network).setClickable(true)
                findViewById<AppCompatImageView>(R.id.img_footer_network).setEnabled(true)
            }
            if (findViewById<View?>(R.id.network_txt) != null) {
                findViewById<TextView>(R.id.network_txt).setClickable(true)
                findViewById<TextView>(R.id.network_txt).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_footer_parental) != null) {
                findViewById<AppCompatImageView>(R.id.img_footer_parental).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_footer_parental).setClickable(true)
            }
            if (findViewById<View?>(R.id.parental_txt) != null) {
                findViewById<TextView>(R.id.parental_txt).setClickable(true)
                findViewById<TextView>(R.id.parental_txt).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_toolbar_notification) != null) {
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setClickable(true)
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_menu) != null) {
                findViewById<AppCompatImageView>(R.id.img_menu).setClickable(true)
                findViewById<AppCompatImageView>(R.id.img_menu).setEnabled(true)
            }
            if (findViewById<View?>(R.id.img_toolbar_notification) != null) {
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setEnabled(true)
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).setClickable(true)
            }
            if (findViewById<View?>(R.id.tv_mesh) != null) {
                findViewById<TextView>(R.id.tv_mesh).setClickable(true)
            }
            if (findViewById<View?>(R.id.tv_modem) != null) {
                findViewById<TextView>(R.id.tv_modem).setClickable(true)
            }
            if (drawerToggle != null && findViewById<View?>(R.id.drawer_layout) != null && toolbar != null) {
                if (findViewById<View?>(R.id.img_menu) != null && findViewById<View?>(R.id.img_toolbar_notification) != null) {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this), "enableClick", "lock mode unlocked"
                    )
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    syncDrawerToggleState()
                }
            }
        }
    }

    /**
     * This method is used to show the error message screen from with-in the activity.
     *
     * @param viewVisible      :- View's visibility
     * @param errorMessage     :- Error message
     * @param errorClickAction :- Action to perform on click events
     */
    override fun showErrorMessage(
        viewVisible: Int, errorMessage: String, errorClickAction: String
    ) {
        // Runs on the UI thread, so it can be called from any thread; it acts only when both the
        // warning container and its message view exist. errorClickAction is not read.
        runOnUiThread(object : Runnable {
            public override fun run() {
                if (findViewById<View?>(R.id.warning_screen) != null && findViewById<View?>(R.id.error_warning_message) != null) {
                    if (viewVisible == View.VISIBLE) {
                        // Showing the warning hides the EULA banner so the two never overlap;
                        // hiding the warning leaves the EULA screen as it is.
                        findViewById<View>(R.id.eula_Screen).setVisibility(View.GONE)
                    }
                    findViewById<View>(R.id.warning_screen).setVisibility(viewVisible)
                    findViewById<TextView>(R.id.error_warning_message).setText(errorMessage)
                    // Once set, nothing here clears it; it stays true until onDestroy resets it
                    // when the user has not signed out. While it is true, loadFragmentReplace,
                    // checkBannerStatus and isNavbarFragmentReplaced do not arm the EULA banner.
                    if (viewVisible == View.VISIBLE) {
                        if (!isNoInternetBannerDisplayed) {
                            isNoInternetBannerDisplayed = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Puts a fresh dashboard in the container without a back-stack entry, so getCurrentFragment
     * does not see it. Unlike onCreate, an empty category takes the else branch and gets
     * GOBDashboardFragment.
     */
    public override fun popStackCurrentFragment() {
        if (ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory.equals(
                "Mesh", ignoreCase = true
            )
        ) {
            supportFragmentManager.beginTransaction().replace(R.id.contentFrame, DashboardFragment())
                .commit()
        } else {
            supportFragmentManager.beginTransaction().replace(
                R.id.contentFrame, GOBDashboardFragment()
            ).commit()
        }
    }

    /**
     * Only when soft_error_cache holds a non-empty value: enqueues PendingTaskIntentService work
     * with maxCountValue 50. Failures are printed and the cache is left as it is.
     */
    private fun requestPendingEvents() {
        if (Hawk.contains("soft_error_cache") && !TextUtils.isEmpty(
                Hawk.get(
                    "soft_error_cache", ""
                )
            )
        ) {
            try {
                LoggerUtil.loggerRequest("Pending Intent Request", "soft_error_cache")
                val pendingIntent = Intent(this, PendingTaskIntentService::class.java)
                pendingIntent.putExtra("maxCountValue", 50)
                PendingTaskIntentService.enqueueWork(this, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns the WAN updates off and removes both loop runnables, so no fragment update fires while
     * the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        Log.d("TIMER CAL>>", "TIMER CAL>> onpause")
        ArrisUtils.setWanStatusApiCall(false)
        cancelLcaWanStatus()
    }


    override fun onStop() {
        super.onStop()
        Log.d("TIMER CAL>>","TIMER CAL>> activity stop" )

        // Clearing the flag and then removing the callbacks stops the poll; nothing fires again
        // until something posts wanStatusTask once more.
        ArrisUtils.wanStatusApiCall = false
        cancelLcaWanStatus()
        // Also clears the promotional flags through BaseActivity's resetPPTFlag, as
        // setRouterSelectionUI does on every device switch.
        resetPPTFlag()

        // Only when a modem is selected, no post-onboarding feedback is pending and the user did
        // not come from add-device: the cross-dismissed state is cleared for every device model in
        // the multi-device list.
        if(Hawk.contains("SELECTED_MODEM") && !Hawk.get("feedback_post_onboard",false)) {
            if (!ArrisApplication.isComeFromAddDevice) {
                val devicesList = dbHelper?.let { NetworkMapDBOperations.getMultiDeviceList(it) }
                if (devicesList != null) {
                    for (selectedModem in devicesList) {
                        Log.d("TIMER CAL>>","TIMER CAL>> onpause Dashboarftivi" + selectedModem.deviceModel )
                        val deviceModel = selectedModem.deviceModel
                        if(deviceModel != null)
                        ArrisUtils.clearCrossDismissed(deviceModel)

                    }
                }
            }
        }
    }



    /*
    * Function to check wan status
    * */
    private fun checkLcaWanStatus() {
        // Queues the next WAN poll 20,000 ms, that is 20 seconds, from now.
        mWanStatus.postDelayed(wanStatusTask, 20000)
    }

    /*
    * Function to stop wan status call
    * */
    private fun cancelLcaWanStatus() {
        // Removes both loop runnables; updateBottomBar, which also lives on this handler, stays
        // queued.
        mWanStatus.removeCallbacks(wanStatusTask)
        mWanStatus.removeCallbacks(speedTestTask)
    }

    /*
    * Function to update wan status fragments
    * */
    private fun updateWanStatusFragment() {
        // A WAN poll tick carries an empty status string.
        updateViewInFragment(fromWanStatusUpdate = true, wanStatus = "")
    }

    // Forwards a WAN status update or a network check to the fragment shown in the content frame
    private fun updateViewInFragment(fromWanStatusUpdate: Boolean, wanStatus: String) {
        // Looks the fragment up by container id, so any fragment there is found, even one without
        // a back-stack entry. true sends wanStatus and false sends networkCheck.
        // DeviceLeaderBoardSpeedTestFragment and the two network-health fragments only take status
        // updates, AmazonFeatureAndSkillsFragment only takes networkCheck for both kinds, and any
        // fragment type not listed is ignored.
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (fragment is NetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is LanIPConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is WanIPConfigMainFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is DNSConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        if (fragment is PortForwardingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ParentalControlFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileDetailsFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileAddDeviceFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is ProfileAddTimeBlockFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is MultiSpeedTestFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DeviceLeaderBoardRSSIFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is DeviceLeaderBoardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is SettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapAllDevicesFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is RouterMapParticularDeviceFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        if (fragment is TimeZoneSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        // From here to the network-health cases the checks form one else-if chain with no returns;
        // each fragment matches at most one case, so the effect equals the early-return blocks
        // above.
        if (fragment is DeviceLeaderBoardSpeedTestFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        } else if (fragment is LanSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigurationIPV4Fragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is DHCPLeaseFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is GeneralSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanSettingsFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanIPv4ConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is WanIPv6ConfigurationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is DevicePriorityFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigMainFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        } else if (fragment is SubnetConfigurationIPV6Fragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
        }else if (fragment is NetworkHealthDashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        } else if (fragment is NetworkHealthRecommendationFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            }
        }


        else if (fragment is GOBNetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }
        else if (fragment is GOBAdvanceNetworkSettingFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBDashboardFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBParentalControlFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBRouterMapFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is GOBRouterMapAllDevicesFragment) {
            if (fromWanStatusUpdate) {
                fragment.wanStatus(wanStatus)
            } else {
                fragment.networkCheck()
            }
            return
        }

        else if (fragment is AmazonFeatureAndSkillsFragment) {
            fragment.networkCheck()
        }

    }

    /**
     * Maps the fragment in the container to a help page; most screens also record a help-tracking
     * event. An empty URL opens nothing; this is the case for the mesh dashboard, the
     * leaderboards, the single-device view and any fragment not listed.
     */
    private fun openHelp() {

        var helpUrl = ""

        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if (currentFragment is NetworkSettingFragment) {
            currentFragment.trackScreenHelp("Network_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.networkSettings
        } else if (currentFragment is LanIPConfigurationFragment) {
            currentFragment.trackScreenHelp("Nertwork_LAN_IP_Reservation_screen_help")
            helpUrl = CommonWebPageUrls.networkSettingsAndLanIp
        } else if (currentFragment is WanIPConfigMainFragment) {
            currentFragment.trackScreenHelp("Network_WAN_IP_configuration_Screen_help")
            helpUrl = CommonWebPageUrls.networkSettingsAndWanIp
        } else if (currentFragment is DNSConfigurationFragment) {
            currentFragment.trackScreenHelp("Network_DNS_Configuration_Screen_help")
            helpUrl = CommonWebPageUrls.networkSettingsAndDns
        } else if (currentFragment is PortForwardingFragment) {
            currentFragment.trackScreenHelp("Port_Forwarding_Screen_help")
            helpUrl = CommonWebPageUrls.networkSettingsAndPortForwarding
        } else if (currentFragment is ParentalControlFragment) {
            currentFragment.trackScreenHelp("Parental_Control_Screen_help")
            helpUrl = CommonWebPageUrls.parentalControl
        } else if (currentFragment is ProfileDetailsFragment) {
            currentFragment.trackScreenHelp("Parental_Control_Profiles_Screen_help")
            helpUrl = CommonWebPageUrls.parentalControlProfile
        } else if (currentFragment is ProfileAddDeviceFragment) {
            helpUrl = CommonWebPageUrls.parentalControlDeviceList
        } else if (currentFragment is ProfileAddTimeBlockFragment) {
            helpUrl = CommonWebPageUrls.parentalControlTimeBlock
        } else if (currentFragment is MultiSpeedTestFragment) {
            currentFragment.trackScreenHelp("SpeedTest_Screen_help")
            helpUrl = CommonWebPageUrls.speedtest
        } else if (currentFragment is DashboardFragment) {
            helpUrl = ""
        } else if (currentFragment is RouterMapFragment) {
            currentFragment.trackScreenHelp("Router_Or_Satellite_Detail_Screen_help")
            helpUrl = CommonWebPageUrls.routerDetail
        } else if (currentFragment is DeviceLeaderBoardRSSIFragment
            || currentFragment is DeviceLeaderBoardFragment
        ) {
            helpUrl = ""
        } else if (currentFragment is SettingFragment) {
            currentFragment.trackScreenHelp("Settings_Screen_help")
            helpUrl = CommonWebPageUrls.settings
        } else if ( currentFragment is RouterMapAllDevicesFragment) {
            currentFragment.trackScreenHelp("Connected_Devices_Screen_help")
            helpUrl = CommonWebPageUrls.deviceList
        } else if (currentFragment is RouterMapParticularDeviceFragment) {
            helpUrl = ""
        } else if (currentFragment is TimeZoneSettingFragment) {
            currentFragment.trackScreenHelp("Network_TimeZone_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.timeZoneSetting
        } else if (currentFragment is AmazonFeatureAndSkillsFragment) {
            currentFragment.trackScreenHelp("Alexa_Skills_screen_help")
            // The Amazon settings page is used only when DMKConst.isAlexaApiHitted and
            // ArrisUtils.isAmazonFeatureEnabled() are both true. Otherwise the Alexa skill page is
            // shown.
            helpUrl = if (DMKConst.isAlexaApiHitted &&
                ArrisUtils.isAmazonFeatureEnabled()
            ) CommonWebPageUrls.amazonSetting else CommonWebPageUrls.alexaSkill
        } else if (currentFragment is SpeedTestHistoryFragment) {
            helpUrl = CommonWebPageUrls.speedTestHistory
        } else if (currentFragment is AboutFragment) {
            helpUrl = CommonWebPageUrls.about
        } else if (currentFragment is GeneralSettingFragment) {
            currentFragment.trackScreenHelp("General_Network_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.networkGeneralSettings
        } else if (currentFragment is LanSettingFragment) {
            currentFragment.trackScreenHelp("Network_LAN_Settings_Screen_help")
            helpUrl = CommonWebPageUrls.networkLANSettings
        } else if (currentFragment is SubnetConfigurationIPV4Fragment) {
            currentFragment.trackScreenHelp("Network_Settings_LAN_Subnet_config_Screen_help")
            helpUrl = CommonWebPageUrls.lanSubnetSettings
        } else if (currentFragment is SubnetConfigMainFragment) {
            helpUrl = CommonWebPageUrls.lanSubnetSettings
        } else if (currentFragment is SubnetConfigurationIPV6Fragment) {
            helpUrl = CommonWebPageUrls.lanSubnetSettings
        } else if (currentFragment is DHCPLeaseFragment) {
            currentFragment.trackScreenHelp("Network_LAN_DHCP_LeaseTime_Screen_help")
            helpUrl = CommonWebPageUrls.dhcpLeaseTimeSettings
        } else if (currentFragment is WanSettingsFragment) {
            currentFragment.trackScreenHelp("Network_WAN_settings_Screen_help")
            helpUrl = CommonWebPageUrls.wanSettingsMain
        }
        else if (currentFragment is GOBSupportDetailsFragment) {
            helpUrl = CommonWebPageUrls.contactSupport
        } else if (currentFragment is GOBAccountDetailsFragment) {
            helpUrl = CommonWebPageUrls.accountDetails
        } else if (currentFragment is GOBAboutFragment) {
            helpUrl = CommonWebPageUrls.aboutDetails
        } else if (currentFragment is FrequentlyAskedFragment) {
            helpUrl = CommonWebPageUrls.faqDetails
        } else if (currentFragment is GOBDeviceDetailsFragment) {
            helpUrl = CommonWebPageUrls.deviceDetails
        } else if (currentFragment is GOBParentalControlFragment) {
            helpUrl = CommonWebPageUrls.gobParentalControlOverview
        } else if (currentFragment is GOBProfileDetailsFragment) {
            helpUrl = CommonWebPageUrls.gobParentalControlProfile
        } else if (currentFragment is GOBProfileAddDeviceFragment) {
            helpUrl = CommonWebPageUrls.gobParentalControlAddDeviceToProfile
        } else if (currentFragment is GOBNetworkSettingFragment) {
            helpUrl = CommonWebPageUrls.gobNetworkSetting
        } else if (currentFragment is GOBAdvanceNetworkSettingFragment) {
            helpUrl = CommonWebPageUrls.gobAdvancedNetworkSetting
        } else if (currentFragment is GOBRouterMapFragment) {
            helpUrl = CommonWebPageUrls.gobRouterMapFragment
        } else if (currentFragment is GOBRouterMapAllDevicesFragment) {
            helpUrl = CommonWebPageUrls.deviceListGOB
        } else if (currentFragment is RouterSelectionFragment) {
            helpUrl = CommonWebPageUrls.mSelectingYourProduct;
        } else if (currentFragment is RemoveMultipleDeviceFragment) {
            helpUrl = CommonWebPageUrls.removeDeviceURL
        } else if (currentFragment is QOSAddDeviceFragment) {
            helpUrl = CommonWebPageUrls.mAddDevice
        } else if (currentFragment is DevicePriorityFragment) {
            helpUrl = CommonWebPageUrls.mNetworkDevicePrioritySettings
        } else if (currentFragment is ContentFilteringFragment) {
            helpUrl = CommonWebPageUrls.gobParentalControlContentOverview
        } else if (currentFragment is TrustedDeviceFragment) {
            helpUrl = CommonWebPageUrls.gobParentalControlTrustedOverview
        }

        // Logs the chosen page before showing the help dialog.
        if (helpUrl != "") {
            LoggerUtil.loggerCustomResponse("HELP_CONTENT", helpUrl)
            HelpDialogFragment.newInstance(helpUrl).show(
                supportFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name
            )

        }
    }

    /*endregion*/
    /*region Loading a new Fragment and Giving call back methods*/

    override fun loadFragmentReplace(loadFragment: DaggerFragment, bundle: Bundle) {
        // Same as the one-argument loadFragmentReplace except that the arguments are set first and
        // the EULA banner flag is not touched; a visible fragment is skipped before the arguments
        // are changed.
        try {
            if (!loadFragment.isVisible) {
                loadFragment.arguments = bundle

                val fragmentTransaction = supportFragmentManager.beginTransaction()

                fragmentTransaction.replace(
                    R.id.contentFrame,
                    loadFragment, loadFragment.javaClass.simpleName
                )

                fragmentTransaction.addToBackStack(loadFragment.javaClass.simpleName)
                fragmentTransaction.commit()
                supportFragmentManager.addOnBackStackChangedListener(backStackListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*endregion*/
    /*region Changing the Footer references in Dashboard*/
    /*
* Change the bottom navigation to Home
* */
    private fun homeView() {
        // Highlights the Home slot. Cable modems relabel the other two slots as user guide and FAQ
        // with their grey icons; other devices show network and parental. The selected slot gets
        // white text and the others enable_darkgrey.
        if (ArrisUtils.isCableModem()) {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_faq_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_user_guide_grey
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.user_guide);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.faq);
        } else {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_parental_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_network_grey
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.network);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.parental);
        }
        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.ic_home))
        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.white))
    }

    /*
* Change the bottom navigation to Network
* */
    private fun networkView() {
        // Highlights the second slot (network, or user guide on cable modems) with its active icon
        // and white text, and greys out home and the third slot.
        if (ArrisUtils.isCableModem()) {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_faq_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_user_guide
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.user_guide);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.faq);
        } else {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_parental_grey
                )
            )
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(
                    this@DashboardActivity,
                    R.drawable.ic_network
                )
            )
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.network);
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.parental);
        }

        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.white))
        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.ic_home_grey))
        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
    }

    /**
     * Highlights the third slot (parental, or FAQ on cable modems) and greys out home and the
     * second slot.
     */
    private fun parentalView() {
        if (ArrisUtils.isCableModem()) {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_faq))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_user_guide_grey))
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.user_guide)
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.faq)
        } else {
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_parental))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_network_grey))
            findViewById<TextView>(R.id.network_txt).text = getString(R.string.network)
            findViewById<TextView>(R.id.parental_txt).text = getString(R.string.parental)
        }
        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_grey))
        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
    }


    /**
     * Pops everything above the bottom entry. Example: 4 entries give 3 queued pops, leaving the
     * first screen loaded; with 1 or 0 entries nothing happens.
     */
    fun clearFragmentBackStack() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 1) {
            val popCount = fragmentManager.backStackEntryCount - 1
            for (a in 0 until popCount) {
                fragmentManager.popBackStack()
            }
        }
    }

    // Shows the parental control tutorial bubble, placed above the parental control button once measured.
    private fun handleParentalControlTutorial() {
        // Runs only when txtTotalDevices exists; the bubble itself is placed over
        // parentalControlBtn, the footer's parental icon.
        if (findViewById<TextView?>(R.id.txtTotalDevices) != null) {
            var width = 0
            var height = 0
            var popWidth = 0
            var popHeight = 0

            parentalControlBtn.let {
                width = parentalControlBtn.measuredWidth
                height = parentalControlBtn.measuredHeight
            }


            findViewById<TextView>(R.id.txtTotalDevices).let {
                val point = getLocationOnScreen(it)
                val txtWidth = point.x
                val txtHeight = point.y

                val location = getLocationOnScreen(parentalControlBtn)

                val view = layoutInflater.inflate(R.layout.tutorial_parental_control, null)
                view.minimumWidth = (screenWidth / 2)
                view.x = (location.x + width - (screenWidth / 2 - 50)).toFloat()
                view.y = (location.y - height / 2 - 40).toFloat()
                findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(view)

                view.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                                popWidth = view.measuredWidth
                                popHeight = view.measuredHeight
                                val circleWidth = view.findViewById<AppCompatImageView>(R.id.tutorial_parental_circle).measuredWidth
                                val circleHeight = view.findViewById<AppCompatImageView>(R.id.tutorial_parental_circle).measuredHeight
                                // The point circleWidth/2 in from the bubble's right edge lands on
                                // the button's right edge. Example: location.x 800, width 60,
                                // popWidth 400, circle 60 give x = 800 + 60 - 370 = 490, and 490 +
                                // 370 = 860.
                                view.x = (location.x + width - (popWidth - circleWidth / 2)).toFloat()
                                view.y = (location.y - popHeight).toFloat() + circleHeight / 2

                                view.startAnimation(getAnimation())
                                // Last mesh step: storing 7 and calling setTutorialView(7) clicks
                                // the skip button at once, which runs the skip handler's teardown.
                                counter = 7
                                setTutorialView(counter)
                            }
                        })
            }

        }

    }

    /**
     * Offers to add an extender only with local LCA access (LAN_LCA or RAT_LCA) and one or two
     * known routers. Example: 2 routers open the popup with tri-band off and origin
     * "add_satellite"; 3 routers show nothing but still reveal the bottom bar. Any other access
     * type shows the offline alert instead. The drawer closes in every case.
     */
    private fun addSatelliteView() {

        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA || NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            val routerDetail = NetworkMapDBOperations.getRouterDetails(dbHelper!!)
            if (!routerDetail.isNullOrEmpty() && routerDetail.size < 3) {
                handleTheAddExtenderPopup(false, "add_satellite")
            }
            handleBottomBar(true)

        } else {
            val message = AlertDialogUtil()
            message.postOnBoardingAlert(getString(R.string.offline_mode), getString(R.string.error_onboarding_offline), this, ContextCompat.getDrawable(this, R.drawable.ic_alert_icon), "DISMISSED")

        }
        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    /**
     * Starts OnBoardingActivity for a satellite through addSatellite, with the same bundle keys
     * the add-extender OK handler builds; is_triband_required may be null when is_radio_reset is
     * not stored.
     */
    override fun launchSatelliteOB() {
        val radioResetFlag: Boolean? = Hawk.get("is_radio_reset")

        val bundle = bundleOf("add_satellite" to true, "is_triband_required" to radioResetFlag)
        StateManagerConstants.addMaxFromHome = true
        addSatellite(OnBoardingActivity::class.java, bundle)

    }

    // True when no internet speed test was run within the last 24 hours.
    private fun startSpeedTest(): Boolean {
        // Works in whole minutes since the epoch and treats index 0 of the internet speed-test
        // history as the latest test. Example: last test at minute 1,000,000 and now 1,001,000:
        // 1,000,000 + 1,440 is at least now, so it returns false; at minute 1,002,000 it returns
        // true. An empty history returns true, and a null dbHelper returns false.
        val minutes = System.currentTimeMillis() / 60000
        return if (dbHelper != null) {

            val speedTestData = NetworkMapDBOperations.getSpeedTestHistoryInternet(dbHelper!!)

            if (speedTestData.isNotEmpty()) {
                //last speed test
                val speedTestDateTime = speedTestData[0]

                if ((speedTestDateTime?.dateTimeSpeedHistory != null) && (speedTestDateTime.dateTimeSpeedHistory!! / 60000 + 24 * 60 >= minutes)) {
                    return false
                }
            }

            true
        } else {
            false
        }
    }

    /**
     * Queues the next speed-test check 100,000 ms, that is 100 seconds, from now.
     */
    private fun checkSpeedTest() {
        mWanStatus.postDelayed(speedTestTask, 100 * 1000L)
    }

    /**
     * Matches each owned device to the multi-device list by serial number, ignoring case. A mesh
     * model flagged ishnc saves its category; a gateway saves "GOBA" and labels tv_modem as
     * gateway; a cable modem saves "MODEM", relabels tv_modem and stores its operator, serial and
     * MAC. A later match overwrites an earlier one.
     */
    fun updatePreviousDevices() {
        val ownedList = NetworkMapDBOperations.getOwnedDeviceList(dbHelper!!)
        val routerList = NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)

        for (ownDevice in ownedList) {
            for (device in routerList) {
                if (ownDevice.serialNumber.equals(device.serial_number, ignoreCase = true)) {
                    if (device.deviceModel != null) {
                        if (ArrisUtils.isMeshDevice(device.deviceModel!!) && device.ishnc == true) {
                            Hawk.put("PREVIOUSLY_SELECTED_MESH_DEVICE", ArrisUtils.getSelectedRouterCategory(device.deviceModel!!))
                        } else if (ArrisUtils.isGateWaySelected(device.deviceModel!!)) {
                            Hawk.put("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", "GOBA")
                            this.findViewById<TextView>(R.id.tv_modem).text = getString(R.string.gateway)
                        } else if (ArrisUtils.isCableModemDeviceModel(device.deviceModel!!)) {
                            Hawk.put("PREVIOUSLY_SELECTED_CM_OR_GW_DEVICE", "MODEM")
                            this.findViewById<TextView>(R.id.tv_modem).text = getString(R.string.modem)

                            if (ownDevice.operator != null) {
                                Hawk.put(Const.ISP_NAME, ownDevice.operator)
                            }

                            if (ownDevice.serialNumber != null) {
                                Hawk.put("SERIAL_NUMBER", ownDevice.serialNumber)
                            }

                            if (ownDevice.macAddress != null) {
                                // Colons are stripped before storing. Example: "AA:BB:CC:DD:EE:FF"
                                // is stored as "AABBCCDDEEFF".
                                Hawk.put("ROUTER_MAC_ADDRESS", ownDevice.macAddress?.replace(":", "").toString())
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Only on the GOB dashboard with category GOBA. KEY_FIRST_RUN defaults to true and is set to
     * false after the first showing, so the dialog appears at most once per install.
     */
    private fun showChangeWifiCredentialDialog() {
        if (currentFragment is GOBDashboardFragment && ArrisUtils.getSelectedRouterCategory() == "GOBA") {
            val isFirstRun: Boolean = Hawk.get(Const.KEY_FIRST_RUN,true)
            if (isFirstRun) {
                (currentFragment as GOBDashboardFragment).showChangeWiFiCredentialsDialog()
                Hawk.put(Const.KEY_FIRST_RUN, false)
            }
        }
    }

    /**
     * Example: a stored category of MESH, Mesh, BOBA or WOBA loads ParentalControlFragment; MODEM
     * opens the FAQ dialog instead; any other non-empty category loads GOBParentalControlFragment.
     * No stored selection, or an empty category, falls back to ParentalControlFragment.
     */
    private fun loadParentalFragment() {
        if (Hawk.contains("key_router_selectiontype") && ArrisUtils.getSelectedRouterCategory().isNotEmpty()) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "MESH", "BOBA", "WOBA", "Mesh" -> {
                    findViewById<TextView>(R.id.txtToolBarTitle)?.text=getString(R.string.parental_control)
                    fragment = ParentalControlFragment()
                    loadFragmentReplace(fragment as ParentalControlFragment)
                }
                "MODEM" -> {
                    openFaq()
                }

                else -> {
                    findViewById<TextView>(R.id.txtToolBarTitle)?.text=getString(R.string.parental_control)
                    fragment = GOBParentalControlFragment()
                    loadFragmentReplace(fragment as GOBParentalControlFragment)
                }
            }
        } else {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text=getString(R.string.parental_control)
            fragment = ParentalControlFragment()
            loadFragmentReplace(fragment as ParentalControlFragment)
        }
    }

    /**
     * Example: BOBA, MESH, Mesh or WOBA load NetworkSettingFragment; MODEM opens the user-guide
     * PDF dialog; any other category loads GOBNetworkSettingFragment. No stored selection, or an
     * empty category, falls back to NetworkSettingFragment.
     */
    private fun loadNetworkSetting()
    {
        if(Hawk.contains("key_router_selectiontype")) {

            if (ArrisUtils.getSelectedRouterCategory().isNotEmpty()) {
                when (ArrisUtils.getSelectedRouterCategory()) {
                    "BOBA", "MESH", "Mesh", "WOBA" -> {
                        fragment = NetworkSettingFragment()
                        loadFragmentReplace(fragment as NetworkSettingFragment)
                    }

                    "MODEM" -> {
                        // Modems show their user guide PDF instead of a settings screen
                        val routerSelectedMedel = ArrisUtils.getRouterSelectedModel()
                        // The selected model name appears twice in the document path, once as a
                        // folder and once in the file name <model>_UserGuide.pdf; the full address
                        // wraps that path for an embedded document viewer.
                        val link = "/ug/" + routerSelectedMedel + "_UserGuide.pdf"
                        val userGuideUrl="http://docs.google.com/gview?embedded=true&url="+"https://app.vendor-support.example/support/"+routerSelectedMedel+link
                        val dialogFragment =
                            HelpDialogFragmentForPdf.newInstance(
                                userGuideUrl,
                                getString(R.string.user_guide)
                            )
                        // The dialog is tagged with GOBEstablishingConnectionFragment's class
                        // name.
                        dialogFragment.show(
                            supportFragmentManager.beginTransaction(),
                            GOBEstablishingConnectionFragment::class.java.name
                        )
                        findViewById<CustomDrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
                        // No fragment changes here, so the footer is reset to its home look 500 ms
                        // later through updateBottomBar.
                        checkBottomBarStatus()
                    }
                    else -> {
                        fragment = GOBNetworkSettingFragment()
                        loadFragmentReplace(fragment as GOBNetworkSettingFragment)
                    }
                }
            }
            else
            {
                fragment = NetworkSettingFragment()
                loadFragmentReplace(fragment as NetworkSettingFragment)
            }
        }
        else
        {
            fragment = NetworkSettingFragment()
            loadFragmentReplace(fragment as NetworkSettingFragment)
        }
    }

    /**
     * Only when SELECTED_MODEM is stored: it builds the FAQ address from surfBoardMainUrl, the
     * selected model and faqLink, shows it in a HelpDialogFragment and then schedules the footer
     * reset.
     */
    private fun openFaq() {
        if (Hawk.contains("SELECTED_MODEM")) {

            val routerSelectedMedel = ArrisUtils.getRouterSelectedModel()
            val dialogFragment =
                HelpDialogFragment.newInstance(
                    CommonWebPageUrls.surfBoardMainUrl + routerSelectedMedel + CommonWebPageUrls.faqLink,
                    getString(R.string.bt_frequently_asked_questions)
                )
            dialogFragment.show(
                supportFragmentManager.beginTransaction(),
                HelpDialogFragment::class.java.name
            )
            checkBottomBarStatus()
        }
    }

    private fun reInstallDialog()
    {
        dialog= Dialog(this)
        dialog.requestWindowFeature(1)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_camera_permission_mandatory)
        val metrics = DisplayMetrics()
        val window: Display? = windowManager?.defaultDisplay
        window?.getMetrics(metrics)
        val width = 0.9f
        dialog.window?.setLayout((metrics.widthPixels * width).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        val header = dialog.findViewById(R.id.dialog_title) as TextView
        header.setText(getString(R.string.re_install_device))
        val cancel = dialog.findViewById(R.id.tv_donot_allow) as TextView
        cancel.setText(getString(R.string.no))
        val ok = dialog.findViewById(R.id.ok_btn) as Button
        ok.setText(getString(R.string.yes))
        val dialogDes = dialog.findViewById(R.id.dialog_description) as TextView
        dialogDes.setText(getString(R.string.are_you_sure_to_reinstall))
        val  closeImage=dialog.findViewById(R.id.img_dialog_close) as AppCompatImageView
        closeImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_dialog_close_blue))

        val imgDialogClose=dialog.findViewById(R.id.img_dialog_close) as AppCompatImageView
        imgDialogClose.setOnClickListener(this)
        dialog.findViewById<Button>(R.id.ok_btn)
            .setOnClickListener(this)
        dialog.findViewById<TextView>(R.id.tv_donot_allow)
            .setOnClickListener(this)
        dialog.show()

    }

    /**
     * Last step of the GOB tutorial: a bubble for the leaderboard expand icon, placed like the
     * mesh expand bubble plus a _4sdp offset on both axes. It schedules no further step, so only
     * the skip button ends the GOB tutorial.
     */
    private fun handleGOBExpandTutorial() {
        var childWidth: Int = 0
        var childHeight: Int
        var childCircleWidth:Int
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_expand_collapse_device_leader_board))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_expand, null)
            child.minimumWidth = screenWidth/2
            child.x = (absX- screenWidth/2).toFloat()
            child.y = (absY - height/2).toFloat()
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)

            // Reposition the tutorial bubble once its size has been measured
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    childWidth = child.measuredWidth
                    childHeight = child.measuredHeight
                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_expand_circle).measuredHeight
                    child.x=absX.toFloat() + width/2-( childWidth-(childCircleWidth/2 ) )+ resources.getDimension(R.dimen._4sdp)
                    child.y=(absY -childHeight).toFloat() + childCircleHeight/2 + resources.getDimension(R.dimen._4sdp)
                    child.startAnimation(getAnimation())
                }
            })
        }
    }

    /**
     * GOB step 1: the notification bubble, placed with the same math as the mesh version, then
     * schedules GOB step 2.
     */
    private fun handleGOBNotificationTutorial() {
        var childWidth: Int = 0
        var childHeight: Int
        var childCircleWidth:Int
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_toolbar_notification)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_toolbar_notification).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_toolbar_notification))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_notification, null)
            child.minimumWidth = screenWidth/2
            child.x = (absX+width-(childWidth-25)).toFloat()
            child.y = (absY - height/2-40).toFloat()

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    childWidth = child.measuredWidth
                    childHeight = child.measuredHeight

                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_notification_circle).measuredHeight
                    child.x=(absX+width/2  ).toFloat() -(childWidth-( childCircleWidth/2 ))
                    child.y=(absY - height/2).toFloat() -  childCircleHeight/2
                    child.startAnimation(getAnimation())
                    setGOBTutorialView(2)
                }
            })
        }

    }

    /**
     * GOB step 0: the menu bubble, placed like the mesh version plus a _5sdp offset on both axes,
     * then schedules GOB step 1.
     */
    private fun handleGOBMenuTutorial() {
        var childCircleWidth:Int = 0
        var childCircleHeight:Int
        if(findViewById<AppCompatImageView>(R.id.img_menu)!=null)
        {
            val width=findViewById<AppCompatImageView>(R.id.img_menu).measuredWidth
            val height=findViewById<AppCompatImageView>(R.id.img_menu).measuredHeight
            val xy = getLocationOnScreen(findViewById<AppCompatImageView>(R.id.img_menu))
            val absX = xy.x
            val absY = xy.y
            val child =
                layoutInflater.inflate(R.layout.tutorial_menu, null)
            child.minimumWidth =  screenWidth/2
            child.x =  (absX).toFloat()
            child.y =  (absY - height/2-65).toFloat()

            findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(child)
            val vto: ViewTreeObserver = child.getViewTreeObserver()
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    child.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    childCircleWidth=child.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredWidth
                    childCircleHeight=child.findViewById<AppCompatImageView>(R.id.tutorial_menu_ciricle).measuredHeight
                    child.x=(absX+width/2 ).toFloat() -( childCircleWidth/2 ) + resources.getDimension(R.dimen._5sdp)
                    child.y=(absY -height).toFloat() - childCircleHeight/2 + resources.getDimension(R.dimen._5sdp)
                    child.startAnimation(getAnimation())
                    setGOBTutorialView(1)
                }
            })
        }
    }

    /**
     * 0 runs the menu bubble after 500 ms without changing counter; 1 and 2 store counter at once
     * and run their bubble after 3 s; any other value only stores counter. The chain is menu,
     * notification, expand.
     */
    private fun setGOBTutorialView(count:Int)
    {
        //FOR GOB ONLY

        if(count==0) //Play Menu tutorial
        {
            // This method will be executed once the timer is over
            Handler().postDelayed({
                handleGOBMenuTutorial()
            }, 500)

        }else
        {
            counter=count

            Handler().postDelayed({

                when (count) {
                    1 -> {
                        handleGOBNotificationTutorial()
                    }
                    2 -> {
                        handleGOBExpandTutorial()
                    }
                }
            }, 3000)

        }


    }

    /**
     * Drawer rows per category: mesh values (BOBA, Mesh, MESH, WOBA) show speed test, add
     * extender, skills, help, about and settings; MODEM shows support, website, account, about,
     * user guide and FAQ; any other value shows the gateway set, where the skills row depends on
     * isPuma6Device().
     */
    private fun updateSliderDetails(mSelectedRouterModel: String?) {
        when (mSelectedRouterModel) {
            "BOBA", "Mesh", "MESH", "WOBA" -> {
                findViewById<TextView>(R.id.nav_max_speed_test).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_add_max).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_Alexa_Skill).visibility = View.VISIBLE

                findViewById<TextView>(R.id.nav_Help).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_About).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_Settings).visibility = View.VISIBLE

                findViewById<TextView>(R.id.nav_support_details).visibility = View.GONE
                findViewById<TextView>(R.id.nav_visit_website).visibility = View.GONE
                findViewById<TextView>(R.id.nav_account_details).visibility = View.GONE
                findViewById<TextView>(R.id.nav_gob_cm_about).visibility = View.GONE
                findViewById<TextView>(R.id.nav_gob_cm_about_new).visibility = View.GONE
                findViewById<TextView>(R.id.nav_gob_speed_test).visibility = View.GONE
                findViewById<TextView>(R.id.nav_user_guide).visibility = View.GONE
                findViewById<TextView>(R.id.nav_faq).visibility = View.GONE
                findViewById<TextView>(R.id.nav_reinstal).visibility = View.GONE
            }
            "MODEM" -> {
                findViewById<TextView>(R.id.nav_max_speed_test).visibility = View.GONE
                findViewById<TextView>(R.id.nav_add_max).visibility = View.GONE
                findViewById<TextView>(R.id.nav_Alexa_Skill).visibility = View.GONE
                findViewById<TextView>(R.id.nav_Help).visibility = View.GONE
                findViewById<TextView>(R.id.nav_About).visibility = View.GONE
                findViewById<TextView>(R.id.nav_About_New).visibility = View.GONE
                findViewById<TextView>(R.id.nav_Settings).visibility = View.GONE
                findViewById<TextView>(R.id.nav_support_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_visit_website).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_account_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_gob_cm_about).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_gob_speed_test).visibility = View.GONE
                findViewById<TextView>(R.id.nav_user_guide).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_faq).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_reinstal).visibility = View.GONE
                // The website row's text is parsed from an HTML string resource through
                // Html.fromHtml.
                findViewById<TextView>(R.id.nav_visit_website).text = Html.fromHtml(getString(R.string.visit_www_surfboard_com))
            }
            else -> {

                findViewById<TextView>(R.id.nav_max_speed_test).visibility = View.GONE
                findViewById<TextView>(R.id.nav_add_max).visibility = View.GONE
                findViewById<TextView>(R.id.nav_Help).visibility = View.GONE
                findViewById<TextView>(R.id.nav_About).visibility = View.GONE
                findViewById<TextView>(R.id.nav_About_New).visibility = View.GONE
                findViewById<TextView>(R.id.nav_Settings).visibility = View.GONE
                findViewById<TextView>(R.id.nav_support_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_visit_website).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_account_details).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_gob_cm_about).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_gob_speed_test).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_user_guide).visibility = View.GONE
                findViewById<TextView>(R.id.nav_faq).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nav_reinstal).visibility = View.GONE

                if (ArrisUtils.isPuma6Device()) {
                    findViewById<TextView>(R.id.nav_Alexa_Skill).visibility = View.GONE
                }
                else {
                    findViewById<TextView>(R.id.nav_Alexa_Skill).visibility = View.VISIBLE
                }


            }
        }
    }

    /**
     * Common path for the dashboard switch: it colors the switch, pops the whole back stack, shows
     * the toolbar with the home title, resets promotional flags, refreshes the drawer rows and
     * loads the new dashboard (true gives GOB, false the mesh dashboard), then highlights Home.
     */
    private fun setRouterSelectionUI(isMeshSelected: Boolean) {

        setButtonColor(isMeshSelected)

        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        toolbar?.let {
            toolbar.visibility = View.VISIBLE

        }

        if(findViewById<TextView>(R.id.txtToolBarTitle)!= null) {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.home)
        }


        resetPPTFlag()

        if (isMeshSelected) {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            // Switching to a cable modem clears any warning banner left from the mesh dashboard.
            if (ArrisUtils.isCableModem()) {
                showErrorMessage(View.GONE, "", "")
            }
            fragment = GOBDashboardFragment()
            loadFragmentReplace(fragment as GOBDashboardFragment)
        } else {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            fragment = DashboardFragment()
            loadFragmentReplace(fragment as DashboardFragment)
        }

        homeView()
    }

    /**
     * true gives tv_mesh white text with the _select background and gives tv_modem app_theme text;
     * false reverses them. true is passed whenever the GOB dashboard is shown.
     */
    private fun setButtonColor(isMeshSelected: Boolean) {
        if (isMeshSelected) {
            findViewById<TextView>(R.id.tv_modem)?.setTextColor(resources.getColor(R.color.app_theme))
            findViewById<TextView>(R.id.tv_mesh)?.setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_modem)?.background = ContextCompat.getDrawable(this, R.drawable.right_rounded_app_them_background)
            findViewById<TextView>(R.id.tv_mesh)?.background = ContextCompat.getDrawable(this, R.drawable.left_rounded_app_them_background_select)
        } else {
            findViewById<TextView>(R.id.tv_mesh)?.setTextColor(resources.getColor(R.color.app_theme))
            findViewById<TextView>(R.id.tv_modem)?.setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_mesh)?.background = ContextCompat.getDrawable(this, R.drawable.left_rounded_app_them_background)
            findViewById<TextView>(R.id.tv_modem)?.background = ContextCompat.getDrawable(this, R.drawable.right_rounded_app_them_background_select)
        }
    }

      /**
       * Opens SignInActivity through showActivity, then removes the modem and gateway
       * onboarding-complete flags, the stored email, generated password and fragment API state,
       * and clears the per-fragment error counts and the all-devices-onboarded flag.
       */
      override fun showSign() {
        val intent = Intent(this, SignInActivity::class.java)
        showActivity(intent, true)
        //Clearing the Onboarding Flag
        Hawk.delete(Const.MODEM_ONBOARD_ISCOMPLETE)
        Hawk.delete(Const.GATEWAY_ONBOARD_ISCOMPLETE)

        //Clearing Keys
        Hawk.delete("KEY_EMAIL_ID")
        Hawk.delete("KEY_GENERATED_PASSWORD")
        Hawk.delete("FRAGMENT_API_STATE")
        StateManagerConstants.gobErrorCountMap.clear()
        StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED = false
    }



    /**
     * Posts updateBottomBar 500 ms later on the main-thread handler.
     */
    private fun checkBottomBarStatus() {
        mWanStatus.postDelayed(updateBottomBar, 500)
    }


    /**
     * Does nothing while isViewPagerVisible is true. Otherwise the device selector is shown only
     * with two or more main devices, and the remove-device row is greyed when a credential is
     * missing, no main device exists or a password upgrade is required.
     */
    fun updateMultiDeviceTab() {
        if (isViewPagerVisible) {
            return
        }
        if(ArrisUtils.getMainDeviceCount(dbHelper!!) >=2) {
            findViewById<View>(R.id.layout_select_device)?.visibility = View.VISIBLE
        }
        else {
            findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }
        if (Hawk.get("SSOEncryptedPassword", "").isNullOrEmpty() || Hawk.get("SSOKey", "").isNullOrEmpty() ||
            ArrisUtils.getMainDeviceCount(dbHelper!!) == 0 || ArrisUtils.isPasswordUpgradeRequired())
            findViewById<TextView>(R.id.nav_remove_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
        else findViewById<TextView>(R.id.nav_remove_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background)
    }


    /**
     * After a device is removed, the dashboard switches to the remaining family: removing a
     * mesh-family device clicks tv_modem unless the GOB dashboard is already showing, and removing
     * anything else clears the GOB error state and clicks tv_mesh. performClick runs onClick
     * synchronously, so the switch happens before resetDb clears the cache for that family.
     */
    fun deleteDeviceSuccess(deleteFamily: String) {
        updateAddDeviceButton()
        if(deleteFamily.equals("BOBA", true) || deleteFamily.equals("MESH", true)  || deleteFamily.equals("Mesh", true) || deleteFamily.equals("WOBA", true) ) {

            if (getCurrentFragment() !is GOBDashboardFragment) {
                findViewById<TextView>(R.id.tv_modem)?.performClick()
            }

        } else {
            if(getCurrentFragment() !is DashboardFragment) {
                if(Hawk.contains("FRAGMENT_API_STATE")) {
                    Hawk.delete("FRAGMENT_API_STATE")

                }
                StateManagerConstants.gobErrorCountMap.clear()
                findViewById<TextView>(R.id.tv_mesh)?.performClick()
            }
        }
        resetDb(dbHelper!!,deleteFamily)
    }

    /**
     * true hides the device selector and stops updateMultiDeviceTab from showing it again; false
     * clears the flag and lets updateMultiDeviceTab decide at once.
     */
    fun visibleToolbar(isVisible: Boolean) {
        if(isVisible) {
            isViewPagerVisible = true
        findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }
        else {
            isViewPagerVisible = false
            updateMultiDeviceTab()
        }

    }

    /**
     * For owned devices that appear in the multi-device list as a cable modem or gateway, the
     * selected model is set to that device's model, so the last such match wins; the subtitle
     * shows it only if already visible.
     */
    private fun updateCurrentSelection() {

        var mOwnedDevice = NetworkMapDBOperations.getOwnedDeviceList(dbHelper!!)

        var mMultiDevices = NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)

        for (i in 0 until mOwnedDevice.size) {
            for (j in 0 until mMultiDevices.size) {
                if (mOwnedDevice[i].serialNumber.equals(mMultiDevices[j].serial_number, ignoreCase = true)) {
                    if (mMultiDevices[j].deviceModel != null && (ArrisUtils.isCableModemDeviceModel(mMultiDevices[j].deviceModel!!) || ArrisUtils.isGateWaySelected(mMultiDevices[j].deviceModel!!))) {
                        if(mMultiDevices[j].deviceModel != null) {
                            ArrisUtils.setRouterSelectedModel(mMultiDevices[j].deviceModel!!)

                        }
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "updateCurrentSelection on modem click",
                            mMultiDevices[j].deviceModel + ArrisUtils.selectedRouterCategory
                        )
                        if (findViewById<TextView>(R.id.tvsubtitle) != null && findViewById<TextView>(R.id.tvsubtitle).isVisible) {
                            findViewById<TextView>(R.id.tvsubtitle).text = ArrisUtils.routerSelectedModel
                        }
                    }
                }
            }
        }
        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "updateSelectedModemPerf on mesh click or Dashboard onResume",
            "" + ArrisUtils.routerSelectedModel + ArrisUtils.selectedRouterCategory
        )
    }

    /**
     * Same matching as updateCurrentSelection, but for mesh models flagged ishnc; the last such
     * match becomes the selected model.
     */
    fun updateSelectedModemPerf(){
        val ownedDevices  = NetworkMapDBOperations.getOwnedDeviceList(dbHelper!!)
        val multiDevices = NetworkMapDBOperations.getMultiDeviceList(dbHelper!!)
        //here to check the given selected Model from the list.
        for(ownedDevice in ownedDevices){
            for(multiDevice in multiDevices){
                if(ownedDevice.serialNumber.equals(multiDevice.serial_number,true) && multiDevice.deviceModel != null){
                    if(ArrisUtils.isMeshDevice(multiDevice.deviceModel!!)&&multiDevice.ishnc==true){
                        if(multiDevice.deviceModel!=null){
                            ArrisUtils.setRouterSelectedModel(multiDevice.deviceModel!!)
                        }
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "updateSelectedModemPerf on mesh click or Dashboard onResume",
                            multiDevice.deviceModel + ArrisUtils.getSelectedRouterCategory()
                        )
                    }
                }
            }
        }

        ArrisLog.saveLog(
            TagUtil.shortFrom(this),
            "updateSelectedModemPerf on mesh click or Dashboard onResume",
            ArrisUtils.getRouterSelectedModel() + ArrisUtils.getSelectedRouterCategory()
        )

    }
    /**
     * Clears the cached user details for the given family through UserDetailsUtils.
     */
    private fun resetDb(dbHelper: DBHelper,caller_app_bunidle_id:String) {
        UserDetailsUtils.clearDBCache(dbHelper, caller_app_bunidle_id)
    }

    /**
     * Restores the home look of the footer after a dialog; in the non-modem branch only the icons
     * are reset, and the network and parental labels keep their current text.
     */
    private fun updateBottomBarView() {
        if(ArrisUtils.isCableModem()){
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_faq))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_user_guide_grey))

            findViewById<TextView>(R.id.network_txt).text = this.getString(R.string.user_guide)
            findViewById<TextView>(R.id.parental_txt).text = this.getString(R.string.faq)

        }else{
            findViewById<AppCompatImageView>(R.id.img_footer_parental).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_parental_grey))
            findViewById<AppCompatImageView>(R.id.img_footer_network).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_network_grey))
        }


        findViewById<TextView>(R.id.parental_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))
        findViewById<TextView>(R.id.network_txt).setTextColor(resources.getColor(R.color.enable_darkgrey))

        findViewById<AppCompatImageView>(R.id.img_footer_home).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_home))

        findViewById<TextView>(R.id.home_txt).setTextColor(resources.getColor(R.color.white))

    }

    /**
     * Called by fragments when they load or unload. On load it records the container's fragment:
     * the mesh dashboard checks the EULA banner, and when a modem is selected, it loads that
     * modem's config on the main dispatcher and checks again. The GOB dashboard first decides
     * EULA_TO_BE_SHOWN, then either trusts a fresh sign-in and checks at once, or refreshes the
     * modem config for GOBA and MODEM and checks only when the update succeeds. On unload a
     * pending banner is saved back to Hawk and hidden.
     */
    override fun isFragmentLoaded(isLoaded: Boolean) {
        if(isLoaded){
            loadedFragmentScreen = supportFragmentManager.findFragmentById(R.id.contentFrame)
            when(loadedFragmentScreen){
                is DashboardFragment -> {
                    checkBannerStatus()
                if (Hawk.contains("SELECTED_MODEM")) {
                    CoroutineScope(Dispatchers.Main).launch {
                        checkSelectedModemBanner()
                    }
                }
            }
                is GOBDashboardFragment -> {
                    // The banner is wanted only if the EULA changed, no no-internet banner is up
                    // and the user has not dismissed the modem banner.
                    if(checkIsEulaChanged() && !isNoInternetBannerDisplayed && !modemBannerDismissed){
                        Hawk.put("EULA_TO_BE_SHOWN",true)
                    }else{
                        Hawk.put("EULA_TO_BE_SHOWN",false)
                    }
                    // Right after sign-in or sign-up, an update is assumed available, so the
                    // banner check runs without downloading config files.
                    if(Hawk.contains("IS_COMING_FROM_SIGN_SIGNUP")){
                        if(Hawk.get("IS_COMING_FROM_SIGN_SIGNUP")){
                            ArrisApplication.instance.getAppConfigManager().updateAvailable = true
                            checkBannerStatus()
                            return
                        }
                    }
                    CoroutineScope(Dispatchers.Main).launch {

                        if (Hawk.contains("key_router_selectiontype")) {
                            when (Hawk.get<String>("key_router_selectiontype", "")) {
                                "GOBA", "MODEM" -> {
                                    if (Hawk.contains("SELECTED_MODEM")) {
                                        if (Hawk.get<String>("SELECTED_MODEM", "")
                                                .isNullOrEmpty()
                                        ) return@launch
                                    } else return@launch
                                    if (ArrisApplication.instance.getAppConfigManager()
                                            .updateAppConfigFiles(Hawk.get("SELECTED_MODEM"))
                                    ) {
                                        checkBannerStatus()
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }else{
            if(showEulaBanner){
                Hawk.put("EULA_TO_BE_SHOWN",true)
            }
            findViewById<View>(R.id.eula_Screen).visibility = View.GONE
            showEulaBanner = false
        }
    }

    /**
     * Arms showEulaBanner when EULA_TO_BE_SHOWN is true and no no-internet banner is up, then lets
     * handleCheckEulaBanerDashboardFragment decide whether to show it.
     */
    private fun checkBannerStatus() {
        if(checkToShowEulaBanner() && !isNoInternetBannerDisplayed){
            showEulaBanner = true
        }
        handleCheckEulaBanerDashboardFragment()
    }

    /**
     * The selected modem's config files are fetched when they are missing, then the banner is
     * checked again.
     */
    private suspend fun checkSelectedModemBanner() {
        loadSelectedModemConfig()
        checkBannerStatus()
    }

    /**
     * Re-arms the banner when a footer tab replaces the fragment, unless the no-internet banner is
     * up or the modem banner was dismissed.
     */
    override fun isNavbarFragmentReplaced() {
        if(checkToShowEulaBanner() && !isNoInternetBannerDisplayed && !modemBannerDismissed){
            showEulaBanner = true
        }
    }

    /**
     * True only when EULA_TO_BE_SHOWN is stored and true; a missing key counts as false.
     */
    private fun checkToShowEulaBanner() : Boolean{
        if(Hawk.contains("EULA_TO_BE_SHOWN")){
            if(Hawk.get("EULA_TO_BE_SHOWN")){
                return true
            }
        }
        return false
    }

    /**
     * True only when IS_EULA_CHANGED is stored and true; a missing key counts as false.
     */
    private fun checkIsEulaChanged() : Boolean{
        if(Hawk.contains("IS_EULA_CHANGED")) {
            if (Hawk.get("IS_EULA_CHANGED")) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the EULA banner only when the banner is armed and either a config update is available
     * or the EULA changed; both EULA flags are then stored as true. The drawer's EULA row is
     * refreshed in every case.
     */
    private fun handleCheckEulaBanerDashboardFragment(){
           if((ArrisApplication.instance.getAppConfigManager().updateAvailable ||checkIsEulaChanged()) && showEulaBanner){
               Hawk.put("IS_EULA_CHANGED",true)
               Hawk.put("EULA_TO_BE_SHOWN",true)
               val msg = this.getString(R.string.message_view_eula)
               this.showEulaMessage(0,msg,this)
           }
            setupNavigationMenuView()
    }

     // Shows or hides the EULA entry in the drawer menu of the loaded dashboard screen.
     fun setupNavigationMenuView() {
        // Picks the EULA row id that matches the loaded dashboard type and shows the row only
        // while IS_EULA_CHANGED is true.
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        var id : Int? = null
        when(loadedFragmentScreen){
            is DashboardFragment -> {
                id = R.id.eula_menu_settings
            }
            is GOBDashboardFragment -> {
                id = R.id.gob_eula_menu_settings
            }
        }

        if(navigationView != null) {
            val menuItem = navigationView.findViewById<LinearLayout>(R.id.navLayout)
            if(checkIsEulaChanged()) { menuItem.findViewById<TextView>(id!!).visibility = View.VISIBLE }
            else { menuItem.findViewById<TextView>(id!!).visibility = View.GONE }
        }
    }

    /**
     * Posts EulaMessageRunnable on the UI thread with this message type, text and dismiss
     * callback.
     */
    override fun showEulaMessage(messageType: Int, updateMessage: String, dismissClickAction: OnDismissEulaMessage) {
        this.runOnUiThread(EulaMessageRunnable(this,messageType, updateMessage, dismissClickAction))
    }

    /**
     * Hides the banner and disarms it. On the GOB dashboard it also sets modemBannerDismissed,
     * which stops isFragmentLoaded and isNavbarFragmentReplaced from arming it again until
     * onDestroy resets the flag.
     */
    override fun onDismissClicked(){
        findViewById<View>(R.id.eula_Screen).visibility = View.GONE
        showEulaBanner = false
        loadedFragmentScreen = supportFragmentManager.findFragmentById(R.id.contentFrame)
        if(loadedFragmentScreen is GOBDashboardFragment){
            modemBannerDismissed = true
        }
    }

    override fun showPdfAndVideo(bundle: Bundle) {

    }

    /**
     * Closes the drawer if it is open.
     *
     * @return Boolean true if the drawer was closed.
     */
    private fun sendBackPressToDrawer(): Boolean {
        if (findViewById<CustomDrawerLayout>(R.id.drawer_layout) != null
            && findViewById<CustomDrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
        ) {
            findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
            return true
        }
        return false
    }

    /**
     * Close menu if it's showed.
     *
     * @param ev MotionEvent motion event instance.
     * @return Boolean boolean value.
     */
    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch outside the NavigationView's visible rectangle closes the drawer if it is
        // open; the touch is then dispatched normally, so the touched control still gets it.
        val fragmentContainer: Rect = Rect()
        val naviView = findViewById<NavigationView>(R.id.navigation_view)
        naviView.getGlobalVisibleRect(fragmentContainer)
        if (!fragmentContainer.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            sendBackPressToDrawer()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Lets the fragment on top handle the back press if it implements BackButtonSupportFragment.
     *
     * @return Boolean true if the fragment on top handled the back press.
     */
    private fun sendBackPressToFragmentOnTop(): Boolean {
        val currentFragment = getCurrentFragment() ?: return false
        if (currentFragment !is BackButtonSupportFragment) {
            return false
        }
        return currentFragment.onBackPressed()
    }

    /**
     * Reads the name of the top back-stack entry and looks it up as a fragment tag; this works
     * because every loader uses the simple class name for both. An empty back stack returns null.
     */
    public override fun getCurrentFragment(): Fragment? {
        if (supportFragmentManager.backStackEntryCount == 0) {
            return null
        }
        val tag = supportFragmentManager.getBackStackEntryAt((supportFragmentManager.backStackEntryCount - 1)).name
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Sync the drawer state
     */
    private fun syncDrawerToggleState() {
        // Redraws the toolbar for the screen on top. A dashboard gets the hamburger and the
        // notification icon, hides help, highlights Home and ends any multi-device onboarding. Any
        // deeper screen without the home rating dialog gets a back arrow that pops one entry,
        // hides notifications, shows or hides the footer and help icon by screen type and
        // highlights the matching footer slot. The device selector is then shown only on
        // dashboards.
        LoggerUtil.loggerRequest("activity resume","onsync drawer state drawer state")
        drawerToggle?.run {
            val homeRatingDialog = supportFragmentManager.findFragmentByTag("homeRatDialog")
            val fragmentOnTop = if (!supportFragmentManager.fragments.isNullOrEmpty()) {
                supportFragmentManager.fragments.last()
            } else {
                null
            }
            if (getCurrentFragment() is DashboardFragment || getCurrentFragment() is GOBDashboardFragment) {
                setDrawerIndicatorEnabled(true)
                toolbar.navigationIcon = (ContextCompat.getDrawable(
                    this@DashboardActivity, R.drawable.ic_menu
                ))
                // Setting the drawable invisible hides the toolbar's own navigation icon.
                toolbar.navigationIcon!!.setVisible(false, false)
                findViewById<AppCompatImageView>(R.id.img_menu).setImageResource(R.drawable.ic_menu)
                findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                homeView()
                setToolbarNavigationClickListener(toolbarNavigationClickListener)
                if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS) {
                    StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
                    StateManagerConstants.is_OBA_Completed = true
                }
            } else if (supportFragmentManager.backStackEntryCount > 1 && homeRatingDialog == null) {
                toolbar.setNavigationIcon(ContextCompat.getDrawable(this@DashboardActivity, R.drawable.ic_left_arrow_angle))
                toolbar.navigationIcon!!.setVisible(false, false)
                findViewById<AppCompatImageView>(R.id.img_menu).setImageResource(R.drawable.ic_left_arrow_angle)
                findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                    View.VISIBLE

                findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                setHomeAsUpIndicator(R.drawable.ic_left_arrow_angle)
                findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
                setDrawerIndicatorEnabled(false)
                setToolbarNavigationClickListener(navigationBackPressListener)
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                    View.GONE
                // These screens take the full height: both the relativeLayout and the footer are
                // hidden while they are on top.
                if (getCurrentFragment() is TroubleShootDialogFragment || getCurrentFragment() is SecurityUpdateFragment || getCurrentFragment() is CloudMigrationErrorFragment || getCurrentFragment() is ConfirmPasscodeMigrationFragment || getCurrentFragment() is NewCloudAuthenticationFragment || getCurrentFragment() is NetworkHealthWelcomeHomeFragment || getCurrentFragment() is NetworkHealthWelcomeFragment || getCurrentFragment() is ProductCategoryFragment || getCurrentFragment() is RouterSelectionFragment
                ) {
                    if (findViewById<View>(R.id.relativeLayout) != null) {
                        findViewById<RelativeLayout>(R.id.relativeLayout).visibility = View.GONE
                    }
                    if (findViewById<View>(R.id.bottom_footer) != null) {
                        findViewById<View>(R.id.bottom_footer).visibility = View.GONE
                    }
                } else if (supportFragmentManager.fragments.size > 0 && supportFragmentManager.fragments[0] is SplashErrorFragment) {
                    if (findViewById<View>(R.id.relativeLayout) != null) {
                        findViewById<RelativeLayout>(R.id.relativeLayout).visibility = View.VISIBLE
                    }
                    if (findViewById<View>(R.id.bottom_footer) != null) {
                        findViewById<View>(R.id.bottom_footer).visibility = View.GONE
                    }
                } else {
                    if (findViewById<View>(R.id.relativeLayout) != null) {
                        findViewById<RelativeLayout>(R.id.relativeLayout).visibility = View.VISIBLE
                    }
                    if (findViewById<View>(R.id.bottom_footer) != null) {
                        findViewById<View>(R.id.bottom_footer).visibility = View.VISIBLE
                    }
                }
                if (fragmentOnTop != null) {
                    if (getCurrentFragment() is HelpFragment || getCurrentFragment() is NetworkHealthDashboardFragment || getCurrentFragment() is NetworkHealthEducativeFragment || getCurrentFragment() is NetworkHealthRecommendationFragment || getCurrentFragment() is NetworkHealthSettingsDetailsFragment || getCurrentFragment() is NetworkHealthSettingsFragment || getCurrentFragment() is FaqFragment || getCurrentFragment() is GOBWebInterfaceFragment) {
                        findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                    } else {
                        findViewById<AppCompatImageView>(R.id.helpIcon).visibility =
                            if (fragmentOnTop is NotificationFragment) View.GONE else View.VISIBLE
                    }
                } else if (getCurrentFragment() is HelpFragment || getCurrentFragment() is FaqFragment) {
                    findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                } else {
                    findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.VISIBLE
                }

                // The device details screen replaces the navigation icon with its own close
                // button.
                if (getCurrentFragment() is GOBDeviceDetailsFragment) {
                    findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.close).visibility = View.VISIBLE
                    toolbar.navigationIcon = null
                }

                when (getCurrentFragment()) {
                    is ParentalControlFragment, is ProfileAddDeviceFragment, is ProfileAddTimeBlockFragment, is ProfileDetailsFragment, is GOBParentalControlFragment -> {
                        parentalView()
                    }

                    is GOBNetworkSettingFragment, is DNSConfigurationFragment, is LanIPConfigurationFragment, is WanIPConfigMainFragment, is PortForwardingFragment, is TimeZoneSettingFragment, is NetworkSettingFragment, is MultiSpeedTestFragment, is WanIPv4ConfigurationFragment, is WanIPv6ConfigurationFragment, is WanSettingsFragment, is LanSettingFragment, is GeneralSettingFragment, is DHCPLeaseFragment -> {
                        networkView()
                    }

                    is DashboardFragment, is RouterMapAllDevicesFragment, is RouterMapFragment, is NetworkMapSubFragment, is HelpFragment, is AboutFragment, is AmazonFeatureAndSkillsFragment, is SettingFragment, is GOBDashboardFragment, is GOBRouterMapAllDevicesFragment -> {
                        homeView()
                    }
                }
            }
            if (getCurrentFragment() is DashboardFragment || getCurrentFragment() is GOBDashboardFragment) {
                updateMultiDeviceTab()
            } else {
                findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
            }
        }
    }

    /**
     * This method will start promotional timer.
     */
    private fun startTimerPromotional() {
        // The configured onboarding active time is in seconds. Example: 300 starts a 300,000 ms
        // timer. A null configuration or duration makes the !! throw.
        val duration = globalConfig!!.promotionalPassConfiguration?.onboardingActiveTime
        ArrisApplication.instance.promotionalPassManager.startTimerPromotional(duration!! * 1000L)
    }

    /**
     * The remote LCA icon appears only for mesh categories, the model string compared here, or
     * gateways under RAT_LCA, and never on the network-health dashboard. The add-extender row is
     * then greyed when three or more routers are stored; with fewer, or none, it gets the normal
     * background.
     */
    override fun updateRATView() {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "Update Rat view", "UpdateRAT view")



        if (ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true) || ArrisUtils.isGateWay()) {
            if (currentFragment is NetworkHealthDashboardFragment) {
                img_toolbar_remote_lca.visibility = View.GONE
            } else if (NetworkUtil.getAccessType() === AccessType.RAT_LCA) {
                ArrisLog.saveLog(TagUtil.shortFrom(this), "Update Rat view", "RAT_LCA")
                img_toolbar_remote_lca.visibility = View.VISIBLE
            } else {
                img_toolbar_remote_lca.visibility = View.GONE
            }
        } else {
            img_toolbar_remote_lca.visibility = View.GONE
        }

        // Without a database helper the add-extender row keeps its current background.
        if (dbHelper == null) return
        val router =
                NetworkMapDBOperations.getRouterDetails(dbHelper!!)
        if (!router.isNullOrEmpty()) {

            ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "Update Rat view",
                    "LCA Router Size" + router.size
            )
            if (router.size >= 3) {
                ArrisLog.saveLog(
                        TagUtil.shortFrom(this),
                        "Update Rat view",
                        "LCA Router Size more than " + router.size
                )
                val txt_nav_add_max: TextView = findViewById(R.id.nav_add_max)
                txt_nav_add_max.background = ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_navigation_drawer_item_background_grey
                )
            } else {
                val txt_nav_add_max: TextView = findViewById(R.id.nav_add_max)
                txt_nav_add_max.background = ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_navigation_drawer_item_background
                )
            }
        } else {
            val txt_nav_add_max: TextView = findViewById(R.id.nav_add_max)
            txt_nav_add_max.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_navigation_drawer_item_background
            )
        }
    }

    /**
     * For mesh categories and gateways: with no internet it shows the no-internet banner and hides
     * the remote icon, otherwise it may clear the banner. The check is then forwarded to the
     * fragment on screen. For cable modems the error is always cleared.
     */
    override fun networkCheck() {


        if (ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.routerSelectedModel == "WC4T" || ArrisUtils.selectedRouterCategory.equals(
                        "Mesh",
                        ignoreCase = true
                ) || ArrisUtils.isGateWay()
        ) {
            if (NetworkUtil.mAccessType === AccessType.NO_INTERNET) {

                ArrisApplication.setDefaultError(View.VISIBLE)
                val msg = getString(
                        R.string.no_internet_header_no_lca
                )
                showErrorMessage(View.VISIBLE, msg, "")
                img_toolbar_remote_lca.visibility = View.GONE
            } else {
                // A missing key reads as false, so this reduces to "SATELLITE_ONBOARD_STATUS is
                // not stored"; once any value is stored, this path leaves the error banner as it
                // is.
                if (!Hawk.contains("SATELLITE_ONBOARD_STATUS") && !Hawk.get(
                                "SATELLITE_ONBOARD_STATUS",
                                false
                        )
                ) {
                    ArrisApplication.setDefaultError(-1)
                    showErrorMessage(View.GONE, "", "")
                }
            }
            updateViewInFragment(false, "")
        }

        if (ArrisUtils.isCableModem()) {
            ArrisApplication.setDefaultError(-1)
            showErrorMessage(View.GONE, "", "")
        }

    }

    /**
     * The constants are the analytics and help-tracking screen names used in this class; the
     * private fields hold banner and screen state shared by every instance of the activity.
     */
    companion object {
        const val NETWORK_SETTINGS_SCREEN = "Network_Settings_Screen_help"
        const val NETWORK_LAN_SETTINGS_SCREEN = "Network_LAN_Settings_Screen_help"
        const val LAN_DHCP_LEASETIME_SCREEN = "Network_LAN_DHCP_LeaseTime_Screen_help"
        const val LAN_SUBNET_CONFIG_SCREEN = "Network_Settings_LAN_Subnet_config_Screen_help"
        const val LAN_IP_CONFIGURATION_SCREEN = "Nertwork_LAN_IP_Reservation_screen_help"
        const val NETWORK_TIMEZONE_SETTINGS_SCREEN = "Network_TimeZone_Settings_Screen_help"
        const val NETWORK_DNS_CONFIGURATION_SCREEN = "Network_DNS_Configuration_Screen_help"
        const val NETWORK_WAN_SETTINGS_SCREEN = "Network_WAN_settings_Screen_help"
        const val NETWORK_WANIP_CONFIGURATION_MAIN_SCREEN = "Network_WAN_IP_configuration_Screen_help"
        const val SETTINGS_SCREEN = "Settings_Screen_help"
        const val GENERAL_NETWORK_SETTINGS_SCREEN = "General_Network_Settings_Screen_help"
        const val PARENTAL_CONTROL_SCREEN = "Parental_Control_Screen_help"
        const val PROFILE_DETAILS_SCREEN = "Parental_Control_Profiles_Screen_help"
        const val MULTITEST_SPEED_SCREEN = "SpeedTest_Screen_help"
        const val ROUTER_MAP_FRAGMENT = "Router_Or_Satellite_Detail_Screen_help"
        const val ROUTER_MAP_ALL_DEVICES_FRAGMENT = "Connected_Devices_Screen_help"
        const val NOTIFICATIONS_PRESSED = "Notifications_Pressed"
        const val ROW_MENU_ITEM = "Row_Menu_Item"
        const val HAMBURGER_MENU = "Hamburger_Menu"
        const val ALEXA_SKILLS_SCREEN = "Alexa_Skills_screen_help"
        const val PORT_FORWARDING_SCREEN = "Port_Forwarding_Screen_help"

        /**
         * Set when the user dismisses the banner on the GOB dashboard; reset by onDestroy when the
         * user has not signed out.
         */
        private var modemBannerDismissed = false
        /**
         * Starts true so the first dashboard may show the EULA banner; loadFragmentReplace,
         * checkBannerStatus and the dismiss handler change it.
         */
        private var showEulaBanner = true
        /**
         * Set by showErrorMessage; while true, the EULA banner is not armed.
         */
        private var isNoInternetBannerDisplayed = false

        /**
         * The fragment that last reported itself loaded, or was in the container when the banner
         * was dismissed; it decides which EULA drawer row setupNavigationMenuView shows or hides.
         */
        private var loadedFragmentScreen: Fragment? = null
    }
}
