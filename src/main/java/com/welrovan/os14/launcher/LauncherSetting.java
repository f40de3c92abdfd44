package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.SeekBar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.fragment.GmailUnreadPreFragment;
import com.welrovan.os14.launcher.setting.pref.BaseSettingActivity;
import com.welrovan.os14.launcher.setting.sub.CustomPreference;
import com.welrovan.os14.launcher.setting.sub.FontListPreference;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;

import defaultlauncher.DefaultLauncherChecker;
import prefs.PreferenceStore;

/**
 * The launcher's settings screen. Its entries hand their clicks and changes to the listener
 * classes beside it; the sizes picked on its seek bars are stored when their dialog closes and
 * the home screen shows them when it comes back.
 */
public class LauncherSetting extends BaseSettingActivity {
    public static final String[] GMAIL_PERMISSIONS = {"com.google.android.gm.permission.READ_CONTENT_PROVIDER"};
    private static final String[] GESTURE_KEYS = {"pref_guesture_swipe_up", "pref_guesture_swipe_down",
            "pref_guesture_double_tap", "pref_guesture_two_fingers_up", "pref_guesture_two_fingers_down",
            "pref_guesture_pinch_in", "pref_guesture_pinch_out", "pref_guesture_two_fingers_rotate_cw",
            "pref_guesture_two_fingers_rotate_ccw"};
    public static CheckBoxPreference mMissedCallCount;
    /** Set when the theme store is opened from the settings. */
    static boolean themeStoreFlag;

    static void setThemeStoreFlag(LauncherSetting setting) {
        themeStoreFlag = true;
    }

    public boolean isUpdataDefaultLauncherSummarry = true;
    public boolean isCharge;
    public int mDesktopIconSize;
    public int mDesktopTitleSize;
    public int mDockIconSize;
    public int mFolderTitleSize;
    public int mIconPart = 10;
    public int mTitlePart = 10;
    public DeviceProfile mProfile;
    public CheckBoxPreference pref_desktop_hide_notification_bar;
    public CheckBoxPreference pref_desktop_show_notification;
    public CheckBoxPreference pref_desktop_status_dark_icon;
    public CheckBoxPreference pref_enable_control_center;
    public CheckBoxPreference pref_launcher_control_center;
    public CheckBoxPreference tempPreference;
    public CustomPreference pref_icon_theme;
    public FontListPreference pref_theme_select_font;
    public Preference pref_max_folder_grid_size;
    public Preference pref_key_folder_preview_background;
    private final ShowSidebarGoogleNowReceiver mShowSidebarGoogleNowReceiver = new ShowSidebarGoogleNowReceiver(this);

