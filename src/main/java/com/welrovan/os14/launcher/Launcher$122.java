/*
 * Removes info's folder from the apps view when the attached animation ends, including a cancelled
 * one, since onAnimationEnd follows onAnimationCancel.
 */
package com.welrovan.os14.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class Launcher$122 extends AnimatorListenerAdapter
{
  final Launcher launcher;
  final FolderInfo info;

  Launcher$122(FolderInfo paramFolderInfo, Launcher paramLauncher)
  {
    super();
    launcher = paramLauncher;
    info = paramFolderInfo;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    launcher.mAppsCustomizeContent.removeFolder(info);
  }
}
