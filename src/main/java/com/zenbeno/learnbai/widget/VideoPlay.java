package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zenbeno.learnbai.R;

/**
 * Course video player: a cover in the thumb area (id thumb), a count hook on the first start,
 * and a trial limit that stops playback once the trial time is reached.
 */
public class VideoPlay extends StandardGSYVideoPlayer {

    private ImageView coverImage;
    private TextView testEndView;
    private OnPlayClickListener playClickListener;
    private boolean isTest;
    private int tryTime;

    public VideoPlay(Context context) {
        super(context);
        init(context);
    }

    public VideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(coverImage);
        // The thumb layout, not the ImageView, carries the id thumb.
        getThumbImageViewLayout().setId(R.id.thumb);

        testEndView = new TextView(context);
        testEndView.setText("试看已结束，购买后可观看完整视频");
        testEndView.setTextColor(Color.WHITE);
        testEndView.setBackgroundColor(0x99000000);
        testEndView.setGravity(Gravity.CENTER);
        testEndView.setVisibility(GONE);
        // The overlay fills the player and stays hidden until the trial limit is hit.
        addView(testEndView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets up the video and its cover; playback starts on the start button. Returns this player.
     */
    public VideoPlay play(String url, String title, String cover) {
        setUp(url, true, title);
        loadCoverImage(cover);
        return this;
    }

    public void loadCoverImage(String url) {
        Glide.with(getContext()).load(url).into(coverImage);
    }

    /**
     * With isTest on, playback stops at tryTime ms; turning it off (e.g. after buying) lifts the
     * limit.
     */
    public void isTest(boolean isTest, int tryTime) {
        this.isTest = isTest;
        this.tryTime = tryTime;
        // Only lifting the limit hides the overlay. Turning the limit on never shows it until
        // playback reaches tryTime.
        if (!isTest) {
            testEndView.setVisibility(GONE);
        }
    }

    private boolean isTestOver(int position) {
        // With isTest off this is never true. tryTime is compared with a position in ms, so isTest
        // on with tryTime 0 stops at once. With tryTime 60000, playback stops at the first
        // progress report at or past 60 s.
        return isTest && position >= tryTime;
    }

    @Override
    protected void clickStartIcon() {
        // Checked before super, so pressing start at or past the limit shows the overlay and never
        // resumes playback.
        if (isTestOver(getCurrentPositionWhenPlaying())) {
            testEndView.setVisibility(VISIBLE);
            return;
        }
        // The listener fires only from the normal state, so resuming after a pause doesn't call it
        // again.
        if (getCurrentState() == CURRENT_STATE_NORMAL && playClickListener != null) {
            playClickListener.onPlayClick();
        }
        super.clickStartIcon();
    }

    @Override
    protected void onProgress(int position, int duration) {
        // super runs first so the progress UI is updated before the pause.
        super.onProgress(position, duration);
        if (isTestOver(position)) {
            // A pause, not a release. The overlay stays until isTest(false) is called.
            onVideoPause();
            testEndView.setVisibility(VISIBLE);
        }
    }

    public void setPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public interface OnPlayClickListener {
        void onPlayClick();
    }
}
