/*
 * Runnable that does nothing, usable wherever a callback is required but no work is.
 */
package com.welrovan.os14.launcher;

final class NoOpRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
  }
}
