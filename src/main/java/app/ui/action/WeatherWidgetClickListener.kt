/*
 * Sends clicks to one of three actions by kind: applying the theme on the preview screen, opening
 * the weather activity from the toolbox weather view, or handling a clock time tap.
 */
package app.ui.action

import android.view.KeyEvent
import android.view.View
import com.welrovan.theme.store.ThemePreviewActivity
import com.welrovan.toolboxlib.views.ToolboxWeatherView
import com.weather.widget.LiuDigtalClock
import com.weather.widget.WidgetWeatherActivity

/**
 * Target is typed only as KeyEvent.Callback, so each branch casts it; a kind that does not match
 * the object throws ClassCastException.
 */
class WeatherWidgetClickListener(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as com.welrovan.theme.store.ThemePreviewActivity
                ThemePreviewActivity.applyTheme(activity)
            }
            1 -> {
                val applet = target as ToolboxWeatherView
                WidgetWeatherActivity.start(applet.context)
                WidgetWeatherActivity.afterLaunch(applet)
            }
            else -> {
                val clock = target as LiuDigtalClock
                LiuDigtalClock.onTimeClick(clock)
            }
        }
    }
}
