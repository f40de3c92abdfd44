package com.welrovan.toolboxlib.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.weather.widget.WeatherData
import com.weather.widget.WeatherWidgetUtils
import com.welrovan.toolboxlib.R

/** The toolbox's weather card: the weather last loaded for the chosen place. */
class ToolboxWeatherView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ToolboxWidgetView(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val text = TextView(context).also { addView(it) }

    /** Shows the weather and hands it to the place it was asked for; null data changes nothing. */
    fun updateWeather(data: WeatherData?, place: WeatherWidgetUtils.WeatherLoadCallback?) {
        if (data == null) return
        place?.onWeatherLoaded(data)
        text.text = context.getString(R.string.weather_short, data.place, data.temperature, data.condition)
    }
}
