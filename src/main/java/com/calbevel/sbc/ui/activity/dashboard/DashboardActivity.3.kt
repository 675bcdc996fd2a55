package com.calbevel.sbc.ui.activity.dashboard

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.android.cloudmodule.application.GlobalConfig
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.mvp.view.OnLoadFragment
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.listeners.navigation.DashboardNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.google.android.material.navigation.NavigationView
import com.orhanobut.hawk.Hawk

class DashboardActivity : BaseActivity(), View.OnClickListener, OnDismissEulaMessage, OnLoadFragment,
    DashboardNavigationListener, NavigationView.OnNavigationItemSelectedListener {

    private var globalConfig: GlobalConfig? = null

    /**
     * If the promotional pass is enabled: validates the PPT counter, and when coming from add device
     * with multiDevice set, delays the PPT and starts continuous monitoring (if applicable).
     */

    private fun promotionalContentNewDevice() {
        // Reset first so the flag is true only when this run takes the add-device branch, not left
        // over from an earlier call.
        Hawk.put("delay_promotional_ppt", false)
        try {
             val config: GlobalConfig? = ArrisUtils.fetchGlobalConfigurationModel()
            globalConfig = config
            if ((globalConfig?.promotionalPassConfiguration?.enabled)!!) {
                var b: Boolean
                Log.d("TIMER CAL>>","TIMER CAL>> promotionalContentNewDevice VALIDATED")

                validatePromotionalPassCounter(globalConfig)

                b = (globalConfig?.promotionalPassConfiguration?.whiteListEvents?.multiDevice)!!

                if (ArrisApplication.isComeFromAddDevice() && b) {
                    Hawk.put("delay_promotional_ppt", true)
                    Log.d("TIMER CAL>>"," TIMER CAL>>COME_FROM_ADD_DEVICE promotionalContentNewDevice---- >")
                    ArrisUtils.criticalDialogHandler(BaseActivity.TimerStatus.CANCEL)
                    ArrisApplication.instance.promotionalPassManager.resetStatus()
                    // Starts a new timer only when none is valid and the config calls for
                    // continuous monitoring, so a running timer is not restarted.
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
        // contains() comes first because get() without a default gives null for a missing key, and
        // that would throw when read as a Boolean.
        if (StateManagerConstants.isGetStarted && Hawk.contains("key_launch_ob_main")) {
            if (Hawk.get<Boolean>("key_launch_ob_main")) {
                // Clear both flags so the popup shows once per get-started flow.
                StateManagerConstants.isGetStarted = false
                StateManagerConstants.isSkipped = false
                handleTheAddExtenderPopup(true,"HOME")
            }
        }
        Hawk.put(Const.GET_STARTED, false)
        val feature =
            Hawk.get<String>("CLOUD_TYPE","")
        // GET_STARTED was just set to false, so only the cloud type decides here.
        if (feature == "ECO" && Hawk.get(Const.GET_STARTED, false) == false) {
            val f = supportFragmentManager.findFragmentById(R.id.contentFrame)
            if (f is DashboardFragment) {
                f.callCloudSettingFeatureApi()
            }
        }

    }





    override fun handleBottomBar(visible: Boolean) {
        // If either view is missing, neither one's visibility changes.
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

}
