package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The status bar's clock: hours and minutes, kept current by the framework's time ticks.
 */
public class DigitalClock extends TextClock {
    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFormat12Hour("h:mm");
        setFormat24Hour("H:mm");
    }
}
