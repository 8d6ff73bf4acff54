// Stand-in for the youth Banner library: a small working replacement written from this app's calls.
package com.youth.banner;

/** Banner styles (the indicator shown over the pages). */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
}
