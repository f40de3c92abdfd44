/*
 * Declares an empty holder class that cannot be instantiated, because its private constructor
 * throws NullPointerException.
 */
package com.welrovan.toolboxlib;

public final class R$animator {
    private R$animator() {
        throw null;
    }
}
