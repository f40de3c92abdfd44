/*
 * On expand, hides the main container and the primary detail panel and shows the alternate detail
 * panel. It is the mirror image of PanelVisibilityListener.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

final class AltPanelVisibilityListener implements ControlBarView.OnExpandListener {

    final ControlCenterPanel panel;

    AltPanelVisibilityListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        this.panel.mainContainer.setVisibility(View.GONE);
        this.panel.detailPanel.setVisibility(View.GONE);
        this.panel.altDetailPanel.setVisibility(View.VISIBLE);

    }
}
