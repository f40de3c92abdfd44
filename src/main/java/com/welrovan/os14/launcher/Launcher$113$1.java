/*
 * Thread named dismissClingThread that stores owner.flag as true in the launcher's shared
 * preferences, so the blocking commit stays off the thread that started it.
 */
package com.welrovan.os14.launcher;

import android.content.SharedPreferences;

final class Launcher$113$1 extends Thread
{
  final Launcher$113 owner;

  Launcher$113$1(Launcher$113 param113)
  {
    super("dismissClingThread");
    owner = param113;
  }

  @Override
  public final void run()
  {
    SharedPreferences.Editor localEditor = owner.launcher.mSharedPrefs.edit();
    localEditor.putBoolean(owner.flag, true);
    localEditor.commit();
  }
}
