/*
 * Uninstantiable holder class; constructing it throws NullPointerException through throw null.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$color {

    private R$color() {
        throw null;
    }

}
