/*
 * Empty, non-instantiable class; its private constructor always throws.
 */
package com.welrovan.sidebar;

public final class R$string {
    private R$string() {
        throw null;
    }
}
