/*
 * Shows a dialog for choosing the swipe-up and swipe-down gesture actions of one dock item, and
 * saves them into a single shared preference string. Saved records are read in groups of five
 * fields: item id, direction ("3" up, "4" down), action index, launcher-app value and shortcut
 * intent URI. The matching records fill the public fields, which set the two button labels through
 * getUpOrDownText. Calling setRestartDockUporDonw before showDockGesturesDialog makes the next
 * show keep the current fields instead of reloading them. On Done, the other items' records are
 * kept and this item's two records are rewritten.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.gesture.AppChooserActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.GestureActionUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;

import prefs.PreferenceStore;

public final class DockGesturesInfo {

    private Launcher mLauncher;
    private ItemInfo mInfo;
    private LayoutInflater layoutInflater;
    public Button dockSwipeUpSpinner;
    public Button dockSwipeDownSpinner;
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Action indexes into the swipe_down_action_cupertino_entries array; 0 is the default, and
     * when both are 0 on save they do not turn dock gestures on by themselves.
     */
    public int upSpinnerSwitch = 0;
    public int downSpinnerSwitch = 0;
    /**
     * Per-direction app value and shortcut intent URI; getUpOrDownText reads them for entries 6
     * and 7, and they are saved as the fourth and fifth fields of each record.
     */
    public String upLauncherApp = null;
    public String downLauncherApp = null;
    public String upShortcutIntent = null;
    public String downShortcutIntent = null;
    AlertDialog mAlertDialog;
    /**
     * When true, the next showDockGesturesDialog keeps the current fields; every show clears it at
     * the end.
     */
    private boolean isRestartDockUporDonw = false;

    public DockGesturesInfo(Launcher launcher, ItemInfo info) {
        this.mLauncher = launcher;
        this.mInfo = info;
        layoutInflater = (LayoutInflater) launcher.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears the launcher's dockGesturesInfo reference before dismissing, so the launcher no
     * longer holds this instance.
     */
    public static void clearAndDismissDialog(DockGesturesInfo dockGesturesInfo,
                                             DialogInterface dialog) {
        Launcher launcher = dockGesturesInfo.mLauncher;
        if (launcher.dockGesturesInfo != null) {
            launcher.dockGesturesInfo = null;
        }
        dialog.dismiss();
    }

    /**
     * isShow true reads the up fields and false reads the down fields. Entry 6 shows the third
     * element of the parsed launcher-app value when there are more than two elements, otherwise
     * the adapter entry. Entry 7 shows the shortcut_extra_name extra of the parsed intent, falling
     * back to the adapter entry. Every other position shows the adapter entry.
     */
    private CharSequence getUpOrDownText(int position, boolean isShow) {
        String launcherApp = null;
        String shortcutIntent = null;
        if (isShow) {
            launcherApp = upLauncherApp;
            shortcutIntent = upShortcutIntent;
        } else {
            launcherApp = downLauncherApp;
            shortcutIntent = downShortcutIntent;
        }

        if (position == 6) {
            String[] value = GestureActionUtil.initStringData(launcherApp);
            if (value != null && value.length > 2) {
                return value[2];
            }
        } else if (position == 7) {
            String shortcutName = null;
            try {
                shortcutName = Intent.parseUri(shortcutIntent, 0).getStringExtra("shortcut_extra_name");
                if (shortcutName == null) {
                    return adapter.getItem(position);
                }
            } catch (URISyntaxException e) {
                // If the URI cannot be parsed, the adapter entry is used; if the adapter has no
                // entry at that position either, null is returned.
                try {
                    return adapter.getItem(position);
                } catch (IndexOutOfBoundsException e1) {
                    // no entry for this position: fall through and return null
                }
            }
            return shortcutName;
        }
        return adapter.getItem(position);
    }

    /**
     * Does nothing until showDockGesturesDialog has created the adapter and found the buttons.
     */
    public final void setDockSwipeDownSpinner(int position) {
        if (adapter != null) {
            CharSequence upSpinner = getUpOrDownText(position, false);
            dockSwipeDownSpinner.setText(upSpinner);
        }
    }


    public final void setDockSwipeUpSpinner(int position) {
        if (adapter != null) {
            CharSequence upSpinner = getUpOrDownText(position, true);
            // A null label (entry 7 with no usable name) is replaced by entry 0's label;
            // upSpinnerSwitch itself is left unchanged.
            if (upSpinner != null) {
                dockSwipeUpSpinner.setText(upSpinner);
            } else {
                setDockSwipeUpSpinner(0);
            }
        }
    }


    public final void setRestartDockUporDonw() {
        isRestartDockUporDonw = true;
    }

    public final void showDockGesturesDialog() {
        ViewGroup localView = (ViewGroup) layoutInflater.inflate(R.layout.gestures_select_item, null);
        TextView tv_ios_location = localView.findViewById(R.id.tv_ios_location);
        TextView tv_symmetry_location = localView.findViewById(R.id.tv_symmetry_location);

        // In night mode both location labels get alternative top drawables; otherwise the layout's
        // own drawables stay.
        if(SettingData.getNightModeEnable(mLauncher)){
            Drawable backOpen = mLauncher.getResources().getDrawable(R.drawable.back_center_open);
            tv_ios_location.setCompoundDrawablesWithIntrinsicBounds(null,mLauncher.getResources().getDrawable(R.drawable.back_close),null,null);
            tv_symmetry_location.setCompoundDrawablesWithIntrinsicBounds(null,backOpen,null,null);
        }

        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(mLauncher);
        builder.setView(localView);
        // The title is the item's own title, or a folder or app default string when that title is
        // null or empty.
        if ((mInfo instanceof FolderInfo)) {
            if ((mInfo.title == null) || (mInfo.title.equals(""))) {
                builder.setTitle(R.string.folder_title);
            } else {
                builder.setTitle(mInfo.title);
            }
        } else {
            if ((mInfo.title == null) || (mInfo.title.equals(""))) {
                builder.setTitle(R.string.app_title);
            } else {
                builder.setTitle(mInfo.title);
            }
        }

        dockSwipeUpSpinner = localView.findViewById(R.id.dock_swipe_up);
        dockSwipeDownSpinner = localView.findViewById(R.id.dock_swipe_down);

        // Must be set before any setDockSwipe call below, because both skip their work while
        // adapter is null.
        adapter = ArrayAdapter.createFromResource(mLauncher, R.array.swipe_down_action_cupertino_entries, android.R.layout.simple_spinner_item);

        // Snapshot taken at show time; the Done listener rebuilds the whole preference from it.
        String[] guestureData = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(mLauncher));
        if (!isRestartDockUporDonw) {
            upSpinnerSwitch = 0;
            downSpinnerSwitch = 0;
            // Defaults used when this item has no saved record: action 0, the literal null_string
            // app value and the URI of an intent for Launcher. A later save therefore still writes
            // all five fields for each direction.
            upLauncherApp = "null_string";
            downLauncherApp = "null_string";
            upShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
            downShortcutIntent = new Intent(mLauncher, Launcher.class).toURI();
            if (guestureData != null) {
                String idstring = mInfo.id + "";
                if (idstring != null) {
                    // Both labels start at entry 0 and change only if a matching record is found.
                    setDockSwipeUpSpinner(0);
                    setDockSwipeDownSpinner(0);

                    // Steps through the records five fields at a time, so the array length must be
                    // a multiple of five for the i + 4 read to stay in range. Example:
                    // ["12","3","2","a","b"] for item 12 sets upSpinnerSwitch from the action
                    // string "2", and sets the up app to a and the up intent to b.
                    for (int i = 0; i < guestureData.length; ) {
                        if (guestureData[i].equals(idstring)) {
                            int j = GestureActionUtil.switchGuestureStringToInt(guestureData[i + 2]);
                            // An unrecognised action string (-1) falls back to entry 0.
                            if (j == -1) {
                                j = 0;
                            }
                            if (guestureData[i + 1].equals("3"))
                            {
                                upSpinnerSwitch = j;
                                upLauncherApp = guestureData[i + 3];
                                upShortcutIntent = guestureData[i + 4];
                                setDockSwipeUpSpinner(upSpinnerSwitch);

                            } else if (guestureData[i + 1]
                                    .equals("4"))
                            {
                                downSpinnerSwitch = j;
                                downLauncherApp = guestureData[i + 3];
                                downShortcutIntent = guestureData[i + 4];
                                setDockSwipeDownSpinner(downSpinnerSwitch);

                            }
                        }

                        i += 5;
                    }
                }
            } else {
                setDockSwipeUpSpinner(0);
                setDockSwipeDownSpinner(0);
            }
        } else {
            setDockSwipeUpSpinner(upSpinnerSwitch);
            setDockSwipeDownSpinner(downSpinnerSwitch);
        }

        // Reset here so that only the show directly after setRestartDockUporDonw keeps the fields.
        isRestartDockUporDonw = false;

        // The 3 and 4 codes passed to the chooser are the same direction codes used in the saved
        // records.
        dockSwipeUpSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppChooserActivity.showAppChooserAcivity(mLauncher, null, 3);
            }
        });

        dockSwipeDownSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppChooserActivity.showAppChooserAcivity(mLauncher, null, 4);
            }
        });

        builder.setNegativeButton(R.string.cancel, new UserFontsDialogListener(DockGesturesInfo.this, 1));

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

            // Appends this item's up record and then its down record, each as
            // id::direction::action::app::intent:: with a trailing separator, after the records
            // the caller kept. It then writes the string and the enable flag. The flag is true
            // when either direction is non-zero or when a kept record has already set it.
            private void saveSetPrf(StringBuffer newStringBuffer) {
                if ((upSpinnerSwitch != 0) || (downSpinnerSwitch != 0)) {//如果上滑设置为了0,下滑设置为为0,表示dock栏上滑没有进行过设置操作。
                    Launcher.isGuesturesDock = true;
                }
                if (Launcher.isGuesturesDock) {
                    PreferenceStore.getInstance(mLauncher).putBoolean(
                            PreferenceStore.getPrefsName(mLauncher),
                            "pref_dock_app_up_and_down_enable", true);

                } else {
                    PreferenceStore.getInstance(mLauncher).putBoolean(
                            PreferenceStore.getPrefsName(mLauncher),
                            "pref_dock_app_up_and_down_enable", false);
                }

                newStringBuffer.append(mInfo.id);
                newStringBuffer.append("::");
                newStringBuffer.append(3);
                newStringBuffer.append("::");
                newStringBuffer.append(upSpinnerSwitch);
                newStringBuffer.append("::");
                newStringBuffer.append(upLauncherApp);
                newStringBuffer.append("::");
                newStringBuffer.append(upShortcutIntent);
                newStringBuffer.append("::");

                newStringBuffer.append(mInfo.id);
                newStringBuffer.append("::");
                newStringBuffer.append(4);
                newStringBuffer.append("::");
                newStringBuffer.append(downSpinnerSwitch);
                newStringBuffer.append("::");
                newStringBuffer.append(downLauncherApp);
                newStringBuffer.append("::");
                newStringBuffer.append(downShortcutIntent);
                newStringBuffer.append("::");

                String newAppUpDownPrfString = newStringBuffer.toString();
                PreferenceStore.getInstance(mLauncher).putString(PreferenceStore.getPrefsName(mLauncher),
                        "pref_dock_app_up_and_down", newAppUpDownPrfString);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ItemInfo info = mInfo;
                if (guestureData != null) {
                    ArrayList<String> strArrList = new ArrayList<>();
                    String idstring = info.id + "";

                    // First pass stores the start offsets, as strings, of this item's up and down
                    // records so the second pass can drop them.
                    for (int i = 0; i < guestureData.length; ) {
                        if (guestureData[i].equals(idstring)) {
                            if (guestureData[i + 1].equals("3")) {
                                strArrList.add(i + "");
                            } else if (guestureData[i + 1].equals("4")) {
                                strArrList.add(i + "");
                            }
                        }
                        i += 5;
                    }

                    StringBuffer newStringBuilder = new StringBuffer();
                    // Starts false; any other record with a non-zero action turns it on before
                    // saving.
                    Launcher.isGuesturesDock = false;//默认关闭，由后面的typeStr判断
                    // Second pass copies every other record unchanged. Example: data
                    // [12,3,2,a,b,15,4,0,c,d] for item 12 marks offset 0 and copies
                    // 15::4::0::c::d::. The flag stays false because that record's action is "0",
                    // and saveSetPrf then appends item 12's new pair.
                    for (int i = 0; i < guestureData.length; ) {
                        Boolean bool = false;
                        for (int j = 0; j < strArrList.size(); j++) {
                            if (strArrList.get(j).equals(i + "")) {
                                bool = true;
                            }
                        }
                        if (!bool && (guestureData.length >= 5)) {
                            String selectTypeStr = guestureData[i + 2];
                            if (!selectTypeStr.equals("0")) {
                                Launcher.isGuesturesDock = true;
                            }
                            newStringBuilder.append(guestureData[i]);
                            newStringBuilder.append("::");
                            newStringBuilder.append(guestureData[i + 1]);
                            newStringBuilder.append("::");
                            newStringBuilder.append(guestureData[i + 2]);
                            newStringBuilder.append("::");
                            newStringBuilder.append(guestureData[i + 3]);
                            newStringBuilder.append("::");
                            newStringBuilder.append(guestureData[i + 4]);
                            newStringBuilder.append("::");

                        }
                        i += 5;
                    }
                    saveSetPrf(newStringBuilder);
                } else {
                    // With no saved data, the string holds only this item's two new records.
                    StringBuffer newStringBuilder = new StringBuffer();
                    saveSetPrf(newStringBuilder);
                }

                // Same cleanup as clearAndDismissDialog.
                if (mLauncher.dockGesturesInfo != null)
                    mLauncher.dockGesturesInfo = null;
                dialog.dismiss();
            }
        });

        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

}
