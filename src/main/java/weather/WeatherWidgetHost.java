package weather;

import android.content.Context;

/** The view that shows a weather widget: loaded weather is posted to it. */
public interface WeatherWidgetHost {
    Context getContext();

    boolean post(Runnable action);
}
