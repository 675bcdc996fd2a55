/*
 * Launches YouTubePlayerActivity through Robolectric's full lifecycle, then checks that its layout
 * holds a YouTubePlayerView and that a click on the close icon finishes the activity.
 */
package com.calbevel.sbc

import android.app.Application
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The gateway setup's how-to video opens in its own screen, which the close icon leaves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YouTubePlayerActivityTest {

    @Test
    fun videoScreenShowsThePlayerAndClosesFromItsIcon() {
        val intent = Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity::class.java)
        // setup runs create, start and resume, so the layout is inflated before the views are
        // looked up.
        val activity = Robolectric.buildActivity(YouTubePlayerActivity::class.java, intent).setup().get()

        assertTrue(activity.findViewById<android.view.View>(R.id.youtube_player) is YouTubePlayerView)
        // performClick runs the click listener at once, and isFinishing becomes true as soon as
        // finish has been called.
        activity.findViewById<AppCompatImageView>(R.id.ivDialogClose)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
