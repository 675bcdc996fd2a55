/*
 * Tags instances with ModemStepsForActivationFragment, not the
 * ScreenModemStepsForActivationFragment entry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenModemStepsForActivationFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.ModemStepsForActivationFragment)
