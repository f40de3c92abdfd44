/*
 * Empty holder class; the private constructor throws NullPointerException, so no instance exists.
 */
package com.welrovan.select;

public final class R$anim {
  private R$anim() { throw null; }
}
