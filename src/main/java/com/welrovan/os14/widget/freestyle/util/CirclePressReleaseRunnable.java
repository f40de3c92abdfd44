package com.welrovan.os14.widget.freestyle.util;

/** The icon's release animation has run: the next touch may press again. */
final class CirclePressReleaseRunnable implements Runnable {
    private final CircleTouchListener listener;

    CirclePressReleaseRunnable(CircleTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.pressed = true;
    }
}
