/*
 * Shows a speaker icon as this image view's background, chosen either by an on/off flag or by a
 * volume level that maps to one of six level icons or the off icon; a new widget shows the off
 * icon.
 */
package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tencent.ticsaas.core.R;

public class VolumeWidget extends AppCompatImageView {

    /**
     * Last level set; the initial 100 is not drawn, since the constructor shows the off icon.
     */
    private int volume = 100;

    public VolumeWidget(Context context) {
        this(context, null);
    }

    public VolumeWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.mipmap.volume_off);
    }

    /**
     * Sets the full or off icon directly without changing the stored volume.
     */
    public void setOnOff(boolean isOn) {
        if (isOn) {
            setBackgroundResource(R.mipmap.volume_ful);
        } else {
            setBackgroundResource(R.mipmap.volume_off);
        }
    }

    /**
     * 设置音量大小
     *
     * @param volume 音量值 0-100，-1 表示关闭
     */
    public void setVolume(int volume) {
        this.volume = volume;
        updateVolumeBackground();
    }

    /**
     * For example, 30 falls in the up-to-40 band and shows volume_two; other negatives land in the
     * up-to-5 band, and values above 100 leave the icon unchanged.
     */
    private void updateVolumeBackground() {
        // -1 表示关闭，其余按音量区间选择图标
        if (volume == -1) {
            setBackgroundResource(R.mipmap.volume_off);
        } else if (volume <= 5) {
            setBackgroundResource(R.mipmap.volume_zero);
        } else if (volume <= 20) {
            setBackgroundResource(R.mipmap.volume_one);
        } else if (volume <= 40) {
            setBackgroundResource(R.mipmap.volume_two);
        } else if (volume <= 60) {
            setBackgroundResource(R.mipmap.volume_three);
        } else if (volume <= 80) {
            setBackgroundResource(R.mipmap.volume_four);
        } else if (volume <= 100) {
            setBackgroundResource(R.mipmap.volume_ful);
        }
    }

}
