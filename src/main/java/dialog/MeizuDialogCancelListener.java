package dialog;

import android.content.DialogInterface;

/**
 * Negative button of the control centre's Meizu permission dialog: closes the dialog; the eye
 * protection switch stays off.
 */
public final class MeizuDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
