/*
 * Uninstantiable holder class; the private constructor throws, preventing any instance.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$xml {

    private R$xml() {
        throw null;
    }

}
