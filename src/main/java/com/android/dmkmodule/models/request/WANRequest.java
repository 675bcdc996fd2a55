/*
 * Gson form of OPERTYPE with a WANSTATICIPV4 object of WANIPConfigurationModel. Gson uses the
 * annotated private fields, so renaming a getter leaves the JSON as it is, while changing a
 * SerializedName string changes the key sent.
 */
package com.android.dmkmodule.models.request;

import com.android.dmkmodule.models.response.WANIPConfigurationModel;
import com.google.gson.annotations.SerializedName;

public class WANRequest {
    @SerializedName("OPERTYPE")
    private String opertype;

    @SerializedName("WANSTATICIPV4")
    private WANIPConfigurationModel wanstaticipv4;

    public String getOpertype() {
        return opertype;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public WANIPConfigurationModel getWanstaticipv4() {
        return wanstaticipv4;
    }

    public void setWanstaticipv4(WANIPConfigurationModel wanstaticipv4) {
        this.wanstaticipv4 = wanstaticipv4;
    }
}
