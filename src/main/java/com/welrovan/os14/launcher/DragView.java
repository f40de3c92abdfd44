/*
 * Draws a copy of a dragged item's bitmap as a floating view inside the launcher's DragLayer and
 * moves it with the touch point. The position is the touch point minus the registration point plus
 * the pickup offset, so the pointer stays over the same spot on the image. show or
 * showTranslationAnimator attaches the view and then starts a 150 ms pickup animation that
 * enlarges and shifts it. move, smoothSnapTo and animateTo then track a point, step toward it or
 * return to it, and remove detaches the view. onDraw can blend in a second bitmap according to
 * mCrossFadeProgress.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

public final class DragView
        extends View {
    private final int[] mTempLoc = new int[2];//拖动view的临时位置
    private int mRegistrationX;//构造方法中赋值的
    private int mRegistrationY;//构造方法中赋值的
    private Bitmap mBitmap;//根据拖动应用截图创建的bitmap赋值
    private Point mDragVisualizeOffset = null;
    private Rect mDragRegion = null;//构造方法中赋值
    private DragLayer mDragLayer = null;//构造方法中赋值
    private boolean mHasDrawn = false;
    private Paint mPaint;//构造方法中赋值，初始化绘图画笔
    private float mInitialScale = 1.0F;//构造方法中赋值,根据传的值进行赋值

    /**
     * cross fade(交叉衰落)
     */
    float mCrossFadeProgress = 0.0F;
    /**
     * Offset added by the pickup animation; move and the smooth-snap loop include it so the image
     * stays shifted after pickup.
     */
    float mOffsetX = 0.0F;
    float mOffsetY = 0.0F;
    ValueAnimator mAnim;
    private Bitmap mCrossFadeBitmap;

    int mTouchX = 0;
    int mTouchY = 0;
    /**
     * Step size in pixels for each 10 ms tick of the smooth-snap loop.
     */
    int mDelta = 0;
    /**
     * Moves the view one mDelta step per axis toward the target, or straight onto it when less
     * than one step remains, then reposts itself every 10 ms until smoothSnapTo removes it.
     * Example: translation 40, target 100 and mDelta 20 give k = 3 and a move to 60; at 90, k is 0
     * and the view snaps to 100.
     */
    private Runnable mSmoothRunnable = new Runnable() {
        public final void run() {
            float f1 = getTranslationX();     //view拖动之前的x坐标值
            float f2 = getTranslationY();     //view拖动之前的y坐标值
            int i = mTouchX - mRegistrationX + (int) mOffsetX;       //view拖动后的x坐标值
            int j = mTouchY - mRegistrationY + (int) mOffsetY;       //view拖动后的y坐标值
            if ((f1 != i) || (f2 != j)) {
                int k = (int) ((i - f1) / mDelta);
                int m = (int) ((j - f2) / mDelta);
                // k / Math.abs(k) is the sign of k, so each step goes toward the target.
                if (k == 0)
                    setTranslationX(i);
                else
                    setTranslationX(f1 + mDelta * (k / Math.abs(k)));
                if (m == 0)
                    setTranslationY(j);
                else
                    setTranslationY(f2 + mDelta * (m / Math.abs(m)));
            }
            postDelayed(mSmoothRunnable, 10);
        }
    };

    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY, int imageWidth, int imageHeight, float initialScale) {
        super(launcher);
        mDragLayer = launcher.getDragLayer();
        mInitialScale = initialScale;

        Resources localResources = getResources();
        float offsetX = localResources.getDimensionPixelSize(R.dimen.dragViewOffsetX);
        float offsetY = localResources.getDimensionPixelSize(R.dimen.dragViewOffsetY);
        float spreadSize = localResources.getDimensionPixelSize(R.dimen.workspace_cell_height);
        float iconSize = imageWidth;//应用截图的宽度
        setScaleX(initialScale);
        setScaleY(initialScale);
        final float initialScale1 = initialScale;
        // Final scale of the pickup animation. Example: a 100 px wide image, a 50 px cell height
        // and an initial scale of 1 give (50 + 100) / 100 = 1.5.
        final float scale = (spreadSize + iconSize) / iconSize * initialScale;
        mAnim = LauncherAnimUtils.ofFloat(new float[]{0.0F, 1.0F});
        mAnim.setDuration(150L);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                // x and y are the wanted offset (offsetX * percent) minus the offset already
                // applied. mOffsetX therefore ends near offsetX, and the translation moves by the
                // same amounts.
                int x = (int) (offsetX * percent - mOffsetX);
                int y = (int) (offsetY * percent - mOffsetY);
                mOffsetX += x;
                mOffsetY += y;
                setScaleX((scale - initialScale1) * percent + initialScale1);
                setScaleY((scale - initialScale1) * percent + initialScale1);
                // Stops the animation once the view has been removed from its parent.
                if (getParent() == null) {
                    animation.cancel();
                    return;
                }
                setTranslationX(getTranslationX() + x);
                setTranslationY(getTranslationY() + y);
            }
        });

        mBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight);
        mDragRegion = new Rect(0, 0, imageWidth, imageHeight);//这是应用截图的四边
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;

        // Measured with no constraint so that onMeasure sets the bitmap's size before the view is
        // first laid out.
        int x = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(x, x);

        // FILTER_BITMAP_FLAG smooths the bitmap when it is drawn scaled.
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Converts the point to a top-left position without the pickup offset, lets DragLayer animate
     * the view there at the initial scale, and then runs runnable.
     */
    public final void animateTo(int x, int y, Runnable runnable) {
        mTempLoc[0] = (x - mRegistrationX);
        mTempLoc[1] = (y - mRegistrationY);
        mDragLayer.animateViewIntoPosition(this, mTempLoc, 1.0F, mInitialScale, mInitialScale, runnable, -1);
    }

    public final Rect getDragRegion() {
        return mDragRegion;
    }

    public final int getDragRegionTop() {
        return mDragRegion.top;
    }

    public final int getDragRegionWidth() {
        return mDragRegion.width();
    }

    public final Point getDragVisualizeOffset() {
        return mDragVisualizeOffset;
    }

    public final float getInitialScale() {
        return mInitialScale;
    }

    public final float getOffsetY() {
        return mOffsetY;
    }

    public final int getRegistrationY() {
        return mRegistrationY;
    }

    public final boolean hasDrawn() {
        return mHasDrawn;
    }

    final void move(int x, int y) {
        setTranslationX(x - mRegistrationX + (int) mOffsetX);
        setTranslationY(y - mRegistrationY + (int) mOffsetY);
    }

    protected final void onDraw(Canvas canvas) {
        mHasDrawn = true;
        boolean bool;
        // Cross-fade: the main bitmap is drawn at alpha 255 * (1 - progress) and the second
        // bitmap, scaled to the main bitmap's size, at 255 * progress. Example: progress 0.25
        // gives alphas 191 and 63.
        if ((mCrossFadeProgress > 0.0F) && (mCrossFadeBitmap != null)) {
            bool = true;
        } else {
            bool = false;
        }
        if (bool) {
            int i;
            if (bool)
                i = (int) (255.0F * (1.0F - mCrossFadeProgress));
            else
                i = 255;
            mPaint.setAlpha(i);
        }
        canvas.drawBitmap(mBitmap, 0.0F, 0.0F, mPaint);
        if (bool) {
            mPaint.setAlpha((int) (255.0F * mCrossFadeProgress));
            canvas.save();
            float f1 = 1.0F * mBitmap.getWidth() / mCrossFadeBitmap.getWidth();
            float f2 = 1.0F * mBitmap.getHeight() / mCrossFadeBitmap.getHeight();
            canvas.scale(f1, f2);
            canvas.drawBitmap(mCrossFadeBitmap, 0.0F, 0.0F, mPaint);
            canvas.restore();
        }
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    final void remove() {
        if (getParent() != null) mDragLayer.removeView(this);
    }

    /**
     * Drops the pickup offset so later moves put the registration point directly under the touch.
     */
    public final void resetLayoutParams() {
        mOffsetY = 0.0F;
        mOffsetX = 0.0F;
        requestLayout();
    }

    /**
     * The paint alpha is set too because onDraw draws through mPaint; a running cross-fade
     * replaces it on the next draw.
     */
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
        mPaint.setAlpha((int) (255.0F * alpha));
        invalidate();
    }

    /**
     * A non-zero color tints the image's opaque pixels through SRC_ATOP, and 0 removes the tint.
     * The paint is created here if it does not exist yet.
     */
    public final void setColor(int color) {
        if (mPaint == null) mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (color != 0) {
            ColorFilter localColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mPaint.setColorFilter(localColorFilter);
        } else {
            mPaint.setColorFilter(null);
        }
        invalidate();
    }

    public final void setCrossFadeBitmap(Bitmap bitmap) {
        mCrossFadeBitmap = bitmap;
    }

    public final void setDragRegion(Rect rect) {
        mDragRegion = rect;
    }

    public final void setDragVisualizeOffset(Point point) {
        mDragVisualizeOffset = point;
    }

    /**
     * drag image animation start
     */
    public final void show(int touchX, int touchY) {
        // Jumps straight to the touch position; the pickup animation is posted so it starts after
        // the view has been added.
        mDragLayer.addView(this);
        mTouchX = touchX;
        mTouchY = touchY;
        DragLayer.LayoutParams localLayoutParams = new DragLayer.LayoutParams(0, 0);
        localLayoutParams.width = mBitmap.getWidth();
        localLayoutParams.height = mBitmap.getHeight();
        localLayoutParams.customPosition = true;
        setLayoutParams(localLayoutParams);
        setTranslationX(touchX - mRegistrationX);
        setTranslationY(touchY - mRegistrationY);
        post(new Runnable() {
            public final void run() {
                mAnim.start();
            }
        });
    }

    /**
     * animated translation to the touch position
     */
    public final void showTranslationAnimator(int touchX, int touchY) {
        mDragLayer.addView(this);
        mTouchX = touchX;
        mTouchY = touchY;
        DragLayer.LayoutParams localLayoutParams = new DragLayer.LayoutParams(0, 0);
        localLayoutParams.width = mBitmap.getWidth();
        localLayoutParams.height = mBitmap.getHeight();
        localLayoutParams.customPosition = true;
        setLayoutParams(localLayoutParams);

        // Unlike show, slides to the touch position over 150 ms while the pickup animation runs.
        animate().translationX(touchX - mRegistrationX).translationY(touchY - mRegistrationY).setDuration(150).start();

        post(new Runnable() {
            public final void run() {
                mAnim.start();
            }
        });
    }

    final void smoothSnapTo(int touchX, int touchY) {
        mTouchX = touchX;
        mTouchY = touchY;
        // Removing first keeps a single snap loop running, however often this is called.
        removeCallbacks(mSmoothRunnable);
        post(mSmoothRunnable);
    }

    /**
     * Makes later animateTo calls return to the scale the view has now.
     */
    public final void updateInitialScaleToCurrentScale() {
        mInitialScale = getScaleX();
    }
}
