/*
 * Onboarding entry screen that loads error values, logs its creation and shows the description
 * fragment. As the onboarding navigation listener, it acts only by swapping a fragment in from the
 * back stack and by handling back presses. Back is swallowed while the router setup or description
 * fragment is current. Otherwise it pops while more than one entry remains and finishes when only
 * one is left.
 */
package com.calbevel.sbc.ui.activity.authetication

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calbevel.sbc.R
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.activity.BaseActivity
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.fragment.bleonboarding.staticscreens.RouterSetupFragment
import com.calbevel.sbc.ui.fragment.onBoardingDescription.OnBoardingDescriptionFragment
import com.calbevel.sbc.ui.listeners.navigation.OnboardingNavigationListener
import com.calbevel.sbc.utils.ArrisUtils
import com.calbevel.sbc.utils.LoggerUtil
import com.calbevel.sbc.utils.TagUtil

/**
 * Only a few navigation callbacks act here. The rest are empty, and currentFragmentState always
 * returns null.
 */
class OnBoardingDescriptionActivity : BaseActivity(), OnboardingNavigationListener {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_onboarding_description)
        // Error values are set up with this activity as context before any fragment is shown.
        ArrisUtils.initializeErrorValues(this)
        LoggerUtil.loggerRequest(
            TagUtil.shortFrom(this),
            "OnCreate-OnBoardingDescriptionActivity"
        )
        showFragment(OnBoardingDescriptionFragment(), R.id.container)
    }

    override fun loadFragmentFromBackstack(loadFragment: DaggerFragment) {
        // The same container and flag are used as for the other screens that replaceSelfFragment
        // places in this flow.
        replaceSelfFragment(loadFragment, R.id.container, true)
    }

    override fun onBackPressed() {
        // The description fragment is the first one shown, so pressing back on it never pops or
        // finishes from here.
        if (currentFragment !is RouterSetupFragment &&
            currentFragment !is OnBoardingDescriptionFragment
        ) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                super.onBackPressed()
            } else {
                finish()
            }
        }
    }

    override val currentFragmentState: Fragment?
        get() = null

    override fun handleCustomNetworkSwitch(isCustomNetwork: Boolean) {}

    override fun handleLastFragment(fragmentToCall: Fragment) {}

    /**
     * Unlike its neighbours this is not an override, and it has no body.
     */
    fun handleOnboardingNavigation() {}

    override fun loadCachedFragment(tag: String) {}

    override fun loadCachedFragment(tag: String, loadFragment: Fragment) {}

    override fun loadConfirmPasscode(loadFragment: DaggerFragment, bundle: Bundle) {}

    override fun loadFragment(loadFragment: DaggerFragment, addToBackStack: Boolean) {}

    override fun registerBleReceiver() {}

    override fun setCurrentFragment(fragmentToCall: Fragment) {}

    override fun showAnimatedProgressBar(show: Boolean) {}

    override fun showErroAlertDialog(
        title: String,
        description: String,
        buttonTitle: String,
        dialogTag: String,
        fragmentTag: String,
        negativeButtonTitle: String,
        listner: AlertdialogListner?
    ) {}

    override fun switchToErrorScreen(key: String, message: String) {}
}
