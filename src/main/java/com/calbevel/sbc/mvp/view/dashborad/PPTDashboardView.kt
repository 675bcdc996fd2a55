package com.calbevel.sbc.mvp.view.dashborad

import com.android.cloudmodule.appconfig.DashboardAd
import com.calbevel.sbc.mvp.view.FingView

interface PPTDashboardView :FingView {
    /**
     * Each callback gets the ad whose card was tapped.
     */
    fun onPromotionalContentDismissed(dashboardAd: DashboardAd)
    fun onPromotionalUIUpdate()
    fun onLearnMoreClicked(dashboardAd: DashboardAd)
    fun onCrossCloseClicked(dashboardAd: DashboardAd)
}
