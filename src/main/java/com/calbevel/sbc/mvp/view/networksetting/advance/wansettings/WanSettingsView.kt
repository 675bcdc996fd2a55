/*
 * Declares the callbacks a WAN settings screen implements, including a UI change keyed by a source
 * string and an enabled flag.
 */
package com.calbevel.sbc.mvp.view.networksetting.advance.wansettings

import com.android.dmkmodule.models.request.WANRequest
import com.calbevel.sbc.mvp.view.BaseView
import java.io.Serializable

/**
 * Because this extends Serializable, Java serialization of an implementing object works only if
 * all of its fields are serializable too.
 */
interface WanSettingsView: BaseView, Serializable {
    /**
     * Unlike most sibling views, this passes the path with successful responses as well as with
     * errors.
     */
    fun showResponse(response: Any?, table: String, path: String)
    fun showErrorResponse(table: String, path: String, message: String)
    fun warningAlert(wanRequest: WANRequest)
    fun uiChanges(from: String, enabled: Boolean)
}
