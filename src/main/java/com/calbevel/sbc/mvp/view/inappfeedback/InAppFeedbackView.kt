/*
 * Declares submit and dismiss callbacks; addDetails defaults to false when omitted.
 */
package com.calbevel.sbc.mvp.view.inappfeedback

interface InAppFeedbackView{

   fun onSubmitFeedback(feedback: String?, rating : Int, addDetails: Boolean = false)

    fun onDismissFeedback()
}
