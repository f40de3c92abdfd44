/*
 * Memberless class whose private constructor throws NullPointerException, preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$animator {
    private R$animator() {
        throw null;
    }
}
