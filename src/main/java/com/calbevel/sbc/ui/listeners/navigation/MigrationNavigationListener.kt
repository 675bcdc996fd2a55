/*
 * Navigation callbacks for migration: go to sign-in or gateway onboarding, or load a fragment,
 * optionally back-stacked.
 */
package com.calbevel.sbc.ui.listeners.navigation

import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface MigrationNavigationListener : BaseNavigationListener {

    fun showSignIn()

    fun showGatewayOnBoarding()

    fun loadFragment(fragment: DaggerFragment, addToStack: Boolean)

}
