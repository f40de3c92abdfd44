/*
 * When run, hands a KillProcessUiStepRunnable built around this object to launcher.runOnUiThread,
 * which runs it on the UI thread.
 */
package com.welrovan.os14.launcher;

final class KillProcessOnUiThreadRunnable
  implements Runnable
{
  final Launcher launcher;

  KillProcessOnUiThreadRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public final void run()
  {
    launcher.runOnUiThread(new KillProcessUiStepRunnable(this));
  }
}
