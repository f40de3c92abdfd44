/*
 * Empty class; its only constructor is private and throws NullPointerException.
 */
package com.welrovan.sidebar;

public final class R$xml {
    private R$xml() {
        throw null;
    }
}
