// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the image to share
// (a file, a bitmap or a drawable resource) with its thumbnail and compression settings.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        QUALITY
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;
    final Object source;
    UMImage thumb;

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * This method exists only in this stub; the SDK's UMImage has no describe().
     */
    public String describe() {
        return source instanceof Bitmap ? "bitmap " + ((Bitmap) source).getWidth() + "x" + ((Bitmap) source).getHeight()
                : source instanceof File ? "file " + ((File) source).getName() : "resource " + source;
    }
}
