/*
 * Shows a filter label with up and down arrows whose status cycles on each tap, with changeStatus
 * drawing the matching icons. The starting name and status come from the FilterView styleable
 * attributes. Each tap passes the new status and the id given to setOnStatusChangeListener to the
 * listener, and getStatus turns the state into a code.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbeno.learnbai.R;

/**
 * 筛选栏
 */
public class FilterView extends FrameLayout {
    /**
     * NORMAL, UP and DOWN are the values the tap cycle and changeStatus recognise. Any other
     * status draws as NORMAL and is never advanced by a tap.
     */
    public static final int NORMAL = -1;
    public static final int UP = 3;
    public static final int DOWN = 4;
    /**
     * Stays -1 until setOnStatusChangeListener supplies the id that identifies this view in
     * callbacks.
     */
    private int viewId = -1;
    private int status = NORMAL;

    private TextView tvName;
    private ImageView ivUp;
    private ImageView ivDown;
    private OnStatusChangeListener listener;
    private String name;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterView, 0, 0);
        // 索引 1：状态，索引 0：名称
        status = a.getInt(1, NORMAL);
        name = a.getString(0);
        a.recycle();
        // init runs after the attributes are read because it sets the name and the first icons
        // from them.
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added with addView, so the root's XML layout params
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_mall_filter, null, false);
        tvName = (TextView) view.findViewById(R.id.tvName);
        ivDown = (ImageView) view.findViewById(R.id.ivDown);
        ivUp = (ImageView) view.findViewById(R.id.ivUp);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
        tvName.setText(name);
        changeStatus();
        llContainer.setClickable(true);
        llContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves NORMAL to UP, UP to DOWN and DOWN back to NORMAL. The icons are
                // updated before the listener is told.
                if (status == NORMAL) {
                    status = UP;
                } else if (status == UP) {
                    status = DOWN;
                } else if (status == DOWN) {
                    status = NORMAL;
                }
                changeStatus();
                if (listener != null) {
                    listener.onChanged(status, viewId);
                }
            }
        });
        addView(view);
    }

    private void changeStatus() {
        // The name is marked selected only in UP and DOWN.
        if (status == UP) {
            ivUp.setImageResource(R.drawable.up_y_icon);
            ivDown.setImageResource(R.drawable.xial_icon);
            tvName.setSelected(true);
        } else if (status == DOWN) {
            ivUp.setImageResource(R.drawable.up_icon);
            ivDown.setImageResource(R.drawable.xial_icon_sel);
            tvName.setSelected(true);
        } else {
            ivUp.setImageResource(R.drawable.up_icon);
            ivDown.setImageResource(R.drawable.xial_icon);
            tvName.setSelected(false);
        }
    }

    public void resetStatus() {
        status = NORMAL;
        changeStatus();
    }

    /**
     * Accepts any int and redraws, but does not call the listener.
     */
    public void setStatus(int status) {
        this.status = status;
        changeStatus();
    }

    /**
     * DOWN gives "1", UP gives "0", and NORMAL or any other value gives "".
     */
    public String getStatus() {
        switch (status) {
            case DOWN:
                return "1";
            case UP:
                return "0";
        }
        return "";
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener, int viewId) {
        this.viewId = viewId;
        this.listener = listener;
    }

    public interface OnStatusChangeListener {
        void onChanged(int status, int viewId);
    }
}
