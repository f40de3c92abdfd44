/*
 * Holds nothing; its sole private constructor throws NullPointerException when called.
 */
package com.welrovan.select;

public final class R$style {
  private R$style() {
    throw null;
  }
}
