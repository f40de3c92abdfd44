/*
 * Sends the transition-end call, marked animated, to the workspace and then to the drawer when the
 * drawer-open animation ends.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DrawerOpenAnimatorListener extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final View toView;

  DrawerOpenAnimatorListener(Launcher launcher, Workspace fromView, AppsCustomizeTabHost toView)
  {
    super();
    this.launcher = launcher;
    this.fromView = fromView;
    this.toView = toView;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
    launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
  }
}
