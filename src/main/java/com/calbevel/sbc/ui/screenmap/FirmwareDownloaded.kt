/*
 * Screen map entry built from MapEntry.FirmwareDownloadedFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class FirmwareDownloaded : ScreenMapEntry(MapEntry.FirmwareDownloadedFragment) {
}
