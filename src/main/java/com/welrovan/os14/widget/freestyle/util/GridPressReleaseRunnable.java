package com.welrovan.os14.widget.freestyle.util;

/** The icon's release animation has run: the next touch may press again. */
final class GridPressReleaseRunnable implements Runnable {
    private final GridTouchListener listener;

    GridPressReleaseRunnable(GridTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.pressed = true;
    }
}
