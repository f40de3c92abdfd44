/*
 * Uninstantiable holder class; the private constructor throws via throw null.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$bool {

    private R$bool() {
        throw null;
    }

}
