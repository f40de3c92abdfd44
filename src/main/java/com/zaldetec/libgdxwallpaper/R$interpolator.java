/*
 * Uninstantiable holder class; its private constructor throws, so no instance exists.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$interpolator {

    private R$interpolator() {
        throw null;
    }

}
