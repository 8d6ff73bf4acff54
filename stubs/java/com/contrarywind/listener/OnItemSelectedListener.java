// Stand-in for the Android-PickerView WheelView library: a small working replacement written from this app's calls.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
