/*
 * A view that draws a filled disc or a skin bitmap, a progress arc whose sweep in degrees is
 * progress, and that arc as a percentage label. progress comes from setProgress or from the
 * ValueAnimator, which has an update listener attached. animateToZero retargets the animator from
 * the current value to zero, and listeners added through addAnimatorListener let the owner react
 * when it starts and ends. onSizeChanged computes the geometry that onDraw uses.
 */
package com.welrovan.os14.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class LoadingCircle extends View {
    private Bitmap bitmap;
    /**
     * Set from the launcher model setting; together with IS_S10_LAUNCHER and IS_CREATIVE_LAUNCHER
     * it selects the bitmap background and the extra arc inset.
     */
    private boolean isIosModel;
    private Context context;
    PaintFlagsDrawFilter drawFilter;
    private Paint paint = null;
    /**
     * Arc sweep in degrees, expected to be 0 to 360; the label shows it as a percent.
     */
    private float progress = 0.0F;
    private float animStartProgress = 0.0F;
    private float strokeWidth = 10.0F;
    private float centerY;
    private float textHalfWidth = 0.0F;
    /**
     * Holds the text size first, then half of it, which is used to push the label baseline down.
     */
    private float textOffset = 20.0F;
    private float centerX;
    private float ringOffset = 3.0F;
    private float radius = 0.0F;
    private RectF arcRect;
    ValueAnimator animator;
    private int ringColor = -1711276033;
    /**
     * Reused on every draw to receive the canvas clip bounds.
     */
    Rect clipRect = new Rect();

    public LoadingCircle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Adds the anti-alias and bitmap-filter paint flags to everything drawn on the canvas.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.isIosModel = TextUtils.equals("launcher_model_ios", SettingData.getLauncherModel(this.context));
        // Stroke is 1.5 times the dimension, for example 8 px gives 12 px.
        this.strokeWidth = this.getResources().getDimension(2131165356) / 2.0F * 3.0F;
        this.ringOffset = 0.0F;
        float dimension = this.getResources().getDimension(2131165357);
        // The text size scales with the desktop icon scale, but grids with 8 or more rows or
        // columns use a fixed dimension instead.
        this.textOffset = dimension * SettingData.getDesktopIconScale(this.context);
        if (SettingData.getDesktopGridRow(this.getContext()) >= 8 || SettingData.getDesktopGridColumn(this.getContext()) >= 8) {
            this.textOffset = this.getResources().getDimension(2131165358);
        }

        this.paint.setTextSize(this.textOffset);
        // Halved after the text size is applied, so the text keeps its full size and only the
        // offset is halved.
        this.textOffset /= 2.0F;
        this.animator = ValueAnimator.ofFloat(0.0F, 270.0F);
        this.animator.addUpdateListener(new ToolbarView(this));
        this.animator.setInterpolator(new LinearInterpolator());
        // The branches are checked in order: creative, then S10, then isIosModel. Only the S10
        // branch also changes the ring color.
        if (Utilities.IS_CREATIVE_LAUNCHER) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131230867);
            this.bitmap = Utilities.createIconBitmap(new BitmapDrawable(this.bitmap), this.getContext());
        } else if (Utilities.IS_S10_LAUNCHER) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131230867);
            this.ringColor = -328966;
        } else if (this.isIosModel) {
            this.bitmap = BitmapFactory.decodeResource(this.getResources(), 2131231853);
            // tint a copy of the background bitmap
            Canvas canvas = new Canvas();
            Bitmap tinted = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(tinted);
            canvas.setDensity(this.bitmap.getDensity());
            Paint tintPaint = new Paint();
            // SRC_IN keeps each pixel's alpha but replaces its color, so the tinted copy keeps the
            // bitmap's shape.
            tintPaint.setColorFilter(new PorterDuffColorFilter(-6184543, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, tintPaint);
            this.bitmap = tinted;
        }
    }

    public final void clearBitmap() {
        this.bitmap = null;
    }

    public final void setRingColor(int color) {
        this.ringColor = color;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public final void addAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animator.addListener(animatorListener);
    }

    /**
     * Cancelling first stops any running animation; if one was running, the cancel also delivers
     * onAnimationEnd to listeners. Example: progress 270 animates down to 0 over 500 ms.
     */
    public final void animateToZero() {
        this.animStartProgress = this.progress;
        this.animator.cancel();
        this.animator.setFloatValues(this.animStartProgress, 0.0F);
        this.animator.setDuration(500L);
        this.animator.start();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        this.paint.setColor(this.ringColor);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The bitmap is drawn only when it exists and one of the three skin flags is set;
        // otherwise a disc of the computed radius is drawn.
        if (this.bitmap == null || !Utilities.IS_S10_LAUNCHER && !Utilities.IS_CREATIVE_LAUNCHER && !this.isIosModel) {
            canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        } else {
            canvas.getClipBounds(this.clipRect);
            canvas.drawBitmap(this.bitmap, (Rect) null, this.clipRect, this.paint);
        }

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        // At 280 degrees or more (about 78%), or at 180 degrees or more, the arc takes a different
        // color from the lower range.
        if (this.progress >= 280.0F) {
            this.paint.setColor(-35994);
        } else if (this.progress >= 180.0F) {
            this.paint.setColor(-22528);
        } else {
            this.paint.setColor(-13517056);
        }

        // Starts at -90 degrees (the top) and sweeps clockwise; false leaves the center unfilled,
        // so only the stroke shows.
        canvas.drawArc(this.arcRect, -90.0F, this.progress, false, this.paint);
        this.paint.setStrokeWidth(0.0F);
        // degrees of the arc converted to a percentage
        String text = ((int) this.progress * 10) / 36 + "%";
        this.textHalfWidth = this.paint.measureText(text) / 2.0F;
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.BLACK);
        // Centered horizontally using the measured text width; the baseline is lowered by
        // textOffset and raised by half a dimension offset.
        canvas.drawText(text, this.centerX - this.textHalfWidth, this.centerY + this.textOffset - this.context.getResources().getDimensionPixelOffset(2131166178) / 2, this.paint);
    }

    @Override
    protected final void onSizeChanged(int widthChanged, int heightChanged, int oldWidth, int oldHeight) {
        // Uses the half of the smaller side, in integers, minus only the left padding; for example
        // 121 x 100 gives 50 minus the padding.
        this.radius = (float) Math.min(widthChanged / 2, heightChanged / 2) - (float) this.getPaddingLeft();
        this.centerX = this.getMeasuredWidth() / 2;
        this.centerY = this.getMeasuredHeight() / 2;
        // The arc is inset by the padding, half of ringOffset and half the stroke, so the stroke
        // stays inside the view; width 100, no padding and stroke 12 give 6 to 94.
        this.arcRect = new RectF((float) this.getPaddingLeft() + this.ringOffset / 2.0F + this.strokeWidth / 2.0F, (float) this.getPaddingTop() + this.ringOffset / 2.0F + this.strokeWidth / 2.0F, (float) widthChanged - (float) this.getPaddingRight() - this.ringOffset / 2.0F - this.strokeWidth / 2.0F, (float) heightChanged - (float) this.getPaddingBottom() - this.ringOffset / 2.0F - this.strokeWidth / 2.0F);
        if (Utilities.IS_S10_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || this.isIosModel) {
            // The skinned modes inset the arc another 8 px on each side so it sits inside the
            // bitmap.
            this.arcRect.inset(8.0F, 8.0F);
        }

        super.onSizeChanged(widthChanged, heightChanged, oldWidth, oldHeight);
    }
}
