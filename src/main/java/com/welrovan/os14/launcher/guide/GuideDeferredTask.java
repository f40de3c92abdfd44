/*
 * Wraps one deferred action and its arguments in a Runnable so the work can be posted and run
 * later, with kind choosing the action. Kind 0 treats owner as a ThemeSelectFragment and gives the
 * two app lists to its internal and wallpaper preview adapters. Any other kind treats owner as a
 * WeatherRequestData and loads weatherData through the given callback, discarding any exception it
 * throws.
 */
package com.welrovan.os14.launcher.guide;

import com.welrovan.os14.launcher.AppInfo;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherWidgetUtils;

import java.util.List;

import weather.WeatherRequestData;

public final class GuideDeferredTask implements Runnable {

    /**
     * Chooses the branch in run: 0 for the theme preview update, any other value for the weather
     * load.
     */
    public final int kind;

    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    public GuideDeferredTask(Object owner, Object arg, int kind, Object arg2) {
        this.kind = kind;
        this.owner = owner;
        this.firstArg = arg;
        this.secondArg = arg2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ThemeSelectFragment fragment = (ThemeSelectFragment)this.owner;
                List<AppInfo> arg = (List)this.firstArg;
                List<AppInfo> arg2 = (List)this.secondArg;
                int DEFAULT_INDEX = ThemeSelectFragment.DEFAULT_INDEX;
                // getActivity() is null once the fragment is detached, so a task that runs after
                // the screen is gone skips the adapter update.
                if (fragment.getActivity() != null) {
                    fragment.internalPreviewAdapter.setupInfos(arg);
                    fragment.wallpaperPreviewAdapter.setupInfos(arg2);
                }
                break;

            default:
                WeatherRequestData weatherRequestData = ((WeatherRequestData)this.owner);

                WeatherData weatherData = (WeatherData) this.firstArg;
                WeatherWidgetUtils.WeatherLoadCallback weatherLoadCallback = (WeatherWidgetUtils.WeatherLoadCallback)this.secondArg;
                int i = WeatherRequestData.DEFAULT_VALUE;
                weatherRequestData.getClass();
                // Any exception from the load is swallowed, so a failure never reaches the thread
                // that runs the task.
                try {
                    weatherRequestData.loadWeather(weatherData, weatherLoadCallback);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
