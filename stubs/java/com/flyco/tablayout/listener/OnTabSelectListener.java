// Stand-in for the FlycoTabLayout library: a small working replacement written from this app's calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
