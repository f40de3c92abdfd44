/*
 * Holds nothing; construction is blocked by a private constructor that throws.
 */
package com.welrovan.sidebar;

public final class R$array {
    private R$array() {
        throw null;
    }
}
