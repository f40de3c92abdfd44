/*
 * Declares no members, and its private constructor always throws NullPointerException.
 */
package com.welrovan.theme;

public final class R$bool {
    private R$bool() {
        throw null;
    }
}
