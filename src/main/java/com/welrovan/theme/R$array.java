/*
 * Declares no members; its private constructor throws if reached at all.
 */
package com.welrovan.theme;

public final class R$array {
    private R$array() {
        throw null;
    }
}
