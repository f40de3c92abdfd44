/*
 * Declares an empty holder class that cannot be instantiated, because its private constructor
 * throws NullPointerException.
 */
package com.midelor.util;

public final class R$dimen {
    private R$dimen() {
        throw null;
    }
}
