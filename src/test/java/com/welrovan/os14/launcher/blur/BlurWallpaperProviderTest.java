/*
 * Sets a small drawable as the wallpaper, starts the launcher, and waits for the blur provider to
 * hold a blurred bitmap and write it to the "blur" file in the app's "image" directory. It then
 * checks that the bitmap's size equals the display's real size. A custom WallpaperManager shadow,
 * registered through @Config, turns the stored wallpaper bitmap into a drawable for the provider
 * to read. The provider's static instance is cleared first, so this test's application builds a
 * new one.
 */
package com.welrovan.os14.launcher.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlurWallpaperProviderTest.WallpaperDrawableShadow.class)
public class BlurWallpaperProviderTest {

    /** Robolectric keeps the wallpaper's bitmap but gives no drawable of it. */
    @Implements(WallpaperManager.class)
    public static class WallpaperDrawableShadow extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Reads the system wallpaper's bitmap. When none is set the drawable is null too, so a
            // missing wallpaper stays missing.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    @Test
    public void launcherBlursTheWallpaperToTheScreenSizeAndSavesIt() throws Exception {
        // The provider is made once a process; this test starts it from its own application.
        Field provider = BlurWallpaperProvider.class.getDeclaredField("sProvider");
        provider.setAccessible(true);
        provider.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        AppUtil.setWallpaperByResId(app, app.getResources(), R.drawable.theme_wallpaper_adapter);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        BlurWallpaperProvider blur = launcher.mBlurWallpaperProvider;
        // getDir creates the "image" directory if it does not exist. The provider's output is
        // expected in the file "blur" inside it.
        File saved = new File(launcher.getDir("image", Context.MODE_PRIVATE), "blur");
        // Up to 300 passes. Each sleeps 10 ms of real time for the background blur and advances
        // the main looper 50 ms for the results it posts. The loop exits only when both the bitmap
        // and a non-empty file exist.
        for (int i = 0; i < 300 && !(blur.mBlurWallpaperBitmap != null && saved.length() > 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(saved.length() > 0);

        // The small wallpaper is scaled up to cover the screen before it is blurred.
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, system bar areas included; the blurred bitmap must
        // match that width and height exactly.
        launcher.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels, blur.mBlurWallpaperBitmap.getWidth());
        assertEquals(metrics.heightPixels, blur.mBlurWallpaperBitmap.getHeight());
    }
}
