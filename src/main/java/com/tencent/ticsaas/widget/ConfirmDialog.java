/*
 * Shows a two-button confirmation dialog, 60% of the screen wide, placed a fixed share of the
 * screen height from its anchor. setTexts fills in the title, message and button labels. The
 * buttons only report to the OnOptionListener, and the dialog does not close itself, so the
 * listener must call dismiss if needed. A touch outside, when the window reports one, dismisses
 * the dialog.
 */
package com.tencent.ticsaas.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ticsaas.core.R;

public class ConfirmDialog extends Dialog {
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Always 0 here. They are added to the computed window position in show().
     */
    protected final int xOffset;
    protected final int yOffset;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private OnOptionListener listener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_option_layout);

        titleView = findViewById(R.id.tv_confirm_dialog_title);
        messageView = findViewById(R.id.tv_confirm_dialog_message);
        confirmButton = findViewById(R.id.btn_ok);
        // If no listener is set, the buttons do nothing, and the dialog stays open either way.
        confirmButton.setOnClickListener(this::onConfirmClicked);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClicked);

        xOffset = 0;
        yOffset = 0;
    }

    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onConfirmClick();
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // Integer math: on a 1920 x 1080 display the width is 1152 px and y is 1080 * 11 / 100 =
        // 118 px, plus yOffset.
        params.width = size.x * 6 / 10;
        params.x = xOffset;
        params.y = size.y * 11 / 100 + yOffset; // 距离顶部的偏移量
        getWindow().setAttributes(params);
        super.show();
    }

    public void setTexts(String title, String message, String okText, String cancelText) {
        titleView.setText(title);
        messageView.setText(message);
        confirmButton.setText(okText);
        cancelButton.setText(cancelText);
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // This calls dismiss rather than cancel, so a cancel listener is not run. Returning
            // false leaves the event unconsumed.
            dismiss();
        }
        return false;
    }

    public void setOptionListener(OnOptionListener listener) {
        this.listener = listener;
    }

    public interface OnOptionListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
