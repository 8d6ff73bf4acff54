package com.tencent.ticsaas.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ticsaas.widget.courseware.CourseWareWidget;

/**
 * A shared screen as a draggable window over the courseware, with its title along the top.
 */
public class SubStreamView extends CourseWareWidget {
    private final TextView titleView;
    private int parentWidth;
    private int parentHeight;

    /**
     * The tile becomes a child here, so it must have no parent yet, or addView throws; detach()
     * frees it.
     */
    public SubStreamView(Context context, VideoSubView videoView) {
        super(context);
        // The video fills the window; the title, added after it, draws over its top.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Semi-transparent black keeps the white text readable over the video.
        titleView.setBackgroundColor(0x66000000);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * The size of the container the window is dragged in.
     */
    public void setParentSize(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
