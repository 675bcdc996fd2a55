/*
 * Declares the navigation callbacks for an onboarding flow: loading fragments with or without
 * animation, opening passcode confirmation with a Bundle, showing an error screen from two
 * strings, blocking Wi-Fi switching, and registering or unregistering Wi-Fi switching.
 */
package com.calbevel.sbc.ui.listeners.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener
import com.calbevel.sbc.ui.listeners.gatewayonboarding.GOBStepsForActivationListener

interface WobaOnboardingNavigationListener : BaseNavigationListener {

    fun loadFragment(fragment: Fragment, isAnimationRequired: Boolean)

    fun loadConfirmPasscode(fragment: DaggerFragment, bundle: Bundle)

    fun switchToErrorScreen(error: String, desc: String)
    fun blockWifiSwithing(block: Boolean)
    /**
     * Redeclares the BaseNavigationListener member, which accepts a null Fragment.
     */
    override fun setCurrentFragment(fragment: Fragment?)
    fun updateBaseUrl()
    fun onRegisterWifiSwitch()
    fun unRegisterWifiSwitch()
}
