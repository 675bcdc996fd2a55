/*
 * Navigation callbacks the passcode confirmation flow uses to move between screens and report
 * success.
 */
package com.calbevel.sbc.ui.listeners.navigation

import android.os.Bundle
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface ConfirmPasscodeNavigationListener : BaseNavigationListener {

    fun showDashboard()

    fun loadConfirmPasscode(args: Bundle)

    fun loadFragment(fragment: DaggerFragment, addToStack: Boolean)

    fun showDialog()

    /**
     * Unlike the other members, this name starts with a capital letter, so implementations must
     * override it by this exact name.
     */
    fun ConfirmationSuccess(passcode: String, deleteOldPasscode: Int)

}
