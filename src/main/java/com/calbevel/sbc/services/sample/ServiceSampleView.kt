/*
 * View contract for the sample screen, adding one text-display method to BaseView.
 */
package com.calbevel.sbc.services.sample

import com.calbevel.sbc.mvp.view.BaseView

interface ServiceSampleView : BaseView {
    fun showSampleMessage(text: String)
}
