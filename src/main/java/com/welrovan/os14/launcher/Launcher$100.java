package com.welrovan.os14.launcher;

import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.Collection;

final class Launcher$100
  implements Runnable
{
  final AnimatorSet anim;
  final Collection bounceAnims;

  Launcher$100(AnimatorSet paramAnimatorSet, ArrayList paramArrayList)
  {
    anim = paramAnimatorSet;
    bounceAnims = paramArrayList;
  }

  @Override
  public final void run()
  {
    anim.playTogether(bounceAnims);
    anim.start();
  }
}
