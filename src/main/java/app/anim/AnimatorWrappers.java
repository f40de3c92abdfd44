/*
 * Adapts Android's Animator API to the app's Tween and TweenListener interfaces, so callers never
 * touch framework animators directly. AnimatorWrapper holds one ValueAnimator and forwards
 * duration, target, start and cancel calls to it unchanged. Listener registration goes through
 * adapters: ListenerAdapter turns Animator lifecycle events into TweenListener calls, and an
 * anonymous update listener turns each animation frame into an UpdateListener call. In both cases
 * the callback receives the wrapper rather than the framework animator.
 */
package app.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

final class AnimatorWrappers {

    /**
     * Only the end event passes the wrapper on; the cancel, repeat and start calls carry no
     * argument, and the framework animator argument is always dropped.
     */
    static final class ListenerAdapter implements Animator.AnimatorListener {
        final TweenListener listener;
        final Tween wrapper;

        public ListenerAdapter(TweenListener listener, Tween wrapper){
            this.listener = listener;
            this.wrapper = wrapper;
        }

        @Override
        public final void onAnimationCancel(Animator animation) {
            this.listener.onAnimationCancel();
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            this.listener.onAnimationEnd(this.wrapper);
        }

        @Override
        public final void onAnimationRepeat(Animator animation) {
            this.listener.onAnimationRepeat();
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            this.listener.onAnimationStart();
        }
    }

    static final class AnimatorWrapper implements Tween {
        final Animator animator;

        public AnimatorWrapper(ValueAnimator animator){
            this.animator = animator;
        }

        @Override
        public final void addUpdateListener(final UpdateListener listener) {
            // The constructor accepts only a ValueAnimator, so for wrappers built here this check
            // passes and every registered UpdateListener is attached.
            if (this.animator instanceof ValueAnimator) {
                ((ValueAnimator) this.animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Passes the wrapper, not the ValueAnimator, so the listener can read
                        // progress through getFraction.
                        listener.onUpdate(AnimatorWrapper.this);
                    }
                });
            }
        }

        @Override
        public final void setTarget(View targetView) {
            this.animator.setTarget(targetView);
        }

        @Override
        public final void addListener(TweenListener listener) {
            // Each call adds a new adapter, so registering the same listener twice delivers every
            // event to it twice.
            this.animator.addListener(new ListenerAdapter(listener, this));
        }

        @Override
        public final void cancel() {
            this.animator.cancel();
        }

        @Override
        public final float getFraction() {
            return ((ValueAnimator) this.animator).getAnimatedFraction();
        }

        @Override
        public final void setDuration(long millis) {
            this.animator.setDuration(millis);
        }

        @Override
        public final void start() {
            this.animator.start();
        }
    }
}
