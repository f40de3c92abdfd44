/*
 * Connects image-loader events to one wallpaper preview item in WallpaperDetailPagerActivity. A
 * loaded bitmap is saved on the AsyncTask thread pool and shown through the UI thread at the same
 * time. Progress and failure are posted to the UI thread. onPrepareLoad changes the view directly.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.store.view.WallpaperPreviewItemView;

import android.os.AsyncTask;

import image.loader.ImageLoader;
import app.ui.action.PreviewImageRunnable;
import app.ui.action.PreviewProgressRunnable;

public final class WallpaperDetailCallback implements ImageLoader.ImageCallback {
    final WallpaperDetailPagerActivity activity;
    final WallpaperPreviewItemView view;

    WallpaperDetailCallback(WallpaperDetailPagerActivity activity, WallpaperPreviewItemView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // Saving runs alongside display, so the order in which the two finish is not fixed.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new SavePreviewBitmapJob(bitmap, view));
        activity.runOnUiThread(new PreviewImageRunnable(view, bitmap));
    }

    /**
     * A failed load takes the loading circle away and says so.
     */
    @Override
    public final void onBitmapFailed() {
        activity.runOnUiThread(() -> {
            view.getBinding().loadingView.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public final void onPrepareLoad() {
        // This call is not posted, so the loader must call onPrepareLoad on the UI thread.
        view.getBinding().downloaded.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgress(int progress) {
        // Each progress value is posted as its own runnable to update the item.
        activity.runOnUiThread(new PreviewProgressRunnable(progress, view));
    }
}
