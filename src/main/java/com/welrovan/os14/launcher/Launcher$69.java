package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Starts the workspace-to-apps transition only if it is still the current one.
 */
final class Launcher$69
  implements Runnable
{
  final Launcher launcher;
  final AnimatorSet stateAnimation;
  final View fromView;
  final View toView;

  Launcher$69(Launcher paramLauncher, AnimatorSet paramAnimatorSet, Workspace paramWorkspace, AppsCustomizeTabHost paramAppsCustomizeTabHost)
  {
    launcher = paramLauncher;
    stateAnimation = paramAnimatorSet;
    fromView = paramWorkspace;
    toView = paramAppsCustomizeTabHost;
  }

  @Override
  public final void run()
  {
    // Another state animation has replaced this one, so starting this one would clash with it.
    if (launcher.mStateAnimation != stateAnimation)
      return;
    launcher.dispatchOnLauncherTransitionStart(fromView, true, false);
    launcher.dispatchOnLauncherTransitionStart(toView, true, false);
    // Focus moves to the target view before the animation starts.
    toView.requestFocus();
    stateAnimation.start();
  }
}
