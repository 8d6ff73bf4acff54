package com.tencent.ticsaas.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;

/**
 * Base of the classroom's floating panels: the content comes from a layout, and show() places the
 * window at the set offset. release() dismisses the panel for good.
 */
public class BaseDialog extends Dialog {
    protected final String TAG = getClass().getSimpleName();
    protected int offsetX;
    protected int offsetY;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    @Override
    public void show() {
        // The offset is applied on every show, so setOffset takes effect at the next show() only.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = offsetX;
        params.y = offsetY;
        getWindow().setAttributes(params);
        super.show();
    }

    /**
     * Dismisses the panel and lets it drop what it registered.
     */
    public void release() {
        // dismiss comes first, so subclasses drop their observers after the window is gone.
        dismiss();
        onDestroy();
    }

    /**
     * Empty here; subclasses that register observers override it and call super.
     */
    public void onDestroy() {
    }
}
