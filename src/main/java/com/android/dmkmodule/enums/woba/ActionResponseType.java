package com.android.dmkmodule.enums.woba;

/**
 * Each constant carries a string value. The strings do not follow the constant names or one casing
 * rule, for example FIRMWARE_CHECK_ERROR maps to "firmwareStatusFailed".
 */
public enum ActionResponseType {
    NONE("none"),
    TIME_OUT("timeOut"),
    EMPTY_RESPONSE("emptyResponse"),
    UN_EXPECTED_STATUS("unExpectedStatus"),
    MAX_DEVICE_MODE_MISMATCH_AUTOMATIC("mAXDeviceModeMismatchAutomatic"),
    MAX_DEVICE_MODE_MISMATCH_MANUALLY("mAXDeviceModeMismatchManually"),
    LOGIN_NOT_SUCCESSFUL("LoginNotSuccessful"),
    MAX_ID_MISMATCH("mAXIDMismatch"),
    WIFI_CONNECTION_FAIL("wifiConnectionFail"),
    WIFI_CONNECTION_FORGET("wifiConnectionForget"),
    WIFI_CONNECTION_LCA_FAIL("wifiConnectionLCAFail"),
    SSID_MIS_MATCH("ssidMisMatch"),
    FIRMWARE_FAILED("firmWareFailed"),
    INTERNET_STATUS_DOWN("internetStatusDown"),
    FIRMWARE_CHECK_ERROR("firmwareStatusFailed"),
    PROVISONAL_INFO_FAIL("provisionalProfileFailed"),
    WIFI_NOT_ENABLED("wifiNotEnabled"),
    NOT_VALID_DEVICE("notValidDevice"),
    ROUTER_FH_DISABLED("routerFHDisabled"),
    DUPLICATE_MAX("duplicateMAX"),
    ROUTER_LOGIN_FAIL("routerLoginFail"),
    WIRELESS_SAT_PLACEMENT_FAIL("wirelessSatPlacementFail"),
    WIRED_SAT_PLACEMENT_FAIL("wiredSatPlacementFail"),
    SAT_ONBOARDING_COMPLETE_FAIL("satOnboardingCompleteFail");
    /**
     * This is assigned only in the constructor, so each constant's value is fixed.
     */
    private String action;

    /**
     * Returns the string given to the constant, not name().
     */
    public String getValue() {
        return  action;
    }
    private ActionResponseType(String value) {
        action = value;
    }
}
