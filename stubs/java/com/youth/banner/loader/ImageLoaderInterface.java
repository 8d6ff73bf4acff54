// Stand-in for the youth Banner library: a small working replacement written from this app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Makes the view for one banner page and shows an image in it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
