/*
 * Carries out the folder menu's drop-down choices by item id: adding apps, sorting the contents,
 * toggling cover mode and picking a background color. Each case works on the Folder given at
 * construction, and unknown ids do nothing. Cases 0 and 3, and the branch of case 2 that clears
 * cover mode, first check activity state and do nothing when it is blocked. Changes are saved
 * through SettingData or PreferenceStore.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import androidx.core.graphics.ColorUtils;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.UIUtil;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;

import java.util.Set;

import activitystate.ActivityStateUtil;
import prefs.PreferenceStore;

final class FolderMenuDropDownListener implements SimpleSpinner.OnDropDownListener {
    final Folder folder;

    FolderMenuDropDownListener(Folder folder) {
        this.folder = folder;
    }

    public final void onDropDownItemClick(SimpleDropDownAdapter.DropDownItem item) {
        Set<String> hashSet;
        switch (item.id) {
            case 0:
                // No apps are added while the activity reports adding as blocked.
                if (!ActivityStateUtil.isAddBlocked((Activity) this.folder.mLauncher)) {
                    Launcher launcher;
                    // When desktop lock is on and UIUtil.isUnlockOver5Minute() is true, a lock
                    // dialog is shown instead, and nothing is added.
                    if (SettingData.getDesktopLockDesktop(this.folder.getContext()) && UIUtil.isUnlockOver5Minute()) {
                        launcher = (Launcher) this.folder.mLauncher;
                        UIUtil.showDesktopLockDialog(this.folder.getContext(), launcher.isAlreadyOpenLockDialog);
                        this.folder.getContext();
                        CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
                        return;
                    }
                    this.folder.getContext();
                    CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
                    launcher = (Launcher) this.folder.mLauncher;
                    launcher.requestAddAppsToFolder(this.folder.mInfo);
                    return;
                }
                return;
            case 1:
                // The folder id is added to the saved sort set as a string. An id already in the
                // set is skipped, so the setting is only rewritten when it changes.
                hashSet = SettingData.getFolderSortSet(this.folder.getContext());
                if (!hashSet.contains(new StringBuilder().append(this.folder.mInfo.id).toString())) {
                    hashSet.add(new StringBuilder().append(this.folder.mInfo.id).toString());
                    SettingData.setFolderSortSet(this.folder.getContext(), hashSet);
                }
                // Reorders the contents list, makes the content view re-place its items from that
                // list, then saves every new position in one batch.
                this.folder.placeInReadingOrder(this.folder.mInfo.contents);
                if (this.folder.mContent != null) {
                    this.folder.mContent.setItemPlacementDirty(true);
                    this.folder.mContent.revertState();
                    this.folder.mItemsInvalidated = true;
                }
                this.folder.updateItemLocationsInDatabaseBatch();
                // An app-library folder also hands its new reading order to its outer folder,
                // which requires the listener to be an OSAppLibraryOuterFolder.
                if (this.folder.isOSAppLibraryFolder && this.folder.updateAppLibraryFolderListener != null) {
                    ((OSAppLibraryOuterFolder) this.folder.updateAppLibraryFolderListener)
                            .updateAppLibraryFolder(this.folder.getItemsInReadingOrder());
                    return;
                }
                return;
            case 3:
                if (!ActivityStateUtil.isBlocked((Activity) this.folder.mLauncher)) {
                    // Builds a picker bound to the folder background key and seeded with the
                    // current color.
                    ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this.folder.getContext());
                    colorPickerPreference.setKey("pref_folder_background_color");
                    colorPickerPreference.h(true);
                    colorPickerPreference.f(true);
                    colorPickerPreference.e(SettingData.getFolderBackgroundColor(this.folder.getContext()));
                    colorPickerPreference.j();
                    colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        public final boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Picking the color already saved changes nothing.
                            if (SettingData.getFolderBackgroundColor(FolderMenuDropDownListener.this.folder.getContext()) == ((Integer) newValue).intValue()) {
                                return true;
                            }
                            SettingData.setFolderBackgroundColor((Integer) newValue, FolderMenuDropDownListener.this.folder.getContext());
                            SettingData.setFolderPreviewBackgroundColor((Integer) newValue, FolderMenuDropDownListener.this.folder.getContext());
                            if (!Folder.IS_S10_FOLDER && !Folder.IS_IOS_FOLDER) {
                                // Skipped when Folder.IS_S10_FOLDER or IS_IOS_FOLDER is set.
                                // Otherwise the label becomes white (-1) or black (-16777216),
                                // whichever contrasts more with the new color made opaque. A
                                // half-transparent yellow, for example, is compared as solid
                                // yellow, so black wins.
                                int colorNoAlpha = ColorUtils.setAlphaComponent(((Integer) newValue).intValue(), 255);
                                SettingData.setFolderIconLabelColor(((float) ColorUtils.calculateContrast(-1, colorNoAlpha)) > ((float) ColorUtils.calculateContrast(-16777216, colorNoAlpha)) ? -1 : -16777216, FolderMenuDropDownListener.this.folder.getContext());
                                new StringBuilder().append(newValue);
                            }
                            return true;
                        }
                    });
                    return;
                }
                return;
            case 2:
                // Toggles isMakefolder. Turning it off appends ':' + id + ';' to the stored cover
                // key, so id 42 after ':7;' gives ':7;:42;'. That string is never empty, so the
                // gesture flag is always set true.
                if (this.folder.mInfo.isMakefolder) {
                    if (!ActivityStateUtil.isBlocked((Activity) this.folder.mLauncher)) {
                        this.folder.mInfo.isMakefolder = false;
                        Context context = this.folder.getContext();
                        long folderId = this.folder.mInfo.id;
                        StringBuilder folderCoverKey = new StringBuilder().append(SettingData.getFolderMakeCoverKey(context)).append(":");
                        folderCoverKey.append(folderId);
                        folderCoverKey.append(";");
                        String folderCoverKeys = folderCoverKey.toString();
                        Launcher.isGuesturesMakeCover = !(folderCoverKeys == null || folderCoverKeys.isEmpty());
                        PreferenceStore.getInstance(context).putString(PreferenceStore.getPrefsName(context), "pref_folder_make_cover_key", folderCoverKeys);
                    }
                } else {
                    // Turning it on removes this folder from the cover key and redraws its preview
                    // background.
                    this.folder.mInfo.isMakefolder = true;
                    FolderInfo.removeMakeCoverKey(this.folder.getContext(), this.folder.mInfo.id);
                    this.folder.mFolderIcon.setPreviewBackground(this.folder.mInfo, false);
                }
                // Runs after either branch, even when blocked. It clears the icon's preview
                // provider and resets its preview style to 0.
                this.folder.mFolderIcon.mPreviewProvider = null;
                this.folder.mFolderIcon.mPreViewStyle = 0;
                return;
            default:
                return;
        }
    }
}
