/*
 * An empty final class; its private constructor throws, blocking instantiation.
 */
package com.welrovan.theme;

public final class R$attr {
    private R$attr() {
        throw null;
    }
}
