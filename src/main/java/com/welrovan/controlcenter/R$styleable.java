/*
 * Holds one public eight-entry int array; its private constructor throws NullPointerException,
 * preventing instances.
 */
package com.welrovan.controlcenter;

public final class R$styleable {
    public static final int[] attributeIds = {2130968702, 2130969142, 2130969146, 2130969544, 2130969545, 2130969546, 2130969547, 2130969610};

    private R$styleable() {
        throw null;
    }
}
