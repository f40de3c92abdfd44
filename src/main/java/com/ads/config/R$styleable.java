/*
 * Holds one static array of four attribute ids; the class itself is never instantiated.
 */
package com.ads.config;

public final class R$styleable {
  public static final int styleableIds[] = { 2130969102, 2130969105, 2130969326, 2130969498 };


  private R$styleable() {
    throw null;
  }
}
