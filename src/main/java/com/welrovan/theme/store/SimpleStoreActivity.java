package com.welrovan.theme.store;

import android.app.Activity;
import android.graphics.Bitmap;

/** The store's quick look at a wallpaper on the home screen; the set screen shows the picture it made. */
public class SimpleStoreActivity extends Activity {
    private static Bitmap sPreviewBitmap;

    public static Bitmap getPreviewBitmap() {
        return sPreviewBitmap;
    }
}
