/*
 * Starts the loading ripple by calling init on the ripple background and only then
 * showWaveAnimation.
 */
package com.welrovan.os14.launcher;

final class LoadingRippleWaveRunnable
  implements Runnable
{
  final LauncherLoadingRippleBackground launcherLoadingRippleBackground;

  LoadingRippleWaveRunnable(LauncherLoadingRippleBackground launcherLoadingRippleBackground)
  {
    this.launcherLoadingRippleBackground = launcherLoadingRippleBackground;
  }

  @Override
  public final void run()
  {
    launcherLoadingRippleBackground.init();
    launcherLoadingRippleBackground.showWaveAnimation();
  }
}
