// Stand-in for the Android-PickerView library: a small working replacement written from this app's calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The frame shared by the pickers: a content container inside a full-size frame, shown either in
 * a dialog or over the activity's content.
 */
public class BasePickerView {
    protected final Context context;
    private final boolean isDialog;
    private final FrameLayout rootView;
    protected final LinearLayout contentContainer;
    private Dialog mDialog;

    public BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        this.isDialog = isDialog;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        rootView.addView(contentContainer, params);
        if (isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(rootView);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            rootView.setBackgroundColor(0x60000000);
            // A tap on the dimmed overlay is only absorbed here and never dismisses the picker,
            // and show adds it without an enter animation, while the library by default dismisses
            // on an outside tap and animates in.
            rootView.setClickable(true);
        }
    }

    public void show() {
        if (isDialog) {
            mDialog.show();
        } else if (!isShowing()) {
            ViewGroup decor = ((Activity) context).findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return isDialog ? mDialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * Removes the overlay at once, while the library first plays an exit animation and removes the
     * view afterwards.
     */
    public void dismiss() {
        if (isDialog) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The container of the picker's content; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
