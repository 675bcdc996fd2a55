/*
 * Holds the parsed RESPONSE section of a login reply, plus two values that callers set after
 * parsing: the service key and the API type of the call. Only mLoginResponce has a JSON key and
 * @Expose, and it has a getter but no setter, so only parsing fills it.
 */
package com.android.dmkmodule.models.woba;

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The woba_loginAction reply; mServiceKey is the session cookie taken from its Set-Cookie header.
 */
public class LoginResponceModel {
    @Expose
    @SerializedName("RESPONSE")
    private LoginResponce mLoginResponce;

    private String mServiceKey;

    /**
     * The caller records here which WOBAAPITypes call produced this reply; it is never read from
     * the JSON.
     */
    private WOBAAPITypes mwobaType;

    public LoginResponce getMLoginResponce() {
        return mLoginResponce;
    }

    public String getMServiceKey() {
        return mServiceKey;
    }

    public void setMServiceKey(String mServiceKey) {
        this.mServiceKey = mServiceKey;
    }

    public WOBAAPITypes getMwobaType() {
        return mwobaType;
    }

    public void setMwobaType(WOBAAPITypes mwobaType) {
        this.mwobaType = mwobaType;
    }

    @Override
    public String toString() {
        return "LoginResponceModel(mLoginResponce=" + mLoginResponce + ", mServiceKey=" + mServiceKey + ", mwobaType=" + mwobaType + ")";
    }
}
