// Stand-in for the youth Banner library: a small working replacement written from this app's calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

/** Page transition effects for {@link Banner#setBannerAnimation}. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
