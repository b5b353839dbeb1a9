// Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: the thumbnail entry the
// app's DataImage implements (the package name keeps the library's own spelling).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    @Nullable
    String getVideoUrl();
}
