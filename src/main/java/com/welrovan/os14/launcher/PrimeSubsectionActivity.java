/*
 * Shows the Prime offer screen and starts its purchase. A paid result records ad removal through
 * AppUtil and closes the screen.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrovan.os14.launcher.util.AppUtil;

import billing.PrimeBilling;

/**
 * The Prime offer: what Prime unlocks, and its purchase. A paid purchase removes the ads and the
 * reward offers.
 */
public class PrimeSubsectionActivity extends Activity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeSubsectionActivity.class);
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_subsection_activity);
        findViewById(R.id.prime_buy).setOnClickListener(v -> PrimeBilling.purchase(this, "prime", paid -> {
            // On a paid result, setPrimeAdRemove runs before finish. The toast is shown in both
            // cases, after finish when paid.
            if (paid) {
                AppUtil.setPrimeAdRemove(this);
                finish();
            }
            Toast.makeText(this, paid ? R.string.prime_subsection_paid : R.string.prime_subsection_unpaid,
                    Toast.LENGTH_SHORT).show();
        }));
    }
}
