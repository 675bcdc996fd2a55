/*
 * Carries the MODE string of a reply. @Expose lets a Gson limited to exposed fields still read and
 * write it, and toString prints the value inline.
 */
package com.android.dmkmodule.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModeModel {
    @Expose
    @SerializedName("MODE")
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "ModeModel(mode=" + mode + ")";
    }
}
