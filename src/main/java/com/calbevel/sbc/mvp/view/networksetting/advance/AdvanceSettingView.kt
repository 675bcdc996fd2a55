/*
 * Declares a nullable untyped response callback and a title-only error callback.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance

import com.calbevel.sbc.mvp.view.BaseView

interface AdvanceSettingView :BaseView {

    fun showResponse(response: Any?, message: String)

    fun showErrorResponse(title: String)

}
