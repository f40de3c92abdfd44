/*
 * Memberless class whose private constructor throws NullPointerException, preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$dimen {
    private R$dimen() {
        throw null;
    }
}
