package dialog;

import android.content.DialogInterface;

/**
 * Negative button of the control centre's overlay permission dialog: closes the dialog; the eye
 * protection switch stays off.
 */
public final class OverlayDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
