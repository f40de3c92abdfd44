package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Hands a load result to a z_2 target held weakly by a_2; if the target has been collected,
 * neither callback reports anything.
 */
final class a0_2 extends a_2<z_2> {

    a0_2(r_2 owner, z_2 target, u data, String name, int errorResId) {
        super(owner, target, data, errorResId, name);
    }

    /**
     * The target gets the error drawable, from errorResId when one is set. Nothing is reported
     * once the target has been collected.
     */
    @Override
    final void c(Exception e) {
        z_2 target = getTarget();
        if (target != null) {
            Drawable errorDrawable = h;
            if (errorResId != 0) {
                errorDrawable = a.d.getResources().getDrawable(errorResId);
            }
            target.onBitmapFailed(e, errorDrawable);
        }
    }

    @Override
    final void b(Bitmap result, r_2.e_2 from) {
        // A null result is rejected before any callback runs.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        z_2 target = getTarget();
        if (target != null) {
            target.onBitmapLoaded(result);
            // Checked after the callback, so a target that recycles the bitmap it was given causes
            // an exception.
            if (result.isRecycled()) {
                throw new IllegalStateException("Target callback must not recycle bitmap!");
            }
        }
    }
}
