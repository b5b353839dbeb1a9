/*
 * Implements the preview library's thumbnail info for one image: it supplies the image URL and
 * thumbnail bounds. It is passed between Android components through a Parcel, and writing and
 * reading use the same field order: url, bounds, then user.
 */
package com.zalvotia.box.model.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * @Description:一个简单的图片实现
 */
public class DataImage implements IThumbViewInfo {

    private String url;
    private Rect mBounds; // 缩略图的坐标

    private String user; //用户ID

    public DataImage() {
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        // Returns null for every instance, so no video address is ever offered.
        return null;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public static final Parcelable.Creator<DataImage> CREATOR = new Parcelable.Creator<DataImage>() {

        @Override
        public DataImage createFromParcel(Parcel source) {
            return new DataImage(source);
        }

        @Override
        public DataImage[] newArray(int size) {
            return new DataImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below; reordering either side would read
        // values into the wrong fields.
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(user);
    }

    protected DataImage(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.user = in.readString();
    }
}
