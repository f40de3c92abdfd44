package util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Geometry helpers.
 */
public final class CoroutineResults {
    private CoroutineResults() {
    }

    /** Moves the rect so that its centre turns by degrees about (cx, cy); its size stays. */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        float[] centre = {rect.centerX(), rect.centerY()};
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, cx, cy);
        matrix.mapPoints(centre);
        rect.offset(centre[0] - rect.centerX(), centre[1] - rect.centerY());
    }
}
