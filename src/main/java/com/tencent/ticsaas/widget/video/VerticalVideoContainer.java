/*
 * Lays out live video tiles in a vertical list inside an inflated inner container, with the
 * teacher's tile kept first and other users' tiles appended below it with a top margin. onMeasure
 * turns the available width into a 4:3 tile height, which addSubView then uses as each new tile's
 * fixed height. Teacher identity, class type and audio states are read from the ClassroomManager
 * singleton on every call. Volume callbacks walk the tiles and push each user's level, or -1 when
 * that user's audio is off, into the tile.
 */
package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.base.LiveVideoState;
import com.tencent.ticsaas.core.trtc.LivingVideoView;

import java.util.Map;

/**
 * 竖直排列的视频容器，老师视频固定在首位，学生视频依次排列在其后。
 */
public class VerticalVideoContainer extends LinearLayout implements LivingVideoView {


    static final String TAG = "VerticalVideoContainer";

    /**
     * Width-to-height ratio of a tile; dividing a width by it gives a 4:3 height.
     */
    final float aspectRatio = (float) 4 / 3;

    /**
     * Inner container that holds every tile; all add, remove and volume work acts on it, not on
     * this layout directly.
     */
    private ViewGroup videoContainer;

    /**
     * Top margin for each non-teacher tile; 0 when the ItemPadding attribute is not set.
     */
    private int itemPadding;

    public VerticalVideoContainer(Context context) {
        this(context, null);
    }

    public VerticalVideoContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalVideoContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, because the inner container only exists once the layout is
        // attached to this view.
        LayoutInflater.from(context).inflate(R.layout.vertical_living_video_container, this);
        videoContainer = findViewById(R.id.ll_teacher_video_container);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);

        itemPadding = (int) a.getDimension(R.styleable.VideoContainer_ItemPadding, 0);

        a.recycle();
    }

    /**
     * Tile height from the latest measure pass; it is 0 until onMeasure has run.
     */
    private int subViewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner width divided by 4/3, e.g. a 400px width with 20px padding on each side gives 360
        // / 1.333 = 270px.
        subViewHeight = (int) (((MeasureSpec.getSize(widthMeasureSpec) - videoContainer.getPaddingLeft() - videoContainer.getPaddingRight())) / aspectRatio);
    }

    /**
     * Adds a subview to this view.
     *
     * @param videoSubView the new subview to be added.
     */
    @Override
    public void addSubView(VideoSubView videoSubView) {
        Logger.i(TAG, "::addSubView: " + videoSubView.getUserId());
        // Passes the current child count as the index, which the two-argument overload only logs.
        addSubView(videoSubView, videoContainer.getChildCount());
    }

    /**
     * Adds a subview to this view.
     * 老师视频总是放在首位，学生视频追加在末尾
     *
     * @param videoSubView the new subview to be added.
     * @param index        仅用于日志输出
     */
    @Override
    public void addSubView(VideoSubView videoSubView, int index) {
        Logger.i(TAG, "addSubView: " + videoSubView.getUserId() + ", subViewHeight : " + subViewHeight);

        //父View add 时检查
        if (videoSubView.getParent() != null) {
            ((ViewGroup) videoSubView.getParent()).removeView(videoSubView);
        }
        // Any previous parent was dropped above because ViewGroup.addView throws for a child that
        // already has one; the height is taken from subViewHeight now and does not follow later
        // measure passes.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, subViewHeight);
        String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
        // Inserting at index 0 keeps the teacher first whatever order tiles arrive in.
        if (videoSubView.getUserId().equals(teacherId)) {
            videoContainer.addView(videoSubView, 0, params);
            Logger.i(TAG, "addSubView teacherContainer: " + videoSubView.getUserId() + ", subViewHeight : " + subViewHeight);
        } else {
            // In a class whose type is "public", non-teacher tiles are not added, although by this
            // point the tile has already been taken from its old parent.
            if ("public".equals(ClassroomManager.getInstance().getConfig().getClassInfo().getClassType())) {
                Logger.e(TAG, "addSubView: public class not allow to addSubView");
                return;
            }
            // Only non-teacher tiles get the margin, spacing each one below the tile above it.
            params.topMargin = itemPadding;
            videoContainer.addView(videoSubView, params);
            Logger.i(TAG, "addSubView studentContainer: " + videoSubView.getUserId() + ", subViewHeight : " + subViewHeight + ", child index = " + index);
        }
        videoContainer.requestLayout();
    }

    /**
     * Remove subview from this view.
     *
     * @param videoSubView the subview to be removed.
     */
    @Override
    public void removeSubView(VideoSubView videoSubView) {
        // The teacher's tile is never removed through this method; any other tile is taken out of
        // the inner container.
        if (ClassroomManager.getInstance().getConfig().getTeacherId().equals(videoSubView.getUserId())) {
            Logger.i(TAG, "removeSubView: not allow to remove teacher video view : " + videoSubView.getUserId());
            return;
        }
        videoContainer.removeView(videoSubView);
    }

    /**
     * 音量回调
     *
     * @param userVolumes 每个用户的音量信息
     * @param totalVolume 未使用
     */
    @Override
    public void onUserVoiceVolume(Map<String, Integer> userVolumes, int totalVolume) {
        updateVolumeInfo(videoContainer, userVolumes);
    }

    /**
     * Tiles whose user is missing from the map keep their last level; a null volume shows -1. The
     * teacher shows the level only while the live video manager reports teacher audio on, and
     * others only when their LiveVideoState audio state is 1, so a student at 45 with state 0
     * shows -1.
     */
    private void updateVolumeInfo(ViewGroup videoContainer, Map<String, Integer> userVolumes) {
        if (userVolumes != null && videoContainer != null) {
            Map<String, LiveVideoState> videoStateMap = ClassroomManager.getInstance().getLiveVideoManager().getVideoStateMap();
            String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
            for (int i = 0; i < videoContainer.getChildCount(); i++) {
                View view = videoContainer.getChildAt(i);
                if (view instanceof VideoSubView) {
                    VideoSubView subView = (VideoSubView) view;
                    String userId = subView.getUserId();
                    if (userVolumes.containsKey(userId)) {
                        Integer volume = userVolumes.get(userId);
                        if (volume == null) {
                            subView.setVolumeInfo(-1);
                            continue;
                        }
                        if (userId.equals(teacherId)) {
                            if (ClassroomManager.getInstance().getLiveVideoManager().isTeacherAudioOn()) {
                                subView.setVolumeInfo(volume);
                            } else {
                                subView.setVolumeInfo(-1);
                            }
                        } else {
                            LiveVideoState videoState = videoStateMap.get(userId);
                            if (videoState != null && videoState.getAudioState() == 1) {
                                subView.setVolumeInfo(volume);
                            } else {
                                subView.setVolumeInfo(-1);
                            }
                        }
                    }
                }
            }
        }
    }
}
