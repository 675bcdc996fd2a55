package com.calbevel.sbc.ui.listeners.navigation

import android.os.Bundle
import androidx.fragment.app.d_2
import com.calbevel.sbc.managers.AlertdialogListner
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface OnboardingNavigationListener : BaseNavigationListener {

    fun registerBleReceiver()

    /**
     * All four local strings are non-null, while listener may be null.
     */
    fun showErroAlertDialog(title: String, message: String, localString1: String, localString2: String, localString3: String, localString4: String, listener: AlertdialogListner?)

    fun showAnimatedProgressBar(setVisibility: Boolean)

    fun loadCachedFragment(fragmentKey: String)

    /**
     * Overload of the key-only form that also takes a d_2 state.
     */
    fun loadCachedFragment(fragmentKey: String, fragmentState: d_2)

    /**
     * The return type is non-null, so implementers must always have a state to return.
     */
    fun getCurrentFragmentState(): d_2

    fun handleLastFragment(lastFragment: d_2)

    fun switchToErrorScreen(messageTitle: String, fullMessage: String)

    fun loadFragmentFromBackstack(fragment: DaggerFragment)

    fun handleCustomNetworkSwitch(shouldShowCustomNetworks: Boolean)

    fun loadConfirmPasscode(fragment: DaggerFragment, bundle: Bundle)

    fun loadFragment(fragment: DaggerFragment, addToStack: Boolean)

    fun setCurrentFragment(fragment: d_2)

}
