/*
 * Stand-in for the weather widget library, which no registry serves: asks the weather server for a
 * place's weather, and reads the answer back into WeatherData for the callback that waits for it.
 * The server is the weather_server_url setting (WidgetWeatherActivity's preferences), by default the
 * weather_server_url string: on this machine, see stubs/weatherserver.
 */
package com.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welrovan.os14.launcher.R;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WeatherWidgetUtils {
    private WeatherWidgetUtils() {
    }

    public interface WeatherLoadCallback {
        void onWeatherLoaded(WeatherData data);
    }

    /** A place the weather is asked for; it keeps the weather last loaded for it. */
    public static class Place implements WeatherLoadCallback {
        public final String name;
        public WeatherData weather;

        public Place(String name) {
            this.name = name;
        }

        @Override
        public void onWeatherLoaded(WeatherData data) {
            weather = data;
        }
    }

    /**
     * The server's answer read back; null when it can't be read, or when the callback is a place
     * and the answer is another place's.
     */
    public static WeatherData parseWeather(WeatherLoadCallback callback, String json) {
        try {
            WeatherData data = WeatherData.fromJson(json);
            if (callback instanceof Place && !((Place) callback).name.equalsIgnoreCase(data.place)) {
                return null;
            }
            return data;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Asks the server for the chosen place's weather and keeps the answer as the cached weather;
     * false when there is no place or no answer, which drops the cached one. Runs off the main thread.
     */
    public static boolean fetchWeather(Context context) {
        SharedPreferences prefs = WidgetWeatherActivity.getPrefs(context);
        String place = prefs.getString(WidgetWeatherActivity.KEY_PLACE, "");
        if (place.isEmpty()) {
            return false;
        }
        String server = prefs.getString("weather_server_url", context.getString(R.string.weather_server_url));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Uri.parse(server).buildUpon()
                    .appendPath("weather").appendQueryParameter("place", place).build().toString()).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                prefs.edit().putString(WidgetWeatherActivity.KEY_CACHED, out.toString("UTF-8")).commit();
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // No answer for this place: an answer kept for another place must not stand for it.
            prefs.edit().remove(WidgetWeatherActivity.KEY_CACHED).commit();
            return false;
        }
    }
}
