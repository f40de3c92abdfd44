package com.welrovan.os14.launcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * Detaches the cling view from its parent when posted.
 */
final class Launcher$114
  implements Runnable
{
  final ViewGroup parent;
  final View cling;

  Launcher$114(ViewGroup paramViewGroup, View paramView)
  {
    parent = paramViewGroup;
    cling = paramView;
  }

  @Override
  public final void run()
  {
    parent.removeView(cling);
  }
}
