/*
 * Holds one nullable message, such as the "server_not_reachable" text set by ApiCallback.
 */
package com.android.cloudmodule.model

class ErrorResult {
    var message: String? = null
}
