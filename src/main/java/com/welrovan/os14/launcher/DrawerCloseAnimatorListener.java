/*
 * Finishes closing the app drawer. When the animation ends, the drawer view is set to GONE and
 * both views get the transition-end call. The optional callback then runs. Finally the launcher is
 * told the drawer closed and the drawer's page scroll is updated.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DrawerCloseAnimatorListener extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final View fromView;
  final View toView;
  final Runnable onCompleteRunnable;

  DrawerCloseAnimatorListener(Launcher launcher, AppsCustomizeTabHost fromView, Workspace toView, Runnable onCompleteRunnable)
  {
    super();
    this.launcher = launcher;
    this.fromView = fromView;
    this.toView = toView;
    this.onCompleteRunnable = onCompleteRunnable;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    fromView.setVisibility(8);
    launcher.dispatchOnLauncherTransitionEnd(fromView, true, true);
    launcher.dispatchOnLauncherTransitionEnd(toView, true, true);
    // onCompleteRunnable may be null; when present it runs before onDrawerClosed.
    if (onCompleteRunnable != null)
      onCompleteRunnable.run();
    launcher.onDrawerClosed();
    launcher.mAppsCustomizeContent.updateCurrentPageScroll();
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
  }
}
