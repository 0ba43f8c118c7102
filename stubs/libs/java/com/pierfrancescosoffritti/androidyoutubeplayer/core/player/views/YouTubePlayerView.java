// Stand-in for android-youtube-player (not served by the Maven registry / not runnable under Robolectric): only the members this app calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.util.HashSet;
import java.util.Set;

public class YouTubePlayerView extends FrameLayout {
    private final Set<AbstractYouTubePlayerListener> listeners = new HashSet<>();
    /**
     * A player that does nothing: loadVideo plays no video, unlike the library's embedded web
     * player.
     */
    private final YouTubePlayer player = (videoId, startSeconds) -> { };

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean addYouTubePlayerListener(AbstractYouTubePlayerListener listener) {
        boolean added = listeners.add(listener);
        if (added) {
            post(() -> {
                if (listeners.contains(listener)) {
                    listener.onReady(player);
                }
            });
        }
        return added;
    }

    public void release() {
        listeners.clear();
    }
}
