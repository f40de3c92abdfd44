/*
 * Runs on the UI thread for KillProcessOnUiThreadRunnable: it reports through the owner's launcher
 * and then kills its own process.
 */
package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports to MobclickAgent, then ends the current process.
 */
final class KillProcessUiStepRunnable
  implements Runnable
{
  final KillProcessOnUiThreadRunnable owner;

  KillProcessUiStepRunnable(KillProcessOnUiThreadRunnable owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    MobclickAgent.onKillProcess(owner.launcher);
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
