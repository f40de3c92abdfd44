package searchdata;

import android.content.Context;
import android.content.SharedPreferences;

/** The style (google_style or enhanced_style) that each search widget was created in, by widget id. */
public class SearchStyleStore {
    private final SharedPreferences prefs;

    public SearchStyleStore(Context context) {
        prefs = context.getSharedPreferences("search_widget_style", Context.MODE_PRIVATE);
    }

    public void saveStyle(int appWidgetId, String style) {
        prefs.edit().putString(Integer.toString(appWidgetId), style).apply();
    }

    /** The widget's style, null while none was picked. */
    public String getStyle(int appWidgetId) {
        return prefs.getString(Integer.toString(appWidgetId), null);
    }
}
