package utils;

import android.content.Context;
import android.net.Uri;

import util.FavoriteManager;

/**
 * Picked pictures on Xiaomi phones: their gallery and file manager hand out content Uris that
 * carry the file's path after "/raw/"; other Uris are resolved as everywhere else.
 */
public final class XiaomiUriUtils {
    private XiaomiUriUtils() {
    }

    public static String getPathFromUri(Context context, Uri uri) {
        String path = uri.getPath();
        if ("content".equals(uri.getScheme()) && path != null && path.startsWith("/raw/")) {
            return path.substring("/raw".length());
        }
        return FavoriteManager.getPathFromUri(context, uri);
    }
}
