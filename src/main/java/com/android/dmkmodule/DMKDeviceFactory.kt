package com.android.dmkmodule

/**
 * A router model found on the network, as DMKBaseLayer.setDiscoveredDevice takes it.
 */
interface DMKDeviceFactory
