package com.welrovan.os14.launcher.guide;

/**
 * Shows the icons that the shape step has just rendered, on the UI thread.
 */
final class IconPreviewUpdater implements Runnable {
    private final ThemeIconShapeFragment fragment;

    IconPreviewUpdater(ThemeIconShapeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
