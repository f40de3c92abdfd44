package com.welrovan.os14.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.LauncherAppState;

/**
 * A home-screen widget drawn like an app icon: a round view (circleView) of the icon's size at the
 * icon's place, and the title below it.
 */
public abstract class ShortcutStyleWidgetView extends FrameLayout {
    protected final Context hostContext;
    protected View circleView;
    private boolean released;

    public ShortcutStyleWidgetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        hostContext = context;
        initViews();
        applyIconLayout(context);
    }

    public abstract String getTitle();

    protected void initViews() {
    }

    /** Drops what the widget draws from once, when it leaves the home screen; true the first time. */
    protected boolean checkAndRelease() {
        if (released) {
            return false;
        }
        released = true;
        return true;
    }

    /** Gives the round view the home screen's icon size. */
    public void applyIconLayout(Context context) {
        if (circleView == null) {
            return;
        }
        DeviceProfile profile = LauncherAppState.getInstance(context).getDynamicGrid().getDeviceProfile();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) circleView.getLayoutParams();
        params.width = params.height = profile.iconSizePx;
        circleView.setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getParent() == null) {
            checkAndRelease();
        }
    }
}
