/*
 * Stand-in for the weather widget library, which no registry serves: a loaded forecast, handed
 * from the weather request to its callback.
 */
package com.weather.widget;

public class WeatherData {
}
