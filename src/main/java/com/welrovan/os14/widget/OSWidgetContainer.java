/*
 * A FrameLayout whose background is clipped to rounded corners. With no background image,
 * dispatchDraw fills a rounded path with a vertical gradient from the start color to the end color
 * before drawing the children. A bitmap background is drawn in draw by painting the rounded path
 * and then blending the bitmap into it with SRC_IN on a software layer, while other drawables
 * become the normal background and the canvas is clipped to the path. The gradient is built once
 * and reused until markDirty or clearing the background forces a rebuild.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.EventLogger;

public class OSWidgetContainer extends FrameLayout {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    RectF bounds = new RectF();
    /**
     * Corner radius in pixels from a dimension, shared by every path built here.
     */
    int cornerRadius;
    private int gradientStartColor = -65536;
    private int gradientEndColor = -256;
    LinearGradient gradient;
    Path clipPath = new Path();
    private Drawable backgroundImage;
    /**
     * Forces the gradient to be rebuilt and refilled on the next dispatchDraw, which then clears
     * it.
     */
    private boolean isDirty;
    PaintFlagsDrawFilter drawFilter;
    PorterDuffXfermode xfermode;

    public final void markDirty() {
        this.isDirty = true;
    }

    /**
     * Only stored; the new color shows after the gradient is rebuilt, for example after markDirty.
     */
    public final void setGradientEnd(int color) {
        this.gradientEndColor = color;
    }

    public final void setGradientStart(int color) {
        this.gradientStartColor = color;
    }

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    public OSWidgetContainer(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        this.cornerRadius = this.getResources().getDimensionPixelSize(2131166175);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        if (this.backgroundImage == null || this.isDirty) {
            if (this.gradient == null || this.isDirty) {
                // Built from the current size, so a later resize keeps the old gradient unless
                // markDirty is called.
                this.gradient = new LinearGradient((float) this.getWidth() / 2.0F, 0.0F, (float) this.getWidth() / 2.0F, (float) this.getHeight(), this.gradientStartColor, this.gradientEndColor, Shader.TileMode.CLAMP);
                this.paint.setShader(this.gradient);
            }

            this.bounds.top = 0.0F;
            this.bounds.left = 0.0F;
            this.bounds.right = (float) this.getWidth();
            this.bounds.bottom = (float) this.getHeight();
            EventLogger.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
            canvas.drawPath(this.clipPath, this.paint);
            // Cleared so later frames reuse the same gradient.
            this.isDirty = false;
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.backgroundImage != null) {
            this.bounds.top = 0.0F;
            this.bounds.left = 0.0F;
            this.bounds.right = (float) this.getWidth();
            this.bounds.bottom = (float) this.getHeight();
            // reset clears the shader and xfermode, so the path below is filled with a plain
            // opaque paint.
            this.paint.reset();
            canvas.setDrawFilter(this.drawFilter);
            EventLogger.setRoundPath(this.clipPath, this.bounds, null, this.cornerRadius);
            if (this.backgroundImage instanceof BitmapDrawable) {
                // draw the rounded shape, then the bitmap clipped into it
                canvas.drawPath(this.clipPath, this.paint);
                this.paint.setXfermode(this.xfermode);
                canvas.drawBitmap(((BitmapDrawable) this.backgroundImage).getBitmap(), null, this.bounds, this.paint);
            } else {
                // Clipping before super.draw cuts the base background and the children to the
                // rounded shape.
                canvas.clipPath(this.clipPath);
            }
        }

        super.draw(canvas);
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
        // The base background is always cleared first, so a bitmap is drawn only by this class.
        super.setBackgroundDrawable(null);
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // willNotDraw is turned off so draw runs and paints the bitmap; the software layer
                // makes SRC_IN blend against this view's own pixels.
                this.setWillNotDraw(false);
                this.backgroundImage = drawable;
                // Software layer so the SRC_IN blend composites against this view's own
                // pixels.
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                this.backgroundImage = drawable;
                super.setBackgroundDrawable(drawable);
            }
        } else {
            // Removing the background drops the xfermode, marks the gradient dirty so it returns,
            // and removes the software layer.
            this.backgroundImage = null;
            this.paint.setXfermode(null);
            this.isDirty = true;
            this.setLayerType(View.LAYER_TYPE_NONE, null);
        }

    }
}
