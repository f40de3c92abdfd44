/*
 * Click listener bound to one dialog at construction; each click calls that dialog's dismiss,
 * whatever view was clicked.
 */
package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Only dismisses the dialog.
 */
final class ClassifyFolderCancelClickListener
  implements View.OnClickListener
{
  final MaterialDialog dialog;

  ClassifyFolderCancelClickListener(MaterialDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    dialog.dismiss();
  }
}
