package com.android.dmkmodule.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply wrapper of the router's API: {"RESPONSE": {...}}. Callers read the payload as
 * response or as data.
 */
public class ResponseHolder<T> {
    @Expose
    @SerializedName("RESPONSE")
    private T response;

    public T getResponse() {
        return response;
    }

    public T getData() {
        return response;
    }

    @Override
    public String toString() {
        return "ResponseHolder(response=" + response + ")";
    }
}
