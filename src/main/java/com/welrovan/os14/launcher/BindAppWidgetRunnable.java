/*
 * Defers binding one widget item: when run, it passes the stored item to the launcher's
 * bindAppWidget.
 */
package com.welrovan.os14.launcher;

final class BindAppWidgetRunnable
  implements Runnable
{
  final Launcher launcher;
  final LauncherAppWidgetInfo item;

  BindAppWidgetRunnable(Launcher launcher, LauncherAppWidgetInfo item)
  {
    this.launcher = launcher;
    this.item = item;
  }

  @Override
  public final void run()
  {
    launcher.bindAppWidget(item);
  }
}
