/*
 * Lays out teacher and student video tiles in one strip, vertical or horizontal depending on an
 * XML attribute, and keeps each tile at a 4:3 shape. onMeasure derives the tile size from the
 * container's cross-axis size. addSubView puts the teacher's tile at the front and other users
 * into the student container, and onUserVoiceVolume pushes volume levels to each tile. The teacher
 * id and class type are read from ClassroomManager on every call.
 */
package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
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

public class BaseVideoContainer extends LinearLayout implements LivingVideoView {

  protected static final String ORIENTATION_VERTICAL = "vertical";
  protected static final String ORIENTATION_HORIZONTAL = "horizontal";
  /**
   * Uses the runtime class name, so subclasses log under their own name.
   */
  final String logTag = getClass().getSimpleName();
  final float ratio = 4.f / 3.0f;

  protected ViewGroup teacherContainer;
  protected ViewGroup studentContainer;
  protected int itemPadding;
  /**
   * Length of one tile along the strip. It is set only in onMeasure, so it holds 0 before the
   * first measure pass.
   */
  protected int subViewSize;
  protected boolean isVertical;

  public BaseVideoContainer(Context context) {
    this(context, null);
  }

  public BaseVideoContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoContainer);
    itemPadding = (int) ta.getDimension(R.styleable.VideoContainer_ItemPadding, 0);
    String orientation = ta.getString(R.styleable.VideoContainer_orientation);
    // Any value other than "vertical", including a missing attribute, selects the horizontal
    // layout.
    isVertical = ORIENTATION_VERTICAL.equals(orientation);
    ta.recycle();
    if (isVertical) {
      LayoutInflater.from(context).inflate(R.layout.vertical_living_video_container, this);
    } else {
      LayoutInflater.from(context).inflate(R.layout.hsv_living_video_container, this);
    }
    teacherContainer = findViewById(R.id.ll_teacher_video_container);
    if (isVertical) {
      // The vertical layout has a single list, so teacher and student tiles share one container;
      // the teacher stays on top because it is inserted at index 0.
      studentContainer = teacherContainer;
    } else {
      studentContainer = findViewById(R.id.ll_student_video_container);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    Log.i(logTag, "onMeasure: " + isVertical);
    if (isVertical) {
      int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
      int verPadding = teacherContainer.getPaddingLeft() + teacherContainer.getPaddingRight();
      // Tile height comes from the inner width: a width of 400 with 16 px of horizontal padding
      // gives (400 - 16) / (4/3) = 288.
      subViewSize = (int) ((viewWidth - verPadding) / ratio);
      Log.i(logTag, "onMeasure: subViewSize = " + subViewSize);
    } else {
      int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
      int horPadding = teacherContainer.getPaddingTop() + teacherContainer.getPaddingBottom();
      // Tile width comes from the inner height: a height of 300 with no padding gives 300 * 4/3 =
      // 400.
      subViewSize = (int) ((viewHeight - horPadding) * ratio);
      Log.i(logTag, "onMeasure: subViewSize = " + subViewSize);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // In vertical mode this also clears the teacher's tile, because both fields point at the same
    // container.
    studentContainer.removeAllViewsInLayout();
  }

  @Override
  public void addSubView(VideoSubView subView) {
    Logger.i(logTag, "addSubView: " + subView.getUserId());
    addSubView(subView, studentContainer.getChildCount());
  }

  @Override
  public void addSubView(VideoSubView subView, int childIndex) {
    // A view can have only one parent, so it is detached from any previous container first; this
    // also lets the method move a tile between containers.
    if (subView.getParent() != null) {
      ((ViewGroup) subView.getParent()).removeView(subView);
    }
    // The tile fills the cross axis and takes subViewSize along the strip.
    LinearLayout.LayoutParams layoutParams = new LayoutParams(isVertical ? ViewGroup.LayoutParams.MATCH_PARENT : subViewSize, isVertical ? subViewSize : ViewGroup.LayoutParams.MATCH_PARENT);
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    if (subView.getUserId().equals(teacherId)) {
      teacherContainer.addView(subView, 0, layoutParams);
      teacherContainer.requestLayout();
      Logger.i(logTag, "addSubView teacherContainer: " + subView.getUserId() + ", subViewSize : " + subViewSize);
    } else {
      // In a "public" class only the teacher's tile is shown, and other users' tiles are dropped
      // here.
      if ("public".equals(ClassroomManager.getInstance().getConfig().getClassInfo().getClassType())) {
        Logger.e(logTag, "addSubView: public class not allow to addSubView");
        return;
      }
      // The gap between students goes above each tile in vertical mode and to the right of each
      // tile in horizontal mode.
      if (isVertical) {
        layoutParams.topMargin = itemPadding;
      } else {
        layoutParams.rightMargin = itemPadding;
      }
      studentContainer.addView(subView, layoutParams);
      studentContainer.requestLayout();
      Logger.i(logTag, "addSubView studentContainer: " + subView.getUserId() + ", subViewSize : " + subViewSize + ", child index = " + childIndex);
    }
  }

  @Override
  public void removeSubView(VideoSubView subView) {
    Logger.e(logTag, "removeSubView: " + subView.getUserId());
    String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
    // The teacher's tile stays in place; only other users' tiles are removed.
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
   * Users absent from the map keep their last shown volume. A volume of -1 is sent when the map
   * holds null for the user, when the teacher's audio is disabled, or when a student has no
   * recorded state or a mic state other than 1.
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
