// Stand-in for android-youtube-player (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);
}
