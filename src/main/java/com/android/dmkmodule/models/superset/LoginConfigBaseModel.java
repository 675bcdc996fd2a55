/*
 * Holds a login-configuration reply: STATUS, OPERTYPE and one section parsed into
 * LoginConfigModel. Gson fills that section from LOGINCFG or from ADMIN_LOGIN, and when a reply
 * holds both keys, the one that comes last wins. Status can only be read, while the operation type
 * and the section also have setters.
 */
package com.android.dmkmodule.models.superset;

import com.google.gson.annotations.SerializedName;

public class LoginConfigBaseModel {
    @SerializedName("STATUS")
    private String status;

    @SerializedName("OPERTYPE")
    private String opertype;

    /** The reply section is LOGINCFG on mAX routers and ADMIN_LOGIN on the others. */
    @SerializedName(value = "LOGINCFG", alternate = {"ADMIN_LOGIN"})
    private LoginConfigModel loginConfigAllModel;

    public String getStatus() {
        return status;
    }

    public String getOpertype() {
        return opertype;
    }

    public void setOpertype(String opertype) {
        this.opertype = opertype;
    }

    public LoginConfigModel getLoginConfigAllModel() {
        return loginConfigAllModel;
    }

    public void setLoginConfigAllModel(LoginConfigModel loginConfigAllModel) {
        this.loginConfigAllModel = loginConfigAllModel;
    }
}
