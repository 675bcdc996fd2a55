/*
 * Wraps any request model T in one REQUEST field; setData and setRequest both overwrite it.
 * @Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.android.dmkmodule.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a setData call: {"REQUEST": {...}}.
 */
public class RequestHolder<T> {
    @Expose
    @SerializedName("REQUEST")
    private T request;

    public T getRequest() {
        return request;
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public void setData(T data) {
        this.request = data;
    }
}
