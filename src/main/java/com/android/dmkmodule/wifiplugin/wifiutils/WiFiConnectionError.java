package com.android.dmkmodule.wifiplugin.wifiutils;

/**
 * Why a Wi-Fi scan or connection failed, as the code the listeners report.
 */
public enum WiFiConnectionError {
    CONNECTION_FAILED_SCAN_WIFI(1),
    CONNECTION_FAILED_SCAN_WIFI_NOT_FOUND(2),
    CONNECTION_FAILED_SCAN_WIFI_FAILED(3),
    CONNECTION_FAILED_UNEXPECTED_SCENARIO(4),
    CONNECTION_FAILED_ROUTER_ERROR(5),
    CONNECTION_FAILED_INCORRECT_CREDENTIAL(6),
    CONNECTION_WIFI_DENIED(7),
    DUPLICATE_DEVICE_FOUND_ERROR(8);

    private final int value;

    WiFiConnectionError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
