/*
 * Memberless class kept non-instantiable by a private constructor that throws
 * NullPointerException.
 */
package com.welrovan.select;

public final class R$interpolator {
  private R$interpolator() {
    throw null;
  }
}
