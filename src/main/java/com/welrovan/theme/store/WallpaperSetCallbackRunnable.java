/*
 * Runs the reward callback, if one is set. The callback is read from wrapper.outer when the
 * runnable runs, so a change made after construction is seen. A null callback is a no-op.
 */
package com.welrovan.theme.store;

final class WallpaperSetCallbackRunnable implements Runnable {
    final WallpaperSetActivity.RewardHandler.CallbackHolder wrapper;

    WallpaperSetCallbackRunnable(WallpaperSetActivity.RewardHandler.CallbackHolder wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        WallpaperSetActivity.RewardCallback callback = wrapper.outer.callback;
        if (callback != null) {
            callback.onComplete();
        }
    }
}
