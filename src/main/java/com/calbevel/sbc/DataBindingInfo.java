/*
 * An empty public class with no fields or methods.
 */
package com.calbevel.sbc;

public class DataBindingInfo {}
