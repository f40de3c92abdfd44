package weather;

import com.weather.widget.WeatherData;
import com.weather.widget.WeatherWidgetUtils;

/** Hands loaded weather to its callback, on the thread it is posted to. */
public final class WeatherTask implements Runnable {
    private final WeatherRequestData request;
    private final WeatherData data;
    private final WeatherWidgetUtils.WeatherLoadCallback callback;

    public WeatherTask(WeatherRequestData request, WeatherData data, WeatherWidgetUtils.WeatherLoadCallback callback) {
        this.request = request;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        request.loadWeather(data, callback);
    }
}
