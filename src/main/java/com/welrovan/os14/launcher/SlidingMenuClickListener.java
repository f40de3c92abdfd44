/*
 * Opens the launcher's sliding menu, passing true to showMenu, whenever the attached view is
 * clicked; it holds only the Launcher reference.
 */
package com.welrovan.os14.launcher;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class SlidingMenuClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public SlidingMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        BitmapDrawable bitmapDrawable = Launcher.sBackgroundIconBelow;
        launcher.getSlidingMenu().showMenu(true);
    }
}
