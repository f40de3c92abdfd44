/*
 * Stand-in for the weather widget library's digital clock view (not served by any registry): a
 * text view that shows the time; a tap on it is handed to the library, which does nothing here.
 */
package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

public class LiuDigtalClock extends TextClock {
    public LiuDigtalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void onTimeClick(LiuDigtalClock clock) {
    }

    public static void onClockClicked(LiuDigtalClock clock) {
    }
}
