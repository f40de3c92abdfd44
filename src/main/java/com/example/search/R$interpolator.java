/*
 * Empty holder class; its private constructor throws, blocking any instantiation.
 */
package com.example.search;

public final class R$interpolator {
    private R$interpolator() {
        throw null;
    }
}
