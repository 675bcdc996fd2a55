/*
 * Navigation callbacks for the dashboard host: replacing or adding fragments, popping the stack,
 * toggling the bottom bar, launching other modules, and showing error, EULA, add-extender and PDF
 * or video content.
 */
package com.calbevel.sbc.ui.listeners.navigation

import android.os.Bundle
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.ui.fragment.DaggerFragment
import com.calbevel.sbc.ui.listeners.BaseNavigationListener

interface DashboardNavigationListener : BaseNavigationListener {

    fun onHandleReadStoragePermission()

    fun loadFragmentReplace(fragment: DaggerFragment)

    fun loadFragmentAdd(fragment: DaggerFragment)

    fun handleTheAddExtenderPopup(showThePopup: Boolean, deviceName: String)

    fun loadFragmentReplace(fragment: DaggerFragment, bundle: Bundle)

    /**
     * Title and message default to empty strings, so a caller may pass only the theme; overriding
     * functions cannot redeclare these defaults.
     */
    fun showErrorMessage(theme: Int, title: String = "", errorMessage: String = "")

    fun handleBottomBar(enable: Boolean)

    fun showLCAModule()

    fun popStackCurrentFragment()

    fun launchSatelliteOB()

    fun showEulaMessage(theme: Int, title: String = "", listener: OnDismissEulaMessage)

    fun showPdfAndVideo(bundle: Bundle)
}
