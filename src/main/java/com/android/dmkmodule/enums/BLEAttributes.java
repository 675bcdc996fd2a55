/*
 * Holds one fixed UUID string per constant, which getValue returns. The strings are lower-case,
 * the form UUID.toString gives. So a value compares equal to the CHARACTERISTIC_ID extra that
 * BluetoothLeService puts on a broadcast from a GATT callback. Each string is also in the form
 * UUID.fromString parses, which findCharacteristic needs.
 */
package com.android.dmkmodule.enums;

/**
 * The GATT service and characteristics of the router's Bluetooth onboarding, by UUID. The P11..P14
 * characteristics carry a long value in 16-character pieces.
 */
public enum BLEAttributes {
    /**
     * The service UUID ends its first group in 0000. Each characteristic below counts up from 0001
     * to 002c, one per constant, with the rest of the string unchanged.
     */
    SERVICE_OBA_UUID("5a1f0000-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    MAXAPPNAME_UUID("5a1f0001-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    DeviceMode_UUID("5a1f0002-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    WanStatus_UUID("5a1f0003-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    WanMac_UUID("5a1f0004-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    SerialNo_UUID("5a1f0005-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    ModelNumber_UUID("5a1f0006-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    Encryption_Key_UUID("5a1f0007-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    FriendlyName_UUID("5a1f0008-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    BSSID24_UUID("5a1f0009-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    BSSID50_UUID("5a1f000a-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    UpgradeStatus_UUID("5a1f000b-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    DownloadProgress_UUID("5a1f000c-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    /**
     * UpgradeVersion and CurrentVersion each take four consecutive characteristics, numbered 1 to
     * 4 at the end of the constant name.
     */
    UpgradeVersion_UUID1("5a1f000d-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    UpgradeVersion_UUID2("5a1f000e-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    UpgradeVersion_UUID3("5a1f000f-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    UpgradeVersion_UUID4("5a1f0010-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    CurrentVersion_UUID1("5a1f0011-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    CurrentVersion_UUID2("5a1f0012-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    CurrentVersion_UUID3("5a1f0013-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    CurrentVersion_UUID4("5a1f0014-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    SET_TYPE_UUID("5a1f0015-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    SetTimeZone_UUID("5a1f0016-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    RouterPassword_UUID("5a1f0017-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    OBA_COMPLETE_UUID("5a1f0018-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    /**
     * Four groups of five follow, P11 to P14, each in the same order: USER_NAME_PWD, WifiSSID,
     * WifiPASSPHRASE, BHWifiSSID, then BHWifiPASSPHRASE.
     */
    P11_USER_NAME_PWD_UUID("5a1f0019-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P11WifiSSID_UUID("5a1f001a-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P11WifiPASSPHRASE_UUID("5a1f001b-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P11BHWifiSSID_UUID("5a1f001c-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P11BHWifiPASSPHRASE_UUID("5a1f001d-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P12_USER_NAME_PWD_UUID("5a1f001e-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P12WifiSSID_UUID("5a1f001f-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P12WifiPASSPHRASE_UUID("5a1f0020-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P12BHWifiSSID_UUID("5a1f0021-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P12BHWifiPASSPHRASE_UUID("5a1f0022-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P13_USER_NAME_PWD_UUID("5a1f0023-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P13WifiSSID_UUID("5a1f0024-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P13WifiPASSPHRASE_UUID("5a1f0025-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P13BHWifiSSID_UUID("5a1f0026-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P13BHWifiPASSPHRASE_UUID("5a1f0027-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P14_USER_NAME_PWD_UUID("5a1f0028-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P14WifiSSID_UUID("5a1f0029-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P14WifiPASSPHRASE_UUID("5a1f002a-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P14BHWifiSSID_UUID("5a1f002b-7c3e-4b8e-9f6a-0d2c6e4b1a00"),
    P14BHWifiPASSPHRASE_UUID("5a1f002c-7c3e-4b8e-9f6a-0d2c6e4b1a00");

    /**
     * Final and set only in the constructor, so a constant's UUID string cannot change at run
     * time.
     */
    private final String value;

    BLEAttributes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
