/*
 * Tags instances with ObExtenderCongratulationFragment, not the ExtenderCongratulationFragment
 * entry.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenWobaExtenderCongratulation: ScreenMapEntry(ScreenMapEntry.MapEntry.ObExtenderCongratulationFragment)
