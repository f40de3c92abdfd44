package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image view of the wallpaper being set, which ImageLoader loads into: the picture fills the
 * view's height and is panned sideways, by a drag or by the slide button (scrollToFraction); a
 * drag reports the new place to the listener so the slide button follows.
 */
public class TransformSetImageView extends ImageView {
    public interface TransformListener {
        void onSlideAlpha(float alpha);
    }

    private TransformListener listener;
    private float fraction = 0.5f;
    private float lastX;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformListener(TransformListener listener) {
        this.listener = listener;
    }

    /** Pans to the given place: 0 shows the picture's left edge, 1 its right edge. */
    public void scrollToFraction(float fraction) {
        this.fraction = Float.isNaN(fraction) ? 0.5f : Math.max(0f, Math.min(1f, fraction));
        updateMatrix();
    }

    public float getFraction() {
        return fraction;
    }

    /** A finished move: the picture is drawn again in its place. */
    public static void onAnimationDone(TransformSetImageView view) {
        view.updateMatrix();
    }

    private float overflow() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicHeight() <= 0 || getHeight() == 0) {
            return 0;
        }
        float scale = Math.max((float) getHeight() / d.getIntrinsicHeight(), (float) getWidth() / d.getIntrinsicWidth());
        return Math.max(0, d.getIntrinsicWidth() * scale - getWidth());
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicHeight() <= 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float scale = Math.max((float) getHeight() / d.getIntrinsicHeight(), (float) getWidth() / d.getIntrinsicWidth());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-overflow() * fraction, 0);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float overflow = overflow();
                if (overflow > 0) {
                    scrollToFraction(fraction - (event.getX() - lastX) / overflow);
                    if (listener != null) {
                        listener.onSlideAlpha(fraction);
                    }
                }
                lastX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
