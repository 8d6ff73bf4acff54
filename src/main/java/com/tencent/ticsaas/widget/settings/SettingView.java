/*
 * Declares the string keys for the classroom setting toggles and one callback that receives a key
 * with its new on or off state.
 */
package com.tencent.ticsaas.widget.settings;

public interface SettingView {

  String SETTING_CAMERA = "camera";
  String SETTING_CAMERA_FRONT = "camera_front";
  String SETTING_MIRROR = "mirror";
  String SETTING_SPEAKER = "speaker";
  String SETTING_BEAUTY = "beauty";
  String SETTING_MUTE = "mute";
  String SETTING_MIC = "mic";
  String SETTING_QUIT = "quit";


  void onSettingClick(String settingKey, boolean open);
}
