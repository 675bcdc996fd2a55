/*
 * Shows one fixed YouTube video in an activity with a close icon. onCreate wires the icon and
 * starts player initialization. The library then calls onInitializationSuccess, which attaches
 * both listeners and cues the video unless the player was restored. The close icon and the back
 * key both just finish the activity.
 */
package com.calbevel.sbc

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YouTubePlayerActivity : YouTubeBaseActivity(), View.OnClickListener, YouTubePlayer.OnInitializedListener {

    private lateinit var youTubePlayerView: YouTubePlayerView
    private val GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY"
    private val YOUTUBE_VIDEO_ID = "OIwt93xnheQ"
    /**
     * Every callback here is empty, so playback events arrive but change nothing.
     */
    private val playbackEventListener = object : YouTubePlayer.PlaybackEventListener {
        override fun onPlaying() {
        }

        override fun onPaused() {
        }

        override fun onStopped() {
        }

        override fun onBuffering(isBuffering: Boolean) {
        }

        override fun onSeekTo(newPositionMillis: Int) {
        }
    }

    var playerStateChangeListener: YouTubePlayer.PlayerStateChangeListener = object :
        YouTubePlayer.PlayerStateChangeListener {
        override fun onLoading() {}
        override fun onLoaded(videoId: String) {
        }

        override fun onAdStarted() {
        }

        override fun onVideoStarted() {
        }

        override fun onVideoEnded() {
        }

        override fun onError(errorReason: YouTubePlayer.ErrorReason) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_you_tube_player)
        findViewById<AppCompatImageView>(R.id.ivDialogClose).setOnClickListener(this)
        youTubePlayerView = findViewById<View>(R.id.youtube_player) as YouTubePlayerView
        // Initialization is asynchronous. The player is usable only once one of the
        // onInitialization callbacks below runs on this activity.
        youTubePlayerView.initialize(GOOGLE_API_KEY, this)

    }

    override fun onClick(v: View?) {
        // A null view returns early through the elvis. Only the close icon's id is matched, and
        // other ids pass through with no effect.
        when(v?.id ?: return){
            R.id.ivDialogClose ->{finish()}
        }
    }

    /**
     * super is not called, so finish() alone closes the activity, the same as the close icon.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        player?.setPlayerStateChangeListener(playerStateChangeListener)
        player?.setPlaybackEventListener(playbackEventListener)
        // cueVideo loads without starting playback. It is skipped on a restored player so that the
        // restored state is kept.
        if (!wasRestored) {
            player?.cueVideo(YOUTUBE_VIDEO_ID)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
    }
}
