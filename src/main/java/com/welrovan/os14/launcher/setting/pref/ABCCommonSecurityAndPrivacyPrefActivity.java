package com.welrovan.os14.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.locker.ChooseLockPattern;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Security and privacy: the lock of the hidden apps and their unlock pattern. The lock can be
 * turned on only once a pattern is set; until then the notice offers to set one.
 */
public class ABCCommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {
    public static void startPrefActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ABCCommonSecurityAndPrivacyPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_security_privacy_title);
        addPreferencesFromResource(R.xml.security_privacy_setting);
        findPreference("pref_common_lock_hidden_app").setOnPreferenceChangeListener((preference, locked) -> {
            if ((Boolean) locked && TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this))) {
                LauncherSetting.showNoticesPrefDialog(102, this);
                return false;
            }
            return true;
        });
        findPreference("pref_common_change_unlock_pattern").setOnPreferenceClickListener(preference -> {
            ChooseLockPattern.startChooseLockActivity(1107, this);
            return true;
        });
    }
}
