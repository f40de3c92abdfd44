/*
 * An empty final class whose private constructor throws NullPointerException.
 */
package com.welrovan.theme;

public final class R$drawable {
    private R$drawable() {
        throw null;
    }
}
