/*
 * Base for actions that deliver a Bitmap or an Exception to a target through the abstract b and c.
 * It holds the owner, the request data u, an error resource id and a name. The target is kept
 * through a weak reference registered on the owner's queue j.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class a_2<T> {
    final r_2 a;
    final u b;
    final WeakReference<T> target;
    final boolean d;
    final int e;
    final int f;
    final int errorResId;
    final Drawable h;
    final Object j;
    final String i;


    boolean k;
    boolean l;

    @SuppressWarnings("unchecked")
    a_2(r_2 owner, Object target, u data, int errorResId, String name) {
        this.a = owner;
        b = data;
        // A null target gives a null reference, and getTarget then returns null.
        this.target =
                target == null ? null : new a_3<T>(this, (T) target, owner.j);
        e = 0;
        f = 0;
        d = false;
        this.errorResId = errorResId;
        this.h = null;
        this.i = name;
        // j points at the action itself.
        this.j = this;
    }

    void a() {
        l = true;
    }

    abstract void b(Bitmap result, r_2.e_2 from);

    abstract void c(Exception e);

    /**
     * Returns the target if it is still reachable, otherwise null.
     */
    final T getTarget() {
        return target == null ? null : target.get();
    }

    /**
     * Holds the action alongside the weak reference, so whatever code takes the reference from the
     * queue can reach the action it belongs to.
     */
    static final class a_3<M> extends WeakReference<M> {
        final a_2 a;

        a_3(a_2 action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }

}
