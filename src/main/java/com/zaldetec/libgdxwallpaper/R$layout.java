/*
 * Uninstantiable holder class; the private constructor throws NullPointerException via throw null.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$layout {

    private R$layout() {
        throw null;
    }

}
