package com.welrovan.os14.launcher;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports to MobclickAgent, then ends the current process.
 */
final class Launcher$136$1
  implements Runnable
{
  final Launcher$136 owner;

  Launcher$136$1(Launcher$136 param136)
  {
    owner = param136;
  }

  @Override
  public final void run()
  {
    MobclickAgent.onKillProcess(owner.launcher);
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
