/*
 * Each rating change in the feedback dialog is stored in a shared Ref.FloatRef box, and the dialog
 * is then rearranged in two passes. The first pass switches between a remind-later state for a
 * zero rating and an action state, where the save button and divider are shown. The second pass
 * picks the comment flow for ratings below 4 or the store-review flow for ratings above 3. Other
 * handlers that hold the same box can read the rating afterwards.
 */
package com.calbevel.sbc.utils.alertdialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import com.calbevel.sbc.R
import kotlin.jvm.internal.Ref

internal class InAppFeedbackRatingListener(
    private val selectedRating: Ref.FloatRef,
    private val remindLaterGroup: Group,
    private val btnSaveChanges: Button,
    private val divider6: View,
    private val feedbackCommentGroup: Group,
    private val feedbackTextGroup: Group,
    private val feedbackCommentDescEdt: AppCompatEditText,
    private val context: Context
) : RatingBar.OnRatingBarChangeListener {


    /**
     * Notification that the rating has changed. Stores the new rating and updates
     * the feedback groups and the save button accordingly.
     *
     * @param ratingBar The RatingBar whose rating has changed.
     * @param rating    The current rating.
     * @param fromUser  True if the rating change was initiated by the user.
     */

    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        // The rating is written before any UI work, so the box holds the new value whichever
        // branch runs below.
        selectedRating.element = rating
        if (selectedRating.element > 0F) {
            remindLaterGroup.visibility = View.GONE
            btnSaveChanges.visibility = View.VISIBLE
            divider6.visibility = View.VISIBLE
        } else {
            remindLaterGroup.visibility = View.VISIBLE
            feedbackCommentGroup.visibility = View.GONE
            feedbackTextGroup.visibility = View.GONE
            btnSaveChanges.visibility = View.GONE
            divider6.visibility = View.GONE
        }

        // This second pass runs after the first. For ratings above 0 it sets the group visibility
        // that the first pass left alone. For example, 2.0 shows the comment group and labels the
        // button for sending feedback.
        if (selectedRating.element > 0F && selectedRating.element < 4F) {
            feedbackCommentGroup.visibility = View.VISIBLE
            feedbackTextGroup.visibility = View.GONE

            // If a comment was already typed, picking a low rating enables the button at once
            // instead of waiting for the next edit.
            if (feedbackCommentGroup.visibility == View.VISIBLE && feedbackCommentDescEdt.text.toString().isNotEmpty()) {
                btnSaveChanges.isEnabled = true
                btnSaveChanges.text = context.getString(R.string.send_feedback)
                btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
            } else {
                btnSaveChanges.isEnabled = false
                btnSaveChanges.text = context.getString(R.string.send_feedback)
                btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_disabled_background)
            }
        } else if (selectedRating.element > 3F) {
            feedbackCommentGroup.visibility = View.GONE
            feedbackTextGroup.visibility = View.VISIBLE
            btnSaveChanges.isEnabled = true
            btnSaveChanges.text = context.getString(R.string.review_on_play_store)
            btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_twilight_background)
        } else {
            btnSaveChanges.isEnabled = false
            btnSaveChanges.text = context.getString(R.string.review_on_play_store)
            btnSaveChanges.setBackgroundResource(R.drawable.left_right_rounded_disabled_background)
        }
    }
}
