// Stand-in for the PictureSelector library: a small working replacement written from this app's calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /**
     * The kind of a media type string: 2 for video/..., 3 for audio/..., 1 for anything else
     * (images).
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType == null) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
