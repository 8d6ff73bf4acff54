/*
 * Loads image files into Bitmaps and computes a downsampling factor from an image's size and a
 * requested size.
 */
package com.tencent.ticsaas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class BitmapUtils {
    final static String TAG = "BitmapUtils";

    public static Bitmap decodeSampleBitmapFromFilePath(int width, int height,
                                                        String filePath) {
        // A null or empty path and a missing file both log an error and return null, so callers
        // must check the result.
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "invalid file path");
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "decodeSampleBitmapFromFilePath: file not exits");
            return null;
        }

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeFile reads only the image header into
        // options.outWidth and outHeight and returns null; that null is replaced by the next
        // decode.
        options.inJustDecodeBounds = true;
        Bitmap sampleBitmap = BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        // The second pass reuses the same options object to decode the pixels; an OutOfMemoryError
        // is caught and turned into a null result.
        try {
            sampleBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            sampleBitmap = null;
        }

        return sampleBitmap;

    }

    /**
     * Expects options already filled by a bounds-only decode. Both sides are divided by the larger
     * requested side: for a 4000x3000 image and a 800x600 request, round(3000/800)=4 and
     * round(4000/800)=5, so 5 is returned; an image no larger than the request returns 1.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        // Raw height and width of image
        int inSampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to the larger requested
            // dimension
            final int heightRatio = Math.round((float) height / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));
            final int widthRatio = Math.round((float) width / (float) (reqHeight > reqWidth ? reqHeight : reqWidth));

            // Choose the larger ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

}
