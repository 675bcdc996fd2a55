/*
 * A Gson model of the operator list: a list of products, each with an ID and a list of operator
 * entries. Each entry holds a name, a contact number, links, a logo and flags, all kept as
 * strings. Keys missing from the JSON leave the matching fields null.
 */
package com.android.cloudmodule.salesforce

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The ISP list screens also name this class InternetServiceProviderResponse.
 */
typealias InternetServiceProviderResponse = ProductOperatorsResponse

class ProductOperatorsResponse {

    @SerializedName("productOperators")
    @Expose
    var productOperators: ArrayList<ProductOperator>? = null


    class ProductOperator {
        @SerializedName("productID")
        @Expose
        var productId: String? = null

        @SerializedName("operatorDetails")
        @Expose
        var operatorDetails: ArrayList<OperatorDetails>? = null

        class OperatorDetails {
            @SerializedName("Name")
            @Expose
            var name: String? = null

            @SerializedName("ContactNumber")
            @Expose
            var contactNumber: String? = null

            /**
             * The JSON key contains a hyphen, so it can only be reached through this
             * SerializedName mapping.
             */
            @SerializedName("Self-ActivateURL")
            @Expose
            var selfActivateUrl: String? = null

            @SerializedName("Logo")
            @Expose
            var logo: String? = null

            @SerializedName("PreferredOperator")
            @Expose
            var preferredOperator: String? = null

            @SerializedName("SupportURL")
            @Expose
            var supportUrl: String? = null

            @SerializedName("AppActivationRedirection")
            @Expose
            var appActivationRedirection: String? = null

            /**
             * This field is marked transient, so Gson neither reads nor writes it; after parsing
             * it stays false until the UI sets it.
             */
            @Transient
            var selected: Boolean = false

        }
    }
}
