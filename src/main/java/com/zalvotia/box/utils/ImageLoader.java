/*
 * Wraps Glide for three uses: fetching an image as a File reported to a listener, and loading a
 * URL into an ImageView with a fixed default placeholder or an optional caller-chosen one. Each
 * request starts from Glide.with(context), so it is tied to that context's lifecycle.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.widget.ImageView;

import com.zalvotia.box.R;

import java.io.File;

public class ImageLoader {

    /**
     * 下载图片到本地文件
     */
    public static void downloadImageToFile(Context context, String imageUrl, final com.bumptech.glide.request.RequestListener<File> listener) {
        // downloadOnly makes the result a File, and preload starts the request without any view
        // target, so the listener is the only place the file or the failure is seen.
        com.bumptech.glide.Glide.with(context)
                .downloadOnly()
                .load(imageUrl)
                .listener(listener)
                .apply(com.bumptech.glide.request.RequestOptions
                        .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                )
                .preload();
    }

    /**
     * 加载图片并设置默认图片
     */
    public static void loadImageWithDefault(Context context, String url, ImageView imageView) {
        // The placeholder shows while the request runs, and dontAnimate makes the loaded image
        // replace it without a transition.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .optionalCenterCrop()
                .placeholder(R.mipmap.ic_default)
                .dontAnimate();

        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 根据传入的 placeholderResId 决定是否加载占位图
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        // -1 means "no placeholder"; any other value is used as a drawable resource id.
        if (placeholderResId == -1) {
            // 如果没有占位符图，直接加载图片
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .into(imageView);
        } else {
            // 使用请求选项加载带占位符的图片
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
            requestOptions.placeholder(placeholderResId);

            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
}
