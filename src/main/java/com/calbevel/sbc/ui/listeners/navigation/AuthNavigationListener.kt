/*
 * Navigation callbacks for the authentication flow, covering the welcome, sign-in, permission and
 * passcode screens, migration, and loading a fragment, optionally animated.
 */
package com.calbevel.sbc.ui.listeners.navigation

import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface AuthNavigationListener : BaseNavigationListener {

    fun showWelcomeScreen()

    fun showSignIn()

    fun showPermissionScreen()

    fun showConfirmPasscode(source: Int)

    fun loadFragment(fragment: DaggerFragment, animate: Boolean)

    fun showMigrationActivity()

    fun showSuccessDataMigrationScreen()
}
