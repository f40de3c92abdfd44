/*
 * Detaches the cling view from its parent when run, so posting it defers the removal until the
 * queue reaches it.
 */
package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;

final class ClingRemoveRunnable
  implements Runnable
{
  final ViewGroup parent;
  final View cling;

  ClingRemoveRunnable(ViewGroup parent, View cling)
  {
    this.parent = parent;
    this.cling = cling;
  }

  @Override
  public final void run()
  {
    parent.removeView(cling);
  }
}
