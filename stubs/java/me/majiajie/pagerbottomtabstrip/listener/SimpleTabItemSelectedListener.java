// Stand-in for the PagerBottomTabStrip library: a small working replacement written from this app's calls.
package me.majiajie.pagerbottomtabstrip.listener;

/** Hears that another tab was selected. */
public abstract class SimpleTabItemSelectedListener {
    public abstract void onSelected(int index, int old);
}
