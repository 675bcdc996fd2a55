package com.calbevel.sbc.mvp;

/**
 * Callback that receives a response string together with a second string named from.
 */
public interface NetWorkResponseInterface {
    void onSuccessResponse(String response, String from);
}
