/*
 * Declares no members; its private constructor throws if reached at all.
 */
package com.welrovan.theme;

public final class R$style {
    private R$style() {
        throw null;
    }
}
