package com.calbevel.sbc.ui.activity.dashboard

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.dmkmodule.enums.AccessType
import com.calbevel.internet.state.NetworkType
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.LCASampleActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.customviews.CustomTypefaceSpan
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.RouterSelectionFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.embedur.CloudMigrationErrorFragment
import com.calbevel.sbc.ui.fragment.embedur.ConfirmPasscodeMigrationFragment
import com.calbevel.sbc.ui.fragment.embedur.NewCloudAuthenticationFragment
import com.calbevel.sbc.ui.fragment.embedur.SecurityUpdateFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.networksettings.NetworkSettingUI
import com.calbevel.sbc.ui.fragment.productcategory.ProductCategoryFragment
import com.calbevel.sbc.ui.fragment.productcategory.ProductListingFragment
import com.calbevel.sbc.ui.fragment.speedtest.MultiSpeedTestFragment
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

class DashboardActivity : BaseActivity(), View.OnClickListener, DashboardNavigationListener,
    OnLoadFragment, NavigationView.OnNavigationItemSelectedListener, OnDismissEulaMessage {

    private lateinit var toolbar: Toolbar
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var fragment: Fragment? = null

    /**
     * This is held as one instance so onDestroy can pass back the same reference it registered.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChangedEvent() }

    fun showNetworkView() {
        if (toolbar != null) {
            toolbar.visibility = View.VISIBLE
        }
        if (findViewById<View>(R.id.top_footer) != null) {
            findViewById<View>(R.id.top_footer).visibility = View.VISIBLE
        }
        // The back stack is kept for cable-modem setups and cleared for all others.
        if (!ArrisUtils.isCableModem()) {
            clearFragmentBackStack()
        }
        this.networkView()
        // All four view flags are reset before loading, so no sub-view choice carries over into
        // loadNetworkSetting.
        NetworkSettingUI.setNetworkSettingView(false)
        NetworkSettingUI.setMainWifiView(false)
        NetworkSettingUI.setGuestWifiView(false)
        NetworkSettingUI.setExtendedWifiView(false)
        this.loadNetworkSetting()
    }

    override fun handleTheAddExtenderPopup(
        isTriBandSatlliteRequired: Boolean,
        popDisplayFrom: String
    ) {
        // The critical-dialog timer is paused while the popup is up. Only the cancel path resumes
        // it.
        ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.PAUSE)

        this.showAlertToAddExtender(object : AlertdialogListner {

            override fun handleOk() {
                // The stored radio-reset flag becomes is_triband_required, not the
                // isTriBandSatlliteRequired argument.
                val radioReset = Hawk.get<Boolean>("is_radio_reset")
                val bundle = bundleOf(
                    "add_satellite" to true,
                    "is_triband_required" to radioReset
                )
                // feedback_post_onboard makes onDestroy pause the timer instead of cancelling it.
                Hawk.put("feedback_post_onboard", true)
                StateManagerConstants.addMaxFromHome = true
                StateManagerConstants.MULTIPLE_DEVICE_ONBOARD_INPRGORESS = true
                LoggerUtil.loggerErrorResponse("INSTALL_NOW", "INSTALL_NOW11")
                // Config files are downloaded only when the dashboard is the current fragment;
                // otherwise OK just sets the flags.
                if (currentFragment is DashboardFragment) {
                    (currentFragment as DashboardFragment).downloadConfigFiles(bundle)
                }
            }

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
        // This is a mutable copy, so the callbacks can clear it for this dialog without touching
        // the caller's argument.
        var isTriBand = isTriBandSatlliteRequired
        val alertObject = AlertNotifyDialogFragment(this)
        alertObject.setListner(listenerObj)
        // With the dialog not cancelable, only the OK and cancel callbacks close it, so the timer
        // and flags are always settled by one of them.
        alertObject.isCancelable = false
        alertObject.setLayout(R.layout.dialog_add_extender)
        alertObject.handleInitLaunchCase(isTriBandSatlliteRequired)
        alertObject.handleUIInPop(popDisplayFrom)
        alertObject.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {
                // The tri-band case from onboarding (non-BOBA) hands the listener to the WOBA
                // turn-off path instead of calling handleOk directly. The onboarding flag is reset
                // first, so a later prompt goes straight to handleOk. If fragment is not a
                // DashboardFragment, nothing more runs on OK in this branch.
                if (ArrisUtils.selectedRouterCategory != "BOBA" && isTriBand && StateManagerConstants.mIsUserFromOnboarding) {
                    StateManagerConstants.mIsUserFromOnboarding = false
                    if (fragment is DashboardFragment) {
                        (fragment as DashboardFragment).handleWobaTurnOff(true, listenerObj)
                    }
                } else {
                    listenerObj.handleOk()
                }
                // Both OK branches end here. Turning key_launch_ob_main off stops the cancel and
                // needTribandCall checks from reopening the radio popup.
                StateManagerConstants.mCharKeyMap.clear()
                Hawk.put("key_launch_ob_main", false)

            }

            override fun onAlertCanenlPreesed() {
                listenerObj.handleCancel()
                ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.RESUME)
                // The contains check runs first so the Boolean cast only sees a stored key. Cancel
                // and needTribandCall share this guard, and whichever runs first clears the flag
                // and isTriBand, so the tri-band radio popup opens at most once per dialog.
                if (isTriBand && Hawk.contains("key_launch_ob_main") && Hawk.get<Any>("key_launch_ob_main") as Boolean) {
                    Hawk.put("key_launch_ob_main", false)
                    isTriBand = false
                    if (fragment is DashboardFragment) {
                        (fragment as DashboardFragment).openPopupTribanndRadioCheck()
                    }
                }
            }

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
     * Every item only closes the drawer. Returning true marks the item as selected.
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
            // An already visible fragment is not added again.
            if (loadFragment.isVisible) {
                return
            }
            // The EULA banner is enabled only for the two dashboard fragments, and only while the
            // no-internet banner is not shown. Any other fragment turns it off, while a failed
            // check leaves the previous value.
            if (loadFragment is DashboardFragment || loadFragment is GOBDashboardFragment) {
                if (checkToShowEulaBanner() && !isNoInternetBannerDisplayed) {
                    showEulaBanner = true
                }
            } else {
                showEulaBanner = false
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // The simple class name is both the tag and the back-stack entry name.
            transaction.b(R.id.contentFrame, loadFragment as Fragment, loadFragment.javaClass.simpleName)
            transaction.addToBackStack(loadFragment.javaClass.simpleName)
            transaction.c()
            supportFragmentManager.a(backStackListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setupDrawerAndToggle() {
        setSupportActionBar(toolbar)
        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.a()
        }
        if (getSupportActionBar() != null) {
            val actionBar = getSupportActionBar()
            if (actionBar != null) {
                actionBar.a(true)
            }
        }

        drawerToggle = object : ActionBarDrawerToggle(
            this, findViewById<CustomDrawerLayout>(R.id.drawer_layout), toolbar,
            0,
            0
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                this.setDrawerIndicatorEnabled(true)
                // Slider details refresh on open only for categories other than WOBA, BOBA and
                // Mesh (Mesh matched case-insensitively), and only when the add-max item is
                // visible.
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
        if (drawerToggle != null) {
            drawerToggle!!.syncState()
        }
    }

    private fun loadDrawer() {
        val navigationView = findViewById<View>(R.id.navigation_view) as NavigationView
        // View elevation exists from API 21 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 0F
        }
        setupDrawerAndToggle()
        val headerLayout = navigationView.getHeaderView(0) // 0-index header

        headerLayout.findViewById<AppCompatImageView>(R.id.imageCloseView).setOnClickListener {
            val mDrawerLayout = findViewById<CustomDrawerLayout>(R.id.drawer_layout)
            mDrawerLayout.closeDrawer(GravityCompat.START)
        }

        // The close icon is tinted #d3d3f3 while pressed and set back to #ffffff on release.
        // Returning false lets the view's own touch handling continue.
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
        val m = navigationView.menu
        // Submenu items get the font before their parent item.
        for (i in 0 until m.size()) {
            val mi = m.getItem(i)
            //for aapplying a font to subMenu ...
            val subMenu = mi.subMenu
            if (subMenu != null && subMenu.size() > 0) {
                for (j in 0 until subMenu.size()) {
                    val subMenuItem = subMenu.getItem(j)
                    applyFontToMenuItem(subMenuItem)
                }
            }
            //the method we have create in activity
            applyFontToMenuItem(mi)
        }
        // A null tint list keeps menu icons in their own colors.
        navigationView.itemIconTintList = null
    }

    /**
     * Gray titles go to network settings under LCA access, to setup and video items when the
     * network type is UNKNOWN, and always to power-cycle, help, home, devices and guide. All
     * others use menu_text_color. Only that last span is inclusive, so text inserted at its edges
     * is styled too.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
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

    public override fun onDestroy() {
        // Timer handling on exit: coming from add-device always pauses. Otherwise it pauses only
        // if post-onboard feedback is pending, else it cancels.
        ArrisApplication.onBoard = false

        if (findViewById<ConstraintLayout>(R.id.contBGDashBoard) != null) {
            findViewById<ConstraintLayout>(R.id.contBGDashBoard).removeAllViews()
        }
        supportFragmentManager.b(backStackListener)
        Log.d("TIMER CAL>>", "TIMER CAL>> ondestroy"+ArrisApplication.isComeFromAddDevice+"////"+Hawk.get("feedback_post_onboard", false) as Boolean)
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
        // Post-onboard feedback takes precedence. Dashboard feedback runs only when not signed
        // out.
        if (validatePostOnBoard()) {
            ArrisApplication.getInstance().inAppFeedbackManager.handlePostOnboardDestroy()
        } else if (!ArrisApplication.isSignedOut) {
            ArrisApplication.getInstance().inAppFeedbackManager.handleDashboardDestroy()
        }
        // Only a stored sign_out of false resets the banners, so the next dashboard shows the EULA
        // again and the no-internet and modem banners start fresh. A missing key changes nothing.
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

        EventBus.getDefault().c(this)
        super.onDestroy()

    }

    public override fun onBackPressed() {
        // Back is ignored while the spinner is visible or absent.
        if (findViewById<LinearLayout>(R.id.spin_kit) != null && findViewById<LinearLayout>(R.id.spin_kit)
                .visibility != View.VISIBLE
        ) {
            // The top fragment gets the first chance to consume back.
            if (sendBackPressToFragmentOnTop()) {
                return
            }
            if (supportFragmentManager.e() > 1) {
                // An open drawer is closed before anything is popped.
                if (findViewById<CustomDrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
                    findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                } else {
                    // Leaving the speed test restores the Network title.
                    if (currentFragment is MultiSpeedTestFragment && findViewById<TextView>(R.id.txtToolBarTitle) != null) {
                        findViewById<TextView>(R.id.txtToolBarTitle).text =
                            getString(R.string.network)
                    }
                    // Leaving product or router selection restores the previous router type and
                    // model, each only when non-empty.
                    if (currentFragment is ProductCategoryFragment || currentFragment is ProductListingFragment || currentFragment is RouterSelectionFragment) {
                        if (UiUtils.getPreviousRouterType().isNotEmpty()) {
                            Hawk.put("key_router_selectiontype", UiUtils.getPreviousRouterType())
                        }
                        if (UiUtils.getPreviousRouterModel().isNotEmpty()) {
                            ArrisUtils.setRouterSelectedModel(UiUtils.getPreviousRouterModel())
                        }
                    }
                    // Back is swallowed on the security update and cloud migration screens.
                    if (currentFragment is SecurityUpdateFragment) {

                    } else if (currentFragment is ConfirmPasscodeMigrationFragment) {

                    } else if (currentFragment is CloudMigrationErrorFragment) {

                    } else if (currentFragment is NewCloudAuthenticationFragment) {

                    } else {
                        super.onBackPressed()
                    }
                }

            } else {
                // Otherwise back closes the activity.
                finish()
            }
        }
    }

    /**
     * These flags live on the class, not the instance, so they carry across activity instances
     * until onDestroy resets them.
     */
    companion object {


        private var isNoInternetBannerDisplayed = false
        private var modemBannerDismissed = false
        private var showEulaBanner = true

    }

}
