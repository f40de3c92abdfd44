/*
 * Uninstantiable holder class; its only constructor is private and throws NullPointerException.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$id {

    private R$id() {
        throw null;
    }

}
