/*
 * Glide target for a downloaded background image. On success a bitmap-backed drawable is saved to
 * filePath through MainActivity.saveBitmap, the loading view is hidden, and an ImageReadyTask is
 * posted to run on the libGDX render thread. On failure the path is logged and the loading view is
 * hidden.
 */
package com.zaldetec.libgdxwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

final class WallpaperImageTarget extends CustomTarget<Drawable> {
    final MainActivity.BackgroundCallback activity;
    final String filePath;

    WallpaperImageTarget(MainActivity.BackgroundCallback callback, String str) {
        this.activity = callback;
        this.filePath = str;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        // Drawables that are not BitmapDrawable are ignored, so the loading view stays visible.
        if (drawable instanceof BitmapDrawable) {
            this.activity.mainActivity.saveBitmap(((BitmapDrawable) drawable).getBitmap(), this.filePath);
            Log.e("dev", "onResourceReady: 下载成功");
            // INVISIBLE, so the view stays in the layout.
            this.activity.mainActivity.loadingView.setVisibility(View.INVISIBLE);
            // The task receives this target, which gives it both the activity callback and
            // filePath.
            this.activity.mainActivity.fireworkFragment.postRunnable(new ImageReadyTask(this));
        }
    }

    /**
     * Left empty because the target keeps no reference to the drawable it received.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable drawable) {
        Log.e("dev", "onLoadFailed: " + this.filePath);
        // INVISIBLE, so the view stays in the layout.
        this.activity.mainActivity.loadingView.setVisibility(View.INVISIBLE);
    }
}
