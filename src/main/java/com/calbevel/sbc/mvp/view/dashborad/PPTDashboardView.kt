package com.calbevel.sbc.mvp.view.dashborad

import com.android.cloudmodule.appconfig.DashboardAd
import com.calbevel.sbc.mvp.view.FingView

interface PPTDashboardView :FingView {
    /**
     * dashboardAd is nullable in all three callbacks, so implementers must handle null.
     */
    fun onPromotionalContentDismissed(dashboardAd: DashboardAd?)
    fun onPromotionalUIUpdate()
    fun onLearnMoreClicked(dashboardAd: DashboardAd?)
    fun onCrossCloseClicked(dashboardAd: DashboardAd?)
}
