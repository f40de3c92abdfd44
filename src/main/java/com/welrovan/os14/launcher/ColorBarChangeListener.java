/*
 * Handles a change in the drawer's color-bar radio group by turning the checked id into a color
 * index and remembering the matching button's horizontal screen position. Both values live in
 * static fields of AppsCustomizeTabHost, so every instance and the code that reads them share a
 * single current choice. After the switch, the index is saved under "color_guide_bar_chosen" and
 * the apps view is refreshed. If the current page is an AppsCustomizeCellLayoutNVertical, its
 * container is then re-centered on that position.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrovan.os14.launcher.allapps.AllAppsRecyclerView;
import com.welrovan.os14.launcher.setting.data.SettingData;

import prefs.PreferenceStore;

/**
 * Holds the tab host and the color buttons it was built with; the buttons are only read for their
 * on-screen position.
 */
final class ColorBarChangeListener implements RadioGroup.OnCheckedChangeListener {
    final AppsCustomizeTabHost host;
    final Button val$all;
    final RadioButton val$red;
    final RadioButton val$yellow;
    final RadioButton val$green;
    final RadioButton val$blue;
    final RadioButton val$purple;
    final RadioButton val$black;

    ColorBarChangeListener(AppsCustomizeTabHost host, RadioButton all, RadioButton red, RadioButton yellow, RadioButton green, RadioButton blue, RadioButton purple, RadioButton black) {
        this.host = host;
        this.val$all = all;
        this.val$red = red;
        this.val$yellow = yellow;
        this.val$green = green;
        this.val$blue = blue;
        this.val$purple = purple;
        this.val$black = black;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AllAppsRecyclerView container;
        // Each known id sets COLOR_BAR_CHOSEN to an index from 0 to 6 and centerX to location[0],
        // the left-edge screen x that getLocationOnScreen writes before the y value.
        switch(checkedId) {
            case 2131296667: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 2;
                int[] location = new int[2];
                this.val$yellow.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296660: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 1;
                int[] location = new int[2];
                this.val$red.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296659: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 5;
                int[] location = new int[2];
                this.val$purple.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296651: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 3;
                int[] location = new int[2];
                this.val$green.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296650: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 4;
                int[] location = new int[2];
                this.val$blue.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296648: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 0;
                int[] location = new int[2];
                this.val$all.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            case 2131296649: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 6;
                int[] location = new int[2];
                this.val$black.getLocationOnScreen(location);
                AppsCustomizeTabHost.centerX = location[0];
                break;
            }
            // An unknown id falls back to index 0 but leaves centerX at its previous value,
            // because no button is measured.
            default: {
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 0;
                break;
            }
        }

        Context context = this.host.getContext();
        int chosen = AppsCustomizeTabHost.COLOR_BAR_CHOSEN;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // The saved value is read back from COLOR_BAR_CHOSEN after the switch, so the stored
        // preference matches the static field for every branch, including the default.
        PreferenceStore.getInstance(context).putInt(chosen, PreferenceStore.getPrefsName(context), "color_guide_bar_chosen");
        this.host.mAppsCustomizePane.refreshAppsView();
        // Only a current page of type AppsCustomizeCellLayoutNVertical gets the new centerX and
        // then changingRadius; any other page gets only the refresh.
        View pageAt = this.host.mAppsCustomizePane.getPageAt(this.host.mAppsCustomizePane.mCurrentPage);
        if((pageAt instanceof AppsCustomizeCellLayoutNVertical)) {
            container = ((AppsCustomizeCellLayoutNVertical)pageAt).getAppsCustomizeVerticalContainer();
            container.setCenterLocation(AppsCustomizeTabHost.centerX);
            container.changingRadius();
        }
    }
}
