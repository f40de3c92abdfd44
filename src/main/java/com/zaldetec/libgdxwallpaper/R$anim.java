/*
 * Uninstantiable holder class; its private constructor throws NullPointerException.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$anim {

    private R$anim() {
        throw null;
    }

}
