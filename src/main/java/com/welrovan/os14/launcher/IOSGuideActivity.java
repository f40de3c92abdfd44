package com.welrovan.os14.launcher;

import android.app.Activity;
import android.os.Bundle;

/**
 * The iOS flavour's first-start page, started by the terms screen: "Go" returns to the home
 * screen with RESULT_OK.
 */
public class IOSGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ios_guide_activity);
        findViewById(R.id.go).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
