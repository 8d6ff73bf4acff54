package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The courseware page of the class.
 */
public class CourseWareView extends CourseWareLayout {

    public CourseWareView(Context context) {
        super(context);
    }

    /**
     * Takes the view off the screen and frees its page; it cannot be used afterwards.
     */
    public void release() {
        // The view leaves its parent, and the web view leaves this frame, before destroy(), so the
        // page is out of any view hierarchy when freed.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeView(webView);
        webView.destroy();
    }
}
