/*
 * Base for request bodies: subclasses fill the shared payload object in toJson.
 */
package com.android.cloudmodule.api.request

import org.json.JSONObject

abstract class EcoRequestBody : ApiRequestBody {

    val payload: JSONObject = JSONObject()
    abstract override fun toJson(): JSONObject
}
