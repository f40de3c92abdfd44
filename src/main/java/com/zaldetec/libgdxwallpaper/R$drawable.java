/*
 * Uninstantiable holder class; the private constructor throws NullPointerException on any call.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$drawable {

    private R$drawable() {
        throw null;
    }

}
