/*
 * Hosts registration and sign-in. onCreate pushes RegistrationFragment with USER_EXIST false onto
 * the back stack, and showSignIn swaps in the same fragment class with USER_EXIST true, so one
 * class serves both modes. Passcode confirmation opens ConfirmPasscodeActivity. Troubleshooting
 * resets the onboarding flags and restarts either gateway onboarding or the description screen.
 * onResume pops entries when it finds a splash error fragment, and back presses are ignored while
 * one is current.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.os.Bundle
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.RegistrationFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.listeners.navigation.AuthNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class RegistrationActivity : BaseActivity(), AuthNavigationListener {
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(
            bundle,
            R.layout.activity_registration,
            getString(R.string.registration_title)
        )
        ArrisLog.saveLog(TagUtil.shortFrom(this), "OnCreate", "Registration Screen")
        val registrationFragment = RegistrationFragment()
        val extras = Bundle()
        extras.putBoolean("USER_EXIST", false)
        registrationFragment.arguments = extras
        showAndAddFragmentToBackStack(registrationFragment, R.id.container)
    }

    override fun onBackPressed() {
        if (this.currentFragment !is SplashErrorFragment) {
            // With only the first registration screen on the back stack, the activity finishes
            // instead of popping it.
            if (this.supportFragmentManager.backStackEntryCount > 1) {
                super.onBackPressed()
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Drop any splash error screen left in the fragment stack
        if (this.supportFragmentManager.fragments.size > 0) {
            // The size is read once before the loop. popBackStack only queues the pop, so the list
            // keeps its length while it is walked. One pop is queued for each SplashErrorFragment
            // found, for example two pops when two of three fragments are splash errors.
            val size = this.supportFragmentManager.fragments.size
            for (j in 0 until size) {
                val fragment = this.supportFragmentManager.fragments[j]
                if (fragment != null && fragment is SplashErrorFragment) {
                    this.supportFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun showSignIn() {
        val signupFragment = RegistrationFragment()
        val extras = Bundle()
        extras.putBoolean("USER_EXIST", true)
        signupFragment.arguments = extras
        replaceSelfFragment(signupFragment, R.id.container, true)
    }

    override fun showConfirmPasscode(i: Int) {
        val extra = Bundle()
        // The i argument is ignored, so ConfirmPasscodeActivity always receives error type 3,
        // which its onCreate forwards to ConfirmPasscodeFragment.
        extra.putInt("key_exception_type", 3)
        showActivity(
            ConfirmPasscodeActivity::class.java,
            extra
        )
    }

    /**
     * These listener callbacks have no effect on this screen.
     */
    override fun showPermissionScreen() {}
    override fun showMigrationActivity() {}

    override fun loadFragment(loadFragment: DaggerFragment, addToBackStack: Boolean) {}
    override fun showWelcomeScreen() {}
    override fun showSuccessDataMigrationScreen() {}
    /**
     * Resets and routes the same way as ConfirmPasscodeActivity.showTroubleShootProblem. The only
     * difference is that the GOBA branch takes the model from Hawk's SELECTED_MODEM, with an empty
     * default, instead of from ArrisUtils.getRouterSelectedModel.
     */
    override fun showTroubleShootProblem(errorMsg: String) {
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        // If no selection type is stored, or the category is neither MODEM nor GOBA, the flow
        // falls back to the description screen.
        if (Hawk.contains("key_router_selectiontype")) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "MODEM" -> clearAllActivities(
                    GOBOnBoardingActivity::class.java
                )
                "GOBA" -> {
                    ArrisUtils.gateWayONBoardingKeys(Hawk.get(Const.SELECTED_MODEM, ""))
                    clearAllActivities(
                        GOBOnBoardingActivity::class.java
                    )
                }
                else -> clearAllActivities(
                    OnBoardingDescriptionActivity::class.java
                )
            }
        } else {
            clearAllActivities(OnBoardingDescriptionActivity::class.java)
        }
    }
}
