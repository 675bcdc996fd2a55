/*
 * Sends the comment and rating through the two-argument onSubmitFeedback call, then closes the
 * dialog. It does not call onDismissFeedback.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import kotlin.jvm.internal.Ref

internal class SubmitFeedbackClickListener(
    private val inAppFeedbackView: InAppFeedbackView,
    private val feedbackCommentDescEdt: AppCompatEditText?,
    private val selectedRating: Ref.FloatRef,
    private val dialog: Dialog
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // A null comment view passes null as the comment. The rating is truncated, so 2.9 is
        // submitted as 2.
        inAppFeedbackView.onSubmitFeedback(
            feedbackCommentDescEdt?.text?.toString(),
            selectedRating.element.toInt()
        )
        dialog.dismiss()
    }
}
