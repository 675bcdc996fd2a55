/*
 * Gson form of OPERTYPE with a PC_PROFILE object of ProfileRequestModel. Gson reads and writes the
 * private fields directly through their annotations; the getters and setters serve code callers
 * only.
 */
package com.android.dmkmodule.models.request;

import com.google.gson.annotations.SerializedName;

public class PCProfileRequestModel {
    @SerializedName("OPERTYPE")
    private String opertype;

    @SerializedName("PC_PROFILE")
    private ProfileRequestModel pcProfileModel;

    public String getOpertype() {
        return opertype;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public ProfileRequestModel getPcProfileModel() {
        return pcProfileModel;
    }

    public void setPcProfileModel(ProfileRequestModel pcProfileModel) {
        this.pcProfileModel = pcProfileModel;
    }
}
