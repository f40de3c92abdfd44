package com.welrovan.os14.launcher;

import android.content.DialogInterface;

/**
 * Empty body, so the button does nothing beyond the dialog's own handling.
 */
final class Launcher$33
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
