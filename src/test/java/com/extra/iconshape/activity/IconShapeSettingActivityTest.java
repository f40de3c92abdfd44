/*
 * Checks that the icon shape setting is kept in the default shared preferences under
 * "pref_icon_shape" and restored when the activity is recreated. Turning the adaptive switch on
 * stores "squircle" and shows the shape grid. Picking a shape replaces the value and unchecks the
 * previous one. Turning the switch off removes the value and hides the grid.
 */
package com.extra.iconshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IconShapeSettingActivityTest {
    @Test
    public void pickedShapeIsStoredAndShownAgain() {
        ActivityController<IconShapeSettingActivity> controller = Robolectric.buildActivity(IconShapeSettingActivity.class).setup();
        IconShapeSettingActivity activity = controller.get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The switch starts off, so the grid is hidden.
        assertEquals(View.GONE, activity.binding.adaptiveShapeGrid.getVisibility());

        activity.binding.adaptiveSwitch.performClick();
        assertEquals("squircle", prefs.getString("pref_icon_shape", null));
        assertTrue(activity.binding.shapeSquircle.isChecked());

        activity.binding.shapeHeart.performClick();
        assertEquals("heart", prefs.getString("pref_icon_shape", null));
        assertFalse(activity.binding.shapeSquircle.isChecked());

        // The recreated activity must read the switch, the shape and the grid's visibility back
        // from the stored value.
        IconShapeSettingActivity again = controller.recreate().get();
        assertTrue(again.binding.adaptiveSwitch.isChecked());
        assertTrue(again.binding.shapeHeart.isChecked());
        assertEquals(View.VISIBLE, again.binding.adaptiveShapeGrid.getVisibility());

        again.binding.adaptiveSwitch.performClick();
        assertNull(prefs.getString("pref_icon_shape", null));
        assertEquals(View.GONE, again.binding.adaptiveShapeGrid.getVisibility());
    }
}
