/*
 * Matches a whole string against one compiled pattern and returns a new map from each configured
 * label to its capture group's text, or null when the string does not match.
 */
package com.calbevel.sbc.utils

import java.util.regex.Pattern

class RegExpQrInfoParser : QrInfoManager.QrInfoParser {
    private var pattern: Pattern
    private var params : HashMap<String, String> = HashMap()
    private var regExpGroupTypeList: List<String>

    constructor(regExp: String?, regExpGroupTypes: List<String>) {
        this.regExpGroupTypeList = regExpGroupTypes
        this.pattern = Pattern.compile(regExp)
    }

    override fun parseQrString(data: String?): HashMap<String, String>? {
        val matcher = this.pattern.matcher(data)
        if (!matcher.matches()) {
            return null
        }

        // A fresh map per successful match means a map returned earlier is not changed by later
        // parses.
        this.params = HashMap()
        // Map each regex group to its field name; missing optional groups become ""
        this.regExpGroupTypeList.forEachIndexed { index, t ->
            this.params[t] = matcher.group(index + 1) ?: ""
        }
        return this.params
    }
}
