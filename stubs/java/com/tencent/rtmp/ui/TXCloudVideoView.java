// Stand-in for the Tencent TRTC (LiteAV) SDK: a small working replacement written from this app's calls.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The surface a video stream is shown in; here a plain frame with nothing drawn into it.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
