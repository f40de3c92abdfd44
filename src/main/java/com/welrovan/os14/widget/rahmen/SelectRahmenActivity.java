package com.welrovan.os14.widget.rahmen;

import android.app.Activity;
import android.content.Intent;

/**
 * The photo frame's picture picker, which a drop of the widget from the widget list opens. Only its start is here: the
 * screen itself comes with the home-screen widgets' own work.
 */
public class SelectRahmenActivity extends Activity {
    public static void start(Activity activity, int appWidgetId) {
        activity.startActivity(new Intent(activity, SelectRahmenActivity.class).putExtra("appWidgetId", appWidgetId));
    }
}
