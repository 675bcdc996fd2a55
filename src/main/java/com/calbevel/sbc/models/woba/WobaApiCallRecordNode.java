package com.calbevel.sbc.models.woba;

import com.android.dmkmodule.utils.wobaNetworkUtils.WOBAAPITypes;

/**
 * Where a Wi-Fi onboarding call chain stands: the call before, the call now, the call to make
 * next, and how often the current call has been repeated.
 */
public class WobaApiCallRecordNode {

    private WOBAAPITypes preCall;

    private WOBAAPITypes currentCall;

    private WOBAAPITypes nextCall;

    private int callRepeatTime;

    public WOBAAPITypes getPreCall() {
        return preCall;
    }

    public void setPreCall(WOBAAPITypes preCall) {
        this.preCall = preCall;
    }

    public WOBAAPITypes getCurrentCall() {
        return currentCall;
    }

    public void setCurrentCall(WOBAAPITypes currentCall) {
        this.currentCall = currentCall;
    }

    public WOBAAPITypes getNextCall() {
        return nextCall;
    }

    public void setNextCall(WOBAAPITypes nextCall) {
        this.nextCall = nextCall;
    }

    public int getCallRepeatTime() {
        return callRepeatTime;
    }

    public void setCallRepeatTime(int callRepeatTime) {
        this.callRepeatTime = callRepeatTime;
    }
}
