// Stand-in for the YouTube Android Player API (no registry serves it): the activity base class
// that a YouTubePlayerView needs. Video playback is not rebuilt.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
