package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Intro text of the detail screens: the screens hand it their text through setContent.
 */
public class ExpandTextView extends AppCompatTextView {

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        // Plain setText, so the content is always shown in full.
        setText(content);
    }
}
