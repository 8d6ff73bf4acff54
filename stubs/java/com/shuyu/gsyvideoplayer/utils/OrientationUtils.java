// Stand-in for the GSYVideoPlayer library: a small working replacement written from this app's calls.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the screen for a player: resolveByClick toggles landscape, backToProtVideo returns to
 * portrait. While in landscape the sensor flips between the two landscape sides; turning the
 * device upright goes back to portrait unless the player locks landscape (setLockLand).
 */
public class OrientationUtils {
    private final Activity mActivity;
    private final GSYBaseVideoPlayer mPlayer;
    private OrientationEventListener mListener;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mScreenType = 0;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (mScreenType == 0 || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation > 45 && rotation < 135) {
                    setScreen(2, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (rotation > 225 && rotation < 315) {
                    setScreen(1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if ((rotation < 20 || rotation > 340) && !mPlayer.isLockLand()) {
                    setScreen(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    GSYVideoManager.backFromWindowFull(mActivity);
                }
            }
        };
        mListener.enable();
    }

    private void setScreen(int type, int orientation) {
        if (mScreenType != type) {
            mScreenType = type;
            mActivity.setRequestedOrientation(orientation);
        }
    }

    public void resolveByClick() {
        if (mScreenType == 0) {
            setScreen(1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreen(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void backToProtVideo() {
        if (mScreenType != 0) {
            setScreen(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public int getScreenType() {
        return mScreenType;
    }

    public void releaseListener() {
        if (mListener != null) {
            mListener.disable();
            mListener = null;
        }
    }
}
