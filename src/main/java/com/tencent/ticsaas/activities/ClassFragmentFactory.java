package com.tencent.ticsaas.activities;

import com.tencent.ticsaas.core.Business;

/**
 * Picks the class screen for a class type ("1v1", "1vN", "live", "public"); a 1vN class laid out
 * "vertical" gets the vertical small-class screen.
 */
public class ClassFragmentFactory {

    public static BaseClassFragment createFragment(String classType, String layoutMode) {
        // The constant comes first, so a null classType falls through to SmallClassFragment.
        if (Business.CLASS_TYPE_1V1.equals(classType)) {
            return new One2OneClassFragment();
        } else if (Business.CLASS_TYPE_LIVE.equals(classType)) {
            return new LiveClassFragment();
        } else if (Business.CLASS_TYPE_PUBLIC.equals(classType)) {
            return new PublicClassFragment();
        } else if ("vertical".equals(layoutMode)) {
            return new VerticalSmallClassFragment();
        }
        return new SmallClassFragment();
    }
}
