package com.midelor.launcherguide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The reset of the default home app: opens the system's home-app settings, or the home chooser
 * where that screen is missing.
 */
public final class HomeReset {
    private HomeReset() {
    }

    public static void reset(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            context.startActivity(Intent.createChooser(home, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
