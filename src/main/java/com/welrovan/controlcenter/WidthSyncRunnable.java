/*
 * Copies the natural measured width of one panel view onto another view's layout params.
 */
package com.welrovan.controlcenter;

import android.view.ViewGroup;

final class WidthSyncRunnable implements Runnable {

    final ControlCenterPanel panel;

    WidthSyncRunnable(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its unconstrained natural
        // size.
        this.panel.widthSourceView.measure(0, 0);
        final int measuredWidth = this.panel.widthSourceView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = this.panel.widthTargetView.getLayoutParams();
        layoutParams.width = measuredWidth;
        this.panel.widthTargetView.setLayoutParams(layoutParams);
    }
}
