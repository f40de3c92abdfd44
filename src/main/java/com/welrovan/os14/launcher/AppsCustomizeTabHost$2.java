package com.welrovan.os14.launcher;

import com.welrovan.theme.store.RippleView;

final class AppsCustomizeTabHost$2 implements RippleView.OnRippleCompleteListener {
    final AppsCustomizeTabHost host;

    AppsCustomizeTabHost$2(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public final void onComplete(RippleView rippleView) {
        // Voice search starts only when the host context is a Launcher; otherwise the ripple does
        // nothing.
        if((this.host.mContext instanceof Launcher)) {
            ((Launcher)this.host.mContext).startVoice();
        }
    }
}
