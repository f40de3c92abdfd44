package com.welrovan.os14.widget.clock;

import android.app.Activity;
import android.content.Intent;

/**
 * The clock's settings, which a drop of the widget from the widget list opens. Only its start is here: the
 * screen itself comes with the home-screen widgets' own work.
 */
public class ClockSettingActivity extends Activity {
    public static void start(Activity activity, int appWidgetId, boolean isAdd, boolean fromDrop) {
        activity.startActivity(new Intent(activity, ClockSettingActivity.class).putExtra("appWidgetId", appWidgetId)
                .putExtra("is_add", isAdd).putExtra("is_drop_widget", fromDrop));
    }
}
