/*
 * Contains no values; its private constructor throws NullPointerException whenever it is called.
 */
package com.welrovan.select;

public final class R$integer {
  private R$integer() {
    throw null;
  }
}
