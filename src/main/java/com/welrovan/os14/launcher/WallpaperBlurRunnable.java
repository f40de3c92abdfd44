/*
 * Rebuilds the blurred wallpaper with the application context. Any exception is reported to the
 * analytics service with its stack trace rather than thrown, so the thread running it carries on.
 */
package com.welrovan.os14.launcher;

import android.util.Log;

import com.welrovan.theme.store.util.WallpaperUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Builds the blurred wallpaper.
 */
final class WallpaperBlurRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
	try {
		WallpaperUtils.buildWallpaperBlur(LauncherApplication.getContext());
	} catch (Exception e) {
		MobclickAgent.reportError(LauncherApplication.getContext(), "ljh_"+Log.getStackTraceString(e));
	}
  }
}
