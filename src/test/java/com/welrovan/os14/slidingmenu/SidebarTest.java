/*
 * Drives the launcher's sliding sidebar in Robolectric by feeding synthetic touch events to the
 * SlidingMenu and idling the main looper between steps. A left-edge swipe past most of the width
 * must show the blur layer and shrink the workspace while moving, then leave the menu open. The
 * open sidebar's clock must show the date and rewrite the time on a minute tick. Back must close
 * the menu, detach the blur view and return the workspace scale to 1.
 */
package com.welrovan.os14.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SidebarTest {

    /**
     * Sends one single-pointer event at a fixed y of 300 with down time and event time both set to
     * now, so every call acts as its own gesture step; the event is recycled after dispatch
     * because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 300, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void swipeFromTheLeftEdgeOpensTheSidebarWithItsClockAndBackClosesIt() {
        // The terms were accepted and the gesture guide seen on an earlier start.
        SettingData.setIsFirstRunWelcome(RuntimeEnvironment.getApplication(), false);
        // Both flags are written before buildActivity so the values are already stored when the
        // launcher is created.
        SettingData.setIsShowHomeGestureGuide(RuntimeEnvironment.getApplication(), false);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the tasks posted during setup so the menu is laid out; the width check below
        // depends on this.
        shadowOf(Looper.getMainLooper()).idle();
        SlidingMenu menu = launcher.getSlidingMenu();
        int width = menu.getWidth();
        assertTrue(width > 0);

        // The gesture starts 5 px from the left edge and moves in steps; with a width of 1080 the
        // moves reach 60, then 540, then 864.
        touch(menu, MotionEvent.ACTION_DOWN, 5);
        touch(menu, MotionEvent.ACTION_MOVE, 60);
        touch(menu, MotionEvent.ACTION_MOVE, width / 2f);
        // While sliding, the blur layer covers the home screen and the workspace shrinks.
        View blur = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        assertTrue(blur instanceof LauncherRootBlurView);
        assertEquals(View.VISIBLE, blur.getVisibility());
        // At the halfway point the workspace scale must lie strictly between 0.94 and 1, meaning
        // the shrink has started but has not finished.
        assertTrue(launcher.mWorkspace.getScaleX() < 1f && launcher.mWorkspace.getScaleX() > 0.94f);
        touch(menu, MotionEvent.ACTION_MOVE, width * 0.8f);
        touch(menu, MotionEvent.ACTION_UP, width * 0.8f);
        // Advances the looper clock by a second so the settle after ACTION_UP completes before the
        // open state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isMenuShowing());

        // The sidebar page shows the clock, and each minute tick writes the time again.
        TextView time = launcher.mFrag.sidebarLayout.findViewById(R.id.text_clock_time);
        TextView date = launcher.mFrag.sidebarLayout.findViewById(R.id.text_clock_date);
        assertNotNull(time);
        // The expected pattern has two spaces between the day number and the weekday, formatted in
        // the default locale.
        assertEquals(new SimpleDateFormat("MMM d  EEE", Locale.getDefault()).format(new Date()), date.getText().toString());
        // Clearing the text first means the next assertion passes only if the tick broadcast wrote
        // the time again.
        time.setText("");
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), time.getText().toString());

        // Back closes the sidebar and takes the blur and the scale away.
        launcher.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isMenuShowing());
        // A null parent shows the blur view was removed from the hierarchy, not just hidden.
        assertNull(blur.getParent());
        assertEquals(1f, launcher.mWorkspace.getScaleX(), 0.001f);
    }
}
