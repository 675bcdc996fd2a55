/*
 * Shows the security-update notice that comes before cloud migration, using the same MVP trio and
 * layout as NewCloudAuthenticationFragment. An integer "key_exception_type" argument chooses
 * between the sign-up and sign-in message. Next forwards that same integer to
 * ConfirmPasscodeMigrationFragment without going through the presenter. The navigation callbacks
 * branch by host activity like the other fragment's. The main difference is that its Wifi
 * congratulations path writes no completion flag.
 */
package com.calbevel.sbc.ui.fragment.embedur

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf

import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.Const
import com.calbevel.sbc.R
import com.calbevel.sbc.annotation.MvpContract
import com.calbevel.sbc.mvp.model.embedur.CloudAuthenticationModel
import com.calbevel.sbc.mvp.presenter.embedur.CloudAuthenticationPresenter
import com.calbevel.sbc.mvp.view.embedur.CloudAuthenticatioView
import com.calbevel.sbc.ormlite.DBHelper
import com.calbevel.sbc.ui.activity.authetication.OnBoardingActivity
import com.calbevel.sbc.ui.activity.dashboard.DashboardActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.MvpBaseFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.ErrorKeyParcelable
import com.calbevel.sbc.ui.fragment.bleonboarding.blescan.CongratulationsFragment
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.screenmap.ScreenSecurityUpdateFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

