package com.welrovan.os14.launcher;

import android.view.View;

import com.welrovan.os14.launcher.dialog.MaterialDialog;

/**
 * Only dismisses the dialog.
 */
final class Launcher$29
  implements View.OnClickListener
{
  final MaterialDialog dialog;

  Launcher$29(MaterialDialog paramMaterialDialog)
  {
    dialog = paramMaterialDialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
