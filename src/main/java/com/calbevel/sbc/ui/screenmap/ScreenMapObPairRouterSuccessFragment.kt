/*
 * Tags each instance with the ObPairRouterSuccessFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObPairRouterSuccessFragment: ScreenMapEntry(ScreenMapEntry.MapEntry.ObPairRouterSuccessFragment)
