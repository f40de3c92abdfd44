/*
 * Ends the app: it reports the kill to the Umeng MobclickAgent first, because nothing after
 * killProcess on the current pid gets to run.
 */
package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

final class KillProcessRunnable
  implements Runnable
{
  final Launcher launcher;

  KillProcessRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public final void run()
  {
    MobclickAgent.onKillProcess(launcher);
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
