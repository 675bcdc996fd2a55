package com.android.cloudmodule.api.request

import org.json.JSONObject

/**
 * A body that ApiService sends as JSON; the Eco* requests are its kind, through EcoRequestBody.
 */
interface ApiRequestBody {
    fun toJson(): JSONObject
}
