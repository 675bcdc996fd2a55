/*
 * Holds the login section of a router reply in eight string fields, which Gson fills directly from
 * their @SerializedName keys. WEBGUIENABLE is also text, not a boolean. Only the web GUI flag and
 * password, the user name and the SSO password have setters. The container, e-mail, password and
 * SSO user name have getters only, so only parsing sets them.
 */
package com.android.dmkmodule.models.superset;

import com.google.gson.annotations.SerializedName;

public class LoginConfigModel {
    @SerializedName("CONTAINER")
    private String container;

    @SerializedName("WEBGUIENABLE")
    private String webGUIEnabled;

    @SerializedName("WEBGUIPASSWORD")
    private String webGUIPassword;

    @SerializedName("USERNAME")
    private String userName;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("PASSWORD")
    private String password;

    @SerializedName("SSOUSERNAME")
    private String ssoUserName;

    @SerializedName("SSOPASSWORD")
    private String ssoPassword;

    public String getContainer() {
        return container;
    }

    public String getWebGUIEnabled() {
        return webGUIEnabled;
    }

    public void setWebGUIEnabled(String webGUIEnabled) {
        this.webGUIEnabled = webGUIEnabled;
    }

    public String getWebGUIPassword() {
        return webGUIPassword;
    }

    public void setWebGUIPassword(String webGUIPassword) {
        this.webGUIPassword = webGUIPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getSsoUserName() {
        return ssoUserName;
    }

    public String getSsoPassword() {
        return ssoPassword;
    }

    public void setSsoPassword(String ssoPassword) {
        this.ssoPassword = ssoPassword;
    }
}
