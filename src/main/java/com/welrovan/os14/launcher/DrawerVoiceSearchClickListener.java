/*
 * Starts voice search through the Launcher once the drawer's voice button ripple finishes.
 */
package com.welrovan.os14.launcher;

import com.welrovan.theme.store.RippleView;

final class DrawerVoiceSearchClickListener implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    DrawerVoiceSearchClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        // If the host's context is not a Launcher, the tap does nothing.
        if((this.host.mContext instanceof Launcher)) {
            ((Launcher)this.host.mContext).startVoice();
        }
    }
}
