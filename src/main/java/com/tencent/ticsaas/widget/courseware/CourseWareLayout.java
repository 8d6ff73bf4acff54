/*
 * Builds a frame with a full-size web view, with JavaScript on, and a 36 dp fullscreen button at
 * the lower right that starts out gone. Subclasses reach the page through the protected webView
 * field or getWebView().
 */
package com.tencent.ticsaas.widget.courseware;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ticsaas.core.R;

/**
 * A web page that fills the frame, with a fullscreen button in the lower right corner that stays
 * hidden until a screen shows it.
 */
public class CourseWareLayout extends FrameLayout {
    protected final WebView webView;

    public CourseWareLayout(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Converts 36 dp to pixels for this screen, for example 108 px at a density of 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        ImageButton fullscreenButton = new ImageButton(context);
        // The fixed id lets code holding this layout find the button with findViewById and make it
        // visible.
        fullscreenButton.setId(R.id.ib_fullscreen);
        fullscreenButton.setImageResource(R.drawable.zoom_out);
        // A colour of 0 is fully transparent, so only the icon shows.
        fullscreenButton.setBackgroundColor(0);
        fullscreenButton.setVisibility(View.GONE);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
    }

    public WebView getWebView() {
        return webView;
    }
}
