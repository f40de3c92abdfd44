/*
 * Runs one of two deferred jobs chosen by kind, with the three untyped fields holding different
 * objects for each job. Kind 0 renders a launcher preview from a background data model. Any other
 * kind reads cached weather and posts it back to a widget host.
 */
package compat;

import android.content.Context;
import android.text.TextUtils;

import com.welrovan.os14.launcher.graphics.PreviewSurfaceRenderer;
import com.welrovan.os14.launcher.LauncherModel.BgDataModel;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherWidgetUtils;
import com.weather.widget.WidgetWeatherActivity;

import weather.WeatherRequestData;
import weather.WeatherTask;
import weather.WeatherWidgetHost;

public final class TaskRunnable implements Runnable {
    public final Object context;
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * Arguments are stored as given; run casts them according to kind, so a mismatched combination
     * fails there with ClassCastException rather than in this constructor.
     */
    public TaskRunnable(Object target, Object context, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PreviewSurfaceRenderer.renderPreview((PreviewSurfaceRenderer) this.target, (Context) this.context, (BgDataModel) this.payload);
                return;
            default:
                // In this branch target is the widget host, context is the load callback and
                // payload is the request data, unlike in case 0.
                WeatherWidgetHost weatherWidgetHost = (WeatherWidgetHost) this.target;
                WeatherWidgetUtils.WeatherLoadCallback weatherLoadCallback = (WeatherWidgetUtils.WeatherLoadCallback) this.context;
                WeatherRequestData weatherRequestData = (WeatherRequestData) this.payload;
                String cachedWeather = WidgetWeatherActivity.getCachedWeather(WidgetWeatherActivity.getPrefs(weatherWidgetHost.getContext()));
                // An empty or missing cache ends the job with no callback, and so does a parse
                // that returns null.
                if (!TextUtils.isEmpty(cachedWeather)) {
                    WeatherData weatherData = WeatherWidgetUtils.parseWeather(weatherLoadCallback, cachedWeather);
                    if (weatherData != null) {
                        // The parsed result goes to the host as a posted task rather than being
                        // delivered on this thread.
                        weatherWidgetHost.post(new WeatherTask(weatherRequestData, weatherData, weatherLoadCallback));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
