/*
 * Declares no members, and its private constructor throws, so no instance can exist.
 */
package com.bramerel.movesticker;

public final class R$styleable {
    private R$styleable() {
        throw null;
    }
}
