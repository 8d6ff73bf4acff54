// Stand-in for the GSYVideoPlayer library: a small working replacement written from this app's calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The playing part of a player view: an android.media.MediaPlayer drawing on a TextureView,
 * its states, a progress tick, and the move into and out of window full screen (the view itself
 * is moved into the activity's content and back).
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_TICK_MS = 500;

    protected String mUrl;
    protected String mTitle;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mIfCurrentIsFullscreen;

    /** Holds the picture; subclasses add their controls above it. */
    protected FrameLayout mTextureViewContainer;

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared) {
                onProgress(getCurrentPositionWhenPlaying(), getDuration());
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_TICK_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        initPlayerView(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayerView(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayerView(context);
    }

    private void initPlayerView(Context context) {
        setBackgroundColor(0xFF000000);
        mTextureViewContainer = new FrameLayout(context);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fits the video inside the container, keeping its aspect ratio.
        TextureView textureView = new TextureView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                    if (mVideoWidth * height > width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else {
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        textureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets the address to play; playback starts with startPlayLogic. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // The cacheWithPlay argument is ignored and setUp always returns true, whereas the
        // library, when cacheWithPlay is true, plays the address through a local caching proxy.
        if (mMediaPlayer != null) {
            release();
        }
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        releasePlayer();
        GSYVideoManager.setCurrentPlayer(this);
        // Playback always goes through android.media.MediaPlayer in this stub; the library plays
        // through a player core that can be swapped.
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mPrepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                mp.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    releasePlayer();
                    setStateAndUi(CURRENT_STATE_ERROR);
                }
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                mTextureViewContainer.requestLayout();
            }
        });
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl == null ? "" : mUrl));
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playback and frees the media player; the view goes back to its first state. */
    public void release() {
        releasePlayer();
        GSYVideoManager.clearCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTick);
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            mPrepared = false;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // stop is not allowed before prepare has finished; release still is
            }
            player.release();
        }
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    /** Length of the video in ms, 0 until it is prepared. */
    public int getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public boolean isNeedLockFull() {
        return mNeedLockFull;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTick);
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTick);
        }
        onStateChanged(state);
    }

    /** Called on every state change, on the main thread. */
    protected void onStateChanged(int state) {
    }

    /** Called about twice a second while playing, with position and length in ms. */
    protected void onProgress(int position, int duration) {
    }

    /** Called when the window full screen is entered (true) or left (false). */
    protected void onFullscreenChanged(boolean fullscreen) {
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Moves this player over the whole window of the activity. actionBar hides the activity's
     * action bar, statusBar hides the status bar, until the player goes back.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The context argument is ignored, and the activity is found from the view's own context.
        // This stub moves this view into android.R.id.content and returns this. The library
        // instead builds a new player of the same class for full screen and returns that new
        // player.
        Activity activity = getActivity();
        if (mIfCurrentIsFullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalLayoutParams = getLayoutParams();
        mNormalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHidActionBar = false;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mHidActionBar = true;
            }
        }
        mHidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIfCurrentIsFullscreen = true;
        GSYVideoManager.setFullscreenPlayer(this);
        onFullscreenChanged(true);
        return this;
    }

    /** Puts the player back where it was before startWindowFullscreen. */
    public void clearFullscreen() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = getActivity();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mNormalParent.addView(this, Math.min(mNormalIndex, mNormalParent.getChildCount()), mNormalLayoutParams);
        mNormalParent = null;
        if (activity != null) {
            if (mHidActionBar && activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        mIfCurrentIsFullscreen = false;
        GSYVideoManager.setFullscreenPlayer(null);
        onFullscreenChanged(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
