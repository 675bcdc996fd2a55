/*
 * Describes one device on the request side, serialized by Gson under the keys ip, mac, nuid and
 * state. All four are required strings, passed by position.
 */
package com.android.cloudmodule.fing.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Device (_ip:String, _mac:String, _nuid:String, _state:String) {

    @SerializedName("ip")
    @Expose
    var ip = _ip

    @SerializedName("mac")
    @Expose
    var mac = _mac

    @SerializedName("nuid")
    @Expose
    var nuid = _nuid

    @SerializedName("state")
    @Expose
    var state = _state

    /**
     * For display only; Gson serialization reads the fields, not this text.
     */
    override fun toString(): String {
        return ("{\"mac\":\"" + mac + "\",\n"
                + "      \"nuid\":\"" + nuid + "\",\n"
                + "      \"ip\":\"" + ip + "\",\n"
                + "      \"state\":\"" + state + "\"}")
    }
}
