/*
 * Holds nothing, and throwing null in the private constructor blocks creating an instance.
 */
package com.welrovan.select;

public final class R$bool { private R$bool() { throw null; } }
