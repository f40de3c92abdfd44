package weather;

import com.weather.widget.WeatherData;
import com.weather.widget.WeatherWidgetUtils;

/**
 * A request for the weather: hands the loaded forecast to the widget's callback.
 */
public final class WeatherRequestData {
    public static final int DEFAULT_VALUE = 0;

    public void loadWeather(WeatherData weatherData, WeatherWidgetUtils.WeatherLoadCallback callback) {
        callback.onWeatherLoaded(weatherData);
    }
}
