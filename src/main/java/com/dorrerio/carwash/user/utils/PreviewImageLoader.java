/*
 * Lets the GPreview library load images through Glide. Each display call loads the path with full
 * disk caching and a fallback drawable on error, and reports success or failure back to the
 * library's MySimpleTarget. The remaining methods pass lifecycle and memory requests on to Glide.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorrerio.carwash.user.R;
import com.leo.afbaselibrary.utils.glide.GlideApp;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class PreviewImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // Requests are bound to the fragment, so Glide ties them to that fragment's lifecycle.
        GlideApp.with(fragment)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.img_loading_16_9)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Glide's exception is not passed on; the target only learns that loading
                        // failed.
                        simpleTarget.onLoadFailed(null);
                        // Returning false leaves Glide to handle the failure itself, so the error
                        // drawable is still shown in imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // Returning false lets Glide put the loaded drawable into imageView; the
                        // listener only signals readiness.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        GlideApp.with(fragment)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.img_loading_16_9)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment fragment) {
        // Pauses this fragment's Glide requests when the preview stops.
        GlideApp.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        // Clears Glide's in-memory cache for the whole app, not just for the preview.
        GlideApp.get(c).clearMemory();
    }
}
