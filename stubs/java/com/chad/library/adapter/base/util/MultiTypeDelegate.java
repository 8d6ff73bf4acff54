// Stand-in for the BaseRecyclerViewAdapterHelper library: a small working replacement written from this app's calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Maps each item to a view type, and each registered view type to its layout.
 */
public abstract class MultiTypeDelegate<T> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private final SparseIntArray layouts = new SparseIntArray();

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : DEFAULT_VIEW_TYPE;
    }

    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        // An unregistered type gives 0 here; the library gives -404.
        return layouts.get(viewType);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
