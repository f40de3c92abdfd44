/*
 * Memberless class whose private constructor throws NullPointerException, preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$raw {
    private R$raw() {
        throw null;
    }
}
