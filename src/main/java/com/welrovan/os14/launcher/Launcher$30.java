package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Adds the classify folder, closes the open folder, then dismisses the dialog, in that order.
 */
final class Launcher$30
  implements View.OnClickListener
{
  final Launcher launcher;
  final MaterialDialog dialog;

  Launcher$30(Launcher paramLauncher, MaterialDialog paramMaterialDialog)
  {
    launcher = paramLauncher;
    dialog = paramMaterialDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    launcher.addClassifyFolder();
    launcher.closeFolder();
    dialog.dismiss();
  }
}
