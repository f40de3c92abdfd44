package listener;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.welrovan.os14.launcher.Launcher;

import iconshape.IconShapeManager;

/**
 * Runs once a new theme and icon shape are stored: the home screen starts again with them, and
 * the guide that picked them closes.
 */
public final class ThemeChangeCallback implements Runnable {
    private final FragmentActivity activity;

    public ThemeChangeCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IconShapeManager.apply(activity);
        activity.startActivity(new Intent(activity, Launcher.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
