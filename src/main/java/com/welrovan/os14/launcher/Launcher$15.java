package com.welrovan.os14.launcher;

import android.appwidget.AppWidgetHostView;

/**
 * Finishes a pending widget add, then leaves spring-loaded drag mode.
 */
final class Launcher$15
  implements Runnable
{
  final Launcher launcher;
  final int appWidgetId;
  final AppWidgetHostView layout;
  final int resultCode;

  Launcher$15(int paramInt1, int paramInt2, AppWidgetHostView paramAppWidgetHostView, Launcher paramLauncher)
  {
    launcher = paramLauncher;
    appWidgetId = paramInt1;
    layout = paramAppWidgetHostView;
    resultCode = paramInt2;
  }

  @Override
  public final void run()
  {
    // Reads mPendingAddInfo and mPendingAddWidgetInfo when this runs, not when it is built.
    launcher.completeAddAppWidget(appWidgetId, launcher.mPendingAddInfo.container, launcher.mPendingAddInfo.screenId, layout, launcher.mPendingAddWidgetInfo);
    // Any result other than RESULT_CANCELED (0) counts as success.
    launcher.exitSpringLoadedDragModeDelayed(resultCode != 0, false);
  }
}
