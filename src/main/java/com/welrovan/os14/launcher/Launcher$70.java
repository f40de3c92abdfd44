package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Apps-to-workspace end handling.
 */
final class Launcher$70 extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final View toView;
  final Runnable onCompleteRunnable;

  Launcher$70(Launcher paramLauncher, AppsCustomizeTabHost paramAppsCustomizeTabHost, Workspace paramWorkspace, Runnable paramRunnable)
  {
    super();
    launcher = paramLauncher;
    fromView = paramAppsCustomizeTabHost;
    toView = paramWorkspace;
    onCompleteRunnable = paramRunnable;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // 8 is View.GONE. It hides the source view before the end events go out.
    fromView.setVisibility(8);
    launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
    launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
    // The callback is optional. It runs before the final scroll update.
    if (onCompleteRunnable != null)
      onCompleteRunnable.run();
    launcher.onDrawerClosed();
    launcher.mAppsCustomizeContent.updateCurrentPageScroll();
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
  }
}
