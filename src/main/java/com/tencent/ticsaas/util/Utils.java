/*
 * Gives the screen's density bucket name and a bracketed text form of lists and sets.
 */
package com.tencent.ticsaas.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class Utils {

    /**
     * The density bucket of the screen, e.g. "xhdpi".
     */
    public static String getDeviceDensityString(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each branch takes the first bucket whose upper bound the dpi does not exceed. For
        // example, 420 dpi is above DENSITY_XHIGH (320) and at most DENSITY_XXHIGH (480), so it
        // gives "xxhdpi"; anything above 480 gives "xxxhdpi".
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    public static String listToString(List<?> list) {
        return collectionToString(list);
    }

    public static String setToString(Set<?> set) {
        return collectionToString(set);
    }

    /**
     * Joins each item's toString with ", " inside brackets, and null items print as "null". An
     * empty collection gives "[]", and a null collection gives the text "null".
     */
    private static String collectionToString(Collection<?> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(item);
            first = false;
        }
        return sb.append(']').toString();
    }
}
