/*
 * Hosts the sign-in flow in one container view, starting with SignInFragment and acting as the
 * AuthNavigationListener that its fragments call to move on. Navigation calls either swap
 * fragments in the container, open the registration or passcode confirmation activities, or clear
 * the activity stack down to an onboarding activity after marking onboarding incomplete in
 * StateManagerConstants and Hawk. Back handling and onResume both treat SplashErrorFragment
 * specially: back is ignored while it is current, and a stored BACK_FROM_OTP flag makes onResume
 * pop the back stack once.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.os.Bundle
import androidx.core.os.bundleOf
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.SignInFragment
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.listeners.navigation.AuthNavigationListener
import com.calbevel.sbc.utils.ArrisLog
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil
import com.calbevel.sbc.utils.bluetoothutils.StateManagerConstants
import com.orhanobut.hawk.Hawk

class SignInActivity : BaseActivity(), AuthNavigationListener {

    override fun loadFragment(loadFragment: DaggerFragment, needTribandCall: Boolean) {
        showFragmentAndAllowState(loadFragment, R.id.container)
    }

    /**
     * Sign-in is already showing, so this only closes the activity instead of opening another
     * sign-in screen.
     */
    override fun showSignIn() = finish()

    override fun showMigrationActivity() {}
    override fun showRegistration() {
        ArrisLog.saveLog(TagUtil.shortFrom(this),"showRegistration","Show Registration Screen")

        showActivity(RegistrationActivity::class.java)
    }

    override fun showWelcomeScreen(){
        // Onboarding is marked incomplete in memory and in Hawk before the stack is cleared, so
        // the onboarding activity starts from a not-completed state.
        StateManagerConstants.is_OBA_Completed = false
        StateManagerConstants.addMaxFromHome = false
        Hawk.put(Const.ON_BOARD_COMPLETE, false)
        ArrisLog.saveLog(TagUtil.shortFrom(this),"showWelcomeScreen","Show OnBoarding Screen")

        clearAllActivities(OnBoardingDescriptionActivity::class.java)
    }


    override fun showPermissionScreen() {}

    override fun showSuccessDataMigrationScreen() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        val title: String =  getString(R.string.signin_title)
        super.onCreate(savedInstanceState, R.layout.signin_activity,title)
        LoggerUtil.loggerRequest(TagUtil.shortFrom(this),"OnCreateSignIn Screen")
        ArrisLog.saveLog(TagUtil.shortFrom(this),"OnCreate","SignIn Screen")

        // Shown without a back stack entry, so this fragment is the base that onBackPressed
        // finishes on rather than pops.
        showFragmentNoBackStack(SignInFragment(), R.id.container)
    }

    override fun onBackPressed() {
        // While SplashErrorFragment is current, back does nothing; otherwise it pops only when
        // more than one entry exists, so with one or zero entries the activity finishes instead of
        // leaving an empty container.
        if (currentFragment !is SplashErrorFragment) {
            if (supportFragmentManager.backStackEntryCount > 1)
                super.onBackPressed()
            else
                finish()
        }
    }
    override fun onResume() {
        super.onResume()
        // Checks every attached fragment; for each SplashErrorFragment found while BACK_FROM_OTP
        // is true, the flag is cleared before popping, so a later resume does not pop again.
        if (supportFragmentManager.fragments.size > 0) {
            val size: Int = supportFragmentManager.fragments.size
            for (i in 0 until size) {
                val fragment = supportFragmentManager.fragments[i]
                if (fragment != null) {
                    if (fragment is SplashErrorFragment) {
                      // A missing key reads as false, so nothing is popped.
                      val isSubmitFromOtp = Hawk.get<Boolean>(Const.BACK_FROM_OTP, false)
                      if(isSubmitFromOtp){
                          Hawk.put(Const.BACK_FROM_OTP, false)
                          supportFragmentManager.popBackStack()
                      }
                    }
                }
            }
        }
    }

    override fun showConfirmPasscode(isCodeType:Int) {
        val data = bundleOf("key_exception_type" to isCodeType)
        // Any positive isCodeType is logged as coming from sign-in, e.g. 1 gives "true and Code
        // Type 1", while 0 gives "false".
        LoggerUtil.loggerRequest("SIGN_SUCCESS","showConfirmPasscode-Show ConfirmPasscode Screen, is coming from Signin ${isCodeType > 0} and Code Type $isCodeType")
        showActivity(ConfirmPasscodeActivity::class.java, data)
    }

    override fun showTroubleShootProblem(message: String) {

        //Reset oba flag.
        StateManagerConstants.is_OBA_Completed = false

        StateManagerConstants.addMaxFromHome = false

        //Set onboarding process status to false
        Hawk.put(Const.ON_BOARD_COMPLETE, false)

        // With a stored router selection type, "MODEM" and "GOBA" both lead to
        // GOBOnBoardingActivity, GOBA first resetting gateway keys from SELECTED_MODEM (empty
        // string if unset); any other category, or no stored type, leads to
        // OnBoardingDescriptionActivity.
        if(Hawk.contains("key_router_selectiontype")){
            var selectedRouterCategory=ArrisUtils.getSelectedRouterCategory()
            when(selectedRouterCategory){
                "MODEM"->clearAllActivities(GOBOnBoardingActivity::class.java)
                "GOBA" ->{
                    ArrisUtils.gateWayONBoardingKeys(Hawk.get(Const.SELECTED_MODEM,""))
                    clearAllActivities(GOBOnBoardingActivity::class.java)
                }

                else -> clearAllActivities(OnBoardingDescriptionActivity::class.java)

            }
        }else{
            clearAllActivities(OnBoardingDescriptionActivity::class.java)
        }
    }
}
