package com.welrovan.os14.widget.freestyle;

import android.app.Activity;
import android.content.Intent;

/**
 * The free-style widget's style picker, which a drop of the widget from the widget list opens. Only its start is here: the
 * screen itself comes with the home-screen widgets' own work.
 */
public class FreeStyleSelectStyleActivity extends Activity {
    public static void start(Activity activity, int appWidgetId) {
        activity.startActivity(new Intent(activity, FreeStyleSelectStyleActivity.class).putExtra("appWidgetId", appWidgetId));
    }
}
