// Stand-in for the BasePopup library: a small working replacement written from this app's calls.
package razerdp.basepopup;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

/** Where the popup sits beside its anchor, and the click listeners of its views. */
public class QuickPopupConfig {
    int gravity = Gravity.BOTTOM;
    final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
    final SparseArray<Boolean> dismissOnClick = new SparseArray<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Sets the click listener of a view in the popup; with dismissWhenClick the click also closes it. */
    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener, boolean dismissWhenClick) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, dismissWhenClick);
        return this;
    }
}
