// Stand-in for the GSYVideoPlayer library: a small working replacement written from this app's calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Locale;

/**
 * The player with its controls, built in code: a cover (thumb) shown until playback starts, a
 * start/pause button, a loading spinner, a title, a bottom bar with times, a seek bar and the
 * full-screen button, and in full screen a lock button when setNeedLockFull is on. A tap on the
 * picture shows or hides the controls; they hide by themselves 3 s after a tap while playing.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private static final int HIDE_CONTROLS_MS = 3000;

    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ImageView mStartButton;
    protected ProgressBar mLoadingProgressBar;
    protected TextView mTitleTextView;
    protected LinearLayout mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected boolean mLockCurScreen;
    private boolean mTouchingProgressBar;

    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setControlsVisible(false);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        initControls(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControls(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds every control in code, where the real player inflates an XML layout. A tap on the
     * picture only shows or hides the controls: there is none of the real player's horizontal-drag
     * seeking or vertical-drag volume and brightness gestures.
     */
    private void initControls(Context context) {
        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLockCurScreen) {
                    return;
                }
                setControlsVisible(mBottomContainer.getVisibility() != VISIBLE);
                scheduleHide();
            }
        });

        mThumbImageViewLayout = new RelativeLayout(context);
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(dp(12), dp(8), dp(12), dp(8));
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mBottomContainer.setPadding(dp(8), 0, 0, 0);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(formatTime(0));
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = true;
                removeCallbacks(mHideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTouchingProgressBar = false;
                seekTo((long) seekBar.getProgress() * getDuration() / 100);
                scheduleHide();
            }
        });
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(formatTime(0));
        mBottomContainer.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(getContext());
                } else {
                    startWindowFullscreen(getContext(), false, true);
                }
            }
        });
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLockScreen = new ImageView(context);
        mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        mLockScreen.setVisibility(GONE);
        mLockScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLockCurScreen = !mLockCurScreen;
                mLockScreen.setImageResource(mLockCurScreen
                        ? android.R.drawable.ic_lock_idle_lock : android.R.drawable.ic_lock_lock);
                setControlsVisible(!mLockCurScreen);
            }
        });
        LayoutParams lockParams = new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.leftMargin = dp(16);
        addView(mLockScreen, lockParams);

        setBottomVisible(false);
    }

    /** Start button: starts, pauses or resumes, by state. */
    protected void clickStartIcon() {
        // Starts at once on any network, whereas the real player by default first asks in a dialog
        // before playing a remote source while the device is not on Wi-Fi.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    private void scheduleHide() {
        removeCallbacks(mHideControls);
        postDelayed(mHideControls, HIDE_CONTROLS_MS);
    }

    private void setControlsVisible(boolean visible) {
        boolean show = visible && !mLockCurScreen;
        mStartButton.setVisibility(show && mCurrentState != CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        mTitleTextView.setVisibility(show ? VISIBLE : GONE);
        setBottomVisible(show && mCurrentState != CURRENT_STATE_NORMAL);
    }

    private void setBottomVisible(boolean visible) {
        mBottomContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean result = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
        return result;
    }

    @Override
    protected void onStateChanged(int state) {
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_NORMAL
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE) {
            mProgressBar.setProgress(0);
            mCurrentTimeTextView.setText(formatTime(0));
        }
        setControlsVisible(true);
        if (state == CURRENT_STATE_PLAYING) {
            scheduleHide();
        }
    }

    @Override
    protected void onProgress(int position, int duration) {
        if (!mTouchingProgressBar && duration > 0) {
            mProgressBar.setProgress((int) ((long) position * 100 / duration));
        }
        mCurrentTimeTextView.setText(formatTime(position));
        mTotalTimeTextView.setText(formatTime(duration));
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        if (!fullscreen) {
            mLockCurScreen = false;
            mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
        }
        mLockScreen.setVisibility(fullscreen && mNeedLockFull ? VISIBLE : GONE);
        setControlsVisible(true);
    }

    /**
     * Always gives minutes and seconds, unlike the real player, which adds hours from one hour on:
     * 3725000 ms gives 62:05 here instead of 1:02:05.
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Puts a view (usually an ImageView with the cover) in the thumb area. */
    public void setThumbImageView(View view) {
        if (mThumbImageView != null) {
            mThumbImageViewLayout.removeView(mThumbImageView);
        }
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }
}
