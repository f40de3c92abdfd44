package com.welrovan.os14.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Sets the unlock pattern of the hidden apps: drawn once, then again to confirm; a pattern of
 * fewer than four dots, or a second drawing that differs, starts over. The confirmed pattern is
 * stored and the screen finishes with RESULT_OK.
 */
public class ChooseLockPattern extends Activity implements LockPatternView.OnPatternListener {
    private static final int MIN_DOTS = 4;
    private TextView mHint;
    private String mFirstPattern;

    public static void startChooseLockActivity(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChooseLockPattern.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createPatternLayout(this, R.string.lock_pattern_draw, this));
        mHint = findViewById(android.R.id.message);
    }

    /** The hint above the pattern's dots, white on black; the hint's id is android.R.id.message. */
    static LinearLayout createPatternLayout(Activity activity, int hintId, LockPatternView.OnPatternListener listener) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        TextView hint = new TextView(activity);
        hint.setId(android.R.id.message);
        hint.setText(hintId);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 96, 0, 48);
        root.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LockPatternView pattern = new LockPatternView(activity);
        pattern.setId(android.R.id.input);
        pattern.setOnPatternListener(listener);
        root.addView(pattern, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (mFirstPattern == null) {
            if (pattern.length() < MIN_DOTS) {
                mHint.setText(R.string.lock_pattern_too_short);
            } else {
                mFirstPattern = pattern;
                mHint.setText(R.string.lock_pattern_confirm);
            }
        } else if (mFirstPattern.equals(pattern)) {
            SettingData.setCommonChangeUnlockPattern(this, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            mFirstPattern = null;
            mHint.setText(R.string.lock_pattern_mismatch);
        }
    }
}
