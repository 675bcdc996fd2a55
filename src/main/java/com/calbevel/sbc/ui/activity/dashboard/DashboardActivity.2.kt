package com.calbevel.sbc.ui.activity.dashboard

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.customviews.LockableScrollView
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthDashboardFragment
import com.calbevel.sbc.ui.fragment.networkhealth.NetworkHealthRecommendationFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

/**
 * Hosts the drawer, the toolbar and the footer tabs, and picks the dashboard fragment from
 * ArrisUtils.selectedRouterCategory. The activity is the single click listener for the drawer,
 * toolbar and footer views.
 */
class DashboardActivity : BaseActivity(),
    View.OnClickListener, OnDismissEulaMessage, OnLoadFragment, DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener {

    companion object

    private lateinit var toolbar: Toolbar
    private lateinit var parentalControlBtn: AppCompatImageView
    private lateinit var homeBtn: AppCompatImageView
    private lateinit var networkBtn: AppCompatImageView
    private lateinit var img_toolbar_remote_lca: AppCompatImageView

    private lateinit var contentFrame: CustomDrawerLayout

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseActivity.onCreate gets the layout, so every findViewById below must run after this
        // call.
        super.onCreate(savedInstanceState, R.layout.activity_dashboard, title.toString())
        toolbar = findViewById(R.id.toolbar)
        parentalControlBtn = findViewById(R.id.img_footer_parental)
        homeBtn = findViewById(R.id.img_footer_home)
        networkBtn = findViewById(R.id.img_footer_network)
        img_toolbar_remote_lca = findViewById(R.id.img_toolbar_remote_lca)
        // bottom_footer and closeLogoIcon are null-checked, so the layout may omit them. The other
        // lookups are not checked and throw if their view is missing.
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
        updatePreviousDevices()
        promotionalContentNewDevice()
        Log.d("PPT_Days_Count", "TIMER CAL>> Activity oncreate------->")
        // Runs only on first creation. On recreation nothing is replaced, so the fragment field
        // stays null and homeView and updateMultiDeviceTab are not called again.
        if (savedInstanceState == null) {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            // The category match ignores case. WOBA, BOBA and Mesh get DashboardFragment with
            // setButtonColor(false).
            if (ArrisUtils.selectedRouterCategory.equals("WOBA", ignoreCase = true) || ArrisUtils.selectedRouterCategory.equals("BOBA", ignoreCase = true) || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
                setButtonColor(false)
                fragment = DashboardFragment()
                loadFragmentReplace(fragment as DashboardFragment)
            } else {
                // setButtonColor(true) covers every other category, including an empty one.
                setButtonColor(true)
                if (ArrisUtils.selectedRouterCategory.isNotEmpty()) {
                    fragment = GOBDashboardFragment()
                    loadFragmentReplace(fragment as GOBDashboardFragment)
                } else {
                    // An empty category (none selected) falls back to DashboardFragment, but keeps
                    // the button colour set for the gateway case above.
                    fragment = DashboardFragment()
                    loadFragmentReplace(fragment as DashboardFragment)
                }
            }
            updateMultiDeviceTab()
            homeView()
        }
        ArrisLog.saveLog(
            TagUtil.shortFrom(this@DashboardActivity),
            "OnCreate",
            "DashBoard Screen"
        )
        // Unlike the fragment setup, these steps run on every creation, including after a restore.
        loadDrawer()
        showChangeWifiCredentialDialog()
        setProgressBarIndeterminateVisibility(false)
        (findViewById<View>(R.id.txt_tutorial_skip) as TextView).setOnClickListener(object :
            View.OnClickListener {
            // Skipping the tutorial ends onboarding, removes the overlay and turns back on every
            // control that stays locked while the overlay is shown.
            override fun onClick(v: View?) {
                counter = 7
                ArrisApplication.setOnBoard(false)

                // Unlike the check in onCreate, WOBA and BOBA are compared here with exact case;
                // only Mesh ignores case.
                if (ArrisUtils.selectedRouterCategory != "WOBA" && ArrisUtils.selectedRouterCategory != "BOBA" && !ArrisUtils.selectedRouterCategory.equals(
                        "Mesh",
                        ignoreCase = true
                    )
                ) {
                    // The Wi-Fi credential dialog is offered again only on this branch, once the
                    // tutorial is skipped.
                    showChangeWifiCredentialDialog()
                    // contBGDashBoard is the overlay container. It is hidden and then emptied, so
                    // it cannot show stale views if it is made visible again.
                    if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
                        findViewById<ConstraintLayout>(R.id.contBGDashBoard).visibility =
                            View.GONE
                        val con =
                            findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)
                        if (con != null) con.visibility =
                            View.GONE
                        findViewById<ConstraintLayout>(R.id.contBGDashBoard)
                            .removeAllViews()
                        // These flags are cleared only when the overlay was present and a network
                        // health screen is current, so that screen does not show its first-time
                        // overlay again.
                        if (currentFragment is NetworkHealthDashboardFragment) {
                            Hawk.put("network_health_first_time", false)
                        }
                        if (currentFragment is NetworkHealthRecommendationFragment) {
                            Hawk.put("network_health_ignore_first_time", false)
                        }
                    }
                    // Scrolling and swipe refresh are unlocked only when these views are in the
                    // current layout. Each lookup is null-checked because the views belong to
                    // whichever fragment is showing.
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
                    // tv_mesh and tv_modem are only made clickable, not enabled.
                    if (findViewById<View>(R.id.tv_mesh) != null) findViewById<View>(R.id.tv_mesh).isClickable =
                        true
                    if (findViewById<View>(R.id.tv_modem) != null) findViewById<View>(R.id.tv_modem).isClickable =
                        true
                    // The popup is shown before enableClick, which matches the order in the other
                    // branch.
                    showPopup()
                    enableClick()
                } else {
                    // This branch also unlocks the tab containers and the device and satellite
                    // images, which the other branch leaves as they are.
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

        // These lookups are not null-checked, so tv_modem, tv_mesh and the add/remove device
        // entries must exist in activity_dashboard.
        findViewById<TextView>(R.id.tv_modem).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mesh).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_add_device).setOnClickListener(this)
        findViewById<TextView>(R.id.nav_remove_device).setOnClickListener(this)
        requestPendingEvents()

        // Reaching the dashboard stores sign_out as false on every creation, including after a
        // restore.
        Hawk.put("sign_out", false)
    }
}
