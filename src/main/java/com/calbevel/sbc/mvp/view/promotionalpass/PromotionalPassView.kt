package com.calbevel.sbc.mvp.view.promotionalpass

import com.android.cloudmodule.appconfig.PopupBanner

/**
 * Unlike the other views here, this does not extend BaseView.
 */
interface PromotionalPassView {
    fun onGeneralPromotionalContentDismissed(banner: PopupBanner)
    fun onGeneralCrossCloseClicked(banner: PopupBanner)
    fun onGeneralLearnMoreClicked(banner: PopupBanner)
}
