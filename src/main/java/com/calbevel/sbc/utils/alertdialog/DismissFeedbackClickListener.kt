package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView

internal class DismissFeedbackClickListener(
    private val dialog: Dialog,
    private val inAppFeedbackView: InAppFeedbackView
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // Closes the dialog and then tells the view the feedback was dismissed without submitting.
        dialog.dismiss()
        inAppFeedbackView.onDismissFeedback()
    }
}
