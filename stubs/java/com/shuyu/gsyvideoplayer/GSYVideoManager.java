// Stand-in for the GSYVideoPlayer library: a small working replacement written from this app's calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Keeps the one player that owns playback (starting another releases it) and the one shown in
 * window full screen.
 */
public class GSYVideoManager {
    private static GSYBaseVideoPlayer sCurrent;
    private static GSYBaseVideoPlayer sFullscreen;

    private GSYVideoManager() {
    }

    /** Called by a player that starts playing; the player that played before is released. */
    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer old = sCurrent;
        sCurrent = player;
        if (old != null && old != player) {
            old.release();
        }
    }

    /** Forgets the player if it is the one that owns playback. */
    public static void clearCurrentPlayer(GSYBaseVideoPlayer player) {
        if (sCurrent == player) {
            sCurrent = null;
        }
    }

    public static GSYBaseVideoPlayer getCurrentPlayer() {
        return sCurrent;
    }

    public static void setFullscreenPlayer(GSYBaseVideoPlayer player) {
        sFullscreen = player;
    }

    /**
     * Puts the full-screen player of this activity back in its place. Returns false when that
     * activity shows no player in full screen.
     */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = sFullscreen;
        if (player == null || player.getActivity() != context) {
            return false;
        }
        player.clearFullscreen();
        return true;
    }

    public static void onPause() {
        if (sCurrent != null) {
            sCurrent.onVideoPause();
        }
    }

    public static void onResume() {
        if (sCurrent != null) {
            sCurrent.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (sFullscreen != null) {
            sFullscreen.clearFullscreen();
        }
        if (sCurrent != null) {
            GSYBaseVideoPlayer player = sCurrent;
            sCurrent = null;
            player.release();
        }
    }
}
