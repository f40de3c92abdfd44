/*
 * Overlay tile that runs the base behavior and then handles the control center panel. Opening
 * always closes the panel, and toggling closes it only on brands outside a fixed list.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

import tiles.OverlayTile;

final class BrandAwareOverlayHelper extends OverlayTile {

    final ControlCenterPanel panel;

    BrandAwareOverlayHelper(ControlCenterPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        this.panel.closePanel();
    }

    @Override
    public void onToggle() {
        super.onToggle();
        String brand = Build.BRAND;
        // These are case-sensitive substring checks: BRAND "samsung" keeps the panel open, while
        // "Samsung" or "google" closes it.
        if (!brand.contains("oneplus") && !brand.contains("OnePlus") && !brand.contains("Oneplus") && !brand.contains("motorola") && !brand.contains("samsung")) {
            this.panel.closePanel();
        }

    }
}
