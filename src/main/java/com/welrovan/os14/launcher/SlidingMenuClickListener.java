package com.welrovan.os14.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.welrovan.os14.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Opens the launcher's sliding menu. Passing true makes it animate open.
 */
public final class SlidingMenuClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public SlidingMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        SlidingFragmentActivity slidingFragmentActivity = launcher;
        BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
        slidingFragmentActivity.getSlidingMenu().showMenu(true);
    }
}
