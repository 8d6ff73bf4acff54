// Stand-in for the hongyang FlowLayout library: a small working replacement written from this app's calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Supplies the tags of a {@link TagFlowLayout}: one view per item. */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
