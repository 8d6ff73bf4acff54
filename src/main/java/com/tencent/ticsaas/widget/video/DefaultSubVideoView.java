package com.tencent.ticsaas.widget.video;

import android.content.Context;

/**
 * The video tile used for members.
 */
public class DefaultSubVideoView extends VideoSubView {

    /**
     * Adds nothing to VideoSubView; it gives the abstract tile a concrete type.
     */
    public DefaultSubVideoView(Context context) {
        super(context);
    }
}
