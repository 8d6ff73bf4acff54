// Stand-in for the BasePopup library: a small working replacement written from this app's calls.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of one layout shown beside an anchor view: the vertical gravity puts it above (TOP) or
 * below (BOTTOM) the anchor, the horizontal gravity to the anchor's left (START), right (END) or
 * centred on it. A touch outside closes it.
 */
public class QuickPopup extends PopupWindow {
    private final QuickPopupConfig config;

    QuickPopup(Context context, int layoutId, QuickPopupConfig config) {
        super(View.inflate(context, layoutId, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.config = config;
        // The background is fully transparent here, with nothing dimmed behind; the library's
        // popups darken the screen behind them by default.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View content = getContentView();
        for (int i = 0; i < config.clicks.size(); i++) {
            final View.OnClickListener listener = config.clicks.valueAt(i);
            final boolean dismiss = config.dismissOnClick.valueAt(i);
            View child = content.findViewById(config.clicks.keyAt(i));
            if (child != null) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dismiss) {
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    public void showPopupWindow(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int horizontal = Gravity.getAbsoluteGravity(config.gravity, anchor.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = config.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x;
        if (horizontal == Gravity.LEFT) {
            x = -width;
        } else if (horizontal == Gravity.RIGHT) {
            x = anchor.getWidth();
        } else {
            x = (anchor.getWidth() - width) / 2;
        }
        int y = vertical == Gravity.TOP ? -(anchor.getHeight() + height) : 0;
        showAsDropDown(anchor, x, y);
    }
}
