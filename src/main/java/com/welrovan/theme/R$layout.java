/*
 * Declares no members; its private constructor throws if reached at all.
 */
package com.welrovan.theme;

public final class R$layout {
    private R$layout() {
        throw null;
    }
}
