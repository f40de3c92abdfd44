/*
 * Dismisses the held PopupWindow when any view it is set on is clicked.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener
    implements View.OnClickListener
{
    final PopupWindow popup;

    PopupDismissClickListener(final PopupWindow popup) {
        this.popup = popup;
    }

    public final void onClick(final View v) {
        popup.dismiss();
    }
}
