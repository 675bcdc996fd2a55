/*
 * Tags each instance with the Dashboard entry when it is constructed.
 */
package com.calbevel.sbc.ui.screenmap

class ScreenMapDashboard: ScreenMapEntry(ScreenMapEntry.MapEntry.Dashboard)
