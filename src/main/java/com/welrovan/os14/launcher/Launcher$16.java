package com.welrovan.os14.launcher;

/**
 * Leaves spring-loaded drag mode. The exit counts as successful unless resultCode is
 * RESULT_CANCELED (0).
 */
final class Launcher$16
  implements Runnable
{
  final Launcher launcher;
  final int resultCode;

  Launcher$16(int paramInt, Launcher paramLauncher)
  {
    launcher = paramLauncher;
    resultCode = paramInt;
  }

  @Override
  public final void run()
  {
    launcher.exitSpringLoadedDragModeDelayed(resultCode != 0, false);
  }
}
