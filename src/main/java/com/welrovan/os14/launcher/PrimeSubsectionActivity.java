package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The Prime offer: what Prime unlocks.
 */
public class PrimeSubsectionActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeSubsectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_subsection_activity);
    }
}
