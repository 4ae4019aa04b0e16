// Stand-in for GSYVideoPlayer's GSYVideoManager: there is no media engine here, so it only keeps
// which player was started last, to pause or reset it when the screen goes away.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> current = new WeakReference<>(null);

    /** Called by a player when it starts; the one playing before it stops. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = current.get();
        if (previous != null && previous != player) {
            previous.release();
        }
        current = new WeakReference<>(player);
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = current.get();
        if (player != null) {
            player.release();
        }
        current = new WeakReference<>(null);
    }
}
