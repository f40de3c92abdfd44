/*
 * Paints, behind its children, the part of a blurred wallpaper bitmap that lies under this view on
 * screen, as a rounded rectangle. createBlurDrawable takes the bitmap from the provider, wraps it
 * in a shader and sets the corner radius. onDraw then shifts the shader by the view's screen
 * position each time it draws, so the card follows the view when it moves. Nothing is drawn until
 * a non-null bitmap has been supplied.
 */
package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card that shows, behind its content, the part of the blurred wallpaper that lies under it,
 * with rounded corners.
 */
public class BlurView extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int[] mLocation = new int[2];
    private Bitmap mBitmap;
    private float mRadius;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the card would never be painted.
        setWillNotDraw(false);
    }

    /** Takes the provider's blurred wallpaper, drawn with corners of the given radius. */
    public void createBlurDrawable(BlurWallpaperProvider provider, int radius) {
        Bitmap bitmap = provider.mBlurWallpaperBitmap;
        // A new shader is made only when the bitmap changes, so a call that only changes the
        // radius reuses the old one.
        if (bitmap != mBitmap) {
            mBitmap = bitmap;
            // CLAMP repeats the edge pixels where the view reaches past the bitmap.
            mPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            getLocationOnScreen(mLocation);
            Matrix matrix = new Matrix();
            // Treats the bitmap as laid out in screen coordinates: for a view at screen (100,
            // 300), bitmap pixel (100, 300) lands on the view's (0, 0).
            matrix.setTranslate(-mLocation[0], -mLocation[1]);
            // The shader is non-null here because it is set whenever mBitmap is set to a non-null
            // bitmap.
            mPaint.getShader().setLocalMatrix(matrix);
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}
