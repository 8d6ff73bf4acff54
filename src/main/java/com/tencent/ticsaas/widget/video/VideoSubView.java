package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ticsaas.core.base.LiveVideoState;

/**
 * One member's video tile: the video surface with a status strip (user and volume) along the
 * bottom.
 */
public abstract class VideoSubView extends FrameLayout {
    private final TXCloudVideoView txCloudVideoView;
    private final UserStatusBar statusBar;
    /**
     * Never null: setUserId maps null to "", so callers can compare without a null check.
     */
    private String userId = "";
    private LiveVideoState permissionInfo;

    public VideoSubView(Context context) {
        super(context);
        txCloudVideoView = new TXCloudVideoView(context);
        addView(txCloudVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        statusBar = new UserStatusBar(context);
        // Added after the video so the strip draws over its bottom edge.
        addView(statusBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        statusBar.setUserInfo(this.userId);
    }

    public TXCloudVideoView getTxCloudVideoView() {
        return txCloudVideoView;
    }

    /**
     * The member's permissions; without the mic the volume shows off.
     */
    public void setPermissionInfo(LiveVideoState permissionInfo) {
        this.permissionInfo = permissionInfo;
        // Only a mic permission other than 1 changes the strip; a granted mic leaves the volume as
        // it was until setVolumeInfo.
        if (permissionInfo != null && permissionInfo.getMicPermission() != 1) {
            statusBar.setVolume(-1);
        }
    }

    /**
     * 0-100, or -1 for no sound.
     */
    public void setVolumeInfo(int volume) {
        statusBar.setVolume(volume);
    }

    /**
     * Takes the tile out of its current container.
     */
    public void detach() {
        // No effect when already detached; needed before adding the tile to another container, as
        // addView refuses a child with a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
