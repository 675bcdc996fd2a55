/*
 * Screen map entry built from MapEntry.FirmwareDownloadFragment, with no extra behavior.
 */
package com.calbevel.sbc.ui.screenmap

class FirmwareDownload : ScreenMapEntry(MapEntry.FirmwareDownloadFragment) {
}
