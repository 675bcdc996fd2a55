/*
 * Screen map entry built from MapEntry.PairRouterErrorFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class PairRouterError: ScreenMapEntry(MapEntry.PairRouterErrorFragment) {
}
