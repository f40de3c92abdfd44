/*
 * Empty holder; the private constructor throws null, so no instance can be built.
 */
package com.welrovan.select;

public final class R$id
{
  private R$id() { throw null; }

}
