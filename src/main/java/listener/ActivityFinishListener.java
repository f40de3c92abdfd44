package listener;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen that it is set on; kind 0 is the set-default guide's backdrop, kind 2 the
 * theme preview's close button.
 */
public final class ActivityFinishListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public ActivityFinishListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0 || kind == 2) {
            activity.finish();
        }
    }
}
