package com.welrovan.os14.launcher;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.welrovan.os14.launcher.locker.UnlockPatternActivity;

import java.util.ArrayList;

/**
 * The home screen's pages. Each page is a CellLayout known by its screen id; the dock's items go to
 * the Hotseat instead.
 */
public class Workspace extends PagedView {
    public enum State { NORMAL, OVERVIEW, SPRING_LOADED }

    /** Swipe down on the home screen opens the notifications. */
    public static boolean mSwipeGestureOn;
    public static boolean sTwoFingersUpDownOn;
    public Launcher mLauncher;
    public State mState = State.NORMAL;
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();
    private float mTwoFingersDownY;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    /** The sidebar shrinks the pages a little while it slides in. */
    public void setWorkspaceScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout page = new CellLayout(getContext());
        DeviceProfile profile = mLauncher.getDeviceProfile();
        page.setPadding(profile.horizontalMarginPx, profile.verticalMarginPx, profile.horizontalMarginPx, profile.verticalMarginPx);
        int index = 0;
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId) {
            index++;
        }
        mScreenOrder.add(index, screenId);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        int index = mScreenOrder.indexOf(screenId);
        return index < 0 ? null : (CellLayout) getPageAt(index);
    }

    public long getScreenIdForPageIndex(int index) {
        return index >= 0 && index < mScreenOrder.size() ? mScreenOrder.get(index) : -1;
    }

    public long getIdForScreen(CellLayout layout) {
        return getScreenIdForPageIndex(indexOfChild(layout));
    }

    public CellLayout getParentCellLayoutForView(View view) {
        ViewParent parent = view.getParent();
        return parent instanceof CellLayout ? (CellLayout) parent : null;
    }

    /**
     * While the two-finger gestures are on, two fingers that move up by an eighth of the height
     * run the action set for "pref_guesture_two_fingers_up"; "13" opens the hidden apps.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (sTwoFingersUpDownOn && ev.getPointerCount() == 2) {
            float y = (ev.getY(0) + ev.getY(1)) / 2;
            if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                mTwoFingersDownY = y;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && mTwoFingersDownY - y > getHeight() / 8f
                    && "13".equals(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_guesture_two_fingers_up", null))) {
                UnlockPatternActivity.openHiddenApps(mLauncher);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Puts an item's view into its page, or into the dock, at the item's cell. */
    public void addInScreen(View child, ItemInfo info) {
        CellLayout layout;
        if (info.container == ItemInfo.CONTAINER_HOTSEAT) {
            layout = mLauncher.getHotseat().getCurLayout();
        } else {
            layout = getScreenWithId(info.screenId);
            if (layout == null) {
                layout = insertNewWorkspaceScreen(info.screenId);
            }
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
        layout.addViewToCellLayout(child, -1, (int) info.id, lp, true);
    }
}
