package com.calbevel.sbc.ui.listeners.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface OnboardingNavigationListener : BaseNavigationListener {

    fun registerBleReceiver()

    /**
     * The button title, dialog tag, fragment tag and negative button title are non-null, while
     * listener may be null.
     */
    fun showErroAlertDialog(title: String, message: String, buttonTitle: String, dialogTag: String, fragmentTag: String, negativeButtonTitle: String, listener: AlertdialogListner?)

    fun showAnimatedProgressBar(setVisibility: Boolean)

    fun loadCachedFragment(fragmentKey: String)

    /**
     * Overload of the key-only form that also takes a fragment state.
     */
    fun loadCachedFragment(fragmentKey: String, fragmentState: Fragment)

    /**
     * The last fragment recorded by navigation; null before any was recorded.
     */
    val currentFragmentState: Fragment?

    fun handleLastFragment(lastFragment: Fragment)

    fun switchToErrorScreen(messageTitle: String, fullMessage: String)

    fun loadFragmentFromBackstack(fragment: DaggerFragment)

    fun handleCustomNetworkSwitch(shouldShowCustomNetworks: Boolean)

    fun loadConfirmPasscode(fragment: DaggerFragment, bundle: Bundle)

    fun loadFragment(fragment: DaggerFragment, addToStack: Boolean)

    override fun setCurrentFragment(fragment: Fragment)

}
