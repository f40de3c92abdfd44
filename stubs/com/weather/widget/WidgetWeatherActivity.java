/*
 * Stand-in for the weather widget library's forecast screen (not served by any registry): an
 * empty screen, started as the library starts it.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class WidgetWeatherActivity extends Activity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WidgetWeatherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Called with the widget view that opened the screen. */
    public static void afterLaunch(View widget) {
    }
}
