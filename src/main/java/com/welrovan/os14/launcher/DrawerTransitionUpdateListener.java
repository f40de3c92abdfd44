/*
 * Forwards the drawer transition's progress: on every animation frame the animator's current value
 * is read as a Float and passed as the same step, first to the workspace, then to the drawer.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

final class DrawerTransitionUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final Launcher launcher;
  final View fromView;
  final AppsCustomizeTabHost toView;

  DrawerTransitionUpdateListener(Launcher launcher, Workspace fromView, AppsCustomizeTabHost toView)
  {
    this.launcher = launcher;
    this.fromView = fromView;
    this.toView = toView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    if (animation == null)
      throw new RuntimeException("animation is null");
    // The animator must produce Float values, as a float animator does; any other value type fails
    // this cast.
    float f = ((Float)animation.getAnimatedValue()).floatValue();
    launcher.dispatchOnLauncherTransitionStep(fromView, f);
    launcher.dispatchOnLauncherTransitionStep(toView, f);
  }
}
