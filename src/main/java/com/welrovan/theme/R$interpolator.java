/*
 * An empty final class that cannot be instantiated: its private constructor throws.
 */
package com.welrovan.theme;

public final class R$interpolator {
    private R$interpolator() {
        throw null;
    }
}
