/*
 * Uninstantiable holder class; its private constructor always ends in NullPointerException.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$string {

    private R$string() {
        throw null;
    }

}
