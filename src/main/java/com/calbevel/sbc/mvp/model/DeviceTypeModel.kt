package com.calbevel.sbc.mvp.model

/**
 * A device type that a device can be given: its name, its picture and whether it is chosen.
 */
class DeviceTypeModel(var deviceType: String, var deviceImage: Int, var enable: Boolean)
