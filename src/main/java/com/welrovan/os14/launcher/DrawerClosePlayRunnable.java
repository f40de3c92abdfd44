/*
 * A deferred step that plays the collected bounce animators together in the given AnimatorSet,
 * then starts the set.
 */
package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.Collection;

final class DrawerClosePlayRunnable
  implements Runnable
{
  final AnimatorSet anim;
  final Collection bounceAnims;

  DrawerClosePlayRunnable(AnimatorSet anim, ArrayList bounceAnims)
  {
    this.anim = anim;
    this.bounceAnims = bounceAnims;
  }

  @Override
  public final void run()
  {
    // The list is read only when this runs, so animators added to it earlier are included.
    anim.playTogether(bounceAnims);
    anim.start();
  }
}
