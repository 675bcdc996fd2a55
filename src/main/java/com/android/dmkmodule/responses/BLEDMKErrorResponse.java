package com.android.dmkmodule.responses;

/**
 * A failed BLE step: errorModel carries the BLECustomResponse of the scan, connection, read or
 * write that failed, code the GATT status or scan error code.
 */
public class BLEDMKErrorResponse {
    private Object errorModel;
    private int code;

    public Object getErrorModel() {
        return errorModel;
    }

    public void setErrorModel(Object errorModel) {
        this.errorModel = errorModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
