package com.ads.config;

/**
 * The private constructor throws, so this class is never instantiated.
 */
public final class R$anim {
  private R$anim() {
    throw null;
  }
}