@MvpContract(model = CloudAuthenticationModel::class, presenter = CloudAuthenticationPresenter::class, screenMapEntry = ScreenSecurityUpdateFragment::class)
class SecurityUpdateFragment : MvpBaseFragment<CloudAuthenticationModel, CloudAuthenticatioView, CloudAuthenticationPresenter>(), View.OnTouchListener, CloudAuthenticatioView
{
    var stopTimer = false
    // Holds the "key_exception_type" argument, 0 when absent. The value 5 selects the sign-up
    // message, and the value is passed on unchanged when next is clicked.
    var mErrorType = 0
    override fun getDbHelper(): DBHelper {
        return dbHelper
    }

    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        if (context != null) {
            val arrisApp = ArrisApplication.getInstance()
            arrisApp.initCloudSDK(requireContext(), ArrisUtils.constructAWSConfigString())
        }
    }

    // Unlike the other fragment, this one does not hide the keyboard or wire a retry button.
    override fun setupViews() {

        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.setCurrentFragment(null)
        } else if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.setCurrentFragment(SecurityUpdateFragment())
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.handleBottomBar(false)
        }
        val bundle = arguments
        // Reads the argument only when arguments exist and contain the key. For example,
        // {"key_exception_type": 5} sets mErrorType to 5, while null arguments leave it at 0.
        if (!(bundle == null || !bundle.containsKey("key_exception_type"))) {
            mErrorType = bundle.getInt("key_exception_type", 0)
        }
        // Any value other than 5, such as 0 or 3, falls to the sign-in text. Nothing is written if
        // the layout lacks warning_message.
        if (requireView().findViewById<TextView?>(R.id.warning_message) != null) {
            if (mErrorType == 5) { //Sign Up
                val deviceError = requireView().findViewById<TextView>(R.id.warning_message)
                deviceError.text = getString(R.string.migration_sign_up_messge)
            } else { //Sign In
                val deviceError = requireView().findViewById<TextView>(R.id.warning_message)
                deviceError.text = getString(R.string.migration_sign_in_messge)
            }
        }

        if (requireView().findViewById<TextView?>(R.id.next_button) != null) {
            requireView().findViewById<TextView>(R.id.next_button).setOnClickListener(this)
        }

        if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }

    }

    // Opens ConfirmPasscodeMigrationFragment with the caller's bundle. This is the same route that
    // onClick builds for next, but with a presenter-supplied bundle.
    override fun confirmPassCodeView(bundle: Bundle) {
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
            return
        }
        if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
            return
        }
        if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(ConfirmPasscodeMigrationFragment(), bundle)
            return
        }
    }

    // Moves on to a new NewCloudAuthenticationFragment after the passcode is confirmed. The
    // dashboard route passes no bundle.
    override fun confirmPassCodeSuccessView() {
        val newCloudAuthenticationFragment = NewCloudAuthenticationFragment()
        if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadFragment(newCloudAuthenticationFragment, true)
            return
        }
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadFragment(newCloudAuthenticationFragment, true)
            return
        }
        if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(newCloudAuthenticationFragment)
        }
    }

    // Hosts other than the two onboarding activities pop the top back-stack entry before the
    // branch below runs.
    override fun showCongratsScreen() {

        if (activity !is WifiObaBaseActivity && activity !is OnBoardingActivity) {
            if (activity != null) {
                val fragmentManager = activity!!.supportFragmentManager
                if (fragmentManager != null) {
                    fragmentManager.popBackStack(null, 0)
                }
            }
        }

        // Unlike the other branches, the Wifi branch stores no KEY_IS_ONBOARDING_COMPLETED flag
        // and leaves handleBluetoothDisable unchanged.
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadFragment(CongratulationsFragment(), true)
            return
        }
        if (activity is OnBoardingActivity) {
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            getNavigationListener().onboardingNavigationListener.loadFragment(CongratulationsFragment(), true)
            return
        }
        if (activity is DashboardActivity) {
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            Const.handleBluetoothDisable = true
            getNavigationListener().forDashboard.loadFragmentReplace(DashboardFragment())
        }
    }

    // Wraps the error details under "keyErrorValues". Wifi and onboarding hosts open the given
    // fragment through loadConfirmPasscode, while a dashboard host uses loadFragmentReplace.
    override fun handleErrorNavigation(fragment: DaggerFragment, errorKeyPairRouterSuccessView: ErrorKeyParcelable) {
        val bundle = bundleOf(Pair("keyErrorValues", errorKeyPairRouterSuccessView))
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.loadConfirmPasscode(fragment, bundle)
            return
        }
        if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.loadConfirmPasscode(fragment, bundle)
            return
        }
        if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.loadFragmentReplace(fragment, bundle)
        }
    }

    // Empty, as are the other view callbacks below, including displayError. Presenter messages and
    // tracking calls therefore have no effect on this screen.
    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    override fun layoutResId(): Int =  R.layout.fragment_security_update

    override fun otpScreen() {
    }

    override fun showOTPHelp() {
    }

    override fun displayError(errorMessage: String) {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        errorCode: String,
        verificationSteps: String,
        helpUrl: String,
        errorTitle: String?
    ) {
    }

    override fun handleButtonVisible(retryName: String, retry: Boolean, troubleShootName: String, trouble: Boolean) {
    }

    override fun handleButtonVisible(buttonOneName: String, btnTrouble: String, mIsNeededToShow: String) {

    }

    override fun handleResentCodeSuccess() {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenEntry(screenNameForErrorGroup: String?) {
    }

    override fun trackScreenExit(screenNameValues: String?) {
    }

    // Asks the parent not to intercept the rest of the gesture and returns false so normal
    // handling continues. A null view makes v!! throw.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    // Next navigates directly and never calls the presenter.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.next_button -> {
                // Carries mErrorType under the same key it was read from, so the passcode screen
                // can tell sign-up (5) from sign-in. With a host that is not one of the three
                // types, the bundle is built but nothing opens.
                val bundle = Bundle()
                bundle.putInt("key_exception_type", mErrorType)
                if (activity is WifiObaBaseActivity) {
                    getNavigationListener().wifiOnboardingNavigation.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
                    return
                }
                if (activity is OnBoardingActivity) {
                    getNavigationListener().onboardingNavigationListener.loadConfirmPasscode(ConfirmPasscodeMigrationFragment(), bundle)
                    return
                }
                if (activity is DashboardActivity) {
                    getNavigationListener().forDashboard.loadFragmentReplace(ConfirmPasscodeMigrationFragment(), bundle)
                    return
                }
            }

            // Shows the cloudMigrationInfo help page rather than the authentication page used by
            // NewCloudAuthenticationFragment.
            R.id.txtNeedHelp -> {
                HelpDialogFragment.newInstance(CommonWebPageUrls.cloudMigrationInfo)
                    .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }
        }
    }
}
