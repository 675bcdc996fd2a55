/*
 * Tags each instance with the SecurityUpdateFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenSecurityUpdateFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.SecurityUpdateFragment)
