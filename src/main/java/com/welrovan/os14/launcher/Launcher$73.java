package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies one animation fraction to both views on each frame.
 */
final class Launcher$73
  implements ValueAnimator.AnimatorUpdateListener
{
  final Launcher launcher;
  final View fromView;
  final AppsCustomizeTabHost toView;

  Launcher$73(Launcher paramLauncher, Workspace paramWorkspace, AppsCustomizeTabHost paramAppsCustomizeTabHost)
  {
    launcher = paramLauncher;
    fromView = paramWorkspace;
    toView = paramAppsCustomizeTabHost;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    if (paramValueAnimator == null)
      throw new RuntimeException("animation is null");
    // The animator must produce Float values, or this cast throws.
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    launcher.dispatchOnLauncherTransitionStep(fromView, f);
    launcher.dispatchOnLauncherTransitionStep(toView, f);
  }
}
