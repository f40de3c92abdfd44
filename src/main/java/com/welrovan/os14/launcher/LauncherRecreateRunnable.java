/*
 * Recreates the Launcher activity when the host's context is a Launcher, and otherwise does
 * nothing.
 */
package com.welrovan.os14.launcher;

final class LauncherRecreateRunnable implements Runnable {
    final DrawerBgStyleChangeListener parent;

    LauncherRecreateRunnable(DrawerBgStyleChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if((this.parent.host.mContext instanceof Launcher)) {
            ((Launcher)this.parent.host.mContext).recreate();
        }
    }
}
