/*
 * Fills in and shows or hides the dashboard's end-user-agreement banner, and wires up its two
 * buttons. It is built with the host activity, a visibility value, a message and a dismiss
 * callback, and does all its view work when run. Both buttons hand control back through the
 * callback's onDismissClicked. The view button also opens the current fragment's help dialog,
 * clears stored flags and rebuilds the navigation menu. The dismiss button clears only one stored
 * flag.
 */
package com.calbevel.sbc.ui.activity.dashboard

import android.view.View
import android.widget.TextView
import com.android.cloudmodule.appconfig.AppConfigManager
import com.calbevel.sbc.ArrisApplication
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.OnDismissEulaMessage
import com.calbevel.sbc.ui.fragment.dashboard.DashboardFragment
import com.calbevel.sbc.ui.fragment.gatewayonboarding.GOBDashboardFragment
import com.calbevel.sbc.utils.NetworkUtil
import com.orhanobut.hawk.Hawk

class EulaMessageRunnable : Runnable {

    private val viewVisible: Int
    private val updateMessage: String
    private val dismissClickAction: OnDismissEulaMessage
    private val activity:DashboardActivity

    constructor(
            activity: DashboardActivity,
            viewVisible: Int,
            updateMessage: String,
            dismissClickAction: OnDismissEulaMessage
    ) {
        this.activity = activity
        this.viewVisible = viewVisible
        this.updateMessage = updateMessage
        this.dismissClickAction = dismissClickAction
    }

    override fun run() {
        // Does nothing at all if either the banner or its message view is missing from the current
        // layout, so running it early or on another layout is a no-op.
        if (activity.findViewById<View>(R.id.eula_Screen) != null
            && activity.findViewById<TextView>(R.id.eula_update_message) != null
        ) {
            val eulaScreen: View = activity.findViewById<View>(R.id.eula_Screen)
            eulaScreen.visibility = viewVisible
            val updateMessageTxt: TextView =
                activity.findViewById<TextView>(R.id.eula_update_message)
            updateMessageTxt.text = updateMessage
            // The button views are looked up without a null check; only the banner and message
            // views are checked above.
            activity.findViewById<TextView>(R.id.view_information)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only DashboardFragment and GOBDashboardFragment in contentFrame get the
                        // help dialog; any other fragment skips it, and the steps below still run.
                        val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentFrame)
                        if (fragment is DashboardFragment) {
                            fragment.openHelpDialog()
                        } else if (fragment is GOBDashboardFragment) {
                            fragment.openHelpDialog()
                        }
                        val appConfigManager: AppConfigManager = ArrisApplication.instance.appConfigManager
                        // Cleared on every tap, whatever the network state.
                        appConfigManager.updateAvailable = false
                        // Both stored flags are cleared only when the internet check passes and
                        // defaultError is not 1; otherwise they keep their stored values.
                        if (NetworkUtil.internetCheck() && ArrisApplication.defaultError != 1 ) {
                            Hawk.put("IS_EULA_CHANGED", false)
                            Hawk.put("EULA_TO_BE_SHOWN", false)
                        }
                        dismissClickAction.onDismissClicked()
                        // The menu is rebuilt after the callback, so it reflects the flags already
                        // changed above.
                        activity.setupNavigationMenuView()
                    }
                })
            activity.findViewById<TextView>(R.id.dismiss_information)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Unlike the view button, this leaves IS_EULA_CHANGED and updateAvailable
                        // unchanged and does not rebuild the menu.
                        Hawk.put("EULA_TO_BE_SHOWN", false)
                        dismissClickAction.onDismissClicked()
                    }
                })
        }
    }
}
