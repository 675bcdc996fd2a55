package com.calbevel.sbc.ui.activity.dashboard

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.android.dmkmodule.enums.AccessType
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ormlite.model.networkmap.NetworkMapDBOperations
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.customviews.CustomDrawerLayout
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBParentalControlFragment
import com.calbevel.sbc.ui.fragment.parentalcontrol.ParentalControlFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.NetworkUtil
import com.calbevel.sbc.utils.alertdialog.AlertDialogUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage,
        OnLoadFragment, DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    private val mWanStatus = Handler()
    private lateinit var parentalControlBtn: AppCompatImageView
    private var fragment: Fragment? = null
    private var screenWidth: Int = 0

    private fun parentalView() {
        // Cable modems show FAQ and user guide in the footer slots used for parental and network.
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


    fun clearFragmentBackStack() {
        val m = supportFragmentManager
        // The entry count is read once, and count − 1 pops are queued, so only the bottom entry
        // stays. For example, 4 entries lead to 3 pops. With 0 or 1 entries nothing is popped.
        if (m.backStackEntryCount > 1) {
            val i = m.backStackEntryCount - 1
            for (a in 0 until i) {
                m.popBackStack()
            }
        }
    }

    // Shows the parental control tutorial bubble, placed above the parental control button once measured.
    private fun handleParentalControlTutorial() {
        if (findViewById<TextView?>(R.id.txtTotalDevices) != null) {
            var width = 0
            var height = 0
            var popWidth = 0
            var popHeight = 0

            // parentalControlBtn must be assigned before this runs, or reading the lateinit
            // property throws.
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
                // A rough first position, used until the popup is measured. With screenWidth 1080,
                // button x 900 and width 100, this gives 900 + 100 − (540 − 50) = 510.
                view.x = (location.x + width - (screenWidth / 2 - 50)).toFloat()
                view.y = (location.y - height / 2 - 40).toFloat()
                findViewById<ConstraintLayout>(R.id.contBGDashBoard).addView(view)

                view.getViewTreeObserver()
                        .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener is removed first, so the repositioning and
                                // animation run only on the first layout pass.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                                popWidth = view.measuredWidth
                                popHeight = view.measuredHeight
                                val X = view.findViewById<AppCompatImageView>(R.id.tutorial_parental_circle).measuredWidth
                                val Y = view.findViewById<AppCompatImageView>(R.id.tutorial_parental_circle).measuredHeight
                                // This places the popup's right edge so that the centre of the
                                // tutorial circle sits on the button's right edge: x = button.x +
                                // button width − popup width + circle width / 2.
                                view.x = (location.x + width - (popWidth - X / 2)).toFloat()
                                // The popup's bottom edge meets the button's top, then shifts down
                                // by half the circle height, taken in integer division.
                                view.y = (location.y - popHeight).toFloat() + Y / 2

                                view.startAnimation(animation)
                                counter = 7
                                setTutorialView(counter)
                            }
                        })
            }

        }

    }

    private fun addSatelliteView() {

        // Satellites can only be added over these two access types; any other type shows the
        // offline alert.
        if (NetworkUtil.getAccessType() == AccessType.LAN_LCA || NetworkUtil.getAccessType() == AccessType.RAT_LCA) {
            val routerDetail = NetworkMapDBOperations.getRouterDetails(getDbHelper()!!)
            // The add-extender popup appears only when 1 or 2 routers are stored. None, or 3 or
            // more, skip it.
            if (!routerDetail.isNullOrEmpty() && routerDetail.size < 3) {
                handleTheAddExtenderPopup(false, "add_satellite")
            }
            handleBottomBar(true)

        } else {
            val message = AlertDialogUtil()
            message.postOnBoardingAlert(getString(R.string.offline_mode), getString(R.string.error_onboarding_offline), this, ContextCompat.getDrawable(this, R.drawable.ic_alert_icon), "DISMISSED")

        }
        // The drawer closes in both branches.
        findViewById<CustomDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
    }

    override fun launchSatelliteOB() {
        // This is null when the key was never stored, and that null goes into the bundle as is.
        val radioResetFlag: Boolean? = Hawk.get("is_radio_reset")

        val bundle = bundleOf("add_satellite" to true, "is_triband_required" to radioResetFlag)
        StateManagerConstants.addMaxFromHome = true
        addSatellite(OnBoardingActivity::class.java, bundle)

    }

    // True when no internet speed test was run within the last 24 hours.
    private fun startSpeedTest(): Boolean {
        // Whole minutes since the epoch; integer division drops any partial minute.
        val minutes = System.currentTimeMillis() / 60000
        // Without a database helper no test is started, even though no history can be read.
        return if (getDbHelper() != null) {

            val speedTestData = NetworkMapDBOperations.getSpeedTestHistoryInternet(getDbHelper()!!)

            if (speedTestData.isNotEmpty()) {
                //last speed test
                val speedTestDateTime = speedTestData[0]

                // The stored time is in milliseconds and is cut to whole minutes, then 1440
                // minutes (24 hours) are added. For example, a last test at minute 1000 blocks a
                // new one up to minute 2440, so this returns false at minute 2439 and falls
                // through to true at minute 2441. A missing timestamp counts as due.
                if ((speedTestDateTime.dateTimeSpeedHistory != null) && (speedTestDateTime.dateTimeSpeedHistory!! / 60000 + 24 * 60 >= minutes)) {
                    return false
                }
            }

            true
        } else {
            false
        }
    }

    private fun checkSpeedTest() {
        // The delay is 100 seconds.
        mWanStatus.postDelayed(updateTask1, 100 * 1000L)
    }

    fun updatePreviousDevices() {
        val ownedList = NetworkMapDBOperations.getOwnedDeviceList(getDbHelper()!!)
        val routerList = NetworkMapDBOperations.getMultiDeviceList(getDbHelper()!!)

        // Every owned and router pair is compared, matching on serial number without regard to
        // case. When more than one pair matches, the last one's values overwrite earlier Hawk
        // entries.
        for (ownDevice in ownedList) {
            for (device in routerList) {
                if (ownDevice.serialNumber.equals(device.serial_number, ignoreCase = true)) {
                    if (device.deviceModel != null) {
                        // The mesh check comes before the gateway and modem checks. ishnc must be
                        // exactly true, so null counts as false.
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
                                // Colons are removed, so "AA:BB:CC" is stored as "AABBCC".
                                Hawk.put("ROUTER_MAC_ADDRESS", ownDevice.macAddress?.replace(":", "").toString())
                            }
                        }

                    }

                }
            }
        }
    }

    private fun showChangeWifiCredentialDialog() {
        if (currentFragment is GOBDashboardFragment && ArrisUtils.getSelectedRouterCategory() == "GOBA") {
            // A missing key counts as a first run. It is set to false once the dialog is shown, so
            // the dialog appears only once.
            val isFirstRun: Boolean = Hawk.get(Const.KEY_FIRST_RUN,true)
            if (isFirstRun) {
                (currentFragment as GOBDashboardFragment).showChangeWiFiCredentialsDialog()
                Hawk.put(Const.KEY_FIRST_RUN, false)
            }
        }
    }

    private fun loadParentalFragment() {
        // Without a stored selection type, or with an empty category, the default parental
        // fragment loads.
        if (Hawk.contains("key_router_selectiontype") && ArrisUtils.getSelectedRouterCategory().isNotEmpty()) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "MESH", "BOBA", "WOBA", "Mesh" -> {
                    findViewById<TextView>(R.id.txtToolBarTitle)?.text=getString(R.string.parental_control)
                    fragment = ParentalControlFragment()
                    loadFragmentReplace(fragment as ParentalControlFragment)
                }
                "MODEM" -> {
                    // Modem users get the FAQ here, which matches the footer labels set in
                    // parentalView.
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
}
