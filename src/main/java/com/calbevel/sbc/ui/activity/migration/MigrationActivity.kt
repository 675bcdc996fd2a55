/*
 * Runs the migration flow: on creation it puts an install fragment, built for the currently
 * selected router model, into the layout's container, and after that it handles navigation
 * requests from authentication and migration screens. Those requests lead to the sign-in screen,
 * gateway onboarding or passcode confirmation. What the back button does depends on the top
 * fragment. The error splash ignores it, and the passcode and sign-in fragments get the default
 * behaviour. Any other fragment pops the back stack while it holds more than one entry and
 * otherwise finishes the activity.
 */
package com.calbevel.sbc.ui.activity.migration

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.activity.authetication.ConfirmPasscodeActivity
import com.calbevel.sbc.ui.activity.authetication.SignInActivity
import com.calbevel.sbc.ui.activity.gatewayonboarding.GOBOnBoardingActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.authentication.ConfirmPasscodeFragment
import com.calbevel.sbc.ui.fragment.authentication.SignInPasswordFragmentGOB
import com.calbevel.sbc.ui.fragment.authentication.SplashErrorFragment
import com.calbevel.sbc.ui.fragment.migration.MigrationInstallFragment
import com.calbevel.sbc.ui.listeners.navigation.AuthNavigationListener
import com.calbevel.sbc.ui.listeners.navigation.MigrationNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil

class MigrationActivity : BaseActivity(), AuthNavigationListener, MigrationNavigationListener {

    /**
     * Holds the first install fragment, which is assigned once in onCreate.
     */
    private var fragment : Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout has to be set here, before the transaction below, because that transaction
        // puts its fragment into R.id.container inside this layout.
        super.onCreate(savedInstanceState, R.layout.activity_migration, title.toString())
        fragment = MigrationInstallFragment( ArrisUtils.getRouterSelectedModel())
        loadFragmentReplace(fragment as MigrationInstallFragment)
    }

    /**
     * Replaces whatever is in the container and records the change on the back stack, tagged with
     * the fragment's simple class name. A fragment that is already visible is skipped. If commit
     * throws, for example after the state has been saved, the error is only printed and the
     * fragment is not shown.
     */
    fun loadFragmentReplace(loadFragment: DaggerFragment) {
        try {
            if (!loadFragment.isVisible) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.container, loadFragment, loadFragment.javaClass.simpleName)
                // Every load adds a back stack entry, so the first install fragment already counts
                // as one entry, and onBackPressed relies on this count.
                transaction.addToBackStack(loadFragment.javaClass.simpleName)
                transaction.commit()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    override fun onBackPressed() {
        // A local copy lets the type checks below smart-cast it.
        val currentFragment = currentFragment
        if (currentFragment is SplashErrorFragment) {
            LoggerUtil.loggerCustomResponse("SplashErrorFragment", "NO BACk Event")
        } else {
            if (currentFragment is ConfirmPasscodeFragment || currentFragment is SignInPasswordFragmentGOB) {
                super.onBackPressed()
            } else {
                val fragmentManager = supportFragmentManager
                // With two entries, back pops to the install fragment. With one entry, popping
                // would leave an empty container, so the activity finishes instead.
                if (fragmentManager.backStackEntryCount > 1) {
                    super.onBackPressed()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * The allowState flag is not read here; every load goes through showFragmentAndAllowState into
     * the same container.
     */
    override fun loadFragment(loadFragment: DaggerFragment, allowState: Boolean) {
        showFragmentAndAllowState(loadFragment, R.id.container);
    }

    override fun showSignIn() {
        val signInIntent = Intent(this, SignInActivity::class.java)
        // With CLEAR_TOP, an existing SignInActivity in the task is brought forward and the
        // activities above it are removed.
        signInIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        showActivity(signInIntent, false)
    }


    override fun showPermissionScreen() {

    }

    override fun showGatewayOnBoarding() {
        // The onboarding keys are set for the selected model before the other activities are
        // cleared and onboarding starts.
        ArrisUtils.gateWayONBoardingKeys(ArrisUtils.getRouterSelectedModel())
        clearAllActivities(GOBOnBoardingActivity::class.java)
    }

    override fun showConfirmPasscode(exceptionType: Int) {
        // The type is passed under "key_exception_type", and the log treats any positive value as
        // coming from sign-in.
        val arguments = bundleOf("key_exception_type" to exceptionType);
        LoggerUtil.loggerRequest("SIGN_SUCCESS","showConfirmPasscode-Show ConfirmPasscode Screen, is coming from Signin ${exceptionType > 0} and Code Type $exceptionType")
        showActivity(ConfirmPasscodeActivity::class.java, arguments)
    }

    override fun showWelcomeScreen() {

    }

    override fun showMigrationActivity() {

    }

    override fun showSuccessDataMigrationScreen() {

    }
}
