/*
 * Checks the in-app feedback dialog's rules on its inflated layout, with the listeners wired by
 * hand the way the dialog would wire them. A rating change reaches InAppFeedbackRatingListener
 * through the rating bar, and the comment field drives FeedbackTextWatcher. The click listeners
 * are then called directly. All of them share one Ref.FloatRef, which is how the rating set on the
 * bar reaches the click listeners. Recorder catches what they pass on to InAppFeedbackView.
 */
package com.calbevel.sbc.utils.alertdialog

import android.app.Application
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import com.calbevel.sbc.R
import com.calbevel.sbc.mvp.view.inappfeedback.InAppFeedbackView
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The in-app feedback dialog: a low rating needs a comment before it can be sent, and what the
 * user chose reaches the screen's InAppFeedbackView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppFeedbackRulesTest {

    /**
     * Keeps each submit as a (feedback, rating, addDetails) triple in call order and counts
     * dismissals, so a test can assert both what was sent and how often.
     */
    private class Recorder : InAppFeedbackView {
        val submitted = ArrayList<Triple<String?, Int, Boolean>>()
        var dismissed = 0
        override fun onSubmitFeedback(feedback: String?, rating: Int, addDetails: Boolean) {
            submitted.add(Triple(feedback, rating, addDetails))
        }

        override fun onDismissFeedback() {
            dismissed++
        }
    }

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val root: View = LayoutInflater.from(context).inflate(R.layout.inapp_feedback_dialog, null)
    /**
     * Properties initialize in declaration order, so context and root must stay above every find
     * call. An id missing from the layout fails with a NullPointerException when the test class is
     * built.
     */
    private fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!
    private val rating = Ref.FloatRef()
    private val send = find<Button>(R.id.btnSaveChanges)
    private val comment = find<AppCompatEditText>(R.id.feedbackCommentDescEdt)
    private val commentGroup = find<Group>(R.id.feedbackCommentGroup)
    private val ratingBar = find<RatingBar>(R.id.feedbackRatingBar)

    /**
     * JUnit builds a new instance for each test method, so each test starts with fresh views,
     * listeners and rating.
     */
    init {
        ratingBar.onRatingBarChangeListener = InAppFeedbackRatingListener(
            rating, find(R.id.remindLaterGroup), send, find(R.id.divider6),
            commentGroup, find(R.id.feedbackTextGroup), comment, context
        )
        comment.addTextChangedListener(
            FeedbackTextWatcher(rating, commentGroup, find<TextView>(R.id.feedbackDescTxt), comment, send)
        )
    }

    /** The user sets the stars. */
    private fun rate(stars: Float) = ratingBar.onRatingBarChangeListener.onRatingChanged(ratingBar, stars, true)

    @Test
    fun aLowRatingIsSentOnlyWithAComment() {
        val view = Recorder()
        // 3.5 stars counts as low here: the comment group shows and send stays off until the
        // comment has text.
        rate(3.5f)
        assertEquals(View.VISIBLE, commentGroup.visibility)
        assertFalse(send.isEnabled)

        comment.setText("Slow at night")
        assertTrue(send.isEnabled)
        // Clearing the text turns send off again, so it follows the current text, not the first
        // edit.
        comment.setText("")
        assertFalse(send.isEnabled)

        comment.setText("Slow at night")
        SubmitFeedbackClickListener(view, comment, rating, Dialog(context)).onClick(send)
        // The rating arrives as an Int, so 3.5 becomes 3; addDetails is false on this path.
        assertEquals(listOf(Triple<String?, Int, Boolean>("Slow at night", 3, false)), view.submitted)
    }

    @Test
    fun aHighRatingGoesToTheStoreAndALowOneIsNotSubmittedBySave() {
        val view = Recorder()
        rate(5f)
        assertTrue(send.isEnabled)
        assertEquals(context.getString(R.string.review_on_play_store), send.text.toString())
        // At 5 stars, Save submits an empty comment with addDetails true and dismisses once.
        SaveFeedbackClickListener(rating, view, comment, Dialog(context)).onClick(send)
        assertEquals(listOf(Triple<String?, Int, Boolean>("", 5, true)), view.submitted)
        assertEquals(1, view.dismissed)

        rate(2f)
        SaveFeedbackClickListener(rating, view, comment, Dialog(context)).onClick(send)
        // After a 2-star rating, Save submits nothing new but still dismisses, taking the count to
        // 2.
        assertEquals(1, view.submitted.size)
        assertEquals(2, view.dismissed)
    }
}
