/*
 * Stand-in for the weather widget library, which no registry serves: its weather screen, showing
 * the chosen place's weather as last loaded, and the preferences that keep the place and that answer.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;

public class WidgetWeatherActivity extends Activity {
    public static final String KEY_PLACE = "place";
    public static final String KEY_CACHED = "cached_weather";

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("weather_widget", Context.MODE_PRIVATE);
    }

    public static String getCachedWeather(SharedPreferences prefs) {
        return prefs.getString(KEY_CACHED, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setTextSize(20);
        view.setPadding(48, 48, 48, 48);
        String cached = getCachedWeather(getPrefs(this));
        WeatherData data = cached == null ? null : WeatherWidgetUtils.parseWeather(null, cached);
        view.setText(data == null ? getString(R.string.weather_none)
                : getString(R.string.weather_details, data.place, data.condition, data.temperature, data.high, data.low));
        setContentView(view);
    }

    /** Called with the widget that opened the screen; the library keeps no state for it. */
    public static void afterLaunch(android.view.View widget) {
    }
}
