/*
 * Mutable holder describing one HTTP call; lateinit fields throw if read before assignment.
 */
package com.android.cloudmodule.api.request

class ApiRequest<T>() {
    lateinit var urlPath: String
    lateinit var requestMethod: String
    var headers: Map<String, String> = emptyMap()
    var body: T? = null
    lateinit var urlEndPoint: String
    var contentType: String = ""

}
