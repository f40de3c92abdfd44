/*
 * Stand-in for the weather widget library, which no registry serves: the weather at a place as the
 * weather server (stubs/weatherserver) answers it, handed from the weather request to its callback.
 */
package com.weather.widget;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherData {
    public String place;
    public String condition;
    public int temperature;
    public int high;
    public int low;

    /** The server's answer ({"place", "condition", "temperature", "high", "low"}). */
    static WeatherData fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        WeatherData data = new WeatherData();
        data.place = o.getString("place");
        data.condition = o.getString("condition");
        data.temperature = o.getInt("temperature");
        data.high = o.getInt("high");
        data.low = o.getInt("low");
        return data;
    }
}
