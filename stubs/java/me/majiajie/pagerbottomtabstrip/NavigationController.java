// Stand-in for the PagerBottomTabStrip library: a small working replacement written from this app's calls.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the tabs built by {@link PageNavigationView.MaterialBuilder}: selection, listeners and
 * message dots.
 */
public class NavigationController {
    private final PageNavigationView.ItemLayout itemLayout;
    private final List<SimpleTabItemSelectedListener> listeners = new ArrayList<>();

    NavigationController(PageNavigationView.ItemLayout itemLayout) {
        this.itemLayout = itemLayout;
        itemLayout.controller = this;
    }

    public void addSimpleTabItemSelectedListener(SimpleTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    /** Selects a tab; the listeners hear it when the selection changes. */
    public void setSelect(int index) {
        int old = itemLayout.selected;
        if (index == old) {
            return;
        }
        itemLayout.check(index);
        for (SimpleTabItemSelectedListener listener : listeners) {
            listener.onSelected(index, old);
        }
    }

    public void setHasMessage(int index, boolean hasMessage) {
        itemLayout.setHasMessage(index, hasMessage);
    }
}
