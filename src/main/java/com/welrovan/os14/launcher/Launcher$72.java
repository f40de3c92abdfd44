package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

/**
 * Starts the state animation only if it is still the current one.
 */
final class Launcher$72
  implements Runnable
{
  final Launcher launcher;
  final AnimatorSet stateAnimation;

  Launcher$72(Launcher paramLauncher, AnimatorSet paramAnimatorSet)
  {
    launcher = paramLauncher;
    stateAnimation = paramAnimatorSet;
  }

  @Override
  public final void run()
  {
    if (launcher.mStateAnimation != stateAnimation)
      return;
    if (launcher.mStateAnimation != null)
      launcher.mStateAnimation.start();
  }
}
