package com.welrovan.os14.launcher;

final class Launcher$104
  implements Runnable
{
  final Launcher launcher;
  final LauncherAppWidgetInfo item;

  Launcher$104(Launcher paramLauncher, LauncherAppWidgetInfo paramLauncherAppWidgetInfo)
  {
    launcher = paramLauncher;
    item = paramLauncherAppWidgetInfo;
  }

  @Override
  public final void run()
  {
    launcher.bindAppWidget(item);
  }
}
