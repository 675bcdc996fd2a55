/*
 * Uses MapEntry.PairRouterSuccessFragment as its entry, despite the shorter class name.
 */
package com.calbevel.sbc.ui.screenmap

class PairRouter: ScreenMapEntry(MapEntry.PairRouterSuccessFragment) {
}
