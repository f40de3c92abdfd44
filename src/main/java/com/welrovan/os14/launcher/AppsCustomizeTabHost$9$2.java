package com.welrovan.os14.launcher;

final class AppsCustomizeTabHost$9$2 implements Runnable {
    final AppsCustomizeTabHost$9 parent;

    AppsCustomizeTabHost$9$2(AppsCustomizeTabHost$9 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Recreates the activity only when the host context is a Launcher.
        if((this.parent.host.mContext instanceof Launcher)) {
            ((Launcher)this.parent.host.mContext).recreate();
        }
    }
}
