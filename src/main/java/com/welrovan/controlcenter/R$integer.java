/*
 * Memberless class whose private constructor throws NullPointerException, preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$integer {
    private R$integer() {
        throw null;
    }
}
