package listener;

import android.app.Activity;
import android.view.View;

import defaultlauncher.DefaultLauncherChecker;

/**
 * A screen's "go" button; kind 0 is the set-default guide's: it asks for the home role and closes
 * the guide.
 */
public final class GoButtonClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public GoButtonClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            DefaultLauncherChecker.requestDefaultLauncher(activity, 123);
            activity.finish();
        }
    }
}
