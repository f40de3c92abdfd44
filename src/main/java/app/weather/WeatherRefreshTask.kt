/*
 * Runnable that pushes weather data and a shared callback into a ToolboxWeatherView when run.
 */
package app.weather

import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.WeatherData
import com.weather.widget.WeatherWidgetUtils
import kotlin.jvm.internal.Ref

class WeatherRefreshTask(
    @JvmField val info: ToolboxWeatherView, @JvmField val data: WeatherData?,
    @JvmField val place: Ref.ObjectRef<WeatherWidgetUtils.WeatherLoadCallback>
) : Runnable {
    override fun run() {
        // The callback is read from the reference at run time, and any exception from the update
        // is dropped.
        runCatching { info.updateWeather(data, place.element) }
    }
}
