package listener;

import android.app.Activity;
import android.content.DialogInterface;

import defaultlauncher.DefaultLauncherChecker;

/**
 * The positive button of the "set as default" prompt: asks the system to make this app the home
 * app.
 */
public final class DefaultLauncherDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public DefaultLauncherDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DefaultLauncherChecker.requestDefaultLauncher(activity, 123);
    }
}
