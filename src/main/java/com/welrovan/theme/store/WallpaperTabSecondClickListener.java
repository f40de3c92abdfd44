/*
 * When the ripple on the second tab finishes, shows page 1 of WallpaperTabActivity.
 */
package com.welrovan.theme.store;

final class WallpaperTabSecondClickListener implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabSecondClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectPage(1);
    }
}
