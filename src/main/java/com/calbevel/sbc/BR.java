/*
 * Holds binding property ids; the only one, _all, is 0.
 */
package com.calbevel.sbc;

public class BR {
  public static final int _all = 0;
}
