/*
 * No fields; its private constructor throws, so no instance can be created.
 */
package com.welrovan.select;

public final class R$dimen { private R$dimen() { throw null; } }
