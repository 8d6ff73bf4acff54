// Stand-in for the PictureSelector library: a small working replacement written from this app's calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: PictureSelector.create(activity).openGallery(type)...forResult(code) opens the
 * picker screen; the activity gets the chosen files back in onActivityResult, read with
 * obtainMultipleResult.
 */
public final class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return mActivity;
    }

    /** Starts the options of a pick of images (PictureMimeType.ofImage()) or videos (ofVideo()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** Starts the options of a preview, shown with the given theme. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, 0).themeStyle(themeStyleId);
    }

    /** The files chosen on the picker screen, empty when there is no result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Serializable result = data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (result != null) {
                return (List<LocalMedia>) result;
            }
        }
        return new ArrayList<>();
    }

    /** Plays a video file. */
    public void externalPictureVideo(String path) {
        startPlay(path);
    }

    /** Plays an audio file. */
    public void externalPictureAudio(String path) {
        startPlay(path);
    }

    private void startPlay(String path) {
        mActivity.startActivity(new Intent(mActivity, PictureVideoPlayActivity.class)
                .putExtra(PictureConfig.EXTRA_MEDIA_PATH, path));
    }
}
