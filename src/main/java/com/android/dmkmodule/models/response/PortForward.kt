/*
 * Holds one port-forwarding rule as Gson maps it from upper-case JSON keys, with every value kept
 * as a string.
 */
package com.android.dmkmodule.models.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PortForward {
    @SerializedName("CONTAINER")
    @Expose
    lateinit var container: String

    @SerializedName("ENABLE")
    @Expose
    lateinit var enable: String

    @SerializedName("INTERFACE")
    @Expose
    lateinit var interfacelateinitue: String

    @SerializedName("ALLINTERFACES")
    @Expose
    lateinit var allinterfaces: String

    @SerializedName("APP")
    @Expose
    lateinit var app: String

    @SerializedName("INTERNALCLIENT")
    @Expose
    lateinit var internalclient: String

    @SerializedName("EXTERNALPORT")
    @Expose
    lateinit var externalport: String

    @SerializedName("EXTERNALPORTENDRANGE")
    @Expose
    lateinit var externalportendrange: String

    @SerializedName("INTERNALPORT")
    @Expose
    lateinit var internalport: String

    @SerializedName("INTERNALPORTENDRANGE")
    @Expose
    lateinit var internalportendrange: String

    @SerializedName("IDX")
    @Expose
    lateinit var idx: String

    @SerializedName("DESCRIPTION")
    @Expose
    lateinit var description: String

    @SerializedName("PROTOCOL")
    @Expose
    lateinit var protocol: String

    /**
     * Joins every field except description and protocol, so it throws if any of those eleven was
     * never set.
     */
    override fun toString(): String {
        // Each value is wrapped in single quotes, except idx, which gets only a closing one.
        return "PortForward \n" +
                "container='" + container +
                "\'enable='" + enable +
                "\'interfacelateinitue='" + interfacelateinitue +
                "\'allinterfaces='" + allinterfaces +
                "\'app='" + app +
                "\'internalclient='" + internalclient +
                "\'externalport='" + externalport +
                "\'externalportendrange='" + externalportendrange +
                "\'internalport='" + internalport +
                "\'internalportendrange='" + internalportendrange +
                "\'idx=" + idx +
                "\'"
    }
}
