package com.welrovan.os14.launcher;

final class Folder$12 implements Runnable {
    final Launcher launcher;

    Folder$12(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        // Only acts if a drag is still running; otherwise the folder stays open.
        if (this.launcher.getDragController().isDragging()) {
            this.launcher.enterSpringLoadedDragMode();
            this.launcher.closeFolder();
        }
    }
}
