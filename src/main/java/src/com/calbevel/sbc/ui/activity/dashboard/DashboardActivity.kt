package com.calbevel.sbc.ui.activity.dashboard

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.AmazonFeatureAndSkillsFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.dashboard.TroubleShootDialogFragment
import com.calbevel.sbc.ui.fragment.embedur.CloudMigrationErrorFragment
import com.calbevel.sbc.ui.fragment.embedur.ConfirmPasscodeMigrationFragment
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDeviceDetailsFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBNetworkSettingFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBParentalControlFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBWebInterfaceFragment
import com.calbevel.sbc.ui.fragment.help.FaqFragment
import com.calbevel.sbc.ui.fragment.help.HelpFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthDashboardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthEducativeFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthRecommendationFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthSettingsDetailsFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthSettingsFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthWelcomeHomeFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.dnsconfiguration.DNSConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.generalsetting.GeneralSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lanipreservation.LanIPConfigurationFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.LanSettingFragment
import com.calbevel.sbc.ui.fragment.networksettings.advance.lansetting.dhcpleasetime.DHCPLeaseFragment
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
import com.calbevel.sbc.ui.fragment.notification.NotificationFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddDeviceFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileAddTimeBlockFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ProfileDetailsFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.fragment.settings.SettingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView

/*
 * Dashboard screen hosting the navigation drawer, the toolbar and the fragment back stack.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage,
    OnLoadFragment, DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    private lateinit var toolbar: Toolbar
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Pops one back stack entry. It is installed as the toolbar navigation listener whenever the
     * back arrow replaces the drawer indicator.
     */
    private val navigationBackPressListener = View.OnClickListener { supportFragmentManager.popBackStack() }
    private var globalConfig: GlobalConfig? = null

    /**
     * Closes the drawer if it is open.
     *
     * @return Boolean true if the drawer was closed.
     */
    private fun sendBackPressToDrawer(): Boolean {
        // findViewById returns null when the current layout has no drawer. Returning false lets
        // the caller go on with normal back handling.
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
        // The raw touch coordinates are compared with the navigation view's global visible rect.
        // Any touch outside it closes an open drawer.
        val fragmentContainer: Rect = Rect()
        val naviView = findViewById<NavigationView>(R.id.navigation_view)
        naviView.getGlobalVisibleRect(fragmentContainer)
        if (!fragmentContainer.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
            sendBackPressToDrawer()
        }
        // The event is always passed on, so a touch that closes the drawer still reaches the views
        // underneath.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Lets the fragment on top handle the back press if it implements BackButtonSupportFragment.
     *
     * @return Boolean true if the fragment on top handled the back press.
     */
    private fun sendBackPressToFragmentOnTop(): Boolean {
        // Returns false when there is no current fragment or it does not implement
        // BackButtonSupportFragment, so the activity handles the back press itself.
        val currentFragment = getCurrentFragment() ?: return false
        if (currentFragment !is BackButtonSupportFragment) {
            return false
        }
        return currentFragment.onBackPressed()
    }

    /**
     * Returns null when the back stack is empty, even if fragments were added without
     * addToBackStack.
     */
    public override fun getCurrentFragment(): Fragment? {
        if (supportFragmentManager.backStackEntryCount == 0) {
            return null
        }
        // The top back stack entry's name is used as the fragment tag. This only finds the
        // fragment when transactions use the same string for the back stack name and the fragment
        // tag.
        val tag = supportFragmentManager.getBackStackEntryAt((supportFragmentManager.backStackEntryCount - 1)).name
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * Sync the drawer state
     */
    private fun syncDrawerToggleState() {
        LoggerUtil.loggerRequest("activity resume","onsync drawer state drawer state")
        // Nothing below runs while drawerToggle is null, including the device tab update at the
        // end.
        drawerToggle?.run {
            // While a fragment tagged "homeRatDialog" is present, the back-arrow branch is
            // skipped, so the toolbar keeps its previous state.
            val homeRatingDialog = supportFragmentManager.findFragmentByTag("homeRatDialog")
            // Unlike getCurrentFragment(), this is the last fragment in the manager's list, which
            // is not necessarily the back stack top. It is used only for the NotificationFragment
            // check below.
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
                // The icon is assigned and then hidden, because img_menu and the notification icon
                // take its place in the layout.
                toolbar.navigationIcon!!.setVisible(false, false)
                findViewById<AppCompatImageView>(R.id.img_menu).setImageResource(R.drawable.ic_menu)
                findViewById<AppCompatImageView>(R.id.img_menu).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                    View.VISIBLE
                findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                homeView()
                setToolbarNavigationClickListener(toolbarNavigationClickListener)
                // The flag is cleared the first time a dashboard appears, so the completion flag
                // is set only once per multi-device onboarding.
                if (StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS) {
                    StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = false
                    StateManagerConstants._OBA_Completed = true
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
                // With the drawer indicator off, the toolbar navigation button pops the back stack
                // instead of opening the drawer.
                setToolbarNavigationClickListener(navigationBackPressListener)
                findViewById<AppCompatImageView>(R.id.img_toolbar_notification).visibility =
                    View.GONE
                // These screens hide both the header layout and the bottom footer. The null checks
                // allow layouts that lack either view.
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
                // The per-fragment help icon rules run first. The GOBDeviceDetailsFragment block
                // below must stay after them, because it overrides the help icon.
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

                if (getCurrentFragment() is GOBDeviceDetailsFragment) {
                    findViewById<AppCompatImageView>(R.id.helpIcon).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.close).visibility = View.VISIBLE
                    // Clearing the navigation icon removes the back arrow set above, leaving the
                    // close view as the only way out.
                    toolbar.navigationIcon = null
                }

                // There is no else branch, so fragments not listed here leave the current tab
                // styling as it is.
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
            // This runs for every branch, including the one where the toolbar is left unchanged.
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
        // Both `!!` throw if globalConfig, the promotional pass configuration or its duration is
        // null. The duration is multiplied by a Long literal, so the product is Long and does not
        // overflow as an Int. For example, 90 becomes 90000L.
        val duration = globalConfig!!.promotionalPassConfiguration?.onBoardingActiveDuration
        ArrisApplication.instance.promotionalPassManager.startTimerPromotional(duration!! * 1000L)
    }

}
