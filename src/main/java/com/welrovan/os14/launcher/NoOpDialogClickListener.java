/*
 * Dialog click listener that ignores every click, whatever the button index.
 */
package com.welrovan.os14.launcher;

import android.content.DialogInterface;

final class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
