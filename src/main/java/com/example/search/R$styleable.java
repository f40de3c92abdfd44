/*
 * Holds a static attribute id array; the private constructor throws, so only static access is
 * possible.
 */
package com.example.search;

public final class R$styleable {
    public static final int[] attrs = new int[]{2130969591, 2130969602, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969647, 2130969648, 2130969649, 2130969651, 2130969653, 2130969654, 2130969655};

    private R$styleable() {
        throw null;
    }
}
