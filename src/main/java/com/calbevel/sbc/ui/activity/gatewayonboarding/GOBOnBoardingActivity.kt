/*
 * Hosts the gateway onboarding flow in a single container and opens on the activation steps
 * screen. Fragments drive it through the listener methods. loadFragment swaps the container's
 * content, showDashBoardActivity leaves for the dashboard, and openPhoneDialer starts a call
 * intent. Back presses are ignored on the listed onboarding screens. On any other screen, back
 * pops the stack or closes the activity. Several listener methods are left empty, so calls to them
 * have no effect here.
 */
package com.calbevel.sbc.ui.activity.gatewayonboarding

import android.content.Intent
import android.os.Bundle
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBConnectingDeviceToNetworkFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingDeviceRegistrationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBOnBoardingGenericErrorFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBStepsForActivationFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBSuccessfullyRegistrationCongratulationFragment
import com.calbevel.sbc.ui.listeners.gatewayonboarding.GOBStepsForActivationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil

class GOBOnBoardingActivity : BaseActivity(), GOBStepsForActivationListener {


    override fun handleBottomBar(status: Boolean) {
        //No implementation
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_onboarding_description)
        // Error values and the onboarding error model are set up before the first fragment is
        // shown, so that screen can use them.
        ArrisUtils.initializeErrorValues(this)
        ArrisUtils.initGobaErrorModel(this)
        LoggerUtil.loggerRequest(
                TagUtil.shortFrom(this),
                "OnCreate-OnBoardingDescriptionActivity"
        )
        this.showFragment(GOBStepsForActivationFragment(), R.id.container)
    }


    public override fun showDashBoardActivity() {
        // Finishes this activity after starting the dashboard, so back from the dashboard does not
        // return to onboarding.
        showActivityAndFinish(DashboardActivity::class.java)
    }

    override fun onBackPressed() {
        val currentFragment = currentFragment
        // On each screen listed here, back does nothing, which keeps the user inside those
        // onboarding steps.
        if (currentFragment is RouterSetupFragment) {
            //do nothing
        } else if (currentFragment is GOBStepsForActivationFragment) {
            //do nothing
        } else if (currentFragment is GOBOnBoardingDeviceRegistrationFragment) {
            //do nothing
        } else if (currentFragment is GOBOnBoardingGenericErrorFragment) {
            //do nothing
        } else if (currentFragment is GOBSuccessfullyRegistrationCongratulationFragment) {
            //do nothing
        } else if (currentFragment is GOBConnectingDeviceToNetworkFragment) {
            //do nothing
        } else {
            // With more than one back stack entry, back pops the stack; with one or none, the
            // activity closes instead of showing an empty container.
            if (supportFragmentManager.backStackEntryCount > 1) {
                super.onBackPressed()
            } else {
                finish()
            }
        }
    }

    override fun onHandleReadStoragePermission() {
    }


    /**
     * Ignores isAddToBackStack and always replaces the container through
     * showFragmentAndAllowState.
     */
    override fun loadFragment(loadFragment: DaggerFragment, isAddToBackStack: Boolean) {
        showFragmentAndAllowState(loadFragment, R.id.container)
    }

    override fun loadFragmentAdd(loadFragment: DaggerFragment) {
    }

    override fun popStackCurrentFragment() {
    }

    override fun showErrorMessage(errorCode: Int, errorMessage: String, errorClickAction: String) {
    }


    override fun openPhoneDialer(intent: Intent) {
        try {
            // Only a SecurityException is caught, which is logged; other exceptions from
            // startActivity still propagate.
            startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }

    }
}
