/*
 * No members at all; construction is private and always throws NullPointerException.
 */
package com.welrovan.select;

public final class R$layout {
  private R$layout() {
    throw null;
  }
}