    /** Asks to set an unlock pattern first; yes starts it (LockPatternDialogListener's type). */
    public static void showNoticesPrefDialog(int type, Activity activity) {
        new android.app.AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.hide_apps_lock_notice)
                .setPositiveButton(R.string.ok, new LockPatternDialogListener(activity, type))
                .setNegativeButton(R.string.cancel, null).show();
    }

    public static void startLauncherSetting(Launcher launcher) {
        launcher.startActivity(new Intent(launcher, LauncherSetting.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mShowSidebarGoogleNowReceiver, new IntentFilter("com.welrovan.os14.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW"));
        if (getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            // A sub-screen (Gmail unread) shown as a fragment of its own.
            return;
        }
        addPreferencesFromResource(R.xml.launcher_setting);
        mProfile = LauncherAppState.getInstance(this).getDynamicGrid().getDeviceProfile();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mDesktopIconSize = Math.round((SettingData.getDesktopIconScale(this) - 0.5f) * 100);
        mDesktopTitleSize = prefs.getInt(DeviceProfile.PREF_DESKTOP_TITLE_SIZE, 50);
        mDockIconSize = prefs.getInt(DeviceProfile.PREF_DOCK_ICON_SIZE, 50);
        mFolderTitleSize = prefs.getInt(DeviceProfile.PREF_FOLDER_TITLE_SIZE, 50);

        Preference.OnPreferenceClickListener[] gestures = {new AppChooserClickListener1(this),
                new AppChooserClickListener2(this), new AppChooserClickListener3(this),
                new AppChooserClickListener4(this), new AppChooserClickListener5(this),
                new AppChooserClickListener6(this), new AppChooserClickListener7(this),
                new AppChooserClickListener8(this), new AppChooserClickListener9(this)};
        for (int i = 0; i < GESTURE_KEYS.length; i++) {
            findPreference(GESTURE_KEYS[i]).setOnPreferenceClickListener(gestures[i]);
        }

        findPreference("pref_desktop_icon_size").setOnPreferenceClickListener(p -> showSizeDialog(p, mDesktopIconSize, new DesktopIconSizeSeekListener(this)));
        findPreference("pref_desktop_title_size").setOnPreferenceClickListener(p -> showSizeDialog(p, mDesktopTitleSize, new DesktopTitleSizeSeekListener(this)));
        findPreference("pref_dock_icon_size").setOnPreferenceClickListener(p -> showSizeDialog(p, mDockIconSize, new DockIconSizeSeekListener(this)));
        findPreference("pref_folder_title_size").setOnPreferenceClickListener(p -> showSizeDialog(p, mFolderTitleSize, new FolderTitleSizeSeekListener(this)));
        findPreference("pref_dock_bg").setOnPreferenceClickListener(new DockBgClickListener(this));
        findPreference("pref_dock_show_label").setOnPreferenceChangeListener(new DockShowLabelChangeListener(this));
        IconListPreference horizontal = (IconListPreference) findPreference("pref_desktop_horizontal_margin");
        horizontal.setOnPreferenceChangeListener(new HorizontalMarginChangeListener(this, horizontal));
        IconListPreference vertical = (IconListPreference) findPreference("pref_desktop_vertical_margin");
        vertical.setOnPreferenceChangeListener(new VerticalMarginChangeListener(this, vertical));
        pref_max_folder_grid_size = findPreference("pref_max_folder_grid_size");
        pref_max_folder_grid_size.setOnPreferenceClickListener(p -> {
            new MaterialAlertDialogBuilder(this).setTitle(p.getTitle())
                    .setSingleChoiceItems(R.array.folder_grid_entries, mProfile.folderNumRows - 3, new FolderGridSizeClickListener(this, this)).show();
            return true;
        });
        pref_key_folder_preview_background = findPreference("pref_key_folder_preview_background");
        Preference folderPreview = findPreference("pref_folder_preview_style");
        folderPreview.setOnPreferenceChangeListener(new FolderPreviewChangeListener(this));
        folderPreview.getOnPreferenceChangeListener().onPreferenceChange(folderPreview, ((ListPreference) folderPreview).getValue());

        findPreference("pref_desktop_search_style").setOnPreferenceChangeListener(new SearchStyleChangeListener(this));
        findPreference("pref_search_page").setOnPreferenceClickListener(new SearchStyleClickListener(this));
        CheckBoxPreference persistent = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
        persistent.setOnPreferenceClickListener(new PersistentSearchBarClickListener(this, persistent));

        pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
        pref_desktop_hide_notification_bar.setOnPreferenceClickListener(new HideNotificationBarClickListener(this));
        pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
        pref_desktop_status_dark_icon.setOnPreferenceClickListener(new StatusDarkIconClickListener(this));
        pref_desktop_show_notification = (CheckBoxPreference) findPreference("pref_desktop_show_notification");
        pref_desktop_show_notification.setOnPreferenceClickListener(new ShowNotificationClickListener(this));
        pref_enable_control_center = (CheckBoxPreference) findPreference("pref_launcher_control_center_enable");
        pref_enable_control_center.setOnPreferenceChangeListener(new DrawOverEnableChangeListener(this));
        pref_launcher_control_center = (CheckBoxPreference) findPreference("pref_notification_center_enable");
        pref_launcher_control_center.setOnPreferenceChangeListener(new DrawOverControlCenterChangeListener(this));
        findPreference("pref_control_center_button").setOnPreferenceClickListener(new ControlCenterButtonClickListener(this));
        findPreference("pref_control_center_controls").setOnPreferenceClickListener(new ControlCenterControlsClickListener(this));
        findPreference("pref_hide_apps_setting").setOnPreferenceClickListener(new HideAppsClickListener(this));
        findPreference("pref_audio_apps").setOnPreferenceClickListener(new AudioAppClickListener(this));
        findPreference("pref_library_setting").setOnPreferenceClickListener(new LibrarySettingClickListener(this));

        Preference defaultLauncher = findPreference("pref_default_launcher");
        if (Utilities.ATLEAST_OREO) {
            defaultLauncher.setOnPreferenceClickListener(new DefaultLauncherPrefClickListener(this));
        } else {
            defaultLauncher.setOnPreferenceChangeListener(new HomeResetChangeListener(this));
        }
        findPreference("pref_exit_launcher").setOnPreferenceClickListener(new ExitLauncherClickListener(this));

        pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        pref_icon_theme.setOnPreferenceVisibleListener(new ThemeIconVisibleListener(this));
        findPreference("pref_icon_list").setOnPreferenceChangeListener(new PickImageChangeListener(this));
        pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
        findPreference("pref_theme_scan_font").setOnPreferenceClickListener(new ThemeScanFontClickListener(this));
        findPreference("pref_theme_store").setOnPreferenceClickListener(new ThemeStoreClickListener(this));

        findPreference("pref_backup").setOnPreferenceClickListener(new ScreenshotNameDialogClickListener(this));
        findPreference("pref_reset_settings").setOnPreferenceClickListener(new ConfirmResetClickListener(this));
        findPreference("pref_gmail_unread").setOnPreferenceClickListener(p -> {
            if (checkSelfPermission(GMAIL_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
                showGmailUnread();
            } else {
                new MaterialAlertDialogBuilder(this).setTitle(R.string.pref_gmail_unread_title).setMessage(R.string.gmail_permission_message)
                        .setPositiveButton(R.string.to_open, new GmailPermissionListener(this, this, 0)).setNegativeButton(R.string.cancel, null).show();
            }
            return true;
        });
        findPreference("pref_prime_features").setOnPreferenceClickListener(new PrimeFeaturesClickListener(this));
        findPreference("pref_dialog_hint").setOnPreferenceClickListener(new DialogHintClickListener(this));
        findPreference("pref_user_guide").setOnPreferenceClickListener(new UserGuideClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mProfile != null) {
            updateSettingPreference(this);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mShowSidebarGoogleNowReceiver);
        super.onDestroy();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return GmailUnreadPreFragment.class.getName().equals(fragmentName);
    }

    private void showGmailUnread() {
        startWithFragment(GmailUnreadPreFragment.class.getName(), null, null, 0);
    }

    /** A dialog with one seek bar; its listener keeps the value, which is stored when it closes. */
    private boolean showSizeDialog(Preference preference, int progress, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = new SeekBar(this);
        bar.setMax(100);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(listener);
        int padding = Utilities.pxFromDp(24, getResources().getDisplayMetrics());
        bar.setPadding(padding, padding, padding, padding);
        new MaterialAlertDialogBuilder(this).setTitle(preference.getTitle()).setView(bar)
                .setPositiveButton(R.string.ok, null).setOnDismissListener(d -> saveSizes()).show();
        return true;
    }

    void saveSizes() {
        String file = PreferenceStore.getPrefsName(this);
        PreferenceStore store = PreferenceStore.getInstance(this);
        store.putFloat(file, "pref_desktop_icon_scale", 0.5f + mDesktopIconSize / 100f);
        store.putInt(mDesktopTitleSize, file, DeviceProfile.PREF_DESKTOP_TITLE_SIZE);
        store.putInt(mDockIconSize, file, DeviceProfile.PREF_DOCK_ICON_SIZE);
        store.putInt(mFolderTitleSize, file, DeviceProfile.PREF_FOLDER_TITLE_SIZE);
    }

    /** The progress snapped to the nearest of the given number of steps. */
    public static int getAlignedProgress(LauncherSetting setting, SeekBar bar, int parts) {
        int stepSize = bar.getMax() / parts;
        int step = (bar.getProgress() + stepSize / 2) / stepSize;
        return Math.min(bar.getMax(), step * stepSize);
    }

    public static boolean isDefaultLauncher(LauncherSetting setting) {
        return DefaultLauncherChecker.isDefaultLauncher(setting);
    }

    /**
     * True, with a dialog that leads to the permission screen, when drawing over other apps is
     * not allowed yet.
     */
    public static boolean showDrawOverPermissionDialogTips(LauncherSetting setting) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(setting)) {
            return false;
        }
        new MaterialAlertDialogBuilder(setting).setTitle(R.string.warning).setMessage(R.string.draw_over_permission_message)
                .setPositiveButton(R.string.to_open, new PermissionOrBackupListener(setting, 0))
                .setNegativeButton(R.string.cancel, null).show();
        return true;
    }

    /** Renews the summaries that show stored values. */
    public static void updateSettingPreference(LauncherSetting setting) {
        setting.setDefaultLauncherSummary();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);
        PackageManager pm = setting.getPackageManager();
        for (String key : GESTURE_KEYS) {
            String value = prefs.getString(key, null);
            ComponentName component = value == null ? null : ComponentName.unflattenFromString(value);
            CharSequence summary = value;
            try {
                if (component != null) {
                    summary = pm.getActivityInfo(component, 0).loadLabel(pm);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is gone shows its stored name.
            }
            setting.findPreference(key).setSummary(summary);
        }
        setting.findPreference("pref_search_page").setSummary(prefs.getString("pref_search_page_style", "native_search_page"));
        setting.pref_max_folder_grid_size.setSummary(setting.mProfile.folderNumRows + " x " + setting.mProfile.folderNumColumns);
        setting.pref_theme_select_font.setSummary(setting.pref_theme_select_font.getEntry());
    }

    public void setDefaultLauncherSummary() {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference("pref_default_launcher");
        boolean isDefault = isDefaultLauncher(this);
        preference.setChecked(isDefault);
        preference.setSummary(isDefault ? R.string.pref_default_launcher_on : R.string.dialog_set_default_tip);
    }

    /** The reset's confirmation: every setting of this screen goes back to its default. */
    public static void onDialogClick(LauncherSetting setting, DialogInterface dialog) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(setting).edit();
        removeKeys(setting.getPreferenceScreen(), editor);
        editor.remove("pref_desktop_icon_scale").remove(DeviceProfile.PREF_DESKTOP_TITLE_SIZE)
                .remove(DeviceProfile.PREF_DOCK_ICON_SIZE).remove(DeviceProfile.PREF_FOLDER_TITLE_SIZE)
                .remove("pref_max_folder_grid_row_size").remove("pref_max_folder_grid_column_size").commit();
        dialog.dismiss();
        setting.recreate();
    }

    private static void removeKeys(PreferenceGroup group, SharedPreferences.Editor editor) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                removeKeys((PreferenceGroup) preference, editor);
            } else if (preference.getKey() != null) {
                editor.remove(preference.getKey());
            }
        }
    }

    public static void onActivityDialogClick(Activity activity, DialogInterface dialog) {
        dialog.dismiss();
    }

    /** The Gmail permission's explanation: OK asks for the permission. */
    public static void onRequestDialogClick(LauncherSetting setting, Activity activity, DialogInterface dialog) {
        activity.requestPermissions(GMAIL_PERMISSIONS, 2001);
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showGmailUnread();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2112:
                if (tempPreference != null && !showDrawOverPermissionDialogTipsQuiet()) {
                    tempPreference.setChecked(true);
                    tempPreference = null;
                }
                break;
            case 1:
                Uri image = data == null ? null : data.getData();
                if (resultCode == RESULT_OK && image != null) {
                    PreferenceStore.getInstance(this).putString(PreferenceStore.getPrefsName(this), "pref_icon_list_image", image.toString());
                }
                break;
            case 33:
                // The chosen hidden apps: stored, then shown in their grid.
                if (resultCode == RESULT_OK && data != null) {
                    SettingData.setHideAppsJson(this, data.getStringExtra("intent_key_apps"), true);
                    UnlockPatternActivity.openHiddenApps(this);
                }
                break;
            case 1101:
                if (resultCode == RESULT_OK) {
                    HideAppsShowActivity.startActivity(this, 1001);
                }
                break;
            default:
                updateSettingPreference(this);
        }
    }

    private boolean showDrawOverPermissionDialogTipsQuiet() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this);
    }
}
