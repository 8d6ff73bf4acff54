/*
 * Shows a single-button notice dialog, 60% of the screen wide and offset from its anchor by a
 * share of the screen height. setMessageAndOption fills in the texts. The OK button only notifies
 * the OnInformListener and does not close the dialog. Back and the built-in cancel-on-outside
 * behavior are turned off, but an outside touch still dismisses it through onTouchEvent.
 */
package com.tencent.ticsaas.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.ticsaas.core.R;

public class InformDialog extends Dialog {
    protected final String TAG = this.getClass().getSimpleName();
    protected final int xOffset;
    protected final int yOffset;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btnOk;
    private OnInformListener onInformListener;

    public InformDialog(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        // WATCH_OUTSIDE_TOUCH makes the window receive ACTION_OUTSIDE for touches outside it,
        // which onTouchEvent below turns into a dismiss.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // With cancel switched off, back does nothing and the framework won't cancel on outside
        // touches. Only the OK listener, or the outside-touch dismiss, can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_inform_layout);

        tvTitle = findViewById(R.id.tv_confirm_dialog_title);
        tvMessage = findViewById(R.id.tv_confirm_dialog_message);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener((view) -> {
            if (onInformListener != null) {
                onInformListener.onConfirmClick();
            }
        });

        xOffset = 0;
        yOffset = 0;
    }

    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // For example, a 1920 x 1080 display gives a width of 1152 px and a y of 118 px, plus
        // yOffset.
        params.width = size.x * 6 / 10;
        params.x = xOffset; // 新位置X坐标
        params.y = size.y * 11 / 100 + yOffset; // 距离顶部的偏移量
        getWindow().setAttributes(params);
        super.show();
    }

    public void setMessageAndOption(String title, String message, String buttonText) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        btnOk.setText(buttonText);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // Closes through dismiss even though the dialog is not cancelable, so any cancel
            // listener is skipped.
            dismiss();
        }
        return false;
    }

    public void setOnInformListener(OnInformListener onInformListener) {
        this.onInformListener = onInformListener;
    }

    public interface OnInformListener {
        void onConfirmClick();
    }
}
