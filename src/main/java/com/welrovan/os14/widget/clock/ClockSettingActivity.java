/*
 * Edits the place the clock shows weather for. The field starts from the shared weather
 * preferences, and Done writes the trimmed text back. When the activity was opened to add a
 * widget, Done also asks the launcher to place it.
 */
package com.welrovan.os14.widget.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.weather.widget.WidgetWeatherActivity;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;

/**
 * The clock's settings: the place whose weather the clock shows. Opened by a drop of the widget
 * from the widget list (is_add), Done also places the clock.
 */
public class ClockSettingActivity extends Activity {
    public static void start(Activity activity, int appWidgetId, boolean isAdd, boolean fromDrop) {
        activity.startActivity(new Intent(activity, ClockSettingActivity.class).putExtra("appWidgetId", appWidgetId)
                .putExtra("is_add", isAdd).putExtra("is_drop_widget", fromDrop));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_setting);
        EditText place = findViewById(R.id.clock_place);
        place.setText(WidgetWeatherActivity.getPrefs(this).getString(WidgetWeatherActivity.KEY_PLACE, ""));
        findViewById(R.id.clock_done).setOnClickListener(v -> {
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            WidgetWeatherActivity.getPrefs(this).edit()
                    .putString(WidgetWeatherActivity.KEY_PLACE, place.getText().toString().trim()).apply();
            if (getIntent().getBooleanExtra("is_add", false)) {
                // The broadcast is limited to this package. A missing appWidgetId extra sends -1.
                sendBroadcast(new Intent(Launcher.ACTION_ADD_KK_WIDGET).setPackage(getPackageName())
                        .putExtra("appWidgetId", getIntent().getIntExtra("appWidgetId", -1)));
            }
            finish();
        });
    }
}
