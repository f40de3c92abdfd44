/*
 * Declares no members, and its private constructor always throws NullPointerException.
 */
package com.welrovan.theme;

public final class R$raw {
    private R$raw() {
        throw null;
    }
}
