/*
 * Navigation callbacks from splash: proceed to onboarding, or to passcode confirmation with an
 * integer source.
 */
package com.calbevel.sbc.ui.listeners.navigation

import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface SplashNavigationListener : BaseNavigationListener {

    fun showOnBoarding()

    fun showConfirmPasscode(source: Int)
}
