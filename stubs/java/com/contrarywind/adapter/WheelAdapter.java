// Stand-in for the Android-PickerView WheelView library: a small working replacement written from this app's calls.
package com.contrarywind.adapter;

/**
 * Supplies the items a {@link com.contrarywind.view.WheelView} shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
