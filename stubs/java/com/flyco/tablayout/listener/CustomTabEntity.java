// Stand-in for the FlycoTabLayout library: a small working replacement written from this app's calls.
package com.flyco.tablayout.listener;

/** One tab: its title and its selected and unselected icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
