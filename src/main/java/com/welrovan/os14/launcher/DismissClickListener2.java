/*
 * Dialog button listener that closes the dialog it belongs to.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        // Both kind 0 and any other kind end in dismiss(), so every click closes the dialog
        // whatever kind was given.
        switch (kind) {
            case 0:
                di.dismiss();
                return;
            default:
                di.dismiss();
        }
    }
}
