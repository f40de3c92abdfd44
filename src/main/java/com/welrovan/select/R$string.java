/*
 * Empty class; throwing null in its private constructor prevents any instance.
 */
package com.welrovan.select;

public final class R$string {
  private R$string() {
    throw null;
  }
}
