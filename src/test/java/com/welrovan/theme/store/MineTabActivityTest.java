package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.FavoriteManager;

@RunWith(RobolectricTestRunner.class)
public class MineTabActivityTest {

    @Test
    public void localWallpapersAreAddedSetAndDeletedFromTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(FavoriteManager.wallpaperDir).mkdirs();
        WallpaperSetActivity.saveWallpaperImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "w1");
        KKStoreTabHostActivity.launch(app, "MINE", 0, false);
        Intent store = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, store).setup().get();
        assertEquals("MINE", host.tabHost.getCurrentTabTag());
        // Robolectric starts no activity inside the tab host: the Mine tab starts as the host names it.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class,
                new Intent().setClassName(host, MineTabActivity.class.getName())).setup().get();

        View wallpapersTab = ((android.view.ViewGroup) mine.firstTab.getParent().getParent()).getChildAt(0);
        ((android.view.ViewGroup) wallpapersTab).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.secondTab.getParent() != null);

        RecyclerView list = mine.secondTab.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(mine).getNextStartedActivityForResult().intent.getAction());

        list.getChildAt(2).performClick();
        Intent set = shadowOf(mine).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(new File(FavoriteManager.wallpaperDir, "w1.jpg").getPath(), set.getData().getPath());

        list.getChildAt(2).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(FavoriteManager.wallpaperDir, "w1.jpg").exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
