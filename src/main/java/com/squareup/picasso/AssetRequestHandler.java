/*
 * Loads images from the app's assets. b accepts file URIs whose first path segment is
 * android_asset. e opens the asset path that follows that prefix and returns it as a source tagged
 * DISK.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

final class AssetRequestHandler extends w_2 {
    private final Object lock = new Object();
    private final Context context;

    private AssetManager assetManager;

    AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean b(u data) {
        Uri uri = data.c;
        return ("file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public w_2.a_2 e(u request, int networkPolicy) throws IOException {
        // The AssetManager is fetched on first use under a lock, and later calls skip the lock.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }
        // 22 is the length of the "file:///android_asset/" prefix.
        q8.x_2 source = q8.p_2.f(assetManager.open(request.c.toString().substring(22)));
        return new w_2.a_2(source, r_2.e_2.DISK);
    }
}
