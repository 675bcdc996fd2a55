package com.calbevel.sbc.mvp.view.promotionalpass

import com.android.cloudmodule.appconfig.PopupBanner

/**
 * Unlike the other views here, this does not extend BaseView. Every callback accepts a null
 * banner, so implementers must handle null.
 */
interface PromotionalPassView {
    fun onGeneralPromotionalContentDismissed(banner: PopupBanner?)
    fun onGeneralCrossCloseClicked(banner: PopupBanner?)
    fun onGeneralLearnMoreClicked(banner: PopupBanner?)
}
