/*
 * No members; the constructor throws NullPointerException, so it is never instantiated.
 */
package com.welrovan.select;

public final class R$attr { private R$attr() { throw null; } }
