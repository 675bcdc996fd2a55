/*
 * Adds to BaseView a radio-group visibility flag, a nullable details String and a success
 * callback.
 */
package com.calbevel.sbc.mvp.view.amzonflustration

import com.calbevel.sbc.mvp.view.BaseView

interface AmazonfeatureAndSkillsView : BaseView{
    fun visibleRadioGroup(isshowVisible: Boolean)
    fun showAmazonFfsDetails(response : String?)
    fun showSuccessMessage()

}
