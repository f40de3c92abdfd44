/*
 * Shows that a theme applied from the store changes the launcher's icons while the launcher is
 * running. The test unzips a theme archive into theme storage, applies it through the store's
 * apply screen, and compares the first dock icon's bitmap before and after. Before, the pixel one
 * row below the middle of the top edge is not white. After, it is white, and the top-left corner
 * is fully transparent. Native graphics mode makes the bitmaps hold real pixels, which these reads
 * depend on.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.welrovan.theme.store.ThemeApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import model.ThemeInfo;
import storage.ThemeStorage;
import utils.UnzipTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherThemeTest {
    private static Bitmap iconOf(Launcher launcher) {
        BubbleTextView icon = (BubbleTextView) launcher.getHotseat().getCurLayout().getChildAt(0, 0);
        // Index 1 of the compound drawables is the top one (left, top, right, bottom), where this
        // view's icon sits.
        return ((BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
    }

    @Test
    public void aDownloadedThemeAppliedInTheStoreShapesTheLaunchersIcons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The instance is created only to call its installer. The installer just registers the
        // apps and needs none of the fixture's server.
        new LauncherTest().installApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap before = iconOf(launcher);
        // Despite its name, top is the x coordinate of the horizontal middle, and the pixel is
        // read at y = 1; for a 192-pixel-wide bitmap that is (96, 1).
        int top = before.getWidth() / 2;
        assertNotEquals(Color.WHITE, before.getPixel(top, 1));

        // Aurora's icon_config.json: round icons at 0.9 of their size.
        UnzipTask unzip = new UnzipTask(app, "stubs/store-server/themes/Aurora.zip", ThemeStorage.THEME_PATH + "Aurora/");
        // execute() runs the unzip in the background; get() blocks until it finishes, so the
        // theme's files exist before the apply screen reads them.
        unzip.execute();
        unzip.get();
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        theme.packageName = "com.welrovan.theme.Aurora";
        theme.isOnline = true;
        ThemeApplyActivity store = Robolectric.buildActivity(ThemeApplyActivity.class,
                new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme)).setup().get();
        store.findViewById(com.welrovan.theme.store.R.id.detailed_theme_apply).performClick();
        // Idling lets the running launcher handle the apply and redraw its icons before the second
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap after = iconOf(launcher);
        assertEquals(Color.WHITE, after.getPixel(top, 1));
        // Alpha 0 at the corner shows the icon was masked to a shape that leaves the corners
        // empty.
        assertEquals(0, Color.alpha(after.getPixel(0, 0)));
        assertEquals("Aurora", com.welrovan.os14.launcher.setting.data.SettingData.getThemeFileName(app));
    }
}
