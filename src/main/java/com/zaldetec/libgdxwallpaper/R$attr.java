/*
 * Uninstantiable holder class; its private constructor throws NullPointerException immediately.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$attr {

    private R$attr() {
        throw null;
    }

}
