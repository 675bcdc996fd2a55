/*
 * Navigation callbacks a host supplies to gateway onboarding activation steps: fragment loading
 * and popping, bottom-bar visibility, dialer launch, storage permission, dashboard handoff and
 * themed error messages.
 */
package com.calbevel.sbc.ui.listeners.gatewayonboarding

import android.content.Intent
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface GOBStepsForActivationListener : BaseNavigationListener {

    fun onHandleReadStoragePermission()

    fun popStackCurrentFragment()

    fun loadFragment(fragment: DaggerFragment, addToBackStack: Boolean)

    fun loadFragmentAdd(fragment: DaggerFragment)

    fun handleBottomBar(shouldHide: Boolean)

    fun openPhoneDialer(intent: Intent)

    fun showDashBoardActivity()

    fun showErrorMessage(theme: Int, title: String, errorMessage: String)

}
