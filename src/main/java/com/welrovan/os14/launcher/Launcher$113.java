/*
 * Dismisses a cling. cleanup runs on the calling thread, and then a background thread records flag
 * as true in the preferences. The optional postAnimationCb runs right away, without waiting for
 * that write.
 */
package com.welrovan.os14.launcher;

final class Launcher$113
  implements Runnable
{
  final Launcher launcher;
  final Cling cling;
  final String flag;
  final Runnable postAnimationCb;

  Launcher$113(Launcher paramLauncher, Cling paramCling, String paramString, Runnable paramRunnable)
  {
    launcher = paramLauncher;
    cling = paramCling;
    flag = paramString;
    postAnimationCb = paramRunnable;
  }

  @Override
  public final void run()
  {
    cling.cleanup();
    new Launcher$113$1(this).start();
    if (postAnimationCb != null)
      postAnimationCb.run();
  }
}
