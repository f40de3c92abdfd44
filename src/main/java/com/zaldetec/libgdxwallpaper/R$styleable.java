/*
 * Uninstantiable holder class; its private constructor throws NullPointerException via throw null.
 */
package com.zaldetec.libgdxwallpaper;

public final class R$styleable {

    private R$styleable() {
        throw null;
    }

}
