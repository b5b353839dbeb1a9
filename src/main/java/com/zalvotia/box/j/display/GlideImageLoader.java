/*
 * Adapts Glide to the preview library's IZoomMediaLoader contract. Each display call starts a
 * Glide request bound to the fragment's context and reports the outcome through the library's
 * MySimpleTarget callback. onStop pauses that context's Glide requests and clearMemory empties
 * Glide's memory cache. GIFs load straight into the ImageView with a listener watching the
 * request, while still images go to a custom target that sets the bitmap itself.
 */
package com.zalvotia.box.j.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * Glide-backed implementation of IZoomMediaLoader. Each load is tied to the fragment's context.
 */
public class GlideImageLoader implements IZoomMediaLoader {

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses the in-flight and pending requests of the RequestManager for the fragment's
        // context.
        Glide.with(fragment.getContext()).onStop();
    }

    /**
     * RESOURCE caching keeps the decoded resource on disk rather than the source data, and
     * dontAnimate skips Glide's transition when the GIF appears.
     */
    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView, @NonNull final MySimpleTarget callback) {
        // Loads url as an animated GIF into imageView. Failure is reported through
        // callback.onResourceReady() and success through callback.onLoadFailed(null).
        Glide.with(fragment.getContext()).asGif().load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        callback.onResourceReady();
                        // Returning false lets Glide go on with its default handling of the
                        // target, here the ImageView, after the listener runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource source, boolean isFirstResource) {
                        callback.onLoadFailed(null);
                        // Returning false here also lets Glide set the GifDrawable into imageView
                        // itself.
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView, @NonNull final MySimpleTarget callback) {
        // fitCenter scales the bitmap to fit the target size while keeping its aspect ratio.
        // Because the target is a SimpleTarget and not the ImageView, Glide does not tie this
        // request to the view.
        Glide.with(fragment.getContext()).asBitmap().load(url)
                .apply(new RequestOptions().fitCenter())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onResourceReady();
                        // Only onResourceReady is overridden, so the callback hears only of
                        // success, and the bitmap is set after the callback returns.
                        imageView.setImageBitmap(resource);
                    }
                });
    }


    @Override
    public void clearMemory(@NonNull Context c) {
        // Glide.get returns the process-wide Glide instance, so this clears memory caches for the
        // whole app, not just the fragment. Glide requires this call on the main thread.
        Glide.get(c).clearMemory();
    }
}
