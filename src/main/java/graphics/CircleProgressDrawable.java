/*
 * Draws a circular progress ring: a full oval in the track paint, then a round-capped arc in the
 * progress paint starting at the top. Colours and stroke width are set on the two paints before
 * drawing. A level change only asks for a redraw, since draw reads the level each time.
 */
package graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring: the track all round and the progress arc from the top, clockwise, as far as the level
 * (0 to 10000) says. The indeterminate form draws a quarter arc.
 */
public class CircleProgressDrawable extends Drawable {
    private final boolean indeterminate;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The context is not used. Both paints stroke, and only the progress arc gets round ends.
     */
    public CircleProgressDrawable(Context context, boolean indeterminate) {
        this.indeterminate = indeterminate;
        track.setStyle(Paint.Style.STROKE);
        progress.setStyle(Paint.Style.STROKE);
        progress.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressColor(int color) {
        progress.setColor(color);
    }

    public void setTrackColor(int color) {
        track.setColor(color);
    }

    public void setStrokeWidth(float width) {
        track.setStrokeWidth(width);
        progress.setStrokeWidth(width);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning true tells Drawable that the look changed.
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The box is inset by half the stroke so the stroke, which is centred on the outline,
        // stays inside the bounds. For example, a 100-pixel box with an 8-pixel stroke gives an
        // oval 92 pixels across.
        float inset = progress.getStrokeWidth() / 2;
        RectF box = new RectF(getBounds());
        box.inset(inset, inset);
        canvas.drawOval(box, track);
        // Minus 90 degrees puts the start at the top, and a positive sweep goes clockwise. Level
        // 2500 gives 360 × 2500 / 10000 = 90 degrees, a quarter; the indeterminate form always
        // sweeps 90.
        canvas.drawArc(box, -90, indeterminate ? 90 : 360f * getLevel() / 10000, false, progress);
    }

    @Override
    public void setAlpha(int alpha) {
        progress.setAlpha(alpha);
        track.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        progress.setColorFilter(filter);
        track.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
