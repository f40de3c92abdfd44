package com.welrovan.os14.launcher;

final class Launcher$118
  implements Runnable
{
  /**
   * Empty body, so running this has no effect.
   */
  @Override
  public final void run()
  {
  }
}
