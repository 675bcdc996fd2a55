/*
 * Tags each instance with the ObFirmwareDownloadFragment entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapObFirmwareDownload: ScreenMapEntry(ScreenMapEntry.MapEntry.ObFirmwareDownloadFragment)
