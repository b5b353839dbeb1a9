package com.zalvotia.box.utils;

import android.content.Context;
import android.widget.ImageView;

import com.zalvotia.box.R;

import java.io.File;

/**
 * Each call starts a separate request from the given context. Only the listener receives the
 * download result; nothing is bound to a view there.
 */
public class ImageLoader {

    /**
     * 下载图片到本地文件
     */
    public static void downloadImageToFile(Context context, String imageUrl, final com.bumptech.glide.l.e_2<File> listener) {
        com.bumptech.glide.c_2.z(context)
                .r()
                .s(imageUrl)
                .n(listener)
                .a(com.bumptech.glide.l.f
                        .c(new com.bumptech.glide.load.resource.bitmap.l())
                )
                .x();
    }

    /**
     * 加载图片并设置默认图片
     */
    public static void loadImageWithDefault(Context context, String url, ImageView imageView) {
        com.bumptech.glide.l.f requestOptions = new com.bumptech.glide.l.f()
                .r0()
                .D0(R.mipmap.ic_default)
                .p();

        com.bumptech.glide.c_2.z(context)
                .v(url)
                .a(requestOptions)
                .k(imageView);
    }

    /**
     * 根据传入的 placeholderResId 决定是否加载占位图
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        // -1 is the sentinel for "no placeholder". Any other value is passed on as a resource id.
        if (placeholderResId == -1) {
            // 如果没有占位符图，直接加载图片
            com.bumptech.glide.c_2.z(context)
                    .v(url)
                    .k(imageView);
        } else {
            // 使用请求选项加载带占位符的图片
            com.bumptech.glide.l.f requestOptions = new com.bumptech.glide.l.f();
            requestOptions.D0(placeholderResId);

            com.bumptech.glide.c_2.z(context)
                    .v(url)
                    .a(requestOptions)
                    .k(imageView);
        }
    }
}
