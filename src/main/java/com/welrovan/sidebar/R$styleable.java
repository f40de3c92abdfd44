/*
 * Holds the SwitchView attribute array; the private constructor throws, preventing instances.
 */
package com.welrovan.sidebar;

public final class R$styleable {
    public static final int[] SwitchView = {2130969789, 2130969790};

    private R$styleable() {
        throw null;
    }
}
