/*
 * Memberless class; any attempt to construct it throws a NullPointerException.
 */
package com.welrovan.select;

public final class R$drawable { private R$drawable() { throw null; } }
