package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import model.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyActivityTest {

    private static ThemeInfo downloadedTheme() {
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        theme.packageName = "com.welrovan.theme.Aurora";
        theme.isOnline = true;
        theme.themeId = 1;
        theme.onlineLikeCount = 120;
        return theme;
    }

    private static ActivityController<ThemeApplyActivity> open(ThemeInfo theme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeApplyActivity.class)
                .putExtra("theme_data", theme).putExtra("position", 2);
        return Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup();
    }

    @Test
    public void applyingSavesTheThemeAndSendsTheApplyBroadcast() {
        ThemeApplyActivity activity = open(downloadedTheme()).get();

        activity.findViewById(R.id.detailed_theme_apply).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".ACTION_APPLY_THEME", sent.getAction());
        assertEquals("Aurora", sent.getStringExtra("EXTRA_THEME_NAME"));
        assertEquals(2, sent.getIntExtra("position", 0));
        assertEquals("com.welrovan.theme.Aurora", app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getString("theme_package_name", null));
    }

    @Test
    public void uninstallingAsksTheMineTabToRemoveTheThemeAndCloses() {
        ThemeApplyActivity activity = open(downloadedTheme()).get();

        activity.findViewById(R.id.detailed_theme_uninstall_delete).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("uninstall_theme", sent.get(0).getAction());
        assertEquals("com.welrovan.theme.Aurora", sent.get(0).getStringExtra("uninstall_pkg"));
        assertEquals(2, sent.get(0).getIntExtra("uninstall_position", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFavouriteAndItsLikeAreShownAgainAfterARestart() {
        ThemeApplyActivity activity = open(downloadedTheme()).get();
        activity.findViewById(R.id.detailed_theme_frame).performClick();
        assertEquals("121", ((TextView) activity.findViewById(R.id.detailed_preview_favorite_count)).getText().toString());

        ThemeApplyActivity again = open(downloadedTheme()).get();

        assertEquals("121", ((TextView) again.findViewById(R.id.detailed_preview_favorite_count)).getText().toString());
        assertTrue(again.isFavorite);
        assertEquals(R.drawable.selected_letter_heart, shadowOf(again.favoriteIcon.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper();
    }
}
