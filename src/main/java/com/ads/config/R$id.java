package com.ads.config;

/**
 * The private constructor throws, so this class is never instantiated.
 */
public final class R$id {
  private R$id() {
    throw null;
  }
}
