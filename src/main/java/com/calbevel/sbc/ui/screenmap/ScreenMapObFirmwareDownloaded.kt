/*
 * Tags each instance with the ObFirmwareDownloadedFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObFirmwareDownloaded: ScreenMapEntry(ScreenMapEntry.MapEntry.ObFirmwareDownloadedFragment)
