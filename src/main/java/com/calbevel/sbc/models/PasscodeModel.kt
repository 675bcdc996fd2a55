/*
 * Holds an integer key and a passcode and renders them as a JSON object string.
 */
package com.calbevel.sbc.models

import org.json.JSONObject

class PasscodeModel {
    var mKey: Int = -1
    var passcode: String = ""
    /**
     * With defaults the output carries mKey -1 and an empty passcode.
     */
    override fun toString(): String {
        val passObj = JSONObject();
        passObj.put("mKey", mKey)
        passObj.put("passcode", passcode)
        return passObj.toString()
    }
}
