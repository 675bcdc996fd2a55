/*
 * Screen map entry built from MapEntry.GettingStartedFragment, with an empty body.
 */
package com.calbevel.sbc.ui.screenmap

class GettingStartedScreen  : ScreenMapEntry(MapEntry.GettingStartedFragment){


}
