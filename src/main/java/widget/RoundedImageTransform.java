/*
 * Rounds image corners to a radius of 8 density-independent pixels, in two roles that share the
 * radius and one paint. As a Picasso Transformation, transform draws the loaded bitmap through a
 * clamped BitmapShader into a new bitmap of the same size, clipped to a rounded rectangle. As a
 * Drawable, draw fills its bounds with the same rounded shape in the placeholder colour, and alpha
 * and colour filters are applied to that paint.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of the store's preview images: as a Picasso transformation of a loaded
 * bitmap, and as the grey rounded placeholder drawable shown while none is loaded.
 */
public class RoundedImageTransform extends Drawable implements Transformation {
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageTransform(Context context) {
        // The radius is 8 dp in pixels: at density 2.75 it is 22 px, and key() then gives
        // "rounded22.0", so Picasso caches each density's result separately.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFDDDDDD);
    }

    /** Rounded to the density of the view that shows the image. */
    public RoundedImageTransform(View view) {
        this(view.getContext());
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint shader = new Paint(Paint.ANTI_ALIAS_FLAG);
        shader.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, shader);
        // Picasso expects the source to be recycled whenever a different bitmap is returned, and
        // result here is a newly created bitmap.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "rounded" + radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the rounded rectangle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
