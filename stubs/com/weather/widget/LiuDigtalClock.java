/*
 * Stand-in for the weather widget library, which no registry serves: the home screen's clock
 * widget, the time and date over the weather at the chosen place. The weather is asked of the
 * server when the clock is shown and every half hour while it is.
 */
package com.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;

import compat.TaskRunnable;
import weather.WeatherRequestData;
import weather.WeatherWidgetHost;

public class LiuDigtalClock extends LinearLayout implements WeatherWidgetHost, WeatherWidgetUtils.WeatherLoadCallback {
    static final long REFRESH_MILLIS = 30 * 60 * 1000L;
    private final TextView time;
    private final TextView date;
    private final TextView weather;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            postDelayed(this, 1000L * (60 - System.currentTimeMillis() / 1000 % 60));
        }
    };
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshWeather();
            postDelayed(this, REFRESH_MILLIS);
        }
    };

    public LiuDigtalClock(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
        time = findViewById(R.id.clock_time);
        date = findViewById(R.id.clock_date);
        weather = findViewById(R.id.clock_weather);
        time.setOnClickListener(v -> onTimeClick(this));
        weather.setOnClickListener(v -> WidgetWeatherActivity.start(getContext()));
        showTime();
    }

    /** The time opens the alarms. */
    public static void onTimeClick(LiuDigtalClock clock) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(clock.getContext().getPackageManager()) != null) {
            clock.getContext().startActivity(intent);
        }
    }

    private void showTime() {
        time.setText(DateFormat.getTimeFormat(getContext()).format(System.currentTimeMillis()));
        date.setText(DateFormat.format("EEEE, d MMMM", System.currentTimeMillis()));
    }

    /** Asks the server, then shows the answer through the cached weather; without an answer, that there is none. */
    public void refreshWeather() {
        Utilities.THREAD_POOL_EXECUTOR.execute(() -> {
            if (!WeatherWidgetUtils.fetchWeather(getContext())) {
                post(() -> weather.setText(R.string.weather_none));
            }
            new TaskRunnable(this, this, 1, new WeatherRequestData()).run();
        });
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
        weather.setText(getContext().getString(R.string.weather_short, data.place, data.temperature, data.condition));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
        post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
