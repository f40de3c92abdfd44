/*
 * Uninstantiable holder class; the private constructor always throws NullPointerException.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$animator {

    private R$animator() {
        throw null;
    }

}
