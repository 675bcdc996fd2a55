/*
 * Keeps one onboarding reply as plain mutable fields: the WOBAAPITypes key of the call, the status
 * code and message as strings, the body text and the header map. There is no constructor logic and
 * no checking, so each field stays null until its setter runs. For an error result, the error text
 * is in value and the response fields may stay unset.
 */
package com.android.dmkmodule.wifiplugin.wificomponents;

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes;

import java.util.List;
import java.util.Map;

/**
 * The outcome of one onboarding call made by WifiRouter: the reply's parts, or requestType
 * "error_resp" with the error in value.
 */
public class AsyncHolder {
    private WOBAAPITypes key;

    private String value;

    private String requestType;

    private String responseContent;

    private String responseMessage;

    /**
     * Kept as text, the same type IWOBACallerResponse.onResponseCode takes, so it can be passed on
     * without conversion.
     */
    private String responseCode;

    /**
     * The reply headers, each name with all its values; it has the same type
     * IWOBACallerResponse.onResponseHeader takes.
     */
    private Map<String, List<String>> stringListMap;

    public WOBAAPITypes getKey() {
        return key;
    }

    public void setKey(WOBAAPITypes key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getStringListMap() {
        return stringListMap;
    }

    public void setStringListMap(Map<String, List<String>> stringListMap) {
        this.stringListMap = stringListMap;
    }
}
