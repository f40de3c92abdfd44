/*
 * An empty final class whose private constructor throws NullPointerException.
 */
package com.welrovan.theme;

public final class R$mipmap {
    private R$mipmap() {
        throw null;
    }
}
