/*
 * Listener for the drawer opening without the reveal effect. On start it clears the drawer's
 * translation, makes it VISIBLE and brings it in front of its siblings. On end it sends the
 * transition-end call to the workspace and the drawer with the animated flag, and it hides the
 * search bar if one exists.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DrawerInstantOpenAnimatorListener extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final AppsCustomizeTabHost toView;
  final View fromView;
  final boolean animated;

  DrawerInstantOpenAnimatorListener(Launcher launcher, AppsCustomizeTabHost toView, Workspace fromView, boolean animated)
  {
    super();
    this.launcher = launcher;
    this.toView = toView;
    this.fromView = fromView;
    this.animated = animated;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    launcher.dispatchOnLauncherTransitionEnd(fromView, animated, false);
    launcher.dispatchOnLauncherTransitionEnd(toView, animated, false);
    if (launcher.mSearchDropTargetBar != null)
      launcher.mSearchDropTargetBar.hideSearchBar();
    System.currentTimeMillis();
  }

  @Override
  public final void onAnimationStart(Animator animation)
  {
    System.currentTimeMillis();
    // Zeroing both translations puts the drawer back at its laid-out position, whatever offset it
    // held before.
    toView.setTranslationX(0.0F);
    toView.setTranslationY(0.0F);
    toView.setVisibility(0);
    toView.bringToFront();
  }
}
