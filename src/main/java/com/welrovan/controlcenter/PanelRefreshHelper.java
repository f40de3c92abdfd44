/*
 * Refresh tile that runs the base toggle and then closes the control center panel; opening keeps
 * the inherited behavior.
 */
package com.welrovan.controlcenter;

import android.content.Context;

import tiles.RefreshTile;

final class PanelRefreshHelper extends RefreshTile {

    final ControlCenterPanel panel;

    PanelRefreshHelper(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void onToggle() {
        super.onToggle();
        this.panel.closePanel();
    }
}
