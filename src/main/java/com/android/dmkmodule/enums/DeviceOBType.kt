package com.android.dmkmodule.enums

/**
 * How a new router is onboarded: over Bluetooth LE (BOBA) or over its onboarding Wi-Fi (WOBA).
 */
enum class DeviceOBType {
    BOBA,
    WOBA
}
