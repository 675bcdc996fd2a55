/*
 * Runs a cloud-authentication screen as the view half of an MVP trio with
 * CloudAuthenticationPresenter and CloudAuthenticationModel. setupViews wires the next, retry and
 * help controls to onClick, and next asks the presenter to update the router's AWS status. The
 * CloudAuthenticatioView callbacks then move the user on to passcode confirmation, an error screen
 * or the congratulations screen. Each navigation method branches on the host activity type,
 * WifiObaBaseActivity, OnBoardingActivity or DashboardActivity, and uses that host's own
 * navigation listener. A host of any other type gets no navigation at all.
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
import com.calbevel.sbc.models.GenericErrorCharactersticModel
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
import com.calbevel.sbc.ui.screenmap.ScreenNewCloudAuthenticationFragment
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.CommonWebPageUrls
import com.calbevel.sbc.utils.UiUtils
import com.calbevel.sbc.utils.help.HelpDialogFragment
import com.calbevel.sbc.woba.WifiObaBaseActivity
import com.orhanobut.hawk.Hawk

@MvpContract(
    model = CloudAuthenticationModel::class,
    presenter = CloudAuthenticationPresenter::class,
    screenMapEntry = ScreenNewCloudAuthenticationFragment::class
)
class NewCloudAuthenticationFragment : MvpBaseFragment<CloudAuthenticationModel, CloudAuthenticatioView, CloudAuthenticationPresenter>(), View.OnTouchListener, CloudAuthenticatioView {
    var stopTimer = false
    private var mGenericError: GenericErrorCharactersticModel? = null
    /**
     * Both start empty and are read only by the retry branch of onClick, which repeats the AWS
     * update only when this holds "AwsError" and mErrorRecovery holds "errorTypeEleven".
     */
    private var mErrorType: String = ""
    private var mErrorRecovery: String = ""

    /**
     * Writes the message into warning_message only when the layout has that view. requireView
     * throws if the fragment's view does not exist yet, so call this only after the view is
     * created.
     */
    override fun displayError(errorMessage: String) {
        if (requireView().findViewById<TextView>(R.id.warning_message) != null) {
            val deviceError = requireView().findViewById<TextView>(R.id.warning_message)
            deviceError.text = errorMessage
        }
    }

    /**
     * Exposes the inherited dbHelper through the view interface so callers holding only a
     * CloudAuthenticatioView can reach the database helper.
     */
    override fun getDbHelper(): DBHelper {
        return dbHelper
    }

    /**
     * The cloud type is always stored in Hawk under "CLOUD_TYPE", even when the fragment is
     * detached. The cloud SDK is re-initialised only when a context is attached, because
     * requireContext would throw otherwise.
     */
    override fun errorHandlingUpdateUrls(cloudType: String) {
        Hawk.put("CLOUD_TYPE", cloudType)
        if (this.context != null) {
            val arrisApp = ArrisApplication.getInstance()
            arrisApp.initCloudSDK(this.requireContext(), ArrisUtils.constructAWSConfigString())
        }
    }

    /**
     * Must run once the view exists, since every lookup below goes through requireView.
     */
    override fun setupViews() {
        activity?.let { activity ->
            UiUtils.hideKeyboard(activity)
        }

        // Only the first matching host type applies. A Wifi host's current fragment is cleared, an
        // onboarding host is handed a fresh SecurityUpdateFragment rather than this instance, and
        // a dashboard host has its bottom bar hidden.
        if (activity is WifiObaBaseActivity) {
            getNavigationListener().wifiOnboardingNavigation.setCurrentFragment(null)
        } else if (activity is OnBoardingActivity) {
            getNavigationListener().onboardingNavigationListener.setCurrentFragment(SecurityUpdateFragment())
        } else if (activity is DashboardActivity) {
            getNavigationListener().forDashboard.handleBottomBar(false)
        }

        // findViewById returns null for an id missing from the layout, so each control is wired
        // only if it exists. This fragment itself receives the clicks in onClick.
        if (requireView().findViewById<TextView?>(R.id.next_button) != null) {
            requireView().findViewById<TextView>(R.id.next_button).setOnClickListener(this)
        }
        if (requireView().findViewById<TextView?>(R.id.retry_button) != null) {
            requireView().findViewById<TextView>(R.id.retry_button).setOnClickListener(this)
        }
        if (requireView().findViewById<AppCompatImageView?>(R.id.txtNeedHelp) != null) {
            requireView().findViewById<AppCompatImageView>(R.id.txtNeedHelp).setOnClickListener(this)
        }
    }

    /**
     * Opens ConfirmPasscodeMigrationFragment with the caller's bundle through the host's listener
     * and returns after the first match.
     */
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

    /**
     * Always builds a new NewCloudAuthenticationFragment instead of reusing this one. On a
     * dashboard host it is replaced in without a bundle.
     */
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

    /**
     * For any host other than the two onboarding activities, popBackStack(null, 0) first pops just
     * the top back-stack entry. A dashboard host then records onboarding as completed, sets
     * Const.handleBluetoothDisable and replaces in DashboardFragment.
     */
    override fun showCongratsScreen() {
        if (activity !is WifiObaBaseActivity && activity !is OnBoardingActivity) {
            if (activity != null) {
                val fragmentManager = activity!!.supportFragmentManager
                if (fragmentManager != null) {
                    fragmentManager.popBackStack(null, 0)
                }
            }
        }

        // The Wifi and onboarding branches both store KEY_IS_ONBOARDING_COMPLETED = true before
        // showing CongratulationsFragment. Only the onboarding branch also sets
        // handleBluetoothDisable.
        if (activity is WifiObaBaseActivity) {
            Hawk.put(Const.KEY_IS_ONBOARDING_COMPLETED, true)
            val fragment = CongratulationsFragment()
            getNavigationListener().wifiOnboardingNavigation.loadFragment(fragment, true)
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

    /**
     * Wraps the error details under "keyErrorValues" and opens whichever fragment the presenter
     * chose. Wifi and onboarding hosts open it through loadConfirmPasscode, even when it is not a
     * passcode screen.
     */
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

    /**
     * This and the callbacks down to updateEventAttributes have empty bodies, so presenter calls
     * to them change nothing on this screen.
     */
    override fun otpScreen() {
    }

    override fun errorDetail(
        title: String,
        errorDesc: List<String>,
        desc: String,
        errorCode: String,
        verificationSteps: String,
        helpUrl: String,
        errorTitle: String?,
    ) {
    }

    override fun handleButtonVisible(retryName: String, retry: Boolean, troubleShootName: String, trouble: Boolean) {
    }

    override fun handleButtonVisible(buttonOneName: String, btnTrouble: String, mIsNeededToShow: String) {

    }

    override fun handleResentCodeSuccess() {
    }

    override fun showOTPHelp() {
    }

    override fun trackScreenHelp(screenName: String?) {
    }

    override fun trackScreenEntry(screenNameForErrorGroup: String?) {
    }

    override fun trackScreenExit(naToEmpty: String?) {
    }

    override fun addEventAttributes(key: String, value: String) {
    }

    override fun updateEventAttributes() {
    }

    /**
     * Returns the same layout as SecurityUpdateFragment, so both fragments look up the same view
     * ids.
     */
    override fun layoutResId(): Int = R.layout.fragment_security_update

    /**
     * Stops the parent from intercepting the rest of the gesture, then returns false so the view's
     * own touch handling still runs. The v!! throws if no view is passed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v!!.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.next_button -> {
                // The safe call means a click is silently ignored while no presenter is bound.
                presenter?.updateRouterAWSStatus()
            }

            // The AWS update is retried only for the one error/recovery pair. Whether or not it is
            // retried, the screen returns to its normal state: account_auth text, retry hidden,
            // next shown.
            R.id.retry_button -> {
                if (mErrorType == "AwsError" && mErrorRecovery == "errorTypeEleven") {
                    showProgress(true)
                    presenter?.updateRouterAWSStatus()
                }
                if (requireView().findViewById<TextView?>(R.id.warning_message) != null) {
                    val deviceError = requireView().findViewById<TextView>(R.id.warning_message)
                    deviceError.text = getString(R.string.account_auth)
                }
                if (requireView().findViewById<TextView?>(R.id.retry_button) != null) {
                    val deviceError = requireView().findViewById<TextView>(R.id.retry_button)
                    deviceError.visibility = View.GONE
                }

                if (requireView().findViewById<TextView?>(R.id.next_button) != null) {
                    val deviceError = requireView().findViewById<TextView>(R.id.next_button)
                    deviceError.visibility = View.VISIBLE
                }
            }

            // Shows the help page for cloudMigrationAuthentication in a dialog on the child
            // fragment manager, tagged with the dialog's class name.
            R.id.txtNeedHelp -> {
                HelpDialogFragment.newInstance(CommonWebPageUrls.cloudMigrationAuthentication)
                    .show(childFragmentManager.beginTransaction(), HelpDialogFragment::class.java.name)
            }

            else -> {}
        }
    }
}
