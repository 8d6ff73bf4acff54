// Stand-in for the BasePopup library: a small working replacement written from this app's calls.
package razerdp.basepopup;

import android.content.Context;

public class QuickPopupBuilder {
    private final Context context;
    private int contentViewId;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int resId) {
        this.contentViewId = resId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public QuickPopup show(android.view.View anchorView) {
        QuickPopup popup = new QuickPopup(context, contentViewId, config);
        popup.showPopupWindow(anchorView);
        return popup;
    }
}
