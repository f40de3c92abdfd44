package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.guide.HomePageGestureGuide;

/**
 * When the gesture guide closes, it removes the guide view and then runs the optional callback.
 */
final class Launcher$50
  implements HomePageGestureGuide.OnCloseListener
{
  final Launcher launcher;
  final HomePageGestureGuide homePageGestureGuide;
  final Runnable runnable;

  Launcher$50(Launcher paramLauncher, HomePageGestureGuide paramHomePageGestureGuide, Runnable paramRunnable)
  {
    launcher = paramLauncher;
    homePageGestureGuide = paramHomePageGestureGuide;
    runnable = paramRunnable;
  }

  @Override
  public final void onClose()
  {
    launcher.mLauncherView.removeView(homePageGestureGuide);
    // runnable may be null.
    if (runnable != null)
      runnable.run();
  }
}
