package com.android.dmkmodule.enums;

/**
 * Outcomes of a router login: the STATUS strings the router answers, and the HTTP outcomes that
 * DMKUtils.checkErrorMessage maps a reply code to.
 */
public enum RouterConnectStatus {
    LOGIN_SUCCESS("ok"),
    LOGIN_OK("Login-OK"),
    IN_VALID_CREDENTIAL("incorrectcredentail"),
    IS_ALREADY_LOGIN("alreadylogin"),
    MAX_USER_LIMIT_REACHED("MaxActiveUsersExceeded"),
    MAX_LOGIN_ATTEMPT_REACHED("maxloginattempt"),
    MAX_LOCKOUT_ATTEMPT("maxlockoutattempt"),
    IS_IN_CAPTIVE_MODE("captcharequired"),
    LOGIN_NOT_APPLICABLE("loginnotapplicable"),
    INTERNET_SERVER_ERROR("internetservererror"),
    UNABLE_TO_REACH("unabletoreach");

    private final String value;

    RouterConnectStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
