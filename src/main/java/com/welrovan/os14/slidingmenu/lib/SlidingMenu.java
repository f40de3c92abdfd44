/*
 * Stacks two full-size frames, the menu frame behind and the content frame above, and shows the
 * menu by moving the content frame right with translationX. Every move goes through setOffset,
 * which also shifts the menu by the scroll scale and reports the offset. moveTo animates or jumps
 * to a target. settle then updates the open state and calls the listeners once per change. A
 * mostly horizontal swipe past the touch slop is taken over in onInterceptTouchEvent, followed in
 * onTouchEvent, and ended by a fling or halfway rule.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content above a menu. The content slides aside to show the menu behind it,
 * by a horizontal swipe or by showMenu/showContent.
 */
public class SlidingMenu extends FrameLayout {
    /**
     * For the content (above) mode, margin limits opening drags to touches that start in the left
     * tenth of the width. For the menu (behind) mode only NONE is checked, so margin and
     * fullscreen act alike there.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Called when the menu has opened. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Called when the menu has closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Called while the content moves, with its offset in pixels. */
    public interface OnScrollListener {
        void onScroll(float offset);
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private View mContent;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;
    private boolean mSlidingEnabled = true;
    private int mBehindWidthRes;
    private int mBehindWidthPx;
    /**
     * Starts at 0, which holds the menu at translation 0 until a scale is set.
     */
    private float mBehindScrollScale;
    private boolean mMenuShowing;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;
    private OnScrollListener mScrollListener;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The content's translation at touch down, so a drag continues from where the content was,
     * open or closed.
     */
    private float mDownOffset;
    /**
     * Set once a swipe qualifies. From then on intercept returns true, and the gesture's later
     * events go to onTouchEvent.
     */
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The menu frame is added first so it draws under the content. It starts invisible because
        // setOffset shows it only at a non-zero offset.
        mBehind.setVisibility(INVISIBLE);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Moves the activity's content view into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window's content tree. It must leave the decor before it
        // can be added to mAbove, because a view has one parent. This layout then takes index 0 in
        // its place.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        setContent(content);
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View content) {
        // Removing the previous view keeps the content frame at one child.
        if (mContent != null) {
            mAbove.removeView(mContent);
        }
        mContent = content;
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu) {
        // A new menu replaces the old, so the menu frame holds one child.
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        mTouchModeBehind = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /** The menu's width: the dimension widthRes when it is set, else widthPx; 0 is the full width. */
    public void setBehindWidth(int widthRes, int widthPx) {
        mBehindWidthRes = widthRes;
        mBehindWidthPx = widthPx;
        requestLayout();
    }

    /** How far the menu moves along with the content, as a share of the content's move. */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    /** This menu has one side, so no secondary menu shows. */
    public boolean isSecondaryMenuShowing() {
        return false;
    }

    public void showMenu(boolean animate) {
        // Moves the content right by the menu width; with widthPx 600 and no resource, the content
        // ends at translation 600.
        moveTo(getBehindWidth(), animate);
    }

    public void showSecondaryMenu() {
        showMenu(true);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        moveTo(0, animate);
    }

    private int getBehindWidth() {
        // A resource id wins over the pixel width. With neither, the full view width is used,
        // which is 0 before the first layout.
        if (mBehindWidthRes != 0) {
            return getResources().getDimensionPixelSize(mBehindWidthRes);
        }
        return mBehindWidthPx > 0 ? mBehindWidthPx : getWidth();
    }

    private void moveTo(float offset, boolean animate) {
        if (mAnimator != null) {
            // Removing the listeners first stops the cancelled animation's end callback, which
            // cancel fires, from settling to the old target.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        // When not animating, or when the width is 0 before layout, the offset is applied and
        // settled at once.
        if (!animate || getWidth() == 0) {
            setOffset(offset);
            settle(offset);
            return;
        }
        // Starts from the current translation, so an interrupted move or a released drag carries
        // on from where the content is.
        mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), offset);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // settle runs only at the end, so the open state and the listeners change after
                // the content arrives.
                settle(offset);
            }
        });
        mAnimator.start();
    }

    private void settle(float offset) {
        // Any non-zero target counts as open. Nothing happens when the state is unchanged, so each
        // listener fires once per change.
        boolean showing = offset != 0;
        if (showing == mMenuShowing) {
            return;
        }
        mMenuShowing = showing;
        if (showing && mOpenedListener != null) {
            mOpenedListener.onOpened();
        } else if (!showing && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    private void setOffset(float offset) {
        // The content is see-through (the wallpaper shows), so the menu shows only while it is
        // pulled aside.
        mBehind.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        mAbove.setTranslationX(offset);
        // With a menu width of 600 and scale 0.5, offset 0 puts the menu at -300 and offset 600
        // puts it at 0. The menu slides in at half the content's speed.
        mBehind.setTranslationX((offset - getBehindWidth()) * mBehindScrollScale);
        if (mScrollListener != null) {
            // The listener gets the negated offset, so opening reports negative values, such as
            // -600 when fully open.
            mScrollListener.onScroll(-offset);
        }
    }

    private boolean canDrag() {
        // The behind mode is checked while the menu is open, and the above mode while it is
        // closed.
        return mSlidingEnabled && (mMenuShowing ? mTouchModeBehind : mTouchModeAbove) != TOUCHMODE_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mAbove.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // On a view 1080 pixels wide in margin mode, a closed menu opens only from drags
                // that start left of x 108.
                boolean fromEdge = mTouchModeAbove != TOUCHMODE_MARGIN || mMenuShowing
                        || mDownX < getWidth() / 10f;
                // A swipe qualifies once it passes the slop, is more than twice as wide as it is
                // tall, and goes right while closed or left while open.
                if (fromEdge && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2
                        && (mMenuShowing ? dx < 0 : dx > 0)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // While this is false, children keep receiving the touches.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        // The tracker lasts one gesture: it is obtained here on first use and recycled at up or
        // cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down means later events of a gesture that no child handled reach
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger from the down offset, clamped to 0 through the menu width.
                // With width 600 and down offset 0, a move of 250 right gives 250, and a move of
                // 900 gives 600.
                float offset = Math.max(0, Math.min(getBehindWidth(), mDownOffset + ev.getX() - mDownX));
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                // A fling faster than 1000 pixels per second opens or closes by its direction. A
                // slower release opens only past half the menu width: 320 of 600 opens, 280
                // closes.
                boolean open = Math.abs(velocity) > 1000 ? velocity > 0
                        : mAbove.getTranslationX() > getBehindWidth() / 2f;
                if (open) {
                    showMenu(true);
                } else {
                    showContent(true);
                }
                return true;
            default:
                return true;
        }
    }
}
