/*
 * On save, the rating is submitted with the third flag set when it is above 3. The dialog is then
 * closed and the view is told the feedback was dismissed.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import kotlin.jvm.internal.Ref

internal class SaveFeedbackClickListener(
    private val selectedRating: Ref.FloatRef,
    private val inAppFeedbackView: InAppFeedbackView,
    private val feedbackCommentDescEdt: AppCompatEditText?,
    private val dialog: Dialog
) : View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        // At 3 or lower nothing is submitted, but the dialog still closes. toInt truncates, so 4.5
        // is sent as 4.
        if (selectedRating.element > 3F) {
            inAppFeedbackView.onSubmitFeedback(
                feedbackCommentDescEdt?.text?.toString(),
                selectedRating.element.toInt(), true
            )
        }
        // Dismissal and the callback run on every click, whatever the rating.
        dialog.dismiss()
        inAppFeedbackView.onDismissFeedback()
    }
}
