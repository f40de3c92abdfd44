/*
 * Calls launcher.exitSpringLoadedDragModeDelayed with true for any nonzero resultCode, such as -1,
 * and false for 0.
 */
package com.welrovan.os14.launcher;

final class ExitSpringLoadedRunnable
  implements Runnable
{
  final Launcher launcher;
  final int resultCode;

  ExitSpringLoadedRunnable(int resultCode, Launcher launcher)
  {
    this.launcher = launcher;
    this.resultCode = resultCode;
  }

  @Override
  public final void run()
  {
    launcher.exitSpringLoadedDragModeDelayed(resultCode != 0, false);
  }
}
