/*
 * Empty class whose only constructor is private and throws NullPointerException.
 */
package com.welrovan.select;

public final class R$color { private R$color() { throw null; } }
