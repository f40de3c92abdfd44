/*
 * Blurs an image with two one-dimensional box passes. blur copies the pixels out and runs pass
 * along the rows into a second buffer, then along the columns back into the first. It then builds
 * a new ARGB_8888 bitmap from the result.
 */
package util;

import android.graphics.Bitmap;

/** Blurs a bitmap with a box blur, rows then columns. */
public final class BitmapBlurHelper {
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        pass(pixels, out, w, h, 1, w, radius);
        // Column pass: the lines are the w columns, each h pixels long, so a pixel steps by w
        // within a column and by 1 between columns.
        pass(out, pixels, h, w, w, 1, radius);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours along one direction (step) of every line (lineStep). */
    private static void pass(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut short and n counts only real pixels: with
                // radius 1, pixel 0 averages pixels 0 and 1, while pixel 5 averages pixels 4, 5
                // and 6.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[line * lineStep + k * step];
                    // Alpha is read with >>> so an alpha of 0xFF counts as 255, not as a negative
                    // number.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                // Integer division rounds each channel's average down.
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
