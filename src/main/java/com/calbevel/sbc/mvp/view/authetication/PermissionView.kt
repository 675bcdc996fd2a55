/*
 * Adds an untyped, nullable response callback and an error callback, both keyed by node_id.
 */
package com.calbevel.sbc.mvp.view.authetication

import com.calbevel.sbc.mvp.view.BaseView

interface PermissionView : BaseView {
    fun showResponse(response: Any?, node_id: String)
    fun showErrorResponse(node_id: String)

}
