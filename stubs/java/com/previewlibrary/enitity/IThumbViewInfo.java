// Stand-in for the ZoomPreviewPicture library: a small working replacement written from this app's calls.
package com.previewlibrary.enitity;

/** One image to preview: its address (a URL or a local path). */
public interface IThumbViewInfo {
    String getUrl();
}
