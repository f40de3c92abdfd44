/*
 * When run, makes a single static call, Launcher.access$4002, with no arguments.
 */
package com.welrovan.os14.launcher;

final class Launcher$62
  implements Runnable
{
  @Override
  public final void run()
  {
	Launcher.access$4002();
  }
}
