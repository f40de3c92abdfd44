package filter;

import android.content.Context;
import android.view.WindowManager;

/**
 * The filter on MIUI 8 below Android 7.1, where an overlay window needs a permission that the
 * system grants a toast window without asking.
 */
public class LegacyFilterController extends FilterController {
    private static LegacyFilterController sInstance;

    LegacyFilterController(Context context) {
        super(context);
    }

    public static LegacyFilterController create(Context context) {
        if (sInstance == null) {
            sInstance = new LegacyFilterController(context);
        }
        return sInstance;
    }

    @Override
    int windowType() {
        return WindowManager.LayoutParams.TYPE_TOAST;
    }
}
