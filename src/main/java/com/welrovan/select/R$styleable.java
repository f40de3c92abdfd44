/*
 * Holds a single public array of three ints; the private constructor throws, blocking instances.
 */
package com.welrovan.select;

public final class R$styleable {
  public static final int[] attrs = {
    2130969417,
    2130969522,
    2130969720
  };

  private R$styleable() { throw null; }
}
