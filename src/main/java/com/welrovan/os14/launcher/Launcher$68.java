package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the transition on both views once the animation finishes.
 */
final class Launcher$68 extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final View toView;

  Launcher$68(Launcher paramLauncher, Workspace paramWorkspace, AppsCustomizeTabHost paramAppsCustomizeTabHost)
  {
    super();
    launcher = paramLauncher;
    fromView = paramWorkspace;
    toView = paramAppsCustomizeTabHost;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // Both views get the same arguments: animated true, second flag false.
    launcher.dispatchOnLauncherTransitionEnd(fromView, true, false);
    launcher.dispatchOnLauncherTransitionEnd(toView, true, false);
  }
}
