/*
 * Follows MainActivity's firework background picker from click to stored file. A click opens an
 * ACTION_GET_CONTENT pick, and the returned Uri starts a load shown by loadingView. Once that view
 * hides, the fragment's queued runnables are run on the test thread. They save the picture, set it
 * on FireworkGame, store its path in the default preferences and broadcast its file Uri. The
 * second test feeds a file that does not exist and checks only that the loading view still hides.
 */
package com.zaldetec.libgdxwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * libGDX's renderer needs EGL, which Robolectric lacks: the screen is created but not started, and
 * the game is built as the fragment builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class FireworkTest {
    @Test
    public void pickedPictureBecomesTheStoredBackground() throws Exception {
        // Turns off libGDX's native library loading. The proxy answers every Graphics method with
        // null, giving game code a Graphics instance to call without a renderer.
        GdxNativesLoader.disableNativesLoading = true;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[]{Graphics.class}, (proxy, method, args) -> null);
        // Only create runs. The game is set on the fragment directly, with the same directory
        // later used to check where the background is saved.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        String dir = activity.getExternalFilesDir(null) + "/.data/firework";
        activity.fireworkFragment.game = new FireworkGame(activity, dir);

        activity.findViewById(R.id.firework_background).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 40 by 30 all-red PNG written to the cache dir serves as the picked picture and is
        // returned as a file Uri.
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The loading view shows as soon as the result arrives. The loop polls up to 100 times at
        // 50 ms, idling the main looper so that work posted back can hide the view.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        for (int i = 0; i < 100 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());

        // The GL thread's turn: the saved picture becomes the background and is stored.
        for (Runnable runnable : activity.fireworkFragment.getRunnables()) {
            // Runs the work queued for the GL thread directly on the test thread.
            runnable.run();
        }
        String saved = dir + "/background.jpg";
        // background.jpg must exist with content and be the game's background path. It must also
        // be stored under "firework_bg_url", and the app's first broadcast must carry its file
        // Uri.
        assertTrue(new File(saved).length() > 0);
        assertEquals(saved, activity.fireworkFragment.game.getBackgroundPath());
        assertEquals(saved, PreferenceManager.getDefaultSharedPreferences(activity).getString("firework_bg_url", null));
        assertEquals("file://" + saved, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getDataString());

        // The next start shows it again.
        assertEquals(saved, new FireworkGame(activity, dir).getBackgroundPath());
    }

    @Test
    public void aPictureThatFailsToLoadHidesTheLoadingView() throws Exception {
        GdxNativesLoader.disableNativesLoading = true;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[]{Graphics.class}, (proxy, method, args) -> null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.fireworkFragment.game = new FireworkGame(activity, activity.getExternalFilesDir(null) + "/.data/firework");

        activity.findViewById(R.id.firework_background).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A picked picture that cannot be read, as one kept online with no network.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))));
        // An unreadable Uri still shows the loading view first, and the failed load must end by
        // hiding it.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        for (int i = 0; i < 100 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());
    }
}
