/*
 * Tags each instance with the ObSetupInformationFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class screenMapObSetupInformationFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.ObSetupInformationFragment)
