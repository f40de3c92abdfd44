package com.welrovan.os14.launcher;

/**
 * Moves the report-and-kill step onto the UI thread.
 */
final class Launcher$136
  implements Runnable
{
  final Launcher launcher;

  Launcher$136(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  @Override
  public final void run()
  {
    launcher.runOnUiThread(new Launcher$136$1(this));
  }
}
