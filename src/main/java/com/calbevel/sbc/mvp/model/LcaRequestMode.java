package com.calbevel.sbc.mvp.model;

/**
 * The user and the request string of a router (LCA) set call, kept to be named in the call's
 * outcome.
 */
public class LcaRequestMode {
    private String request;
    private String userName;

    public void setRequest(String request) {
        this.request = request;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "LcaRequestMode{userName=" + userName + ", request=" + request + "}";
    }
}
