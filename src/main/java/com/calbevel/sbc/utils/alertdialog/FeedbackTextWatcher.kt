/*
 * On each edit of the watched text, this rebuilds the feedback dialog's state from a rating held
 * in a mutable Ref.FloatRef box. Any rating written into the same box elsewhere is seen on the
 * next edit. Ratings above 0 and below 4 show the comment group and enable the save button only
 * once the comment has text. Ratings above 3 hide the comments and enable the button outright.
 * Anything else disables it.
 */
package com.calbevel.sbc.utils.alertdialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

class FeedbackTextWatcher(
    private val selectedRating: Ref.FloatRef,
    private val feedbackCommentGroup: Group,
    private val feedbackDescTxt: TextView,
    private val feedbackCommentDescEdt: AppCompatEditText,
    private val btnSaveChanges: Button
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Example: a rating of 2.5 falls in this band. With an empty comment the button stays
        // disabled, and after typing one character it becomes enabled. A rating of 3.5 also lands
        // here because the bound is below 4.
        if (selectedRating.element > 0F && selectedRating.element < 4F) {
            feedbackCommentGroup.visibility = View.VISIBLE
            feedbackDescTxt.visibility = View.GONE
            // The text only has to be non-empty, so a comment of spaces alone enables the button.
            if (feedbackCommentGroup.visibility == View.VISIBLE && feedbackCommentDescEdt.text.toString().isNotEmpty()) {
                btnSaveChanges.isEnabled = true
                btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
            } else {
                btnSaveChanges.isEnabled = false
                btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_disabled_background)
            }
        } else if (selectedRating.element > 3F) {
            feedbackCommentGroup.visibility = View.GONE
            feedbackDescTxt.visibility = View.VISIBLE
            btnSaveChanges.isEnabled = true
            btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
        } else {
            btnSaveChanges.isEnabled = false
            btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_disabled_background)
        }
    }

}
