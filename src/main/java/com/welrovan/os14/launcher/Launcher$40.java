package com.welrovan.os14.launcher;

final class Launcher$40
  implements Runnable
{
  final LauncherLoadingRippleBackground launcherLoadingRippleBackground;

  /**
   * Holds the ripple background to set up and animate.
   */
  Launcher$40(LauncherLoadingRippleBackground paramLauncherLoadingRippleBackground)
  {
    launcherLoadingRippleBackground = paramLauncherLoadingRippleBackground;
  }

  @Override
  public final void run()
  {
    // init() must run before showWaveAnimation().
    launcherLoadingRippleBackground.init();
    launcherLoadingRippleBackground.showWaveAnimation();
  }
}
