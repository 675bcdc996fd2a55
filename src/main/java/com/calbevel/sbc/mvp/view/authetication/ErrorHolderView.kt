/*
 * Declares a screen contract that adds no members beyond those it inherits from BaseView.
 */
package com.calbevel.sbc.mvp.view.authetication

import com.calbevel.sbc.mvp.view.BaseView

interface ErrorHolderView : BaseView {
}
