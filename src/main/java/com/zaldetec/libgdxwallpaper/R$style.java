/*
 * Uninstantiable holder class; the private constructor throws NullPointerException, blocking
 * instances.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$style {

    private R$style() {
        throw null;
    }

}
