/*
 * Shows the Gmail unread-count checkbox and stops it from being turned on while the first Gmail
 * permission is not granted. In that case the change is refused and a dialog appears, whose
 * positive button hands the permission request to GmailPermissionListener. A later granted result
 * for request code 2001 checks the box directly.
 */
package com.welrovan.os14.launcher.setting.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.GmailPermissionListener;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;

/**
 * The Gmail unread-count screen: its switch stays on only while Gmail lets the launcher read it.
 */
public class GmailUnreadPreFragment extends PreferenceFragment {
    public static int DEFAULT_STATE;
    private CheckBoxPreference mUnread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.gmail_unread);
        mUnread = (CheckBoxPreference) findPreference("pref_gmail_unread_enable");
        mUnread.setOnPreferenceChangeListener((preference, value) -> {
            // Only turning the box on is checked, and only the first entry of GMAIL_PERMISSIONS is
            // tested; turning it off always passes.
            if ((Boolean) value && getActivity().checkSelfPermission(LauncherSetting.GMAIL_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
                new MaterialAlertDialogBuilder(getActivity()).setTitle(R.string.pref_gmail_unread_title)
                        .setMessage(R.string.gmail_permission_message)
                        .setPositiveButton(R.string.to_open, new GmailPermissionListener(this, LauncherSetting.GMAIL_PERMISSIONS, 1))
                        .setNegativeButton(R.string.cancel, null).show();
                // Returning false rejects the change, so the box stays unchecked while the dialog
                // is open.
                return false;
            }
            return true;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant is checked through grantResults[0] alone, and setChecked does not call the
        // change listener, so the permission test above is not run again.
        if (requestCode == 2001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mUnread.setChecked(true);
        }
    }
}
