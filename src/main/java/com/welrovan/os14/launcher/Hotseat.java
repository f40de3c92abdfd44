package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.widget.HotseatCellLayout;

/**
 * The dock at the bottom of the home screen: one row of app icons that stays on every page.
 */
public class Hotseat extends FrameLayout {
    private HotseatCellLayout mContent;
    private boolean mIsLandscape;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile profile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        mIsLandscape = profile.isLandscape;
        mContent = findViewById(R.id.layout);
        if (mIsLandscape) {
            mContent.setGridSize(1, profile.numHotseatIcons);
        } else {
            mContent.setGridSize(profile.numHotseatIcons, 1);
        }
    }

    public HotseatCellLayout getCurLayout() {
        return mContent;
    }

    /** The dock's cells run across in portrait and down in landscape. */
    public int getCellXFromOrder(int rank) {
        return mIsLandscape ? 0 : rank;
    }

    public int getCellYFromOrder(int rank) {
        return mIsLandscape ? mContent.mCountY - rank - 1 : 0;
    }
}
