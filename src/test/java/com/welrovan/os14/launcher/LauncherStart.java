/*
 * Registers ten fake apps with Robolectric's package manager, starts the launcher, clears the
 * first-run screens a user would see, and draws the whole window into a PNG. The steps must run in
 * this order. The apps have to exist before the activity is built, because the model loads them
 * during setup. Both looper drains must finish before drawing, or the home screen would still be
 * empty. The terms and the gesture guide have to be dismissed, or they would cover the home screen
 * in the picture.
 */
package com.welrovan.os14.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.welrovan.os14.launcher.guide.HomePageGestureGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher as a phone would, with a few apps installed, and writes a screenshot of the
 * home screen to target/home-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherStart {
    /**
     * Each label becomes package com.example.<lowercased label> with activity <package>.Main; for
     * example "Phone" gives com.example.phone/com.example.phone.Main.
     */
    private static final String[] APPS = {"Phone", "Messages", "Camera", "Photos", "Clock", "Maps", "Weather", "Notes", "Music", "Settings"};

    @Test
    public void start() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : APPS) {
            ComponentName cn = new ComponentName("com.example." + app.toLowerCase(), "com.example." + app.toLowerCase() + ".Main");
            // The label is set on the registered activity info, so the icon shows the name exactly
            // as written here.
            pm.addActivityIfNotPresent(cn).nonLocalizedLabel = app;
            // A MAIN filter with the LAUNCHER category makes the activity show up in queries for
            // launchable apps.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(cn, filter);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The model loads on its own worker thread. Idling that looper runs the load, and idling
        // the main looper afterwards runs the binding the load posts back.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The first start shows the terms screen: accept them as a user would.
        launcher.findViewById(R.id.go).performClick();
        // Advancing the clock by one second also runs work that the click posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Then the gesture guide shows once: a tap closes it.
        for (int i = launcher.mLauncherView.getChildCount() - 1; i >= 0; i--) {
            if (launcher.mLauncherView.getChildAt(i) instanceof HomePageGestureGuide) {
                launcher.mLauncherView.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // A solid fill goes down first, so any area the views leave transparent still comes out
        // opaque in the PNG.
        canvas.drawColor(Color.rgb(40, 90, 150));
        root.draw(canvas);
        File out = new File("target/home-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Home screen written to " + out.getAbsolutePath());
    }
}
