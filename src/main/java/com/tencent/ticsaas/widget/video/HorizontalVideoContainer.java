/*
 * Shows the teacher's video in a fixed-width box followed by a row of student videos, with each
 * tile sized to 4:3 from the container's height. onMeasure computes the tile width and resizes the
 * teacher box to fit exactly one tile. addSubView puts the teacher first in its box and appends
 * students with a gap, and onUserVoiceVolume pushes per-user volume to each tile.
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
 * ！！！只支持教师视频和学生视频一排显示！！！
 */
public class HorizontalVideoContainer extends LinearLayout implements LivingVideoView {

  final String logTag = getClass().getSimpleName();
  final float ratio = 4.f / 3.0f;
  /**
   * Set only in onMeasure, so it is 0 for tiles added before the first measure pass.
   */
  private int subViewWidth;
  private ViewGroup teacherContainer;
  private ViewGroup studentContainer;
  private int itemPadding;

  public HorizontalVideoContainer(Context context) {
    this(context, null);
  }

  public HorizontalVideoContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HorizontalVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.hsv_living_video_container, this);
    teacherContainer = findViewById(R.id.ll_teacher_video_container);
    studentContainer = findViewById(R.id.ll_student_video_container);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);
    itemPadding = (int) ta.getDimension(R.styleable.VideoContainer_ItemPadding, 0);
    ta.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    int verPadding = teacherContainer.getPaddingTop() + teacherContainer.getPaddingBottom();
    // For example, a height of 300 with 12 px of vertical padding in the teacher box gives (300 -
    // 12) * 4/3 = 384.
    subViewWidth = (int) ((viewHeight - verPadding) * ratio);
    updateTeacherLayout();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Only student tiles are cleared when the container leaves the window; the teacher box keeps
    // its child.
    studentContainer.removeAllViewsInLayout();
  }

  private void updateTeacherLayout() {
    LayoutParams layoutParams = (LayoutParams) teacherContainer.getLayoutParams();
    // The box is one tile wide plus its own horizontal padding, so the teacher's tile fills it
    // exactly; a tile of 384 with padding of 8 + 8 gives 400.
    layoutParams.width = subViewWidth + teacherContainer.getPaddingLeft() + teacherContainer.getPaddingRight();
    layoutParams.height = LayoutParams.MATCH_PARENT;
    teacherContainer.setLayoutParams(layoutParams);
  }

  @Override
  public void addSubView(VideoSubView subView) {
    Logger.i(logTag, "addSubView: " + subView.getUserId());
    addSubView(subView, studentContainer.getChildCount());
  }

  @Override
  public void addSubView(VideoSubView subView, int childIndex) {
    // Detaching first avoids adding a view that still has a parent, which Android rejects, and
    // lets a tile move between the two boxes.
    if (subView.getParent() != null) {
      ((ViewGroup) subView.getParent()).removeView(subView);
    }
    LinearLayout.LayoutParams layoutParams = new LayoutParams(subViewWidth, LayoutParams.MATCH_PARENT);
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    if (subView.getUserId().equals(teacherId)) {
      // Index 0 keeps the teacher's tile at the front of its box.
      teacherContainer.addView(subView, 0, layoutParams);
      teacherContainer.requestLayout();
      Logger.i(logTag, "addSubView teacherContainer: " + subView.getUserId() + ", subViewWidth : " + subViewWidth);
    } else {
      // The gap sits to the right of every student tile, including the last one.
      layoutParams.rightMargin = itemPadding;
      // Students are appended at the end whatever the class type is.
      studentContainer.addView(subView, studentContainer.getChildCount(), layoutParams);
      studentContainer.requestLayout();
      Logger.i(logTag, "addSubView studentContainer: " + subView.getUserId() + ", subViewWidth : " + subViewWidth + ", child index = " + childIndex);
    }
  }

  @Override
  public void removeSubView(VideoSubView subView) {
    Logger.e(logTag, "removeSubView: " + subView.getUserId());
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    // The teacher's tile is never removed through this method.
    if (teacherId.equals(subView.getUserId())) {
      Logger.i(logTag, "removeSubView: not allow to remove teacher video view : " + subView.getUserId());
      return;
    }
    studentContainer.removeView(subView);
  }

  @Override
  public void onUserVoiceVolume(Map<String, Integer> userVolumes, int totalVolume) {
    updateVolumeInfo(teacherContainer, userVolumes);
    updateVolumeInfo(studentContainer, userVolumes);
  }

  /**
   * Users missing from the map keep their last shown volume. A volume of -1 is shown when the
   * map's value is null, when the teacher's audio is off, or when a student's mic state is unknown
   * or not 1.
   */
  private void updateVolumeInfo(ViewGroup container, Map<String, Integer> userVolumes) {
    if (userVolumes == null || container == null) {
      return;
    }
    Map<String, LiveVideoState> liveVideoStateMap = ClassroomManager.getInstance().getLiveVideoManager().getLiveVideoStateMap();
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    for (int i = 0; i < container.getChildCount(); i++) {
      View childView = container.getChildAt(i);
      if (childView instanceof VideoSubView) {
        VideoSubView subView = (VideoSubView) childView;
        String userId = subView.getUserId();
        if (userVolumes.containsKey(userId)) {
          Integer volume = userVolumes.get(userId);
          if (volume == null) {
            subView.setVolumeInfo(-1);
          } else {
            if (userId.equals(teacherId)) {
              if (ClassroomManager.getInstance().getLiveVideoManager().isTeacherAudioEnabled()) {
                subView.setVolumeInfo(volume);
              } else {
                subView.setVolumeInfo(-1);
              }
            } else {
              LiveVideoState liveVideoState = liveVideoStateMap.get(userId);
              if (liveVideoState != null && liveVideoState.getMicState() == 1) {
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
