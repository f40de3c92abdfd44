package com.welrovan.os14.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Asks for the stored unlock pattern. The right pattern finishes with RESULT_OK and starts the
 * screen that it guards, if one was given; a wrong one is refused and may be drawn again.
 */
public class UnlockPatternActivity extends Activity implements LockPatternView.OnPatternListener {
    private static final String EXTRA_NEXT = "extra_next";
    private static final String EXTRA_HINT = "extra_hint";
    private TextView mHint;

    public static void startUnlockActivity(Activity activity, Intent next, String hint, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UnlockPatternActivity.class)
                .putExtra(EXTRA_NEXT, next).putExtra(EXTRA_HINT, hint), requestCode);
    }

    /**
     * Opens the hidden apps, after the pattern while the lock of the hidden apps is on; the
     * pattern screen then opens them itself, so no result is asked for (-1).
     */
    public static void openHiddenApps(Activity activity) {
        if (SettingData.getCommonLockHiddenApp(activity) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(activity))) {
            Intent next = new Intent(activity, HideAppsShowActivity.class).putExtra("extra_request_code", 1001);
            startUnlockActivity(activity, next, null, -1);
        } else {
            HideAppsShowActivity.startActivity(activity, 1001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ChooseLockPattern.createPatternLayout(this, R.string.unlock_pattern_draw, this));
        mHint = findViewById(android.R.id.message);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        if (hint != null) {
            mHint.setText(hint);
        }
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (pattern.equals(SettingData.getCommonChangeUnlockPattern(this))) {
            Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
            if (next != null) {
                startActivity(next);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            mHint.setText(R.string.unlock_pattern_wrong);
        }
    }
}
