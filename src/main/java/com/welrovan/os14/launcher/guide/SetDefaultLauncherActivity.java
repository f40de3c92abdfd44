/*
 * Shows a screen with a ripple animation and a go button: a tap on the root view goes to an
 * ActivityFinishListener and a tap on the button to a GoButtonClickListener, both built with this
 * activity and 0. The animation starts in onCreate and is destroyed in onDestroy.
 */
package com.welrovan.os14.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.RippleAnimView;

import listener.ActivityFinishListener;
import listener.GoButtonClickListener;

public class SetDefaultLauncherActivity extends Activity {
    public final static int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    private RippleAnimView rippleAnimView;
    private TextView goButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_default_launcher_activity);
        findViewById(R.id.root_view).setOnClickListener(new ActivityFinishListener(this, 0));
        goButton = findViewById(R.id.button_go);
        rippleAnimView = findViewById(R.id.rippleAnimView);
        goButton.setOnClickListener(new GoButtonClickListener(this, 0));

        rippleAnimView.startAnim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed here so that the animation does not outlive the activity.
        rippleAnimView.destroy();
    }
}
