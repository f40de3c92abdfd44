/*
 * Uninstantiable holder class; its private constructor throws NullPointerException when called.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$dimen {

    private R$dimen() {
        throw null;
    }

}
