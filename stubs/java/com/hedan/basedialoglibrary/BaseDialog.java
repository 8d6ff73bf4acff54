// Stand-in for the hedan BaseDialog library: a small working replacement written from this app's calls.
package com.hedan.basedialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around one inflated layout, made through {@link Builder}.
 */
public class BaseDialog extends Dialog {
    private final View mView;

    private BaseDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = builder.view;
        setContentView(mView);
        setCanceledOnTouchOutside(builder.touchCanceled);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(builder.gravity);
            if (builder.animation != 0) {
                window.setWindowAnimations(builder.animation);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = builder.widthPx > 0 ? builder.widthPx : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) mView.findViewById(viewId);
    }

    /** Dismisses on the main thread, if showing. */
    public void close() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private View view;
        private int gravity = android.view.Gravity.CENTER;
        private int animation;
        private boolean touchCanceled = true;
        private int widthPx;
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Inflates the dialog's layout. */
        public Builder setViewId(int layoutResId) {
            view = View.inflate(context, layoutResId, null);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimation(int styleResId) {
            this.animation = styleResId;
            return this;
        }

        public Builder isOnTouchCanceled(boolean canceled) {
            this.touchCanceled = canceled;
            return this;
        }

        public Builder setWidthdp(int widthDp) {
            this.widthPx = (int) (widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
            return this;
        }

        public Builder addViewOnClickListener(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public BaseDialog builder() {
            for (int i = 0; i < clicks.size(); i++) {
                View child = view.findViewById(clicks.keyAt(i));
                if (child != null) {
                    child.setOnClickListener(clicks.valueAt(i));
                }
            }
            return new BaseDialog(this);
        }
    }
}
