// Stand-in for the PictureSelector library: a small working replacement written from this app's calls.
package com.luck.picture.lib.config;

import java.io.Serializable;

/** The options of one pick, handed to the picker screen. */
public class PictureSelectionConfig implements Serializable {
    public int mimeType = PictureMimeType.ofImage();
    public int maxSelectNum = 9;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int imageSpanCount = 4;
    public boolean compress;
    /** Images up to this size in KB are not compressed. */
    public int minimumCompressSize = 100;
    public boolean isGif = true;
    public int overrideWidth;
    public int overrideHeight;
    public int themeStyleId;
}
