/*
 * Begins the drawer-open transition only while the launcher's mStateAnimation is still the
 * animation this runnable was built with. In that case both views get the transition-start call,
 * and the animation goes to LauncherAnimUtils.startAnimationAfterNextDraw together with the drawer
 * view.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

final class DrawerInstantOpenStartRunnable
  implements Runnable
{
  final Launcher launcher;
  final AnimatorSet stateAnimation;
  final View fromView;
  final boolean animated;
  final AppsCustomizeTabHost toView;

  DrawerInstantOpenStartRunnable(Launcher launcher, AnimatorSet stateAnimation, Workspace fromView, boolean animated, AppsCustomizeTabHost toView)
  {
    this.launcher = launcher;
    this.stateAnimation = stateAnimation;
    this.fromView = fromView;
    this.animated = animated;
    this.toView = toView;
  }

  @Override
  public final void run()
  {
    if (launcher.mStateAnimation != stateAnimation)
      return;
    launcher.dispatchOnLauncherTransitionStart(fromView, animated, false);
    launcher.dispatchOnLauncherTransitionStart(toView, animated, false);
    // After the identity check above, launcher.mStateAnimation is the same object as
    // stateAnimation.
    LauncherAnimUtils.startAnimationAfterNextDraw(launcher.mStateAnimation, toView);
  }
}
