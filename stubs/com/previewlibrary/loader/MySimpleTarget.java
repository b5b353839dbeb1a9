// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: the load-result callback
// handed to IZoomMediaLoader.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(@Nullable Drawable errorDrawable);
}
