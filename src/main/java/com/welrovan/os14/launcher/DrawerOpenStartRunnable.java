/*
 * Starts the drawer-open animation right away, but only if mStateAnimation is still the one this
 * runnable holds; otherwise it does nothing. Both views get the transition-start call and the
 * drawer requests focus, then the animation starts.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

final class DrawerOpenStartRunnable
  implements Runnable
{
  final Launcher launcher;
  final AnimatorSet stateAnimation;
  final View fromView;
  final View toView;

  DrawerOpenStartRunnable(Launcher launcher, AnimatorSet stateAnimation, Workspace fromView, AppsCustomizeTabHost toView)
  {
    this.launcher = launcher;
    this.stateAnimation = stateAnimation;
    this.fromView = fromView;
    this.toView = toView;
  }

  @Override
  public final void run()
  {
    if (launcher.mStateAnimation != stateAnimation)
      return;
    launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
    launcher.dispatchOnLauncherTransitionStart(toView, true, false);
    toView.requestFocus();
    stateAnimation.start();
  }
}
