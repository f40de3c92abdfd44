package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.widget.ClearViewIconCircle;
import com.welrovan.os14.widget.search.SelectSearchStyleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import memory.MemoryUtils;

/** The launcher's own widgets, each added from the widget list onto the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {
    private static final int SEARCH = 3, PHOTO_FRAME = 4, CLOCK = 5, FREE_STYLE = 6, BOOST = 7;
    private Launcher launcher;

    @Before
    public void start() throws Exception {
        for (int i = 0; i < 7; i++) {
            ComponentName cn = new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        launcher = HomeScreenEditingTest.start();
    }

    /** Drags the widget list's entry at position onto the cell of the page shown; the view placed there. */
    private View dropWidget(int position, int x, int y) {
        HomeScreenEditingTest.dropWidget(launcher, position, new int[]{x, y});
        return ((CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage)).getChildAt(x, y);
    }

    private static void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void boostRingShowsUsedMemoryAndATapTellsWhatWasFreed() {
        long total = MemoryUtils.getTotalMemory();
        setAvailableMemory(total / 4);
        ClearViewIconCircle boost = (ClearViewIconCircle) dropWidget(BOOST, 0, 1);
        assertEquals(0.75f, launcher.getSharedPreferences("cleanup_widget_pref", 0).getFloat("progress", 0f), 0.01f);

        setAvailableMemory(total * 3 / 4);
        boost.loadingCircle.performClick();
        HomeScreenEditingTest.idle(2500);
        assertTrue(launcher.mPopupBoostView.isAttachedToWindow());
        String freed = launcher.getString(R.string.boost_freed, (int) (0.5f * total) >> 20);
        assertEquals(freed, ((TextView) launcher.mPopupBoostView.findViewById(R.id.boost_message)).getText().toString());

        // Nothing more to free: the ring stays and the popup says so.
        boost.loadingCircle.performClick();
        HomeScreenEditingTest.idle(2500);
        assertEquals(launcher.getString(R.string.boost_optimal),
                ((TextView) launcher.mPopupBoostView.findViewById(R.id.boost_message)).getText().toString());
    }

    @Test
    public void searchWidgetIsCreatedInTheStylePicked() {
        dropWidget(SEARCH, 0, 2);
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectSearchStyleActivity.class.getName(), pick.getComponent().getClassName());
        SelectSearchStyleActivity select = Robolectric.buildActivity(SelectSearchStyleActivity.class, pick).setup().get();
        select.findViewById(R.id.enhanced_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        TextView widget = (TextView) ((CellLayout) launcher.mWorkspace.getPageAt(launcher.mWorkspace.mCurrentPage)).getChildAt(0, 2);
        assertEquals(launcher.getString(R.string.search_widget_enhanced), widget.getText().toString());
        widget.performClick();
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
