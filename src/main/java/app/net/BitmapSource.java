/*
 * Supplies a bitmap together with a string key identifying it.
 */
package app.net;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap getBitmap();
    String getKey();
}
