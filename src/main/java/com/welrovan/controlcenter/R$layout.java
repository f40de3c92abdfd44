/*
 * Memberless class whose private constructor throws NullPointerException, preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$layout {
    private R$layout() {
        throw null;
    }
}
