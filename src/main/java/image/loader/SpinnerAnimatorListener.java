/*
 * Drives the repeat cycle of a ProgressSpinner animation, counting repeats in the owner's
 * repeatCount and restarting the animation when the owner has a restart pending.
 */
package image.loader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SpinnerAnimatorListener extends AnimatorListenerAdapter {

	final ProgressSpinner owner;
	final ProgressSpinner.SpinnerState state;

	SpinnerAnimatorListener(ProgressSpinner owner, ProgressSpinner.SpinnerState state) {
		super();
		this.owner = owner;
		this.state = state;
	}
	
	public final void onAnimationRepeat(Animator animation) {
		super.onAnimationRepeat(animation);
		// Each repeat first ends the cycle and advances the state, then either restarts the
		// animation with a 1332 ms duration or adds one to repeatCount.
		ProgressSpinner.endCycle(this.owner, this.state);
		this.state.onRepeat();
		if (this.owner.restartPending) {
			ProgressSpinner.takeRestart(this.owner);
			animation.cancel();
			animation.setDuration(1332L);
			animation.start();
		} else {
			this.owner.repeatCount = this.owner.repeatCount + 1.0F;
		}

	}

	public final void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		// Each start resets the repeat count to zero.
		this.owner.repeatCount = 0.0F;
	}
}
