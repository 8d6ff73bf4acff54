/*
 * Shows the teacher's video full-width on top and student videos below in a two-column grid, with
 * every tile kept at 4:3. onMeasure derives the cell size from the container width. The first
 * student fills a 2x2 area, the second shrinks it back to one cell, and later students take single
 * cells. Removing students down to one enlarges the remaining tile again, and onUserVoiceVolume
 * pushes per-user volume to tiles in both areas.
 */
package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.base.LiveVideoState;
import com.tencent.ticsaas.core.trtc.LivingVideoView;

import java.util.Map;

public class VerticalMultiVideoContainer extends LinearLayout implements LivingVideoView {

  static final String TAG = "VerticalMultiVideoContainer";
  final float ratio = 4.f / 3.0f;
  private ViewGroup teacherContainer;
  private ViewGroup studentContainer;
  private int itemPadding;
  /**
   * Size of one grid cell, set only in onMeasure and therefore 0 before the first measure pass.
   */
  private int subViewWidth;
  private int subViewHeight;

  public VerticalMultiVideoContainer(Context context) {
    this(context, null);
  }

  public VerticalMultiVideoContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalMultiVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.vertical_multi_living_video_container, this);
    teacherContainer = findViewById(R.id.ll_teacher_video_container);
    studentContainer = findViewById(R.id.ll_student_video_container);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);
    itemPadding = (int) ta.getDimension(R.styleable.VideoContainer_ItemPadding, 0);
    ta.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    int verPadding = studentContainer.getPaddingLeft() + teacherContainer.getPaddingRight();
    // Two cells share the width left after padding and a further 10 pixels. For example, a width
    // of 430 with padding totalling 10 gives (430 - 10 - 10) / 2 = 205, and the height is 205 /
    // (4/3) = 153 after truncation.
    subViewWidth = (viewWidth - verPadding - 10) / 2;
    subViewHeight = (int) (subViewWidth / ratio);
  }

  @Override
  public void addSubView(VideoSubView subView) {
    Logger.i(TAG, "::addSubView: " + subView.getUserId());
    addSubView(subView, teacherContainer.getChildCount());
  }

  @Override
  public void addSubView(VideoSubView subView, int childIndex) {
    Logger.i(TAG, "addSubView: " + subView.getUserId() + ", subViewHeight : " + subViewHeight);
    // Detaching from any previous parent lets the same tile be moved here without Android
    // rejecting a view that already has a parent.
    if (subView.getParent() != null) {
      ((ViewGroup) subView.getParent()).removeView(subView);
    }
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    if (subView.getUserId().equals(teacherId)) {
      LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The teacher tile is two cells tall, matching a 2x2 student area: with a cell height of 153
      // it is 306.
      layoutParams.height = subViewHeight * 2;
      teacherContainer.addView(subView, 0, layoutParams);
      Logger.i(TAG, "addSubView teacherContainer: " + subView.getUserId() + ", subViewHeight : " + subViewHeight);
    } else {
      // In a "public" class only the teacher's tile is shown, and other users are not added.
      if ("public".equals(ClassroomManager.getInstance().getConfig().getClassInfo().getClassType())) {
        Logger.e(TAG, "addSubView: public class not allow to addSubView");
        return;
      }
      addStudentView(subView);
      Logger.i(TAG, "addSubView studentContainer: " + subView.getUserId() + ", subViewHeight : " + subViewHeight + ", child index = " + studentContainer.getChildCount());
    }
  }

  /**
   * Placement depends on how many students are already shown, so the count is read before the new
   * view is added.
   */
  private void addStudentView(VideoSubView subView) {
    int childCount = studentContainer.getChildCount();
    int width = subViewWidth;
    int height = subViewHeight;
    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
    switch (childCount) {
    case 0:
      // A lone student spans both columns and two rows at double size, for example 410 x 306 with
      // cells of 205 x 153.
      width = subViewWidth * 2;
      height = subViewHeight * 2;
      layoutParams.columnSpec = GridLayout.spec(0, 2);
      layoutParams.rowSpec = GridLayout.spec(0, 2);
      break;
    case 1:
      // For the second student, the first is shrunk to a single cell at row 0, column 0 so the two
      // sit side by side.
      View firstChild = studentContainer.getChildAt(0);
      GridLayout.LayoutParams params = (GridLayout.LayoutParams) firstChild.getLayoutParams();
      params.width = width;
      params.height = height;
      params.columnSpec = GridLayout.spec(0, 1);
      params.rowSpec = GridLayout.spec(0, 1);
      firstChild.setLayoutParams(params);
      break;
    }
    // From the third student on nothing is rearranged, and the new tile takes one cell wherever
    // the grid places it next.
    layoutParams.width = width;
    layoutParams.height = height;
    // Margins of 2 pixels on every side separate neighbouring tiles.
    layoutParams.setMargins(2, 2, 2, 2);
    studentContainer.addView(subView, layoutParams);
  }

  @Override
  public void removeSubView(VideoSubView subView) {
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    if (teacherId.equals(subView.getUserId())) {
      Logger.i(TAG, "removeSubView: not allow to remove teacher video view : " + subView.getUserId());
      return;
    }
    studentContainer.removeView(subView);
    // When a removal leaves exactly one student, that tile is re-expanded to the 2x2 layout used
    // for a lone student.
    if (studentContainer.getChildCount() == 1) {
      View firstChild = studentContainer.getChildAt(0);
      GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) firstChild.getLayoutParams();
      layoutParams.width = subViewWidth * 2;
      layoutParams.height = subViewHeight * 2;
      layoutParams.columnSpec = GridLayout.spec(0, 2);
      layoutParams.rowSpec = GridLayout.spec(0, 2);
      firstChild.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void onUserVoiceVolume(Map<String, Integer> userVolumes, int totalVolume) {
    updateVolumeInfo(teacherContainer, userVolumes);
    updateVolumeInfo(studentContainer, userVolumes);
  }

  /**
   * Users absent from the map keep their last volume. A volume of -1 is shown when the value is
   * null, when the teacher's audio is off, or when a student has no state or a mic state other
   * than 1.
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
