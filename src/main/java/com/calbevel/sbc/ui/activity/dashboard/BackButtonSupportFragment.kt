package com.calbevel.sbc.ui.activity.dashboard

/**
 * A fragment on top of the dashboard that handles the back press itself; onBackPressed returns
 * true when it did.
 */
interface BackButtonSupportFragment {
    fun onBackPressed(): Boolean
}
