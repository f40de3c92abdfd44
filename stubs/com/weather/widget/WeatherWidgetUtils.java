/*
 * Stand-in for the weather widget library, which no registry serves: the callback that a weather
 * request hands its forecast to.
 */
package com.weather.widget;

public final class WeatherWidgetUtils {
    private WeatherWidgetUtils() {
    }

    public interface WeatherLoadCallback {
        void onWeatherLoaded(WeatherData data);
    }
}
