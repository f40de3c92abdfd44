/*
 * Closes the home page gesture guide: the guide view is removed from the launcher view first, then
 * the optional runnable, which may be null, runs.
 */
package com.welrovan.os14.launcher;

import com.welrovan.os14.launcher.guide.HomePageGestureGuide;

final class GestureGuideCloseListener
  implements HomePageGestureGuide.OnCloseListener
{
  final Launcher launcher;
  final HomePageGestureGuide homePageGestureGuide;
  final Runnable runnable;

  GestureGuideCloseListener(Launcher launcher, HomePageGestureGuide homePageGestureGuide, Runnable runnable)
  {
    this.launcher = launcher;
    this.homePageGestureGuide = homePageGestureGuide;
    this.runnable = runnable;
  }

  @Override
  public final void onClose()
  {
    launcher.mLauncherView.removeView(homePageGestureGuide);
    if (runnable != null)
      runnable.run();
  }
}
