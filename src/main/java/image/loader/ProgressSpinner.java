package image.loader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate progress spinner: an arc that grows, shrinks and turns, taking the next colour
 * at each cycle. restart() ends the current cycle early and starts again from the top.
 */
public final class ProgressSpinner extends Drawable implements Animatable {
    private static final long CYCLE_MS = 1332L;

    final SpinnerState state;
    /** Set by restart(): the next cycle begins afresh. */
    boolean restartPending;
    /** Cycles turned since the spinner started; each turns the arc a further fifth. */
    float repeatCount;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float progress;

    public ProgressSpinner(int... colors) {
        state = new SpinnerState(colors);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(CYCLE_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new SpinnerAnimatorListener(this, state));
    }

    /** Ends the current cycle and starts the next one from the top. */
    public void restart() {
        restartPending = true;
        if (animator.isRunning()) {
            // Jump to the last moment of the cycle so the next frame ends it and the repeat begins.
            animator.setCurrentPlayTime(CYCLE_MS - 1L);
        }
    }

    /** The end of a cycle: the arc ends where it stood at the cycle's end. */
    static void endCycle(ProgressSpinner spinner, SpinnerState state) {
        state.startAngle = (state.startAngle + 360f * spinner.progress) % 360f;
    }

    /** A pending restart is taken: the arc begins again at the top, with no turns counted. */
    static void takeRestart(ProgressSpinner spinner) {
        spinner.restartPending = false;
        spinner.repeatCount = 0f;
        spinner.state.startAngle = 0f;
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.min(getBounds().width(), getBounds().height()) / 10f;
        arc.set(getBounds());
        arc.inset(stroke, stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(state.color());
        // The sweep grows to 270 degrees over the first half of the cycle and shrinks back.
        float sweep = 10f + 260f * (progress < 0.5f ? progress * 2f : (1f - progress) * 2f);
        float start = state.startAngle + 360f * progress + 72f * repeatCount - 90f;
        canvas.drawArc(arc, start, sweep, false, paint);
    }

    @Override
    public void start() {
        animator.cancel();
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        progress = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The arc's colours and where it starts. */
    static final class SpinnerState {
        final int[] colors;
        int colorIndex;
        float startAngle;

        SpinnerState(int[] colors) {
            this.colors = colors.length == 0 ? new int[]{0xFF000000} : colors;
        }

        int color() {
            return colors[colorIndex];
        }

        /** Each cycle takes the next colour. */
        void onRepeat() {
            colorIndex = (colorIndex + 1) % colors.length;
        }
    }
}
