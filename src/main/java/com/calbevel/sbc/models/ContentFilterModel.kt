/*
 * Mutable holder for one content filter's schedule fields and text, which toString renders as
 * JSON.
 */
package com.calbevel.sbc.models

import org.json.JSONObject

class ContentFilterModel {
    var days: String = ""
    var filterText: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var index: Int = 0

    /**
     * Each call builds a new JSONObject holding all five keys, and empty strings are kept as empty
     * values rather than left out.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("days", days)
            put("filterText", filterText)
            put("startTime", startTime)
            put("endTime", endTime)
            put("index", index)
        }.toString()
    }
}
