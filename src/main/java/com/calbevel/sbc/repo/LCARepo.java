/*
 * Declares an empty class with no fields or methods, so instances carry no state.
 */
package com.calbevel.sbc.repo;

public class LCARepo {
}
