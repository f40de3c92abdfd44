/*
 * Finishes adding an app widget: when run, it passes the widget id and host view, plus the
 * container and screen from the launcher's pending add info, to completeAddAppWidget, then leaves
 * spring-loaded drag mode.
 */
package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetHostView;

final class AppWidgetAddCompleteRunnable
  implements Runnable
{
  final Launcher launcher;
  final int appWidgetId;
  final AppWidgetHostView layout;
  final int resultCode;

  AppWidgetAddCompleteRunnable(int appWidgetId, int resultCode, AppWidgetHostView layout, Launcher launcher)
  {
    this.launcher = launcher;
    this.appWidgetId = appWidgetId;
    this.layout = layout;
    this.resultCode = resultCode;
  }

  @Override
  public final void run()
  {
    // mPendingAddInfo and mPendingAddWidgetInfo are read when run executes, not at construction,
    // so they must still describe this widget then.
    launcher.completeAddAppWidget(appWidgetId, launcher.mPendingAddInfo.container, launcher.mPendingAddInfo.screenId, layout, launcher.mPendingAddWidgetInfo);
    // Any nonzero resultCode, such as -1 or 1, passes true; only 0 passes false.
    launcher.exitSpringLoadedDragModeDelayed(resultCode != 0, false);
  }
}
