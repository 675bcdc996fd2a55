package com.calbevel.sbc.ui.activity.dashboard

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.customviews.LockableScrollView
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.alertdialog.ProgressDialogUtil
import com.google.android.material.navigation.NavigationView

class DashboardActivity : BaseActivity(), View.OnClickListener,
    OnDismissEulaMessage,
    OnLoadFragment, DashboardNavigationListener,NavigationView.OnNavigationItemSelectedListener {

    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Tutorial step index; while it is 0, a resume draws the first tutorial step.
     */
    private var counter = 0
    /**
     * Checked on resume; a GOBDashboardFragment here is told to update its click handling.
     */
    private var fragment: Fragment? = null

    companion object {
    }

    // While onboarding, shows the tutorial overlay and locks the dashboard's controls;
    // otherwise the controls are re-enabled.
    override fun onPostResume() {
        // The superclass must finish its resume work before the views below are changed.
        super.onPostResume()
        // WOBA and BOBA must match exactly, but Mesh matches in any case; these three categories
        // take the else branch and never use the GOB tutorial or the Wi-Fi credential dialog.
        if (ArrisUtils.getSelectedRouterCategory() != "WOBA" && ArrisUtils.getSelectedRouterCategory() != "BOBA" && !ArrisUtils.getSelectedRouterCategory().equals("Mesh",true)) {
            if(ArrisApplication.isOnBoard()){
                // fragment is a mutable property, so it is not smart-cast and needs the explicit
                // cast.
                if (fragment is GOBDashboardFragment) {
                    (fragment as GOBDashboardFragment).disableClickEvents(false)
                }
                // onPostResume already runs on the main thread, so this block runs at once rather
                // than being posted for later.
                runOnUiThread {
                    ProgressDialogUtil.displayAndDismissProgressDialog(false, this@DashboardActivity)
                }

                getScreenSize()
                findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)?.setVisibility(View.VISIBLE)
                // The first tutorial step is drawn only while counter is 0, so resuming after the
                // tutorial has advanced does not restart it.
                if (counter == 0) {
                    setGOBTutorialView(counter)
                }
                findViewById<TextView>(R.id.txt_tutorial_skip)?.setVisibility(View.VISIBLE)
                // Scrolling and pull-to-refresh are turned off so the dashboard stays still under
                // the tutorial overlay.
                findViewById<LockableScrollView>(R.id.nestedScroll)?.setScrollingEnabled(false)
                val mSwipeToRefresh = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                mSwipeToRefresh?.setEnabled(false)
                //Footer Buttons
                findViewById<LinearLayout>(R.id.bottom_view_navigation)?.apply {
                    // Both flags are cleared on each control so that no path through the view can
                    // start an action during the tutorial.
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

                // Both must be present because the toggle and the drawer are changed together; the
                // drawer is locked closed while a menu icon is still shown as the home indicator.
                if (drawerToggle != null && findViewById<CustomDrawerLayout>(R.id.drawer_layout) != null) {

                    drawerToggle!!.setDrawerIndicatorEnabled(false)
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    drawerToggle!!.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_menu))
                    // Re-applies the indicator changes made just above to the toolbar.
                    drawerToggle!!.syncState()

                }
            }else {
                // Outside onboarding, the credential dialog is shown and the controls locked
                // during an earlier tutorial are turned back on.
                showChangeWifiCredentialDialog()
                enableClick()
            }

        } else {
            // For these categories, leaving onboarding only re-enables the controls; no credential
            // dialog is shown.
            if(!ArrisApplication.isOnBoard())
                enableClick()
            else{
                runOnUiThread {
                    ProgressDialogUtil.displayAndDismissProgressDialog(false, this@DashboardActivity)
                }
                getScreenSize()
                findViewById<ConstraintLayout>(R.id.contBGDashBoardConstraint)?.setVisibility(View.VISIBLE)
                if (counter == 0) {
                    // This layout uses its own tutorial, again starting only from step 0.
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

                // These two labels only have clickable cleared; their enabled state is left
                // unchanged.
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


}
