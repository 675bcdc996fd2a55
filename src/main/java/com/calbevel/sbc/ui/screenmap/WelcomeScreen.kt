/*
 * Tags each instance with the WelcomeScreenFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class WelcomeScreen: ScreenMapEntry(ScreenMapEntry.MapEntry.WelcomeScreenFragment)
