/*
 * Opens the eye-protection screen from the panel, then closes the panel.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

final class EyeProtectionClickListener implements View.OnClickListener {

    final ControlCenterPanel panel;

    EyeProtectionClickListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.panel.getContext(), EyeProtectionActivity.class);
        // This flag is required when the context is not an Activity; without it, startActivity
        // from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.panel.getContext().startActivity(intent);
        this.panel.closePanel();
    }
}
