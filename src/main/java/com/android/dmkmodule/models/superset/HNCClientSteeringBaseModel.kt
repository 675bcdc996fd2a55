/*
 * Holds a JSON envelope, mapped by Gson, with a status, an operation type and one nested block of
 * steering settings that can arrive under either of two keys. Gson fills each property from the
 * key named in its SerializedName annotation and leaves it null when that key is missing. The
 * nested class keeps every setting as a string. The two toString methods render the whole tree as
 * text for logging.
 */
package com.android.dmkmodule.models.superset

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HNCClientSteeringBaseModel {

    /**
     * Declared val, so Kotlin code can only read it; its value comes from deserialization.
     */
    @Expose
    @SerializedName("STATUS")
    val status: String? = null

    /**
     * Expose only has an effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; then only this field and status are written or read,
     * and the nested blocks are skipped.
     */
    @Expose
    @SerializedName("OPERTYPE")
    var operType: String? = null

    /**
     * This and hncClientSteering share one type, so the same block parses under HNC or under
     * HNC_CLIENT_STEERING; whichever key is absent leaves its property null.
     */
    @SerializedName("HNC")
    var hncClientSteeringPost: HNCClientSteeringAll? = null

    @SerializedName("HNC_CLIENT_STEERING")
    var hncClientSteering: HNCClientSteeringAll? = null

    /**
     * Each setting is a String, so Gson turns a JSON number or boolean into text; for example 1
     * becomes "1" and true becomes "true".
     */
    class HNCClientSteeringAll {
        @SerializedName("HNC_STATUS")
        var hncStatus: String? = null

        @SerializedName("CLIENT_STEERING_STATUS")
        var clientSteeringStatus: String? = null

        @SerializedName("BAND_STEERING")
        var bandSteering: String? = null

        @SerializedName("ALLOWED_EXTENDER_TYPE")
        var allowedExtenderType: String? = null

        @SerializedName("ENABLE")
        var enable: String? = null

        @SerializedName("CLIENTSTEER")
        var clientStreet: String? = null

        @SerializedName("PRI_24_SSID")
        var pri24SSID: String? = null

        @SerializedName("PRI_24_PASSPHRASE")
        var pri24SSIDPassPhrase: String? = null

        @SerializedName("SECURITY_MODE")
        var securityMode: String? = null

        @SerializedName("NETWORK_TYPE")
        var networkType: String? = null

        override fun toString(): String {
            return "HNCClientSteeringAll(\n" +
                    "hncStatus=$hncStatus, \n" +
                    " clientSteeringStatus=$clientSteeringStatus, \n" +
                    " bandSteering=$bandSteering, \n" +
                    " allowedExtenderType=$allowedExtenderType, \n" +
                    " enable=$enable, \n" +
                    " clientStreet=$clientStreet, \n" +
                    " pri24SSID=$pri24SSID, " +
                    " pri24SSIDPassPhrase=$pri24SSIDPassPhrase, " +
                    " securityMode = $securityMode, " +
                    " networkType = $networkType " +
                    ")"
        }
    }

    override fun toString(): String {
        return "HNCClientSteeringBaseModel\n " +
                "(status=$status, \n " +
                "(operType = $operType, \n " +
                "(hncClientSteeringPost = $hncClientSteeringPost, \n " +
                "hncClientSteering=$hncClientSteering)"
    }
}
