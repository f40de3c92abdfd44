/*
 * Confirm button handler for a dialog: adds a classify folder through the launcher, closes the
 * open folder, then dismisses the dialog, in that order.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

final class ClassifyFolderConfirmClickListener
  implements View.OnClickListener
{
  final Launcher launcher;
  final MaterialDialog dialog;

  ClassifyFolderConfirmClickListener(Launcher launcher, MaterialDialog dialog)
  {
    this.launcher = launcher;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    launcher.addClassifyFolder();
    launcher.closeFolder();
    dialog.dismiss();
  }
}
