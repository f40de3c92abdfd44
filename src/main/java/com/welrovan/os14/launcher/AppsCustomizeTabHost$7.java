package com.welrovan.os14.launcher;

import com.welrovan.theme.store.RippleView;

final class AppsCustomizeTabHost$7 implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    AppsCustomizeTabHost$7(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        // The menu button is passed as both target and anchor of its own drop-down toggle.
        this.host.mMenuButton.toggleDropDownList(this.host.mMenuButton);
    }
}
