/*
 * Tags each instance with the NewCloudAuthenticationFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenNewCloudAuthenticationFragment:
    ScreenMapEntry(ScreenMapEntry.MapEntry.NewCloudAuthenticationFragment)
