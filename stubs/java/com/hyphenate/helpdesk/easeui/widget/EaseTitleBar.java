// Stand-in for the Easemob helpdesk SDK: a small working replacement written from this app's calls.
package com.hyphenate.helpdesk.easeui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The chat screen's title bar: a back button that closes the activity, and the title. */
public class EaseTitleBar extends RelativeLayout {
    private final TextView titleView;

    public EaseTitleBar(final Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setBackgroundColor(Color.parseColor("#333333"));
        setMinimumHeight(padding * 4);

        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(CENTER_VERTICAL);
        backParams.addRule(ALIGN_PARENT_START);
        addView(back, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
