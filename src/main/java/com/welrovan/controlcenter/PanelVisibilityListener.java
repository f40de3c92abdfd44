/*
 * On expand, hides the main container and the alternate detail panel and shows the primary detail
 * panel, so only one detail panel is visible.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

final class PanelVisibilityListener implements ControlBarView.OnExpandListener {

    final ControlCenterPanel panel;

    PanelVisibilityListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        this.panel.mainContainer.setVisibility(View.GONE);
        this.panel.detailPanel.setVisibility(View.VISIBLE);
        this.panel.altDetailPanel.setVisibility(View.GONE);
    }
}
