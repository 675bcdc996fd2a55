// Stand-in for the YouTube Android Player API (no registry serves it): why a player could not be
// initialized. The stand-in player always answers SERVICE_MISSING.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
