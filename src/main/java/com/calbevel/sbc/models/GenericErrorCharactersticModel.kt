/*
 * Describes how one error is shown to the user, as read by Gson: texts, a phone number, nested
 * help, detail, recovery and troubleshooting objects, and labels and action strings for two
 * buttons. Every property is nullable, so callers must handle any key the JSON leaves out.
 */
package com.calbevel.sbc.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GenericErrorCharactersticModel {

    /**
     * title, description, image and troubleshootsteps are var and can be reassigned after parsing;
     * the val properties change only through Gson's reflection.
     */
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("phone_number")
    @Expose
    val phoneNumber: String? = null

    @SerializedName("help_url")
    @Expose
    val helpUrl: HelpUrl? = null

    @SerializedName("detail_description")
    @Expose
    val detailDescription: DetailDescription? = null

    @SerializedName("recovery_action_one")
    @Expose
    val recoveryActionOne: RecoveryActionOneModel? = null

    @SerializedName("type")
    @Expose
    val type: String? = null

    /**
     * Starts as an empty string rather than null, so it stays empty when the JSON has no image
     * key.
     */
    @SerializedName("image")
    @Expose
    var image: String? = ""

    @SerializedName("link_description")
    @Expose
    val linkDesc: String? = null

    @SerializedName("service_name")
    @Expose
    val serviceName: String? = null

    @SerializedName("default_desc")
    @Expose
    val defaultDesc: String? = null

    @SerializedName("troubleshoot_steps")
    @Expose
    var troubleshootsteps:TroubleshootSteps?=null


    @SerializedName("button_one")
    @Expose
    val buttonOne:String?=null

    @SerializedName("button_two")
    @Expose
    val buttonTwo:String?=null

    @SerializedName("modified_error_code")
    @Expose
    val modifiedErrorCode:String?=null

    @SerializedName("button_one_action")
    @Expose
    val buttonOneAction:String?=null

    @SerializedName("button_two_action")
    @Expose
    val buttonTwoAction:String?=null

}
