/*
 * Maps each switch in the settings layout to a SettingView key, and forwards every toggle and the
 * quit click to the SettingView set with setSettingView. The map from view id to key is filled in
 * the constructor and drives both the listener setup and the lookup in onItemChecked.
 * setPanelGravity chooses where show() places the window, centred by default.
 */
package com.tencent.ticsaas.widget.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.Gravity;

import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.BaseDialog;

/**
 * The device settings of the member (camera, front camera, beauty, mirror, mic, speaker, mute)
 * and the quit button; each change goes to the SettingView under its setting key.
 */
public class SettingsPanel extends BaseDialog {
    /**
     * Maps view ids to setting keys. Listeners are attached only to the ids in this map, so a new
     * switch needs an entry here.
     */
    private final SparseArray<String> settingKeys = new SparseArray<>();
    private SettingView settingView;
    private int panelGravity = Gravity.CENTER;

    public SettingsPanel(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        setContentLayout(R.layout.class_settings_panel_layout);
        settingKeys.put(R.id.spi_camera, SettingView.SETTING_CAMERA);
        settingKeys.put(R.id.spi_camera_front, SettingView.SETTING_CAMERA_FRONT);
        settingKeys.put(R.id.spi_beauty, SettingView.SETTING_BEAUTY);
        settingKeys.put(R.id.spi_mirror, SettingView.SETTING_MIRROR);
        settingKeys.put(R.id.spi_mic, SettingView.SETTING_MIC);
        settingKeys.put(R.id.spi_speaker, SettingView.SETTING_SPEAKER);
        settingKeys.put(R.id.spi_mute, SettingView.SETTING_MUTE);
        for (int i = 0; i < settingKeys.size(); i++) {
            SettingsPanelItem item = findViewById(settingKeys.keyAt(i));
            // The layout must hold a SettingsPanelItem for each id in the map, or this call throws
            // a NullPointerException.
            item.setOnCheckedChangeListener(this::onItemChecked);
        }
        // Quit always sends true as its checked value.
        findViewById(R.id.btn_setting_quit).setOnClickListener(v -> notifySetting(SettingView.SETTING_QUIT, true));
    }

    public void setPanelGravity(int gravity) {
        this.panelGravity = gravity;
    }

    public void setSettingView(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void show() {
        // Gravity is applied on every show, so a setPanelGravity call takes effect the next time
        // the panel shows.
        getWindow().setGravity(panelGravity);
        super.show();
    }

    private void onItemChecked(int id, boolean isChecked) {
        notifySetting(settingKeys.get(id), isChecked);
    }

    private void notifySetting(String key, boolean checked) {
        // Changes made before a SettingView is set, or from an id missing from the map, are
        // dropped.
        if (settingView != null && key != null) {
            settingView.onSettingClick(key, checked);
        }
    }
}
