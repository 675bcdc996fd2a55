/*
 * Tags each instance with the SplashFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapSPlash: ScreenMapEntry(ScreenMapEntry.MapEntry.SplashFragment)
