/*
 * Tags each instance with the Onboarding entry, whose alias is "onboarding".
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapOnboarding: ScreenMapEntry(ScreenMapEntry.MapEntry.Onboarding)
