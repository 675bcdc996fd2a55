/*
 * Hosts the passcode confirmation flow. onCreate reads an optional error type from the launching
 * intent and opens the confirm-passcode fragment with it. The fragments then call back through the
 * navigation listener methods to show the success screen, open registration, gateway onboarding or
 * the dashboard, or restart onboarding after a problem. Every fragment goes into the container
 * view, and exits use the base class helpers clearAllActivities or showActivityAndFinish.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.os.Bundle
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.AlertNotifyDialogFragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.ConfirmPasscodeErrorFragment
import com.calbevel.sbc.ui.fragment.authentication.ConfirmPasscodeFragment
import com.calbevel.sbc.ui.fragment.authentication.ConfirmSuccessFragment
import com.calbevel.sbc.ui.fragment.authentication.FactoryResetRequiredFragmentGOB
import com.calbevel.sbc.ui.listeners.OnDialogNevigationListener
import com.calbevel.sbc.ui.listeners.navigation.ConfirmPasscodeNavigationListener
import com.calbevel.sbc.ui.listeners.navigation.MigrationNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class ConfirmPasscodeActivity : BaseActivity(), ConfirmPasscodeNavigationListener,
    MigrationNavigationListener {
    /**
     * Sign-in has no meaning on this screen, so this callback does nothing.
     */
    override fun showSignIn() {}
    override fun showRegistration() {
        showActivityAndFinish(RegistrationActivity::class.java)
    }

    override fun showGatewayOnBoarding() {
        // Onboarding keys for the selected router model are prepared before the switch to gateway
        // onboarding.
        ArrisUtils.gateWayONBoardingKeys(ArrisUtils.getRouterSelectedModel())
        clearAllActivities(
            GOBOnBoardingActivity::class.java
        )
    }

    override fun showDashboard() {
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "showDashboard-Finish ConfirmPasscode and Start Dashboard Screen"
        )
        clearAllActivities(DashboardActivity::class.java)
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // Back is ignored while the success, error or factory reset screen is shown
        if (fragment !is ConfirmSuccessFragment && fragment !is ConfirmPasscodeErrorFragment && fragment !is FactoryResetRequiredFragmentGOB) {
            // When only the first screen is left on the back stack, the activity finishes instead
            // of popping it.
            if (supportFragmentManager.backStackEntryCount > 1) {
                super.onBackPressed()
            } else {
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_confirm_passcode, getString(R.string.confirm_passcode_title))
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this), "OnCreate-Confirm Passcode Screen")
        // If the extra is missing, mErrorType keeps whatever value it already held, and that value
        // is still forwarded to the fragment.
        if (intent.hasExtra("key_exception_type")) {
            mErrorType = intent.getIntExtra("key_exception_type", 0)
        }
        // The error type is packed again under the same key, so ConfirmPasscodeFragment reads it
        // from its arguments.
        val bundle = Bundle()
        bundle.putInt("key_exception_type", mErrorType)
        loadConfirmPasscode(bundle)
    }

    override fun showTroubleShootProblem(message: String) {
        // The in-memory onboarding flags and the persisted ON_BOARD_COMPLETE value are cleared
        // before any routing happens.
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        // If no router selection type is stored, or the category is neither MODEM nor GOBA,
        // onboarding restarts at the description screen. MODEM and GOBA both go to gateway
        // onboarding, and only GOBA prepares the model's keys first.
        if (Hawk.contains("key_router_selectiontype")) {
            when (ArrisUtils.getSelectedRouterCategory()) {
                "MODEM" -> clearAllActivities(
                    GOBOnBoardingActivity::class.java
                )
                "GOBA" -> {
                    ArrisUtils.gateWayONBoardingKeys(ArrisUtils.getRouterSelectedModel())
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

    override fun ConfirmationSuccess(
        passCode: String,
        navigateFromFragment: Int
    ) {
        // The passcode and the id of the fragment that started the step are handed to the success
        // screen through its arguments.
        val confirmSuccessFragment = ConfirmSuccessFragment()
        val bundle = Bundle()
        bundle.putString("KEY_PASSCODE", passCode)
        bundle.putInt("navigate_from_fragment", navigateFromFragment)
        confirmSuccessFragment.arguments = bundle
        replaceSelfFragment(confirmSuccessFragment, R.id.container, true)
    }

    override fun loadConfirmPasscode(bundle: Bundle) {
        val confirmPasscodeFragment = ConfirmPasscodeFragment()
        confirmPasscodeFragment.setArguments(bundle)
        replaceSelfFragment(confirmPasscodeFragment, R.id.container, true)
    }

    /**
     * addToBackStack is ignored here, and the fragment is always shown in the container through
     * showFragmentAndAllowState.
     */
    override fun loadFragment(loadFragment: DaggerFragment, addToBackStack: Boolean) {
        showFragmentAndAllowState(loadFragment, R.id.container)
    }

    override fun showDialog() {
        // setCancelable(false) is applied, and all three listener callbacks are empty, so pressing
        // a button triggers no navigation.
        val infoDialog = AlertNotifyDialogFragment(this)
        infoDialog.setCancelable(false)
        infoDialog.setLayout(R.layout.dialog_otp_send)
        infoDialog.setNevigationListener(object : OnDialogNevigationListener {
            override fun onAlertOkPressed() {}
            override fun onAlertCanenlPreesed() {}
            override fun needTribandCall() {}
        })
        infoDialog.show()
    }
}
