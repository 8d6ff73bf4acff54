// Stand-in for the AndroidAutoSize library: a small working replacement written from this app's calls.
package me.jessyan.autosize.internal;

/**
 * Lets a screen name the design size it is laid out for.
 */
public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
