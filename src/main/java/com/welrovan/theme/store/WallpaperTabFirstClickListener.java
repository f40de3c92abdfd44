/*
 * When the ripple on the first tab finishes, shows page 0 of WallpaperTabActivity.
 */
package com.welrovan.theme.store;

final class WallpaperTabFirstClickListener implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabFirstClickListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(RippleView view) {
        activity.selectPage(0);
    }
}
