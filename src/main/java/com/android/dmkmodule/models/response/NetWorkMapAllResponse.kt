/*
 * Keeps two JSON strings and a mutable RouterClassModel list in one shared instance visible to
 * every caller.
 */
package com.android.dmkmodule.models.response

object NetWorkMapAllResponse {
    var json: String? =null
    var routerClassList: MutableList<RouterClassModel> = mutableListOf()
    var responseJson: String? =null
}
