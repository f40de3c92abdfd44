/*
 * Sets a view's final state when a fade animation ends: a fade-out leaves it GONE at alpha 0, and
 * a fade-in leaves it at full alpha.
 */
package com.example.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class FadeAnimatorListener extends AnimatorListenerAdapter {

    final boolean visible;
    final View view;

    FadeAnimatorListener(boolean visible, RecyclerView view) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!visible) {
            // GONE also removes the view from layout.
            this.view.setVisibility(View.GONE);
            this.view.setAlpha(0.0f);
        } else {
            this.view.setAlpha(1.0f);
        }
    }
}
