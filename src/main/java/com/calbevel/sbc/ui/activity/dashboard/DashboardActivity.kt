package com.calbevel.sbc.ui.activity.dashboard

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.cloudmodule.application.GlobalConfig
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthDashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.TagUtil
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage,
        OnLoadFragment, DashboardNavigationListener,
        NavigationView.OnNavigationItemSelectedListener {
    var mLoadFragment: Fragment? = null
    var drawerToggle: ActionBarDrawerToggle? = null
    private var toolbar: Toolbar? = null
    private var networkBtn: AppCompatImageView? = null
    private var parentalControlBtn: AppCompatImageView? = null
    private lateinit var img_toolbar_remote_lca: AppCompatImageView
    private var contentFrame: CustomDrawerLayout? = null
    var counter: Int = 0
    private var homeBtn: AppCompatImageView? = null
    var screenWidth: Int = 0
    lateinit var dialog: Dialog
    private var globalConfig: GlobalConfig? = null
    private var fragment: Fragment? = null
    var isViewPagerVisible = false
    var isArrow = false
    var comingFrom = "ConfirmPasscode"

    private val navigationBackPressListener: View.OnClickListener = View.OnClickListener { supportFragmentManager.c() }

    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChangedEvent() }

    private val mWanStatus = Handler()

    /**
     * The tag is read from the `fragment` field before the local `fragment` below shadows it, so
     * tag checks use the stored fragment while drawer and screen updates use whatever now sits in
     * child_activity_container.
     */
    private fun onBackStackChangedEvent() {
        val tag = fragment?.tag
        loadedFragmentScreen = fragment
        val fragment = supportFragmentManager.findFragmentById(R.id.child_activity_container)

        if (tag == "Quick Setup Fragment") {
            serviceQualityBtn()
        } else if (drawer_layout != null && drawer_layout!!.isDrawerOpen()) {
            drawer_layout!!.closeDrawer()
        }

        if (tag == "Upgrade_Firmware_Fragment" || tag == "Refresh_Device_Fragment" || tag == "Default_Setting_Fragment" || tag == "Network Settings Fragment") {
            if (fragment != null) {
                loadedFragmentScreen = fragment
                mLoadFragment = fragment
            }
            fragment?.let { drawerStateChange(true, it) }
        }

        if (tag == "DiagnosticsHomeFragment" || tag == "SettingHomeFragment" || tag == "AboutRouterFragment") {
            if (fragment != null) {
                loadedFragmentScreen = fragment
                mLoadFragment = fragment
            }
            fragment?.let { drawerStateChange(true, it) }
        }
        if (image_network != null) {
            if (tag == SNSSingleton.fragments.get(R.id.network_fragment)) {
                image_network!!.setBackgroundColor(getResources()
                        .getColor(R.color.transparent))
            }

            if (tag == SNSSingleton.fragments.get(R.id.parental_control_fragment)) {
                image_network!!.setBackgroundColor(getResources()
                        .getColor(R.color.transparent))
            }
        }
        // The drawer is enabled for every fragment first; the later call disables it for the
        // listed tags, so this order decides which one wins.
        drawerStateChange(true, fragment)

        if (tag == "AlexaSkillsFragment" ||
                tag == "Alexa_Main_Fragment" || tag == "Grant_Access" ||
                tag == "Found_Alexa_Device" || tag == "View_Employee_Log" ||
                tag == "Restricted_Website" || tag == "Manage_Device_Fragment"
                || tag == "Help_Support") {
            drawerStateChange(false, fragment)
        }
        // The dashboard restores the stored error state. Deeper screens, with more than one back
        // stack entry, hide the banner only if it is not already GONE.
        if (tag == "Dashboard") {
            showErrorMessage(ArrisApplication.errorState!!, "", "")
        } else if (supportFragmentManager.backStackEntryCount > 1) {
            if (ArrisApplication.errorState != View.GONE) {
                showErrorMessage(View.GONE, "", "")
            }
        }
    }

    /**
     * With a DashboardFragment on top, the recycler view takes the visibility. The base layout
     * hides only when the custom view is also gone. Otherwise the error layout is used, and an
     * empty message hides it.
     */
    fun showErrorMessage(viewVisible: Int, errorMessage: String, errorClickAction: String) {
        // The last fragment in the manager decides which banner is used; this expects at least one
        // fragment to be attached.
        if (homeFragmentLayoutRecyclerView != null && supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1] is DashboardFragment) {
            homeFragmentLayoutRecyclerView!!.visibility = viewVisible
            if (viewVisible == View.GONE && homeFragmentLayoutCustomView!!.visibility == View.GONE) {
                homeFragmentBaseLayout!!.visibility = View.GONE
            } else if (viewVisible == View.VISIBLE && homeFragmentLayoutCustomView!!.visibility == View.GONE) {
                homeFragmentBaseLayout!!.visibility = View.VISIBLE
            }
        } else {
            if (errorMessage == "") {
                error_layout.visibility = View.GONE
            } else {
                error_layout.visibility = View.VISIBLE
                noInternetClickAction = errorClickAction
                noInternetMessage = errorMessage
                errorMessage_textView.text = noInternetMessage
            }
        }


        // This runs before setDefaultError, so checkLcaWanStatus still reads VISIBLE and takes its
        // VISIBLE branch. That branch only fires on a VISIBLE to GONE change.
        if (ArrisApplication.getErrorState() != null && ArrisApplication.getErrorState() == View.VISIBLE && viewVisible == View.GONE) {
            checkLcaWanStatus()
        }
        ArrisApplication.setDefaultError(viewVisible)


    }

    /**
     * This does nothing unless SATELLITE_ONBOARD_STATUS is stored as true. Under LCA with a
     * visible error, it polls until wanStatus is known, then hands over to
     * updateWanStatusFragment. Any other access type cancels the pending poll.
     */
    private fun checkLcaWanStatus() {
        if (Hawk.contains("SATELLITE_ONBOARD_STATUS") && Hawk.get<Boolean>("SATELLITE_ONBOARD_STATUS", false)) {
            if (ArrisApplication.getErrorState() != null && NetworkUtil.mAccessType == AccessType.LCA) {
                if (ArrisApplication.getErrorState() == View.VISIBLE) {
                    if (NetworkUtil.wanStatus == null) {
                        if (!handler.hasCallbacks(updateTask)) {
                            if (handler != null)
                                handler.removeCallbacks(updateTask)
                            handler.post(updateTask)
                        }
                    } else {

                        updateWanStatusFragment()
                    }

                } else {
                    if (ArrisUtils.wanStatusApiCall) updateWanStatusFragment()
                    if (!handler.hasCallbacks(updateTask)) {
                        if (handler != null)
                            handler.removeCallbacks(updateTask)
                        handler.post(updateTask)
                    }
                }
            } else {
                if (handler != null)
                    handler.removeCallbacks(updateTask)
            }
        }

    }

    /**
     * This always reschedules updateTask 10000 ms ahead. Removing it first leaves at most one
     * pending copy, and with updateTask calling back in, this forms a polling loop.
     */
    private fun updateWanStatusFragment() {

        if (networkHealthFragment != null && networkHealthFragment!!.isVisible
                && !networkHealthFragment!!.isHidden
                && !currentFragment!!.isHidden && !currentFragment!!.isHidden) {
            (networkHealthFragment as NetworkHealthDashboardFragment?)!!.getWANStatus()
            (currentFragment as DiagnosticsHomeFragment).onGetInnAPStatus()
            // The notification click flag is stored as a string. Setting it to "true" makes this
            // page reset happen once, until something sets it back to "false".
            if (ArrisUtils.getNotificationClick().equals("false", ignoreCase = true)) {
                viewPager_dashboard.currentItem = 0
                updateViewInFragment(true, "refresh_type")
                ArrisUtils.setNotificationClick("true")
            }
        } else if (supportFragmentManager.backStackEntryCount == 2
                && diagnosticMainFrag != null
                && diagnosticMainFrag!!.isVisible
                && !diagnosticMainFrag!!.isHidden
                && currentFragment!!.isVisible
                && currentFragment!!.isHidden
                && currentFragment !is NetworkHealthDashboardFragment) {
            getCurrentFragment()!!.setMenuVisibility(true)


        }
        Logger.error("Cloud DashBoardActivity ", "......updateWanStatusFragment()")
        handler.removeCallbacks(updateTask)
        handler.postDelayed(updateTask, 10000)

    }

    private val updateTask = Runnable {
        if (ArrisUtils.wanStatusApiCall) updateWanStatusFragment()
        checkLcaWanStatus()
    }
    /**
     * This is the speed test loop. checkSpeedTest reposts it every 30000 ms while its visibility
     * conditions hold.
     */
    private val updateTask1 = Runnable {
        if (startSpeedTest()) {
            LoggerUtil.loggerRequest("SET_SPEEDTEST_WAN_HOME", "Home")
            updateViewInFragment(true, "speed_test_type")
        }
        checkSpeedTest()
    }

    /**
     * Both flag branches act the same except for "refresh_type". With the flag "false", page 1
     * jumps to page 0 and the menu is left alone; otherwise the flag becomes "true" and the menu
     * visibility is set. An unknown type such as "" matches no branch and does nothing.
     */
    private fun updateViewInFragment(visible: Boolean, type: String) {
        if (ArrisUtils.getNotificationClick().equals("false", ignoreCase = true)) {
            if (type == "refresh_type") {
                if (viewPager_dashboard.currentItem == 1) {
                    viewPager_dashboard.currentItem = 0
                } else {
                    ArrisUtils.setNotificationClick("true")
                    if (currentFragment != null)
                        currentFragment!!.setMenuVisibility(visible)
                }
            } else if (type == "speed_test_type") {
                dashBoardFragment!!.setStartSpeedBackground(visible)
            } else if (type == "bottom_bar_type") {
                checkStatusOfOperation()
            } else if (type == "onboard_type") {
                dashBoardFragment!!.onGetOnBoardData()
            }
        } else {
            if (type == "refresh_type") {
                if (currentFragment != null) {
                    currentFragment!!.setMenuVisibility(visible)
                }
            } else if (type == "speed_test_type") {
                dashBoardFragment!!.setStartSpeedBackground(visible)
            } else if (type == "bottom_bar_type") {
                checkStatusOfOperation()
            } else if (type == "onboard_type") {
                dashBoardFragment!!.onGetOnBoardData()
            }
        }
    }

    /**
     * This returns true when no speed test status is known yet, or when a test is RUNNING on a
     * visible dashboard with an empty back stack and the notification flag "false". Every other
     * case returns false.
     */
    private fun startSpeedTest(): Boolean {
        if (ArrisUtils.getNotificationClick().equals("true", ignoreCase = true)) {
            return false
        }
        if (SNSSingleton.speedTestStatus == null) {
            return true
        }
        if (dashBoardFragment == null) {
            return false
        }
        if (!dashBoardFragment!!.isVisible) {
            return false
        }
        if (SNSSingleton.speedTestStatus!!.equals("RUNNING", ignoreCase = true)) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                return false
            } else if (ArrisUtils.getNotificationClick() == "true") {
                return false
            }
            return true
        }
        return false
    }

    private fun checkSpeedTest() {
        if (handler != null)
            handler.removeCallbacks(updateTask1)

        // The first branch is empty, so the task is reposted whenever the network health fragment
        // is visible with a current fragment other than WANStatusFragment or
        // NHLocalNetworkDevicesFragment. Polling stops only when that fails and the diagnostic
        // main fragment is visible over a DashboardFragment.
        if (networkHealthFragment != null && networkHealthFragment!!.isVisible && currentFragment!!.isVisible && currentFragment !is WANStatusFragment && currentFragment !is NHLocalNetworkDevicesFragment)
        else if (diagnosticMainFrag != null && diagnosticMainFrag!!.isVisible && currentFragment is DashboardFragment)
            return

        handler.postDelayed(updateTask1, 30000)
    }

    private val updateBottomBar = Runnable {
        updateBottomBarView()
    }

    /**
     * checkStatusOfOperation runs only while the BLE bar is shown. With a device list, it also
     * needs page 1 of the pager, or a current NetworkMapFragment once the notification flag is no
     * longer "false".
     */
    private fun updateBottomBarView() {
        if (ArrisUtils.isDeviceList) {
            if (ArrisUtils.getNotificationClick().equals("false", ignoreCase = true)) {
                if (viewPager_dashboard.currentItem == 1) {
                    if (ArrisUtils.isBLEBarShow()) {
                        checkStatusOfOperation()
                    }
                }
            } else {
                if (currentFragment != null && currentFragment is NetworkMapFragment) {
                    if (ArrisUtils.isBLEBarShow()) {
                        checkStatusOfOperation()
                    }
                }
            }
        } else {
            if (ArrisUtils.isBLEBarShow()) {
                checkStatusOfOperation()
            }
        }

    }

    override fun updateRATView() {
        ArrisLog.saveLog(TagUtil.shortFrom(this), "Update Rat view", "UpdateRAT view")



        // The remote LCA icon can only appear for these router categories and gateways. It stays
        // hidden on the network health dashboard and shows only for RAT_LCA access.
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

        // With no database helper, the icon is already updated but the add-max item keeps its old
        // background.
        if (getDbHelper() == null) return
        val router =
                NetworkMapDBOperations.getRouterDetails(getDbHelper()!!)
        if (!router.isNullOrEmpty()) {

            ArrisLog.saveLog(
                    TagUtil.shortFrom(this),
                    "Update Rat view",
                    "LCA Router Size" + router.size
            )
            // Three or more stored routers grey out the add-max item. For example, 2 routers or an
            // empty result keep the normal background.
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
                // Hawk.get returns the default false when the key is absent, so this is true only
                // when SATELLITE_ONBOARD_STATUS was never stored; with the key present, either
                // value leaves the banner as it is.
                if (!Hawk.contains("SATELLITE_ONBOARD_STATUS") && !Hawk.get(
                                "SATELLITE_ONBOARD_STATUS",
                                false
                        )
                ) {
                    ArrisApplication.setDefaultError(-1)
                    showErrorMessage(View.GONE, "", "")
                }
            }
            // An empty type matches no branch in updateViewInFragment, so this call has no effect.
            updateViewInFragment(false, "")
        }

        // This runs after the block above, so for a cable modem the banner ends up cleared
        // whatever that block did.
        if (ArrisUtils.isCableModem) {
            ArrisApplication.setDefaultError(-1)
            showErrorMessage(View.GONE, "", "")
        }

    }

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
        private var modemBannerDismissed = false

        private var showEulaBanner = true
        private var isNoInternetBannerDisplayed = false

        /**
         * This is kept in the companion, so every instance of this activity shares the value.
         */
        private var loadedFragmentScreen: Fragment? = null

    }
}
