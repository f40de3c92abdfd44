/*
 * Starts the launcher's drawer-closing animation only if mStateAnimation is still the one this
 * runnable was built with, so a leftover runnable from a replaced transition does nothing.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

final class DrawerCloseStartRunnable
  implements Runnable
{
  final Launcher launcher;
  final AnimatorSet stateAnimation;

  DrawerCloseStartRunnable(Launcher launcher, AnimatorSet stateAnimation)
  {
    this.launcher = launcher;
    this.stateAnimation = stateAnimation;
  }

  @Override
  public final void run()
  {
    if (launcher.mStateAnimation != stateAnimation)
      return;
    // When both are null the identity check passes, and this guard keeps start from being called
    // on null.
    if (launcher.mStateAnimation != null)
      launcher.mStateAnimation.start();
  }
}
