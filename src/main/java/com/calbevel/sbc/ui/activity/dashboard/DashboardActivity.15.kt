package com.calbevel.sbc.ui.activity.dashboard

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage, OnLoadFragment, DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    private var fragment: Fragment? = null

    private lateinit var toolbar: Toolbar

    private var isViewPagerVisible = false

    private fun updateSliderDetails(mSelectedRouterModel: String?) {
        // Matching is case-sensitive, so "mesh" or a null category falls to the else branch. Items
        // a branch does not list keep their previous visibility.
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
     * Order matters here: tab colours, toolbar and title are set, the PPT flag is reset, the
     * slider menu is updated for the current category, and only then is the dashboard fragment
     * replaced before homeView().
     */
    private fun setRouterSelectionUI(isMeshSelected: Boolean) {

        setButtonColor(isMeshSelected)

        supportFragmentManager.a(null)
        toolbar?.let {
            toolbar.visibility = View.VISIBLE

        }

        if(findViewById<TextView>(R.id.txtToolBarTitle)!= null) {
            findViewById<TextView>(R.id.txtToolBarTitle)?.text = getString(R.string.home)
        }


        resetPPTFlag()

        if (isMeshSelected) {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            if (ArrisUtils.isCableModem()) {
                // On a cable modem, any error banner is cleared before the gateway dashboard
                // loads.
                showErrorMessage(View.GONE, "", "")
            }
            // The fragment field keeps a reference to whichever dashboard was last loaded.
            fragment = GOBDashboardFragment()
            loadFragmentReplace(fragment as GOBDashboardFragment)
        } else {
            updateSliderDetails(ArrisUtils.selectedRouterCategory)
            fragment = DashboardFragment()
            loadFragmentReplace(fragment as DashboardFragment)
        }

        homeView()
    }

    private fun setButtonColor(isMeshSelected: Boolean) {
        // The selected tab gets white text and the "_select" background, while the other tab gets
        // app_theme text and the plain background.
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

      override fun showSign() {
        val intent = Intent(this, SignInActivity::class.java)
        // Sign-in is launched first, and then stored onboarding flags, credentials, API state and
        // error counters are cleared, so the next session starts with no onboarding marked
        // complete.
        showActivity(intent, true)
        //Clearing the Onboarding Flag
        Hawk.delete(Const.MODEM_ONBOARD_ISCOMPLETE)
        Hawk.delete(Const.GATEWAY_ONBOARD_ISCOMPLETE)

        //Clearing Keys
        Hawk.delete("KEY_EMAIL_ID")
        Hawk.delete("KEY_GENERATED_PASSWORD")
        Hawk.delete("FRAGMENT_API_STATE")
        // This is shared static state, so clearing it affects every holder of gobErrorCountMap.
        StateManagerConstants.gobErrorCountMap.clear()
        StateManagerConstants.ALL_MULTIPLE_DEVICE_ONBOARDED = false
    }



    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private val mWanStatus = Handler()

    private val updateBottomBar: Runnable = object : Runnable {
        override fun run() {
            updateBottomBarView()
        }
    }
    private fun checkBottomBarStatus() {
        // This posts a single run after 500 ms and does not repeat. Because the Runnable is a
        // field, a pending run can be cancelled by reference.
        mWanStatus.postDelayed(updateBottomBar, 500)
    }


    fun updateMultiDeviceTab() {
        // While the pager is visible, the device selector must stay hidden, so no recalculation is
        // done.
        if (isViewPagerVisible) {
            return
        }
        // The selector appears only with two or more main devices. The !! throws if no database
        // helper is available.
        if(ArrisUtils.getMainDeviceCount(getDbHelper()!!) >=2) {
            findViewById<View>(R.id.layout_select_device)?.visibility = View.VISIBLE
        }
        else {
            findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }
        // The remove-device item is greyed when either SSO value is missing or empty, when there
        // are no main devices, or when a password upgrade is pending. Only its background changes,
        // not its clickability.
        if (Hawk.get("SSOEncryptedPassword", "").isNullOrEmpty() || Hawk.get("SSOKey", "").isNullOrEmpty() ||
            ArrisUtils.getMainDeviceCount(getDbHelper()!!) == 0 || ArrisUtils.isPasswordUpgradeRequired())
            findViewById<TextView>(R.id.nav_remove_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background_grey)
        else findViewById<TextView>(R.id.nav_remove_device).background = ContextCompat.getDrawable(this, R.drawable.ic_navigation_drawer_item_background)
    }


    fun deleteDeviceSuccess(deleteFamily: String) {
        updateAddDeviceButton()
        // Unlike updateSliderDetails, this match ignores case, so any casing of these family names
        // counts as mesh.
        if(deleteFamily.equals("BOBA", true) || deleteFamily.equals("MESH", true)  || deleteFamily.equals("Mesh", true) || deleteFamily.equals("WOBA", true) ) {

            // Clicking the tab runs the normal tab-switch path instead of swapping fragments here.
            // The click happens only when the matching dashboard is not already shown.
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
        // The database reset runs after the tab switch has been triggered.
        resetDb(getDbHelper()!!,deleteFamily)
    }

    fun visibleToolbar(isVisible: Boolean) {
        if(isVisible) {
            isViewPagerVisible = true
        findViewById<View>(R.id.layout_select_device)?.visibility = View.GONE
        }
        else {
            // The flag must be cleared before updateMultiDeviceTab runs, or that call would return
            // early and leave the selector hidden.
            isViewPagerVisible = false
            updateMultiDeviceTab()
        }

    }

    private fun updateCurrentSelection() {

        var mOwnedDevice = NetworkMapDBOperations.getOwnedDeviceList(getDbHelper()!!)

        var mMultiDevices = NetworkMapDBOperations.getMultiDeviceList(getDbHelper()!!)

        // This compares every owned device with every multi-device entry, so 3 owned and 4 multi
        // entries make 12 comparisons.
        for (i in 0 until mOwnedDevice.size) {
            for (j in 0 until mMultiDevices.size) {
                // The serial match ignores case, and when several entries match, the last matching
                // one sets routerSelectedModel, because nothing stops the loops early.
                if (mOwnedDevice[i].serialNumber.equals(mMultiDevices[j].serial_number, ignoreCase = true)) {
                    // Only cable-modem or gateway models update the selection. An entry with a
                    // null deviceModel is skipped.
                    if (mMultiDevices[j].deviceModel != null && (ArrisUtils.isCableModemDeviceModel(mMultiDevices[j].deviceModel!!) || ArrisUtils.isGateWaySelected(mMultiDevices[j].deviceModel!!))) {
                        if(mMultiDevices[j].deviceModel != null) {
                            ArrisUtils.routerSelectedModel = mMultiDevices[j].deviceModel!!

                        }
                        ArrisLog.saveLog(
                            TagUtil.shortFrom(this),
                            "updateCurrentSelection on modem click",
                            mMultiDevices[j].deviceModel + ArrisUtils.selectedRouterCategory
                        )
                        // The subtitle is rewritten only while it is on screen. A hidden subtitle
                        // keeps its old text.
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
}
