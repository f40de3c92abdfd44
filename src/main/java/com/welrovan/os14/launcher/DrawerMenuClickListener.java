/*
 * Opens or closes the drawer menu's drop-down list once the menu button's ripple finishes.
 */
package com.welrovan.os14.launcher;

import com.welrovan.theme.store.RippleView;

final class DrawerMenuClickListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    DrawerMenuClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        this.host.mMenuButton.toggleDropDownList(this.host.mMenuButton);
    }
}
