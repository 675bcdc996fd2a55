/*
 * Declares one completion callback for when feedback submission finishes.
 */
package com.calbevel.sbc.mvp.view.inappfeedback

interface InAppFeedbackSubmitView{
    fun onFinishSubmitFeedback()
}
