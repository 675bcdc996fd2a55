/*
 * Holds four user text fields, each empty by default, and serializes them in toString.
 */
package com.calbevel.sbc.models

import org.json.JSONObject

class UserDetailModel {
    var email = ""
    var firstName = ""
    var lastName = ""
    var generatedPassword = ""
    /**
     * The JSON keys match the property names exactly.
     */
    override fun toString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("firstName", firstName)
        jsonObject.put("lastName", lastName)
        jsonObject.put("generatedPassword", generatedPassword)
        return jsonObject.toString()
    }
}
