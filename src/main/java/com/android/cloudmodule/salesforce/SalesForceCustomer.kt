/*
 * Holds customer details as strings that default to empty, and its toString renders a subset of
 * them as JSON object text.
 */
package com.android.cloudmodule.salesforce

import org.json.JSONObject

/**
 * class to pass sales force customer details
 * */
class SalesForceCustomer {
    var firstName=""
    var lastName=""
    var email=""
    val phoneNumber=""
    var macAddress=""
    var serialNumber =""

    val companyName= ""
    var modelNumber=""
    val countryCode= ""
    var marketingOptIn=""
    private var description = ""

    /**
     * Only seven fields are written, under the keys shown; for example, serialNumber goes out as
     * serial_numb. JSONObject escapes quotes in the values.
     */
    override fun toString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("first_name", firstName)
        jsonObject.put("last_name", lastName)
        jsonObject.put("mac_address", macAddress)
        jsonObject.put("model_number", modelNumber)
        jsonObject.put("serial_numb", serialNumber)
        jsonObject.put("marketingOptIn", marketingOptIn)

        return jsonObject.toString()
    }

}
