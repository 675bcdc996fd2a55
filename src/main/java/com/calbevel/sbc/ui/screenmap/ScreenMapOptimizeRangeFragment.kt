/*
 * Tags each instance with the OptimizeRangeFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapOptimizeRangeFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.OptimizeRangeFragment)
