/*
 * Loads an image from a URL into an ImageView through Glide, with an optional placeholder shown
 * while it loads.
 */
package com.zalvotia.box.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalvotia.box.R;

/**
 * <pre>
 *     desc   : 图片加载工具类
 * </pre>
 */
public class GlideUtils {



    public static void load(Context context, String url, ImageView iv) {
        // optionalCenterCrop crops only where a transformation applies, and dontAnimate shows the
        // result without a fade.
        RequestOptions requestOptions = new RequestOptions().optionalCenterCrop().placeholder(R.mipmap.ic_default).dontAnimate();
        Glide.with(context).load(url).apply(requestOptions).into(iv);
    }

    public static void load(Context context, String url, ImageView iv, int resId){
        // -1 means no placeholder; any other value is used as the placeholder resource id.
        if(resId == -1){
            Glide.with(context).load(url).into(iv);
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(resId);
        Glide.with(context).load(url).apply(requestOptions).into(iv);
    }

}
