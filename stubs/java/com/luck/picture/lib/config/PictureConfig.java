// Stand-in for the PictureSelector library: a small working replacement written from this app's calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code callers use by default for a pick. */
    public static final int CHOOSE_REQUEST = 188;

    /** selectionMode: one item, returned on the first tap. */
    public static final int SINGLE = 1;
    /** selectionMode: several items, returned with the done button. */
    public static final int MULTIPLE = 2;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_CONFIG = "extra_picture_config";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_PREVIEW_LIST = "extra_preview_list";
    public static final String EXTRA_THEME = "extra_theme";
    public static final String EXTRA_MEDIA_PATH = "extra_media_path";

    private PictureConfig() {
    }
}
