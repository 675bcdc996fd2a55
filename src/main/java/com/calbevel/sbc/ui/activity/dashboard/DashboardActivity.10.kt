package com.calbevel.sbc.ui.activity.dashboard

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.PendingTaskIntentService
import com.calbevel.sbc.utils.TagUtil
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

/**
 * The dashboard screen. Its views and fragment depend on the selected router category: WOBA, BOBA
 * and Mesh use one set, every other category uses another.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener, OnLoadFragment, DashboardNavigationListener,
    NavigationView.OnNavigationItemSelectedListener, OnDismissEulaMessage {

    /**
     * Stays null until assigned; while it is null, enableClick never unlocks the drawer.
     */
    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Read only through type checks, so it may hold any fragment or none.
     */
    private var fragment: Fragment? = null
    private lateinit var toolbar: Toolbar

    /**
     * This method is used to enable the click events.
     */
    private fun enableClick() {
        // WOBA and BOBA must match exactly, while Mesh matches in any case. Every other category
        // takes the else branch, which enables the text labels instead of the container views.
        if (ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory.equals("Mesh", ignoreCase = true)) {
            // findViewById returns null when the view isn't in the current layout, so each view is
            // checked before it is enabled.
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
            // toolbar is lateinit, so this must run after it has been assigned; reading it earlier
            // throws instead of comparing to null. The drawer is unlocked only when the toggle,
            // drawer, menu icon and notification icon are all present.
            if (drawerToggle != null && findViewById<View?>(R.id.drawer_layout) != null && toolbar != null) {
                if (findViewById<View?>(R.id.img_menu) != null && findViewById<View?>(R.id.img_toolbar_notification) != null) {
                    ArrisLog.saveLog(
                        TagUtil.shortFrom(this), "enableClick", "lock mode unlocked"
                    )
                    // The lock mode is set before syncing so the toggle is synced against an
                    // already unlocked drawer.
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    syncDrawerToggleState()
                }
            }
        } else {
            // The 'is' check is false for a null fragment, so nothing is called until a
            // GOBDashboardFragment is held.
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
            // Same drawer unlock rule as the first branch.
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
        // Callers may be on any thread; the views are touched only on the UI thread.
        runOnUiThread(object : Runnable {
            public override fun run() {
                // If either view is missing from the current layout, the whole call does nothing,
                // including the banner flag below.
                if (findViewById<View?>(R.id.warning_screen) != null && findViewById<View?>(R.id.error_warning_message) != null) {
                    // The EULA screen is hidden only when the error screen is shown; hiding the
                    // error screen leaves the EULA screen as it was.
                    if (viewVisible == View.VISIBLE) {
                        findViewById<View>(R.id.eula_Screen).setVisibility(View.GONE)
                    }
                    findViewById<View>(R.id.warning_screen).setVisibility(viewVisible)
                    findViewById<TextView>(R.id.error_warning_message).setText(errorMessage)
                    if (viewVisible == View.VISIBLE) {
                        if (!isNoInternetBannerDisplayed) {
                            isNoInternetBannerDisplayed = true
                        }
                    }
                }
            }
        })
    }

    public override fun popStackCurrentFragment() {
        // Uses the same category test as enableClick, so both methods treat the same categories as
        // one group.
        if (ArrisUtils.selectedRouterCategory == "WOBA" || ArrisUtils.selectedRouterCategory == "BOBA" || ArrisUtils.selectedRouterCategory.equals(
                "Mesh", ignoreCase = true
            )
        ) {
            // A new fragment instance is created on every call; no earlier instance is reused.
            supportFragmentManager.beginTransaction().a(R.id.contentFrame, DashboardFragment())
                .c()
        } else {
            supportFragmentManager.beginTransaction().a(
                R.id.contentFrame, GOBDashboardFragment()
            ).c()
        }
    }

    private fun requestPendingEvents() {
        // A missing key and an empty cached value both skip the request, because the get falls
        // back to an empty string.
        if (Hawk.contains("soft_error_cache") && !TextUtils.isEmpty(
                Hawk.get(
                    "soft_error_cache", ""
                )
            )
        ) {
            // Any exception while logging or enqueueing is printed and swallowed, so the activity
            // keeps running without the pending work.
            try {
                LoggerUtil.loggerRequest(
                    "Pending Intent Request", Hawk.get(
                        "soft_error_cache", ""
                    )
                )
                val pendingIntent = Intent(this, PendingTaskIntentService::class.java)
                pendingIntent.putExtra("maxCountValue", 50)
                PendingTaskIntentService.enqueueWork(this, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on every pause, after the base class's own pause handling.
     */
    override fun onPause() {
        super.onPause()
        Log.d("TIMER CAL>>", "TIMER CAL>> onpause")
        // Cleared on every pause; WAN status calls start again only if something sets this back to
        // true.
        ArrisUtils.setWanStatusApiCall(false)
        cancelLcaWanStatus()
    }

    companion object {
        /**
         * Held in the companion object, so the flag is shared by every instance of this activity
         * and outlives recreation for as long as the process lives; nothing here ever sets it back
         * to false.
         */
        private var isNoInternetBannerDisplayed: Boolean = false
    }
}
