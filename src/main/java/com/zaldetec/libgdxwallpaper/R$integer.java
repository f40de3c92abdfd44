/*
 * Uninstantiable holder class; the private constructor fails at once with NullPointerException.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$integer {

    private R$integer() {
        throw null;
    }

}
