/*
 * A small overlay row that shows a user's id as text next to a volume indicator; both setters
 * forward to child views found in the inflated layout.
 */
package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ticsaas.core.R;

public class UserStatusBar extends RelativeLayout {

  private TextView userIdText;
  private VolumeWidget volumeWidget;

  public UserStatusBar(Context context) {
    this(context, null);
  }

  public UserStatusBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.sub_video_user_status_layout, this);
    volumeWidget = findViewById(R.id.volume_widget);
    userIdText = findViewById(R.id.tv_user_id);
  }


  public void setUserInfo(String userId) {
    userIdText.setText(userId);
  }

  /**
   * No range check is done here; the value passes unchanged to the volume widget.
   */
  public void setVolume(int volume) {
    volumeWidget.setVolume(volume);
  }
}
