/*
 * Creates Tweens, each backed by a ValueAnimator running a float from 0 to 1.
 */
package app.anim;

import android.animation.ValueAnimator;

public abstract class AnimationFactory {
    static {
        new AnimatorWrappers();
    }

    public static Tween create() {
        return new AnimatorWrappers.AnimatorWrapper(ValueAnimator.ofFloat(0f,1f));
    }
}
