/*
 * When run while a drag is still going on, puts the launcher into spring-loaded drag mode and then
 * closes the open folder.
 */
package com.welrovan.os14.launcher;

final class FolderDragOutCloseRunnable implements Runnable {
    final Launcher launcher;

    FolderDragOutCloseRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        if (this.launcher.getDragController().isDragging()) {
            this.launcher.enterSpringLoadedDragMode();
            this.launcher.closeFolder();
        }
    }
}
