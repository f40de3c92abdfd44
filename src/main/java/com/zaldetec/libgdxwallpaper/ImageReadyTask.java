package com.zaldetec.libgdxwallpaper;

/**
 * Runs on the game's GL thread once a downloaded picture is saved: it becomes the background and
 * is stored.
 */
final class ImageReadyTask implements Runnable {
    final WallpaperImageTarget target;

    ImageReadyTask(WallpaperImageTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        new FireworkBgSaver(target.activity, target.filePath).run();
    }
}
