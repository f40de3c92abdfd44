/*
 * Draws a rounded vertical track whose lower part is filled in proportion to a level kept in the
 * range 0 to 100, and turns touches into either a level report or an expand request. A drag never
 * changes the stored level by itself. It only passes the level under the finger to the progress
 * listener. Only updateProgress stores a new level and redraws, so the listener must call it back
 * for the fill to follow the finger. A gesture that stays within the touch slop counts as a tap,
 * and lifting the finger then fires the expand listener.
 */
package controlbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A vertical slider of the control centre, filled from the bottom by its level (0–100). Dragging
 * reports the level under the finger; a tap asks to expand it into its detail panel.
 */
public class ControlBarView extends View {

    public interface OnExpandListener {
        void onExpand();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTouchSlop;
    private int mProgress;
    private float mDownY;
    private boolean mDragging;
    private OnExpandListener mExpandListener;
    private OnProgressChangeListener mProgressListener;

    public ControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mExpandListener = listener;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressListener = listener;
    }

    public void updateProgress(int progress) {
        // Clamping here keeps the fill arithmetic in onDraw within the view's height, whatever
        // value the caller passes.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The flag is or-ed, so once the finger has strayed past the slop the gesture
                // stays a drag even if it drifts back.
                mDragging |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                if (mDragging && mProgressListener != null && getHeight() > 0) {
                    // The level is measured from the bottom edge. With a height of 200 and the
                    // finger at y 50, the level is (200 − 50) × 100 / 200 = 75. A finger above or
                    // below the view clamps to 100 or 0. The height check avoids a division by
                    // zero before layout.
                    mProgressListener.onProgressChanged(Math.max(0, Math.min(100, Math.round((getHeight() - event.getY()) * 100f / getHeight()))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A cancelled gesture falls to the default branch, so it never expands.
                if (!mDragging && mExpandListener != null) {
                    mExpandListener.onExpand();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0x66000000);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // With a height of 200 and a level of 75, the fill starts at y 50. The full-size rounded
        // rect is then drawn inside this clip, so the fill keeps the track's rounded bottom
        // corners and gets a flat top edge.
        mRect.top = getHeight() * (100 - mProgress) / 100f;
        mPaint.setColor(0xFFFFFFFF);
        canvas.save();
        canvas.clipRect(mRect);
        mRect.top = 0;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();
    }
}
